package com.calbevia.financeservice.service.account;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.transfer.TransferListReqDTO;
import com.calbevia.financeinterface.dto.req.transfer.TransferReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.transfer.TransferListRespDTO;
import com.calbevia.financeinterface.server.TransferService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.TransferRecordMapper;
import com.calbevia.financeservice.dao.UserTransferInfoMapper;
import com.calbevia.financeservice.pojo.po.TransferRecord;
import com.calbevia.financeservice.pojo.po.UserTransferInfo;
import com.calbevia.stubs.OutsideSystemsStandIn;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** 本类的租户 id：9921 ~ 9929，商户号 M9921，收款人手机号 1399992xxxx */
class TransferServiceImplTest extends BaseTest {

    @DubboReference
    private TransferService transferService;

    @Autowired
    private TransferRecordMapper transferRecordMapper;

    @Autowired
    private UserTransferInfoMapper userTransferInfoMapper;

    @BeforeAll
    static void openIds() {
        // 支付系统有商户号 M9921；M9923 没有，但其收款人有 openId
        OutsideSystemsStandIn.data.getJSONArray("merchantPayInfos").add(new JSONObject().fluentPut("merchantNum", "M9921"));
        // The openId lookup succeeds for M9923, so its transfer gets past that check and is
        // refused only at /payment/transfer, which pays only merchant numbers found in
        // merchantPayInfos.
        OutsideSystemsStandIn.data.getJSONArray("openIds").add(openId("M9921"));
        OutsideSystemsStandIn.data.getJSONArray("openIds").add(openId("M9923"));
    }

    /**
     * Every row uses phone 13999920001, so a payee of 13999920002 finds no openId.
     * /finance/getOpenId filters by phone and merchantNum and returns the first match's openId.
     */
    private static JSONObject openId(String merchantNum) {
        JSONObject row = new JSONObject();
        row.put("phone", "13999920001");
        row.put("merchantNum", merchantNum);
        row.put("openId", "oid-" + merchantNum);
        return row;
    }

    @BeforeEach
    void clean() {
        transferRecordMapper.delete(new LambdaQueryWrapper<TransferRecord>().between(TransferRecord::getTenantId, 9921L, 9929L));
        // likeRight matches the phone prefix, as LIKE '1399992%', which covers every payee phone
        // these tests use.
        userTransferInfoMapper.delete(new LambdaQueryWrapper<UserTransferInfo>().likeRight(UserTransferInfo::getPhone, "1399992"));
    }

    private static TransferReqDTO req(Long tenantId, String phone) {
        TransferReqDTO req = new TransferReqDTO();
        req.setTenantId(tenantId);
        req.setMerchantNum("M9921");
        req.setPayeeAccount(phone);
        // The amount is built from a string so it stays exactly 12.34. The detail test compares it
        // with compareTo.
        req.setAmount(new BigDecimal("12.34"));
        req.setRemark("奖励");
        return req;
    }

    private TransferRecord record(String outTradeNo) {
        return transferRecordMapper.selectOne(new LambdaQueryWrapper<TransferRecord>().eq(TransferRecord::getOutTradeNo, outTradeNo));
    }

    @Test
    void transferIsSentAndItsOutcomeSaved() {
        Result result = transferService.transfer(req(9921L, "13999920001"));
        assertEquals(ReturnCodeEnum.SUCCEED.getValue(), result.getCode());
        TransferRecord record = record((String) result.getData());
        assertEquals("SUCCESS", record.getTransferStatus());
        assertNotNull(record.getTradeNo());
        assertNotNull(record.getTransferTime());
    }

    @Test
    void payeeWithoutOpenIdIsRefused() {
        // No openId row exists for 13999920002. The refusal text is expected in data, not msg, and
        // no record may exist for tenant 9922, so this check must run before any record is
        // written.
        Result result = transferService.transfer(req(9922L, "13999920002"));
        assertEquals(ReturnCodeEnum.ERROR.getValue(), result.getCode());
        assertEquals("user don't have openId", result.getData());
        assertEquals(0, transferRecordMapper.selectCount(new LambdaQueryWrapper<TransferRecord>().eq(TransferRecord::getTenantId, 9922L)).intValue());
    }

    @Test
    void transferRefusedByThePaymentSystemIsSavedAsFailed() {
        // The payee has an openId under M9923, but M9923 is not in merchantPayInfos.
        TransferReqDTO req = req(9923L, "13999920001");
        req.setMerchantNum("M9923");
        Result result = transferService.transfer(req);
        assertEquals(ReturnCodeEnum.ERROR.getValue(), result.getCode());
        assertEquals("unknown merchantNum M9923", result.getMsg());
        assertEquals("FAIL", record((String) result.getData()).getTransferStatus());
    }

    @Test
    void transferListIsPaged() {
        transferService.transfer(req(9924L, "13999920001"));
        transferService.transfer(req(9924L, "13999920001"));
        TransferListReqDTO req = new TransferListReqDTO();
        req.setTenantId(9924L);
        req.setPageNum(1);
        req.setPageSize(1);
        Map<String, Object> page = transferService.transferList(req).getData();
        // With two transfers and a page size of 1, total is 2 and the page holds 1 row. 2L is used
        // because assertEquals(Object, Object) would not match a Long against an Integer 2.
        assertEquals(2L, page.get("total"));
        assertEquals(1, ((List) page.get("list")).size());
    }

    @Test
    void transferDetailFindsTheRecord() {
        String outTradeNo = (String) transferService.transfer(req(9925L, "13999920001")).getData();
        TransferListRespDTO detail = transferService.transferDetail(outTradeNo).getData();
        assertEquals("SUCCESS", detail.getTransferStatus());
        // compareTo ignores scale, so a stored 12.340 still equals 12.34, where equals would not.
        assertEquals(0, new BigDecimal("12.34").compareTo(detail.getAmount()));
    }

    @Test
    void downloadListsAllTheTenantsTransfers() {
        transferService.transfer(req(9926L, "13999920001"));
        transferService.transfer(req(9926L, "13999920001"));
        TransferListReqDTO req = new TransferListReqDTO();
        req.setTenantId(9926L);
        // No page number or size is set, and both transfers of tenant 9926 are expected.
        assertEquals(2, transferService.download(req).getData().size());
    }

    @Test
    void savedOpenIdIsFound() {
        transferService.saveOpenId("13999920003", "M9921", "oid-99213");
        assertEquals("oid-99213", transferService.getOpenId("13999920003", "M9921").getData());
    }
}
