/*
 * Declares a Spring Cloud OpenFeign client, so each method becomes an HTTP call to the service
 * whose base URL comes from finance-constant.byh-aggregation.invoke-url. FinanceConstantConfig
 * binds that same property as byhAggregation.invokeUrl. Every call returns its list inside
 * BaseResponse. The calls look up payment applications, third-party merchants and channel bills.
 */
package com.calbevia.financeservice.common.feign;

import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.dto.resp.payment.PayApplyResp;
import com.calbevia.financeinterface.dto.resp.payment.PayThirdResp;
import com.calbevia.financeservice.pojo.bo.ChannelBillBO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(url = "${finance-constant.byh-aggregation.invoke-url}", name = "ByhAggregationClient")
public interface ByhAggregationClient {

    /**
     * This is a POST, but both values travel as request parameters rather than a body, and
     * applyCode may be left out.
     */
    @PostMapping("/payMch/getMiddlePayApply")
    BaseResponse<List<PayApplyResp>> getMiddleMchs(
            @RequestParam(name = "payMchId") Long payMchId,
            @RequestParam(name = "applyCode", required = false) String applyCode);

    /**
     * A batch form of the lookup above that takes many merchant ids in one GET.
     */
    @GetMapping("/payMch/getMiddlePayApplyBetch")
    BaseResponse<List<PayApplyResp>> getMiddlePayApplyBetch(@RequestParam(name = "payMchIds") List<Long> payMchIds);

    @PostMapping("/payMch/getMiddleThirdMch")
    BaseResponse<List<PayThirdResp>> getMiddleThirdMch(@RequestParam(name = "payMchId") Long payMchId);

    /**
     * contrastDate is an optional date string, while merchantIds is required.
     */
    @GetMapping("/channel_bill/getBillsByDate")
    BaseResponse<List<ChannelBillBO>> getBillsByDate(@RequestParam(name = "contrastDate", required = false) String contrastDate,
                                                     @RequestParam(name = "merchantIds") List<Long> merchantIds);
}
