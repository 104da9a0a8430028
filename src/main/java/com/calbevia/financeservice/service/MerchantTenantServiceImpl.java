/*
 * Keeps the mapping between tenants and payment merchants through a MyBatis-Plus style mapper,
 * exposed as a Spring bean and a Dubbo service. Writes turn DTOs into MerchantTenant entities, and
 * deletion is soft, setting status to NO. Every read filters on status YES, so soft-deleted rows
 * look absent. getByTenantId is what ContactMerchantServiceImpl uses to turn a tenant id into the
 * merchant id it sends to the aggregation platform.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;
import com.calbevia.financeinterface.server.MerchantTenantService;
import com.calbevia.financeservice.dao.MerchantTenantMapper;
import com.calbevia.financeservice.enums.YesNoEnum;
import com.calbevia.financeservice.pojo.po.MerchantTenant;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * (MerchantTenant)表服务实现类
 *
 */
@Slf4j
@Service
@DubboService
@AllArgsConstructor
public class MerchantTenantServiceImpl implements MerchantTenantService {

    /**
     * Sole data source for this class; every method goes through it.
     */
    private final MerchantTenantMapper merchantTenantMapper;

    /**
     * 添加商户信息
     *
     * @param merchantTenant 商户信息
     * @return boolean
     */
    @Override
    public boolean add(MerchantTenantDTO merchantTenant) {
        // No id check here, unlike the contact-merchant add, so this always attempts an insert.
        MerchantTenant temp = new MerchantTenant(merchantTenant);
        int insert = merchantTenantMapper.insert(temp);
        return insert > 0;
    }

    /**
     * 批量添加商户信息
     *
     * @param list 商户信息列表
     * @return boolean
     */
    @Override
    public boolean addBatch(List<MerchantTenantDTO> list) {
        // An empty list returns false; otherwise each item is inserted separately and the result
        // is true whatever the row counts.
        if (list.isEmpty()) {
            return false;
        }
        for (MerchantTenantDTO item : list) {
            MerchantTenant temp = new MerchantTenant(item);
            merchantTenantMapper.insert(temp);
        }
        return true;
    }

    /**
     * 更新商户信息
     *
     * @param merchantTenant 商户信息
     * @return boolean
     */
    @Override
    public boolean update(MerchantTenantDTO merchantTenant) {
        // A null id returns false without touching the database.
        if (Objects.isNull(merchantTenant.getId())) {
            return false;
        }
        MerchantTenant temp = new MerchantTenant(merchantTenant);
        int i = merchantTenantMapper.updateById(temp);
        return i > 0;
    }

    /**
     * 删除商户信息
     *
     * @param id 商户信息ID
     * @return boolean
     */
    @Override
    public boolean delete(@NotNull Long id) {
        // Only id and the NO status are set, marking the row inactive instead of removing it.
        MerchantTenant tmp = new MerchantTenant();
        tmp.setId(id);
        tmp.setStatus(YesNoEnum.NO.value());
        int i = merchantTenantMapper.updateById(tmp);
        return i>0;
    }

    /**
     * 通过id获取商户信息
     *
     * @param id 商户信息ID
     * @return MerchantTenantDTO
     */
    @Override
    public MerchantTenantDTO getById(Long id) {
        // Matches id and active status together, so an inactive id fails the same way as an
        // unknown one.
        LambdaQueryWrapper<MerchantTenant> eq = new LambdaQueryWrapper<MerchantTenant>()
                .eq(MerchantTenant::getStatus, YesNoEnum.YES.value())
                .eq(MerchantTenant::getId, id);
        MerchantTenant merchantTenant = merchantTenantMapper.selectOne(eq);
        merchantTenant =  Optional.ofNullable(merchantTenant).orElseThrow(()-> new IllegalArgumentException("支付商户信息查询失败 请检查 id="+id));
        return merchantTenant.convertToDTO();
    }

    /**
     * 根据租户id查询商户信息 租户id和商户id唯一对应
     * @param tenantId 租户id
     * @return MerchantTenantDTO
     */
    @Override
    public MerchantTenantDTO getByTenantId(Long tenantId){
        // Relies on at most one active row per tenant id, which is the one-to-one tenant and
        // merchant rule stated above.
        LambdaQueryWrapper<MerchantTenant> qw  = new LambdaQueryWrapper<>();
        qw.eq(MerchantTenant::getStatus,YesNoEnum.YES.value());
        qw.eq(MerchantTenant::getTenantId,tenantId);
        MerchantTenant merchantTenant = merchantTenantMapper.selectOne(qw);
        // A missing mapping becomes IllegalArgumentException naming the tenant id, which
        // propagates to callers such as the aggregation-platform queries.
        merchantTenant = Optional.ofNullable(merchantTenant).orElseThrow(
                () -> new IllegalArgumentException("支付商户信息查询失败 请检查 tenantId=" + tenantId));
        return merchantTenant.convertToDTO();
    }

    /**
     * 查询所有数据
     *
     * @return 所有数据
     */
    @Override
    public List<MerchantTenantDTO> listAll() {
        // Returns only active rows and converts each to a DTO.
        List<MerchantTenant> merchantTenants = merchantTenantMapper.selectList(
                new LambdaQueryWrapper<MerchantTenant>()
                        .eq(MerchantTenant::getStatus, YesNoEnum.YES.value())
        );
        // A null or empty result is logged as an error and replaced by an empty list, so callers
        // never receive null.
        if (Objects.isNull(merchantTenants) || merchantTenants.isEmpty()) {
            log.error("MerchantTenant 表数据为空 请联系管理员检查");
            return new ArrayList<>();
        }
        return merchantTenants.stream().map(MerchantTenant::convertToDTO).collect(Collectors.toList());
    }
}
