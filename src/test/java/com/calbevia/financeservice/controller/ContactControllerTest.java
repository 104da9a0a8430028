/*
 * Checks the contact-merchant endpoints against rows written straight through the mapper. Each
 * test seeds rows for its own tenant, calls the endpoint through mockMvc, and reads the JSON reply
 * or the stored row back. clean runs before every test and removes every row of tenants 4301 to
 * 4309, so rows from earlier runs never reach the list results.
 */
package com.calbevia.financeservice.controller;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.ContactMerchanMapper;
import com.calbevia.financeservice.pojo.po.ContactMerchant;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Date;

import static org.hamcrest.Matchers.contains;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

/** 本类的租户 id：4301 ~ 4309 */
class ContactControllerTest extends BaseTest {

    @Autowired
    private ContactMerchanMapper contactMerchanMapper;

    @BeforeEach
    void clean() {
        contactMerchanMapper.delete(new LambdaQueryWrapper<ContactMerchant>().between(ContactMerchant::getTenantId, 4301L, 4309L));
    }

    /**
     * Writes one row whose thirdPayName is the type plus 支付, so OLD becomes OLD支付. MyBatis-Plus
     * fills the id on insert, so callers can read getId() from the returned entity.
     */
    private ContactMerchant insert(Long tenantId, String thirdPayType, Date updateTime) {
        ContactMerchant cm = new ContactMerchant();
        cm.setTenantId(tenantId);
        cm.setThirdPayType(thirdPayType);
        cm.setThirdPayName(thirdPayType + "支付");
        cm.setUpdateTime(updateTime);
        contactMerchanMapper.insert(cm);
        return cm;
    }

    @Test
    void getListCountOrdersByUpdateTimeAsSortTimeSays() throws Exception {
        // OLD is one day (86,400,000 ms) older than NEW, which gives the two sort orders something
        // to tell apart.
        insert(4301L, "OLD", new Date(System.currentTimeMillis() - 86_400_000L));
        insert(4301L, "NEW", new Date());
        // Without sortTime the list comes newest first; with sortTime=true the same rows come
        // oldest first.
        mockMvc.perform(get("/contactMerchant/getListCount").param("tenantId", "4301"))
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.data[*].thirdPayType", contains("NEW", "OLD")));
        mockMvc.perform(get("/contactMerchant/getListCount").param("tenantId", "4301").param("sortTime", "true"))
                .andExpect(jsonPath("$.data[*].thirdPayType", contains("OLD", "NEW")));
        // The filter value OLD is only part of the stored name OLD支付, yet it still picks out that
        // row, so the name filter matches on part of the name.
        mockMvc.perform(get("/contactMerchant/getListCount").param("tenantId", "4301").param("thirdPayName", "OLD"))
                .andExpect(jsonPath("$.data[*].thirdPayType", contains("OLD")));
    }

    @Test
    void deleteMarksTheRowDeleted() throws Exception {
        Long id = insert(4302L, "WX", new Date()).getId();
        // Delete keeps the row: selectById still finds it afterwards, with its status turned to 0.
        mockMvc.perform(delete("/contactMerchant/delete").param("id", id.toString()))
                .andExpect(jsonPath("$.data").value(true));
        assertEquals(0, contactMerchanMapper.selectById(id).getStatus());
    }
}
