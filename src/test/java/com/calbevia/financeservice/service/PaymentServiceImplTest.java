/*
 * Exercises the payment configuration service end to end through its Dubbo reference. It saves
 * consumption and QR-code configs, lists them per tenant and edits one by id. It checks that an
 * overlapping save is answered with the existing config's id, and that a payment scene is matched
 * to a config's apply data. Every test uses its own tenant id in 9901–9909, and that range is
 * wiped before each test so rows from earlier runs cannot change the counts. Static builders
 * compose each request: code and codes wrap strings in Strategy objects, req fills the shared
 * fields, and consumption or qrCode attach the scene.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.OrderType;
import com.calbevia.financeinterface.dto.req.base.ShopCity;
import com.calbevia.financeinterface.dto.req.base.ShopName;
import com.calbevia.financeinterface.dto.req.base.ShopType;
import com.calbevia.financeinterface.dto.req.base.Strategy;
import com.calbevia.financeinterface.dto.req.payment.PaymentMatchReqDTO;
import com.calbevia.financeinterface.dto.req.payment.PaymentSavingReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionMatchReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentConsumptionSavingReqDTO;
import com.calbevia.financeinterface.dto.req.payment.strategy.PaymentQrCodeSavingReqDTO;
import com.calbevia.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentConfigRespDTO;
import com.calbevia.financeinterface.server.PaymentService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.PaymentConfigMapper;
import com.calbevia.financeservice.pojo.po.PaymentConfig;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

/** 本类的租户 id：9901 ~ 9909 */
public class PaymentServiceImplTest extends BaseTest {

    @DubboReference
    private PaymentService paymentService;

    @Autowired
    private PaymentConfigMapper paymentConfigMapper;

    @BeforeEach
    void clean() {
        // BETWEEN includes both ends, so tenants 9901 and 9909 are cleared too; a new test here
        // must pick a tenant inside this range or its rows stay between runs.
        paymentConfigMapper.delete(new LambdaQueryWrapper<PaymentConfig>().between(PaymentConfig::getTenantId, 9901L, 9909L));
    }

    /**
     * Creates one Strategy through the given constructor reference and sets its code, so one
     * helper serves every subtype, e.g. code(ShopCity::new, "310100") yields a ShopCity with code
     * 310100.
     */
    static <T extends Strategy> T code(Supplier<T> type, String code) {
        T strategy = type.get();
        strategy.setCode(code);
        return strategy;
    }

    /**
     * Maps each code, in argument order, to a fresh instance; with no codes the list is empty.
     */
    static <T extends Strategy> List<T> codes(Supplier<T> type, String... codes) {
        return Arrays.stream(codes).map(c -> code(type, c)).collect(Collectors.toList());
    }

    /**
     * Only the channel varies: order types, shop names and shop types are "ALL" and the city is
     * fixed, so two consumption configs of one tenant differ only by channel, which the match test
     * relies on.
     */
    public static PaymentSavingReqDTO consumption(String tenantId, String applyCode, String channel) {
        PaymentConsumptionSavingReqDTO scene = new PaymentConsumptionSavingReqDTO();
        scene.setChannels(codes(Channel::new, channel));
        scene.setOrderTypes(codes(OrderType::new, "ALL"));
        scene.setShopCitys(code(ShopCity::new, "310100"));
        scene.setShopNames(codes(ShopName::new, "ALL"));
        scene.setShopTypes(codes(ShopType::new, "ALL"));
        PaymentSavingReqDTO req = req(tenantId, applyCode, "CONSUMPTION");
        req.setPaymentConsumptionSavingReqDTO(scene);
        return req;
    }

    /**
     * Here the shop names vary, so two QR-code configs can share a shop, as S1,S2 and S2,S3 do
     * below.
     */
    private static PaymentSavingReqDTO qrCode(String tenantId, String applyCode, String... shops) {
        PaymentQrCodeSavingReqDTO scene = new PaymentQrCodeSavingReqDTO();
        scene.setShopCity(code(ShopCity::new, "310100"));
        scene.setShopName(codes(ShopName::new, shops));
        PaymentSavingReqDTO req = req(tenantId, applyCode, "QRCODE");
        req.setPaymentQrCodeSavingReqDTO(scene);
        return req;
    }

    private static PaymentSavingReqDTO req(String tenantId, String applyCode, String businessType) {
        PaymentSavingReqDTO req = new PaymentSavingReqDTO();
        req.setTenantId(tenantId);
        req.setBusinessType(businessType);
        req.setApplyCode(applyCode);
        // Name, id and key are derived from the apply code by suffix, so a match on AC9914 must
        // also return AC9914-id and AC9914-key.
        req.setApplyName(applyCode + "-name");
        req.setApplyId(applyCode + "-id");
        req.setApplyKey(applyCode + "-key");
        return req;
    }

    @Test
    void saveStoresConfigAndListShowsIt() {
        assertNull(paymentService.saveOrEdit(consumption("9901", "AC9901", "MINI")));
        PaymentConfigRespDTO list = paymentService.getConfigList("9901");
        assertEquals(1, list.getConsumptionConfigList().size());
        assertEquals("AC9901", list.getConsumptionConfigList().get(0).getApplyCode());
        assertEquals("MINI", list.getConsumptionConfigList().get(0).getPaymentConsumptionSavingReqDTO().getChannels().get(0).getCode());
        // The QR-code list is compared with Collections.emptyList(), so it must come back empty
        // rather than null.
        assertEquals(Collections.emptyList(), list.getQrCodeConfigList());
    }

    @Test
    void editUpdatesTheSameConfig() {
        paymentService.saveOrEdit(qrCode("9902", "AC9902", "S1"));
        // The listed id is a String while the request takes a Long, hence Long.valueOf.
        String id = paymentService.getConfigList("9902").getQrCodeConfigList().get(0).getPaymentConfigId();
        PaymentSavingReqDTO edit = qrCode("9902", "AC9912", "S1");
        // With the id set, saveOrEdit edits that config instead of adding one: the list keeps a
        // single row whose apply code is now AC9912.
        edit.setPaymentConfigId(Long.valueOf(id));
        assertNull(paymentService.saveOrEdit(edit));
        PaymentConfigRespDTO list = paymentService.getConfigList("9902");
        assertEquals(1, list.getQrCodeConfigList().size());
        assertEquals("AC9912", list.getQrCodeConfigList().get(0).getApplyCode());
    }

    @Test
    void overlappingConfigAnswersTheExistingId() {
        paymentService.saveOrEdit(qrCode("9903", "AC9903", "S1", "S2"));
        String id = paymentService.getConfigList("9903").getQrCodeConfigList().get(0).getPaymentConfigId();
        // S1,S2 and S2,S3 share S2, so the second save is answered with the stored config's id
        // instead of null and nothing is added.
        assertEquals(id, paymentService.saveOrEdit(qrCode("9903", "AC9913", "S2", "S3")));
        assertEquals(1, paymentService.getConfigList("9903").getQrCodeConfigList().size());
    }

    @Test
    void matchPicksTheConfigOfThePaymentScene() {
        paymentService.saveOrEdit(consumption("9904", "AC9904", "MINI"));
        paymentService.saveOrEdit(consumption("9904", "AC9914", "POS"));
        // The stored channels are MINI and POS; the scene's order type, shop name and shop type
        // are not listed codes but both configs use "ALL" for them, so the test expects the
        // channel alone to pick AC9914.
        PaymentConsumptionMatchReqDTO scene = new PaymentConsumptionMatchReqDTO();
        scene.setChannel("POS");
        scene.setOrderType("1");
        scene.setShopCity("310100");
        scene.setShopName("S1");
        scene.setShopType("DIRECT");
        PaymentMatchReqDTO req = new PaymentMatchReqDTO();
        req.setTenantId("9904");
        req.setBusinessType("CONSUMPTION");
        req.setPaymentConsumptionMatchReqDTO(scene);
        ApplyRespDTO apply = paymentService.match(req);
        assertEquals("AC9914", apply.getApplyCode());
        assertEquals("AC9914-id", apply.getApplyId());
        assertEquals("AC9914-key", apply.getApplyKey());
    }
}
