/*
 * Dubbo integration tests for ContactMerchantService, which keeps a tenant's third-party pay
 * merchant records, and for its lookups of the tenant's middle-platform merchant. Each test uses
 * its own tenant in 4201 to 4209, and clean() empties both the contact-merchant and
 * merchant-tenant tables for that range before every test. The middle-platform tests first bind a
 * tenant to a merchant in 9201 to 9209 through MerchantTenantService. They then add rows keyed by
 * that merchant's payMchId to OutsideSystemsStandIn.data, and expect the service to resolve the
 * merchant through the binding.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.merchant.ContactMchCountDTO;
import com.calbevia.financeinterface.dto.req.merchant.ContactMerchantDTO;
import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.payment.PayThirdResp;
import com.calbevia.financeinterface.server.ContactMerchantService;
import com.calbevia.financeinterface.server.MerchantTenantService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.ContactMerchanMapper;
import com.calbevia.financeservice.dao.MerchantTenantMapper;
import com.calbevia.financeservice.pojo.po.ContactMerchant;
import com.calbevia.financeservice.pojo.po.MerchantTenant;
import com.calbevia.stubs.OutsideSystemsStandIn;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 本类的租户 id：4201 ~ 4209，中台商户 id：9201 ~ 9209 */
class ContactMerchantServiceImplTest extends BaseTest {

    @DubboReference
    private ContactMerchantService contactMerchantService;

    @DubboReference
    private MerchantTenantService merchantTenantService;

    /**
     * Used directly, bypassing the service, to clean up and to look up ids of inserted rows.
     */
    @Autowired
    private ContactMerchanMapper contactMerchanMapper;

    @Autowired
    private MerchantTenantMapper merchantTenantMapper;

    @BeforeEach
    void clean() {
        // between is inclusive, so rows for tenants 4201 and 4209 are both removed.
        contactMerchanMapper.delete(new LambdaQueryWrapper<ContactMerchant>().between(ContactMerchant::getTenantId, 4201L, 4209L));
        merchantTenantMapper.delete(new LambdaQueryWrapper<MerchantTenant>().between(MerchantTenant::getTenantId, 4201L, 4209L));
    }

    private static ContactMerchantDTO dto(Long tenantId, String thirdPayType, String thirdPayName, String mchNum) {
        ContactMerchantDTO dto = new ContactMerchantDTO();
        dto.setTenantId(tenantId);
        dto.setThirdPayType(thirdPayType);
        dto.setThirdPayName(thirdPayName);
        dto.setMchNum(mchNum);
        return dto;
    }

    /**
     * selectOne throws when more than one row matches, so this is only used where the test adds a
     * single record for the tenant.
     */
    private Long idOf(Long tenantId) {
        return contactMerchanMapper.selectOne(new LambdaQueryWrapper<ContactMerchant>().eq(ContactMerchant::getTenantId, tenantId)).getId();
    }

    /**
     * Binds through the service rather than the mapper, so the binding goes through the same add
     * path the service itself offers.
     */
    private void bind(Long tenantId, Long merchantId) {
        MerchantTenantDTO binding = new MerchantTenantDTO();
        binding.setTenantId(tenantId);
        binding.setMerchantId(merchantId);
        merchantTenantService.add(binding);
    }

    @Test
    void addInsertsAndWithIdUpdates() {
        // add without an id inserts; calling add again with the saved DTO, which now has an id,
        // changes mchNum from m1 to m2 on the same row.
        assertTrue(contactMerchantService.add(dto(4201L, "WX", "微信", "m1")));
        ContactMerchantDTO saved = contactMerchantService.getById(idOf(4201L));
        assertEquals("m1", saved.getMchNum());
        saved.setMchNum("m2");
        assertTrue(contactMerchantService.add(saved));
        assertEquals("m2", contactMerchantService.getById(saved.getId()).getMchNum());
    }

    @Test
    void updateByIdAndUpdateChangeTheRow() {
        contactMerchantService.add(dto(4202L, "WX", "微信", "m1"));
        ContactMerchantDTO saved = contactMerchantService.getById(idOf(4202L));
        saved.setMerchantName("店一");
        // Both updateById and update write merchantName back to the existing row.
        assertTrue(contactMerchantService.updateById(saved));
        assertEquals("店一", contactMerchantService.getById(saved.getId()).getMerchantName());
        saved.setMerchantName("店二");
        assertTrue(contactMerchantService.update(saved));
        assertEquals("店二", contactMerchantService.getById(saved.getId()).getMerchantName());
    }

    @Test
    void addBatchAddsAllAndGetConMerByPayTypeFindsThemByType() {
        // Three records, two with pay type WX, so the WX lookup must return exactly two rows, each
        // with its id filled.
        assertTrue(contactMerchantService.addBatch(Arrays.asList(
                dto(4203L, "WX", "微信", "w1"), dto(4203L, "WX", "微信", "w2"), dto(4203L, "ALI", "支付宝", "a1"))));
        List<ContactMerchantDTO> wx = contactMerchantService.getConMerByPayType(4203L, "WX");
        assertEquals(2, wx.size());
        assertTrue(wx.stream().allMatch(m -> "WX".equals(m.getThirdPayType()) && m.getId() != null));
    }

    @Test
    void getListCountBytIdCountsLiveMerchantsPerPayType() {
        contactMerchantService.addBatch(Arrays.asList(
                dto(4204L, "WX", "微信", "w1"), dto(4204L, "WX", "微信", "w2"), dto(4204L, "ALI", "支付宝", "a1")));
        // Filtering by WX yields one group named 微信 counting 2; with no pay type the WX and ALI
        // groups give two entries.
        List<ContactMchCountDTO> counts = contactMerchantService.getListCountBytId(4204L, "WX", null, false);
        assertEquals(1, counts.size());
        assertEquals("微信", counts.get(0).getThirdPayName());
        assertEquals(2, counts.get(0).getMchCount());
        assertEquals(2, contactMerchantService.getListCountBytId(4204L, null, null, false).size());
    }

    @Test
    void deletedMerchantNoLongerShows() {
        contactMerchantService.add(dto(4205L, "WX", "微信", "w1"));
        Long id = idOf(4205L);
        // After delete the record is gone from getById, which throws IllegalArgumentException, and
        // from both list queries.
        assertTrue(contactMerchantService.delete(id));
        assertThrows(IllegalArgumentException.class, () -> contactMerchantService.getById(id));
        assertTrue(contactMerchantService.getConMerByPayType(4205L, "WX").isEmpty());
        assertTrue(contactMerchantService.getListCountBytId(4205L, null, null, false).isEmpty());
    }

    @Test
    void getByMissingIdFails() {
        // Negative ids are never generated, so this id has no row.
        assertThrows(IllegalArgumentException.class, () -> contactMerchantService.getById(-4201L));
    }

    @Test
    void queryAggregateThirdMchAsksTheMiddlePlatformForTheTenantsMerchant() {
        // Tenant 4206 is bound to merchant 9206, and the added row carries payMchId "9206" as
        // text; one row with mchNum m9206 must come back.
        bind(4206L, 9206L);
        JSONObject row = new JSONObject();
        row.put("payMchId", "9206");
        row.put("thirdPayType", "WX");
        row.put("thirdPayName", "微信");
        row.put("mchNum", "m9206");
        OutsideSystemsStandIn.data.getJSONArray("thirdMchs").add(row);
        List<PayThirdResp> thirds = contactMerchantService.queryAggregateThirdMch(4206L);
        assertEquals(1, thirds.size());
        assertEquals("m9206", thirds.get(0).getMchNum());
    }

    @Test
    void getMiddleMchsAsksTheMiddlePlatformForTheTenantsApplies() {
        bind(4207L, 9207L);
        // Two applies for merchant 9207: a null apply code returns both, while code A2 narrows the
        // result to the single apply named 应用A2.
        for (String code : new String[]{"A1", "A2"}) {
            JSONObject row = new JSONObject();
            row.put("payMchId", "9207");
            row.put("applyCode", code);
            row.put("applyName", "应用" + code);
            OutsideSystemsStandIn.data.getJSONArray("payApplies").add(row);
        }
        assertEquals(2, contactMerchantService.getMiddleMchs(4207L, null).size());
        List<PayApplyResp> one = contactMerchantService.getMiddleMchs(4207L, "A2");
        assertEquals(1, one.size());
        assertEquals("应用A2", one.get(0).getApplyName());
    }
}
