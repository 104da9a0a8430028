package com.calbevia.financeservice.service.account;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.account.AccountMerchantReqDTO;
import com.calbevia.financeinterface.dto.req.account.BindAccountReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.account.AccountMerchantDetailResDTO;
import com.calbevia.financeinterface.dto.resp.account.AccountMerchantResDTO;
import com.calbevia.financeinterface.dto.resp.account.BindResDTO;
import com.calbevia.financeinterface.server.FinanceAccountService;
import com.calbevia.financeinterface.server.PaymentService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.AccountMapper;
import com.calbevia.financeservice.dao.MerchantTenantMapper;
import com.calbevia.financeservice.dao.PaymentConfigMapper;
import com.calbevia.financeservice.pojo.po.Account;
import com.calbevia.financeservice.pojo.po.MerchantTenant;
import com.calbevia.financeservice.pojo.po.PaymentConfig;
import com.calbevia.stubs.OutsideSystemsStandIn;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.calbevia.financeservice.service.PaymentServiceImplTest.consumption;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** 本类的租户 id：9911 ~ 9919，中台商户 id：99110 ~ 99119 */
class FinanceAccountServiceImplTest extends BaseTest {

    @DubboReference
    private FinanceAccountService financeAccountService;

    @DubboReference
    private PaymentService paymentService;

    /**
     * The mappers read and write the tables directly, both to set up state the service needs and
     * to check what it stored.
     */
    @Autowired
    private AccountMapper accountMapper;

    @Autowired
    private MerchantTenantMapper merchantTenantMapper;

    @Autowired
    private PaymentConfigMapper paymentConfigMapper;

    @BeforeAll
    static void payInfos() {
        // 支付系统中商户 99111 的两个账户，M99111B 开通了转账
        OutsideSystemsStandIn.data.getJSONArray("merchantPayInfos").addAll(Arrays.asList(
                payInfo("M99111A", "WXPAY"), payInfo("M99111B", "WXPAY,TRANSFER")));
    }

    /**
     * merchantId is fixed at 99111 for every row. applyCode "AC" + merchantNum matches what bind()
     * sends and the "ACM99111B" consumption config of the detail test. payTypeList is one comma
     * string, e.g. "WXPAY,TRANSFER", which the detail test expects back as a two-element list.
     */
    private static JSONObject payInfo(String merchantNum, String payTypes) {
        JSONObject row = new JSONObject();
        row.put("merchantId", "99111");
        row.put("merchantNum", merchantNum);
        row.put("merchantName", merchantNum + "-name");
        row.put("chanCode", "WX");
        row.put("applyCode", "AC" + merchantNum);
        row.put("payTypeList", payTypes);
        return row;
    }

    @BeforeEach
    void clean() {
        // BETWEEN is inclusive, so tenants 9911 and 9919 are both cleared along with the ids in
        // between.
        accountMapper.delete(new LambdaQueryWrapper<Account>().between(Account::getTenantId, 9911L, 9919L));
        merchantTenantMapper.delete(new LambdaQueryWrapper<MerchantTenant>().between(MerchantTenant::getTenantId, 9911L, 9919L));
        paymentConfigMapper.delete(new LambdaQueryWrapper<PaymentConfig>().between(PaymentConfig::getTenantId, 9911L, 9919L));
    }

    /**
     * Every bind targets merchant 99111. A null viewId asks for a new binding, and an existing
     * viewId edits that binding, as the first test relies on.
     */
    private Result bind(Long tenantId, String viewId, String merchantNum) {
        BindAccountReqDTO req = new BindAccountReqDTO();
        req.setTenantId(tenantId);
        req.setViewId(viewId);
        req.setMerchantId(99111L);
        req.setMerchantNum(merchantNum);
        req.setMerchantName(merchantNum + "-name");
        req.setApplyCode("AC" + merchantNum);
        return financeAccountService.bindAccount(req);
    }

    @Test
    void bindAddsThenEditsTheAccount() {
        // The first bind has no viewId and creates the account. Its viewId is read back and passed
        // to the second bind, and the test then expects still one row, now holding M99111B. That
        // shows the second call updated the account instead of inserting another.
        assertEquals(ReturnCodeEnum.SUCCEED.getValue(), bind(9911L, null, "M99111A").getCode());
        String viewId = accountMapper.selectListByTenantId(9911L).get(0).getViewId();
        assertEquals(ReturnCodeEnum.SUCCEED.getValue(), bind(9911L, viewId, "M99111B").getCode());
        List<Account> accounts = accountMapper.selectListByTenantId(9911L);
        assertEquals(1, accounts.size());
        assertEquals("M99111B", accounts.get(0).getMerchantNum());
    }

    @Test
    void accountListPutsBoundAccountsFirst() {
        // Tenant 9912 is linked to merchant 99111 by a direct insert, since accountList needs that
        // link. Compare the 9915 test, where its absence gives an error.
        MerchantTenant merchantTenant = new MerchantTenant();
        merchantTenant.setTenantId(9912L);
        merchantTenant.setMerchantId(99111L);
        merchantTenantMapper.insert(merchantTenant);
        bind(9912L, null, "M99111B");
        AccountMerchantReqDTO req = new AccountMerchantReqDTO();
        req.setTenantId(9912L);
        Result<List<AccountMerchantResDTO>> result = financeAccountService.accountList(req);
        assertEquals(ReturnCodeEnum.SUCCEED.getValue(), result.getCode());
        assertEquals(Arrays.asList("M99111B:1", "M99111A:0"), result.getData().stream()
                .map(a -> a.getMerchantNum() + ":" + a.getBindState()).collect(Collectors.toList()));
    }

    @Test
    void accountListOfATenantWithoutMerchantIsAnError() {
        AccountMerchantReqDTO req = new AccountMerchantReqDTO();
        req.setTenantId(9915L);
        // Tenant 9915 has no merchant-tenant row, because clean() removed the range and nothing is
        // inserted. accountList is expected to answer with ERROR rather than an empty list.
        assertEquals(ReturnCodeEnum.ERROR.getValue(), financeAccountService.accountList(req).getCode());
    }

    @Test
    void accountDetailCarriesTheAccountsPaymentConfigs() {
        // Two consumption configs are saved for tenant 9913 through the helper of the payment
        // test. Only the one whose applyCode ACM99111B matches the M99111B account is expected in
        // the detail, and the AC9913 config must be left out.
        paymentService.saveOrEdit(consumption("9913", "ACM99111B", "POS"));
        paymentService.saveOrEdit(consumption("9913", "AC9913", "MINI"));
        AccountMerchantDetailResDTO detail = financeAccountService.accountDetail(9913L, 99111L, "M99111B").getData();
        assertEquals(Arrays.asList("WXPAY", "TRANSFER"), detail.getPayTypeList());
        // merchantType is expected to carry the pay info's chanCode "WX".
        assertEquals("WX", detail.getMerchantType());
        assertEquals(1, detail.getPaymentConfigRespDTO().getConsumptionConfigList().size());
        assertEquals("ACM99111B", detail.getPaymentConfigRespDTO().getConsumptionConfigList().get(0).getApplyCode());
    }

    @Test
    void bindAccountTellsWhetherTransferIsOpen() {
        // M99111B's payTypeList includes TRANSFER, so isTransfer is expected to be 1. M99111A,
        // with WXPAY only, is not bound here.
        bind(9914L, null, "M99111B");
        BindResDTO bound = financeAccountService.getBindAccount(9914L).getData();
        assertEquals("M99111B", bound.getMerchantNum());
        assertEquals(99111L, bound.getMerchantId());
        assertEquals(1, bound.getIsTransfer());
    }
}
