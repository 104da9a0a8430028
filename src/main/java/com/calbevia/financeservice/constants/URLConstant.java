/*
 * Holds the relative apply-list request path; its trailing companyId= expects the company id to be
 * appended.
 */
package com.calbevia.financeservice.constants;

import lombok.Data;

import org.springframework.stereotype.Component;

@Data
@Component
public class URLConstant {

    public static final String GET_APPLY_LIST = "/apply/get_apply_list?companyId=";
}
