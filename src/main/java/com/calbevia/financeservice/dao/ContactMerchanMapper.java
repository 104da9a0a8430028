/*
 * Reads ContactMerchant rows for a tenant on top of BaseMapper CRUD: counts filtered by
 * third-party pay type and name, and merchant DTOs filtered by pay type.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeinterface.dto.req.merchant.ContactMchCountDTO;
import com.calbevia.financeinterface.dto.req.merchant.ContactMerchantDTO;
import com.calbevia.financeservice.pojo.po.ContactMerchant;

import java.util.List;

public interface ContactMerchanMapper extends BaseMapper<ContactMerchant> {
    List<ContactMchCountDTO> getListCountBytId(Long tenantId, String thirdPayType, String thirdPayName);

    List<ContactMerchantDTO> getConMerByPayType(Long tenantId, String payType);
}
