/*
 * Declares a Feign HTTP client whose base URL is read from the
 * finance-constant.igoodsale-uc.invoke-url property, with Spring building the implementation at
 * runtime.
 */
package com.calbevia.financeservice.common.feign;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.resp.Result;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestHeader;

@Component
@FeignClient(url = "${finance-constant.igoodsale-uc.invoke-url}", name = "UcAdminClient")
public interface UcAdminClient {

    /**
     * Sends the admin user id as a request header rather than a query parameter and returns
     * untyped JSON objects wrapped in Result.
     */
    @GetMapping("/adminuser/getAdminUserShopListByAdminUserId")
    Result<List<JSONObject>> getAdminUserShopListByAdminUserId(@RequestHeader(value = "adminUserId") Long adminUserId);


}
