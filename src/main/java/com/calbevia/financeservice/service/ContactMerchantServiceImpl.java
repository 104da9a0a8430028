/*
 * Stores third-party merchant records through a MyBatis-Plus style mapper and is exposed both as a
 * Spring bean and as a Dubbo service. Writes build a ContactMerchant entity from the DTO and
 * report success when the mapper's affected-row count is positive. Deletion is soft: it sets the
 * status to NO, and getById only reads rows whose status is YES. The two aggregation-platform
 * queries first resolve the tenant to its platform merchant id through MerchantTenantService, then
 * call the remote client and fall back to an empty list on any non-success code.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.merchant.ContactMchCountDTO;
import com.calbevia.financeinterface.dto.req.merchant.ContactMerchantDTO;
import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;
import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.payment.PayThirdResp;
import com.calbevia.financeinterface.server.ContactMerchantService;
import com.calbevia.financeinterface.server.MerchantTenantService;
import com.calbevia.financeservice.common.feign.ByhAggregationClient;
import com.calbevia.financeservice.dao.ContactMerchanMapper;
import com.calbevia.financeservice.enums.YesNoEnum;
import com.calbevia.financeservice.pojo.po.ContactMerchant;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

/**
 * 第三方商户信息(ContactMerchant)表服务实现类
 *
 */
@Slf4j
@Service
@DubboService
@AllArgsConstructor
public class ContactMerchantServiceImpl implements ContactMerchantService {


    /**
     * Backs every local read and write in this class, including the custom count and pay-type
     * queries.
     */
    private final ContactMerchanMapper contactMerchanMapper;
    /**
     * 租户服务
     */
    private final MerchantTenantService merchantTenantService;
    /**
     * 聚合支付中台
     */
    private final ByhAggregationClient byhAggregationClient;




    /**
     * 添加第三方商户信息
     *
     * @param contactMerchant 第三方商户信息
     * @return boolean
     */
    @Override
    public boolean add(ContactMerchantDTO contactMerchant) {
        // A present id turns add into an update, so callers can use add as an upsert; an update
        // that touches no row returns false rather than inserting.
        if (Objects.nonNull(contactMerchant.getId())) {
            return updateById(contactMerchant);

        }

        ContactMerchant cm = new ContactMerchant(contactMerchant);
        int insert = contactMerchanMapper.insert(cm);
        return insert > 0;
    }

    /**
     * 通过Id更新第三方商户信息
     *
     * @param contactMerchant 第三方商户信息
     * @return boolean
     */
    @Override
    public boolean updateById(ContactMerchantDTO contactMerchant) {
        // Unlike update, this does not check the id first and goes straight to the mapper.
        ContactMerchant cm = new ContactMerchant(contactMerchant);
        int update = contactMerchanMapper.updateById(cm);
        return update > 0;
    }


    /**
     * 批量添加第三方商户信息
     *
     * @param list 第三方商户信息列表
     * @return boolean
     */
    @Override
    public boolean addBatch(List<ContactMerchantDTO> list) {
        // An empty list is reported as failure even though nothing went wrong.
        if (list.isEmpty()) {
            return false;
        }
        // Each item is inserted with its own mapper call and its row count is ignored, so true
        // only means the list was non-empty.
        for (ContactMerchantDTO item : list) {
            ContactMerchant temp = new ContactMerchant(item);
            contactMerchanMapper.insert(temp);
        }
        return true;
    }

    /**
     * 更新第三方商户信息
     *
     * @param contactMerchant 第三方商户信息
     * @return boolean
     */
    @Override
    public boolean update(ContactMerchantDTO contactMerchant) {
        // Without an id there is no row to target, so this returns false before reaching the
        // database.
        if (Objects.isNull(contactMerchant.getId())) {
            return false;
        }
        ContactMerchant temp = new ContactMerchant(contactMerchant);
        int i = contactMerchanMapper.updateById(temp);
        return i > 0;
    }

    /**
     * 按ID删除第三方商户信息
     *
     * @param id 第三方商户信息ID
     * @return boolean
     */
    @Override
    public boolean delete(Long id) {
        log.info("ContactMerchantServiceImpl delete  id={}", id);
        // The entity carries only the id and the NO status, so the row stays in the table but
        // getById no longer finds it.
        ContactMerchant tmp = new ContactMerchant();
        tmp.setId(id);
        tmp.setStatus(YesNoEnum.NO.value());

        int i = contactMerchanMapper.updateById(tmp);

        log.info("ContactMerchantServiceImpl delete  i={}", i);
        return i > 0;
    }

    /**
     * 通过id获取第三方商户信息
     *
     * @param id 第三方商户信息ID
     * @return ContactMerchantDTO
     */
    @Override
    public ContactMerchantDTO getById(Long id) {
        // Requiring status YES makes soft-deleted rows look absent, so for them the lookup below
        // throws just as for a missing id.
        LambdaQueryWrapper<ContactMerchant> eq = new LambdaQueryWrapper<ContactMerchant>()
                .eq(ContactMerchant::getStatus, YesNoEnum.YES.value())
                .eq(ContactMerchant::getId, id);
        ContactMerchant tmp = contactMerchanMapper.selectOne(eq);
        ContactMerchant contactMerchant = Optional.ofNullable(tmp).orElseThrow(() -> new IllegalArgumentException("三方商户信息查询失败 请检查 id=" + id));
        return contactMerchant.convertToDTO();

    }

    /**
     * 通过id获取第三方信息数量
     */
    @Override
    public List<ContactMchCountDTO> getListCountBytId(Long tenantId, String thirdPayType, String thirdPayName, boolean sortTime) {
        List<ContactMchCountDTO> listCountBytId = this.contactMerchanMapper.getListCountBytId(tenantId, thirdPayType, thirdPayName);
        // With sortTime true the list is ascending by update time (times 100 and 200 give [100,
        // 200]); with false it is descending (200 first).
        listCountBytId.sort((o1, o2) -> sortTime ? Long.compare(o1.getUpdateTime().getTime(), o2.getUpdateTime().getTime()) : Long.compare(o2.getUpdateTime().getTime(), o1.getUpdateTime().getTime()));
        return listCountBytId;
    }

    /**
     * 聚合支付中台支付系统根据中台商户id查询第三方支付商
     *
     * @param tenantId 租户id
     * @return 第三方支付商列表
     */
    @Override
    public List<PayThirdResp> queryAggregateThirdMch(Long tenantId) {
        // getByTenantId throws IllegalArgumentException when the tenant has no active mapping, so
        // the remote call is never made in that case.
        MerchantTenantDTO merchantTenantDTO = this.merchantTenantService.getByTenantId(tenantId);
        Long merchantId = merchantTenantDTO.getMerchantId();
        log.info("财务系统调用中台支付系统根据 中台商户id查询第三方支付商 pay_mch_id= {}", merchantId);

        BaseResponse<List<PayThirdResp>> middleThirdMch = this.byhAggregationClient.getMiddleThirdMch(merchantId);
        log.info("财务系统调用中台支付系统根据 中台商户id查询第三方支付商返回 json={}", middleThirdMch);
        // Only the string code "1" counts as success; any other code yields a new empty list
        // instead of an error.
        if ("1".equals(middleThirdMch.getCode())) {
            return middleThirdMch.getData();
        }
        return Lists.newArrayList();
    }

    /**
     * 聚合支付中台支付系统根据中台商户id查询商户应用
     *
     * @param tenantId 租户id
     * @param applyCode 应用编码
     * @return 商户应用列表
     */
    @Override
    public List<PayApplyResp> getMiddleMchs(Long tenantId, String applyCode) {
        MerchantTenantDTO merchantTenantDTO = this.merchantTenantService.getByTenantId(tenantId);
        Long merchantId = merchantTenantDTO.getMerchantId();
        log.info("财务系统调用中台支付系统根据 中台商户id查询商户应用 pay_mch_id= {}", merchantId);

        BaseResponse<List<PayApplyResp>> middleMchs = this.byhAggregationClient.getMiddleMchs(merchantId, applyCode);
        log.info("财务系统调用中台支付系统根据 中台商户id查询商户应用返回 json={}", middleMchs);
        // Same success rule as queryAggregateThirdMch: code "1" returns the remote data, anything
        // else an empty list.
        if ("1".equals(middleMchs.getCode())) {
            return middleMchs.getData();
        }
        return Lists.newArrayList();
    }

    /**
     * Returns the mapper's result directly, already typed as DTOs, with no status filter or
     * conversion added here.
     */
    @Override
    public List<ContactMerchantDTO> getConMerByPayType(Long tenantId, String thirdPayType) {
        return this.contactMerchanMapper.getConMerByPayType(tenantId, thirdPayType);
    }

}
