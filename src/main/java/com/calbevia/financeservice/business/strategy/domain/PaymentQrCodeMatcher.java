/*
 * Picks the first stored payment configuration whose QR-code scene data fits a request's shop city
 * and shop name, and returns its apply code, id and key. Scene data is parsed into
 * PaymentQrCodeSaving, whose getShopCode lists the stored shop codes.
 */
package com.calbevia.financeservice.business.strategy.domain;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.resp.payment.ApplyRespDTO;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.matcher.Contains;
import com.calbevia.financeservice.business.strategy.matcher.Equals;
import com.calbevia.financeservice.business.strategy.rule.All;
import com.calbevia.financeservice.pojo.po.PaymentConfig;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;

@Data
@Slf4j
public class PaymentQrCodeMatcher extends AProcessor<PaymentConfig, ApplyRespDTO> {

    private String shopCity;
    private String shopName;

    @Override
    public ApplyRespDTO matchOrSaving(List<PaymentConfig> paymentConfigs) {
        // Returned with unset fields when the list is empty or no configuration fits.
        ApplyRespDTO applyRespDTO = new ApplyRespDTO();
        for (PaymentConfig paymentConfig : paymentConfigs) {
            PaymentQrCodeSaving paymentQrCodeSaving = JSONObject.parseObject(paymentConfig.getSceneData(), PaymentQrCodeSaving.class);
            List<Boolean> list = new ArrayList<>();
            // The stored city must be present because its code is read directly. The requested
            // shop name is then tested against the stored list of shop codes.
            list.add(Equals.match(shopCity, paymentQrCodeSaving.getShopCity().getCode()));
            list.add(Contains.match(shopName, paymentQrCodeSaving.getShopCode()));
            Boolean pattern = All.pattern(list);
            if (pattern) {
                log.info("payment deposit matcher result ={}", JSONObject.toJSONString(paymentConfig));
                applyRespDTO.setApplyCode(paymentConfig.getApplyCode());
                applyRespDTO.setApplyId(paymentConfig.getApplyId());
                applyRespDTO.setApplyKey(paymentConfig.getApplyKey());
                // Returns on the first fit, so list order picks among several matching
                // configurations.
                return applyRespDTO;
            }
        }
        return applyRespDTO;
    }
}
