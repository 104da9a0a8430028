package com.calbevia.financeinterface.server;

/**
 * 订单分账匹配服务
 */
public interface OrderSharingMatchService {

    /**
     * 支付单匹配分账配置，生成分账记录、明细和订单财务数据
     */
    void match(String orderId);

    /**
     * 退款：全额退款时清零订单财务、分账记录和明细的金额
     */
    void refundMatch(String orderId);

    /**
     * 订单完成时计算分账日期
     */
    void updateSharingDate(String orderId);
}
