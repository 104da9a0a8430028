/*
 * Declares the contract for finding which sharing configurations apply to a given payment order.
 */
package com.calbevia.financeservice.service.sharing;

import com.calbevia.financeservice.pojo.bo.PaymentOrderBO;
import com.calbevia.financeservice.pojo.bo.SharingConfigBO;

import java.util.List;

public interface MatchService {

    /**
     * 匹配分账配置
     */
    List<SharingConfigBO> matchSharingConfig(PaymentOrderBO paymentOrderBO);


}
