/*
 * Holds a tenant's merchant record and converts it to and from ContactMerchantDTO through Spring
 * BeanUtils, which copies properties whose names and types match.
 */
package com.calbevia.financeservice.pojo.po;

import com.calbevia.financeinterface.dto.req.merchant.ContactMerchantDTO;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.beans.BeanUtils;

@Data
@EqualsAndHashCode(callSuper = true)
public class ContactMerchant extends BaseEntity {
    private Long tenantId;

    private String tenantName;

    private String thirdPayType;

    private String thirdPayName;

    private String merchantName;

    private String merchantType;

    private String mchNum;

    public ContactMerchant() {
    }

    public ContactMerchant(ContactMerchantDTO dto) {
        // Spring rejects a null dto with an IllegalArgumentException.
        BeanUtils.copyProperties(dto, this);
    }


    public ContactMerchantDTO convertToDTO(){
        ContactMerchantDTO res = new ContactMerchantDTO();
        BeanUtils.copyProperties(this, res);
        return res;
    }


    public static List<ContactMerchantDTO> convertToDTOList(List<ContactMerchant> list){
        // The new list is sized to the input, so an empty input gives an empty list.
        ArrayList<ContactMerchantDTO> res = new ArrayList<>(list.size());
        for(ContactMerchant e : list){
            res.add(e.convertToDTO());
        }
        return  res;
    }
}
