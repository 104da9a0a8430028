package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.merchant.ContactMchCountDTO;
import com.calbevia.financeinterface.dto.req.merchant.ContactMerchantDTO;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.payment.PayThirdResp;

import java.util.List;

/**
 * 第三方商户信息服务
 */
public interface ContactMerchantService {

    /** 添加，带id时更新 */
    boolean add(ContactMerchantDTO contactMerchant);

    /** 通过id更新 */
    boolean updateById(ContactMerchantDTO contactMerchant);

    /** 批量添加 */
    boolean addBatch(List<ContactMerchantDTO> list);

    /** 更新 */
    boolean update(ContactMerchantDTO contactMerchant);

    /** 删除 */
    boolean delete(Long id);

    /** 通过id查询 */
    ContactMerchantDTO getById(Long id);

    /** 查询第三方商户数量 */
    List<ContactMchCountDTO> getListCountBytId(Long tenantId, String thirdPayType, String thirdPayName, boolean sortTime);

    /** 中台查询第三方支付商 */
    List<PayThirdResp> queryAggregateThirdMch(Long tenantId);

    /** 中台查询商户应用 */
    List<PayApplyResp> getMiddleMchs(Long tenantId, String applyCode);

    /** 按第三方支付类型查询 */
    List<ContactMerchantDTO> getConMerByPayType(Long tenantId, String thirdPayType);
}
