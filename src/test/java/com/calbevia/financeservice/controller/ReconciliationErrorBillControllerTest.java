/*
 * Integration tests for the error-bill endpoints and the same listing over Dubbo, all for tenant
 * 54001 bound to merchant 54002. The @BeforeAll step runs once per class instance and stores the
 * binding, adds shop 54101 for admin 54003 and adds one pay apply to the shared
 * OutsideSystemsStandIn.data. Before each test the tenant's error bills are replaced by two bills
 * on 2031-05-01: H5E-1 in shop 54101 and H5E-2 in shop 54199. Each assertion then checks that only
 * the admin's shop shows in lists and downloads, that updates stay within the tenant, and that
 * filters come from the merchant's applies.
 */
package com.calbevia.financeservice.controller;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.calbevia.financeinterface.dto.req.reconciliation.ErrorBillReqDTO;
import com.calbevia.financeinterface.server.ReconciliationErrorBillService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.MerchantTenantMapper;
import com.calbevia.financeservice.dao.ReconciliationErrorBillMapper;
import com.calbevia.financeservice.pojo.po.MerchantTenant;
import com.calbevia.financeservice.pojo.po.ReconciliationErrorBill;
import com.calbevia.stubs.OutsideSystemsStandIn;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.rpc.RpcContext;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** 本类：租户 54001，中台商户 54002，管理员 54003（可看门店 54101，看不到 54199）；对账日 2031-05-01 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class ReconciliationErrorBillControllerTest extends BaseTest {

    @Autowired
    private ReconciliationErrorBillMapper errorBillMapper;
    @Autowired
    private MerchantTenantMapper merchantTenantMapper;
    /**
     * Called through Dubbo, not MockMvc, so the admin id has to arrive as an RpcContext attachment
     * instead of an HTTP header.
     */
    @DubboReference
    private ReconciliationErrorBillService errorBillService;

    /**
     * Id of H5E-1, the only bill admin 54003 can see; it is reassigned before each test because
     * the rows are deleted and inserted again with new ids.
     */
    private Long visibleId;

    /**
     * PER_CLASS lifecycle lets this non-static method use the injected mapper; the count check
     * keeps a database that already holds tenant 54001 from getting a second binding row.
     */
    @BeforeAll
    void outsideData() {
        if (merchantTenantMapper.selectCount(new LambdaQueryWrapper<MerchantTenant>().eq(MerchantTenant::getTenantId, 54001L)) == 0) {
            MerchantTenant binding = new MerchantTenant();
            binding.setTenantId(54001L);
            binding.setMerchantId(54002L);
            merchantTenantMapper.insert(binding);
        }
        // Only shop 54101 is listed for admin 54003, so bills in shop 54199 are expected to stay
        // hidden from that admin.
        JSONObject shop = new JSONObject();
        shop.put("adminUserId", "54003");
        shop.put("poiId", "54101");
        OutsideSystemsStandIn.data.getJSONArray("adminShops").add(shop);
        // The apply carries payMchId 54002, the merchant bound to tenant 54001, which is how
        // getFilters for that tenant is expected to find H5E-APP1.
        JSONObject apply = new JSONObject();
        apply.put("payMchId", "54002");
        apply.put("applyCode", "H5E-APP1");
        apply.put("applyName", "H5错账应用");
        OutsideSystemsStandIn.data.getJSONArray("payApplies").add(apply);
    }

    @BeforeEach
    void errorBills() {
        // Clearing the tenant's bills first resets any remark or operation time that an earlier
        // test changed, leaving exactly the two bills below.
        errorBillMapper.delete(new LambdaQueryWrapper<ReconciliationErrorBill>().eq(ReconciliationErrorBill::getTenantId, 54001L));
        visibleId = insert("H5E-1", "54101");
        insert("H5E-2", "54199");
    }

    /**
     * Builds a bill with the fixed date, balance 5 and stored result "1"; operationTime is set so
     * the download's operation column is normally filled; insert writes the generated id back into
     * the entity, which is then returned.
     */
    private Long insert(String orderNo, String poiId) {
        ReconciliationErrorBill bill = ReconciliationErrorBill.builder().tenantId(54001L).orderNo(orderNo).tradeNo("T" + orderNo)
                .reconciliationDate("2031-05-01").poiId(poiId).channelName("H5子渠道").payChannelName("微信").balance(new BigDecimal("5"))
                .payType("PAYMENT").tradeState("SUCCESS").result("1").operator("系统").operationTime(new Date()).build();
        errorBillMapper.insert(bill);
        return bill.getId();
    }

    @Test
    void listShowsTheErrorBillsOfTheAdminsShops() throws Exception {
        // contains() matches only when the list is exactly [H5E-1], so the H5E-2 bill in shop
        // 54199 must be filtered out; the stored result "1" is expected back as the label 不平账.
        mockMvc.perform(post("/errorBill/list").header("tenantId", "54001").header("adminViewId", "54003")
                        .contentType(MediaType.APPLICATION_JSON).content("{\"startDate\":\"2031-05-01\",\"endDate\":\"2031-05-01\"}"))
                .andExpect(jsonPath("$.data.records[*].orderNo", contains("H5E-1")))
                .andExpect(jsonPath("$.data.records[0].result").value("不平账"));
    }

    @Test
    void listOverRpcTakesTheCallersHeaderNamesMap() {
        // The key is given in lower case, adminviewid, and the expected total of 1 matches the
        // HTTP list, so the service must read the admin id from this map.
        RpcContext.getContext().setObjectAttachment("headerNamesMap", Map.of("adminviewid", "54003"));
        ErrorBillReqDTO req = new ErrorBillReqDTO();
        req.setStartDate("2031-05-01");
        req.setEndDate("2031-05-01");
        assertEquals(1, errorBillService.listErrorBillsInPageBy(54001L, req).getData().getTotal());
    }

    /** 管理员 54003 下载 2031-05-01 的错账缓存，表格的第一行数据 */
    private Row downloadedFirstRow() throws Exception {
        // Download takes tenant and admin as query parameters instead of headers; row 0 of the
        // first sheet is taken as the header, so row 1 is the single visible bill.
        byte[] xlsx = mockMvc.perform(get("/errorBill/download").param("tenantId", "54001").param("adminViewId", "54003")
                        .param("startDate", "2031-05-01").param("endDate", "2031-05-01"))
                .andReturn().getResponse().getContentAsByteArray();
        return new XSSFWorkbook(new ByteArrayInputStream(xlsx)).getSheetAt(0).getRow(1);
    }

    @Test
    void downloadWritesTheSubChannelAndTheReconciliationChannel() throws Exception {
        Row row = downloadedFirstRow();
        // Cell 5 carries the sub-channel name and cell 14 the reconciliation pay channel name.
        assertEquals("H5E-1", row.getCell(0).getStringCellValue());
        assertEquals("H5子渠道", row.getCell(5).getStringCellValue());
        assertEquals("微信", row.getCell(14).getStringCellValue());
    }

    @Test
    void downloadWritesABillNotYetOperatedOn() throws Exception {
        // The null is set through an UpdateWrapper because an entity-based update in MyBatis-Plus
        // leaves null fields out by default; cell 17 must then come out as an empty string.
        errorBillMapper.update(null, new UpdateWrapper<ReconciliationErrorBill>().set("operation_time", null).eq("id", visibleId));
        Row row = downloadedFirstRow();
        assertEquals("H5E-1", row.getCell(0).getStringCellValue());
        assertEquals("", row.getCell(17).getStringCellValue());
    }

    @Test
    void updateSetsTheRemark() throws Exception {
        // The response has to echo the new remark, and the database read below confirms it was
        // stored.
        mockMvc.perform(post("/errorBill/update").header("tenantId", "54001").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":" + visibleId + ",\"operator\":\"李会计\",\"remark\":\"已核对\"}"))
                .andExpect(jsonPath("$.data.remark").value("已核对"));
        assertEquals("已核对", errorBillMapper.selectById(visibleId).getRemark());
    }

    @Test
    void updateRefusesAnotherTenantsErrorBill() {
        // MockMvc rethrows an unhandled handler exception wrapped in a ServletException, so the
        // IllegalArgumentException caused by tenant 54009 touching tenant 54001's bill is found as
        // the cause.
        Exception e = assertThrows(Exception.class, () -> mockMvc.perform(post("/errorBill/update").header("tenantId", "54009")
                .contentType(MediaType.APPLICATION_JSON).content("{\"id\":" + visibleId + ",\"remark\":\"x\"}")));
        assertInstanceOf(IllegalArgumentException.class, e.getCause());
        // The remark stays null, so nothing was written before the refusal.
        assertNull(errorBillMapper.selectById(visibleId).getRemark());
    }

    @Test
    void getFiltersListsTheTenantsApplies() throws Exception {
        // Only the tenant id is passed; the apply list is found through the tenant's bound
        // merchant 54002.
        mockMvc.perform(get("/errorBill/getFilters").param("tenantId", "54001"))
                .andExpect(jsonPath("$.data[*].applyCode", contains("H5E-APP1")));
    }
}
