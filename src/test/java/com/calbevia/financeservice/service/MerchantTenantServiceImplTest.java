/*
 * Dubbo integration tests for MerchantTenantService, which binds a tenant to one merchant. Each
 * test uses its own tenant in 4101 to 4109, cleared before every test. Results of add, batch add,
 * update and delete are checked through the service lookups and cross-checked against
 * MerchantTenantMapper.selectOneByTenantId.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.req.merchant.MerchantTenantDTO;
import com.calbevia.financeinterface.server.MerchantTenantService;
import com.calbevia.financeservice.BaseTest;
import com.calbevia.financeservice.dao.MerchantTenantMapper;
import com.calbevia.financeservice.pojo.po.MerchantTenant;

import org.apache.dubbo.config.annotation.DubboReference;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 本类的租户 id：4101 ~ 4109 */
class MerchantTenantServiceImplTest extends BaseTest {

    @DubboReference
    private MerchantTenantService merchantTenantService;

    @Autowired
    private MerchantTenantMapper merchantTenantMapper;

    @BeforeEach
    void clean() {
        // between is inclusive, so tenants 4101 through 4109 are all cleared.
        merchantTenantMapper.delete(new LambdaQueryWrapper<MerchantTenant>().between(MerchantTenant::getTenantId, 4101L, 4109L));
    }

    private static MerchantTenantDTO dto(Long tenantId, Long merchantId) {
        MerchantTenantDTO dto = new MerchantTenantDTO();
        dto.setTenantId(tenantId);
        dto.setMerchantId(merchantId);
        return dto;
    }

    @Test
    void addBindsTenantToMerchant() {
        assertTrue(merchantTenantService.add(dto(4101L, 9101L)));
        MerchantTenantDTO found = merchantTenantService.getByTenantId(4101L);
        assertEquals(9101L, found.getMerchantId());
        // Compared with equals, so the lookup by tenant and the lookup by id must give DTOs equal
        // by that method.
        assertEquals(found, merchantTenantService.getById(found.getId()));
        assertEquals(9101L, merchantTenantMapper.selectOneByTenantId(4101L).getMerchantId());
    }

    @Test
    void addBatchBindsEveryTenantAndListAllShowsThem() {
        assertTrue(merchantTenantService.addBatch(Arrays.asList(dto(4102L, 9102L), dto(4103L, 9103L))));
        // listAll returns bindings of every tenant, not just this class's range, so containsAll is
        // used instead of an exact match.
        List<Long> merchants = merchantTenantService.listAll().stream().map(MerchantTenantDTO::getMerchantId).collect(Collectors.toList());
        assertTrue(merchants.containsAll(Arrays.asList(9102L, 9103L)));
    }

    @Test
    void updateChangesTheMerchant() {
        merchantTenantService.add(dto(4104L, 9104L));
        MerchantTenantDTO found = merchantTenantService.getByTenantId(4104L);
        // Rebinding tenant 4104 from 9104 to 9114 keeps the row's id, so getById with that id sees
        // the new merchant.
        found.setMerchantId(9114L);
        assertTrue(merchantTenantService.update(found));
        assertEquals(9114L, merchantTenantService.getById(found.getId()).getMerchantId());
    }

    @Test
    void deletedBindingNoLongerShows() {
        merchantTenantService.add(dto(4105L, 9105L));
        Long id = merchantTenantService.getByTenantId(4105L).getId();
        // After delete, getByTenantId throws, the mapper returns null and listAll no longer holds
        // the id.
        assertTrue(merchantTenantService.delete(id));
        assertThrows(IllegalArgumentException.class, () -> merchantTenantService.getByTenantId(4105L));
        assertNull(merchantTenantMapper.selectOneByTenantId(4105L));
        assertFalse(merchantTenantService.listAll().stream().anyMatch(m -> id.equals(m.getId())));
    }

    @Test
    void getByMissingIdFails() {
        // A negative id never exists, so getById must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> merchantTenantService.getById(-4101L));
    }
}
