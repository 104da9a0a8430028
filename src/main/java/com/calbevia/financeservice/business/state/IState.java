package com.calbevia.financeservice.business.state;

import com.calbevia.financeservice.pojo.po.SharingRecordDetail;

import java.util.List;

/**
 * 分账状态变更
 */
public interface IState {

    /**
     * 分账明细发送至支付系统后，变更订单的分账状态和金额
     */
    void changeSharingState(List<SharingRecordDetail> details);
}
