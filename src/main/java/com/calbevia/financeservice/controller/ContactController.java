/*
 * Exposes /contactMerchant endpoints that pass request parameters straight to
 * ContactMerchantService and wrap each result in a success BaseResponse.
 */
package com.calbevia.financeservice.controller;

import com.calbevia.financeinterface.dto.req.merchant.ContactMchCountDTO;
import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.server.ContactMerchantService;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 联系人
 */
@RestController
@RequestMapping("/contactMerchant")
@RequiredArgsConstructor
public class ContactController {

    /**
     * Final, so the Lombok-generated constructor injects it.
     */
    private final ContactMerchantService contactMerchantService;


    /**
     * 删除数据
     */
    @DeleteMapping("/delete")
    public BaseResponse<Object> delete(Long id) {
        // A false result from the service is still wrapped as success, so callers must read the
        // boolean.
        boolean delete = contactMerchantService.delete(id);
        return BaseResponse.success(delete);
    }

    @GetMapping("/getListCount")
    public BaseResponse<List<ContactMchCountDTO>> getListCountBytId(Long tenantId, String thirdPayType, String thirdPayName, boolean sortTime){
        // A missing sortTime parameter binds as false, while a missing tenantId or name arrives as
        // null and goes to the service unchecked.
        List<ContactMchCountDTO> bytId = contactMerchantService.getListCountBytId(tenantId, thirdPayType, thirdPayName, sortTime);
        return BaseResponse.success(bytId);
    }
}
