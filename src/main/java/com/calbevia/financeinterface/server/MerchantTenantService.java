package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;

import java.util.List;

/**
 * 商户绑定租户服务
 */
public interface MerchantTenantService {

    /** 添加 */
    boolean add(MerchantTenantDTO merchantTenant);

    /** 批量添加 */
    boolean addBatch(List<MerchantTenantDTO> list);

    /** 更新 */
    boolean update(MerchantTenantDTO merchantTenant);

    /** 删除 */
    boolean delete(Long id);

    /** 通过id查询 */
    MerchantTenantDTO getById(Long id);

    /** 通过租户id查询 */
    MerchantTenantDTO getByTenantId(Long tenantId);

    /** 查询所有 */
    List<MerchantTenantDTO> listAll();
}
