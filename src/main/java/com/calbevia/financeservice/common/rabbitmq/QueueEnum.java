/*
 * Names the RabbitMQ exchange (X), queue (Q) and routing key (K) for pushing product order
 * payments and refunds to the center.
 */
package com.calbevia.financeservice.common.rabbitmq;

public enum QueueEnum {

    /**
     * 普通支付订单
     */
    PRODUCT_ORDER_PAYMENT_X("product_order_push_order_to_center_exchange_name"),
    PRODUCT_ORDER_PAYMENT_Q("product_order_push_order_to_center_queue_name"),
    /**
     * Each string is used exactly as written, so editing one makes the code address a different
     * broker object.
     */
    PRODUCT_ORDER_PAYMENT_K("product.order.push.order.to.center.roting.key"),

    /**
     * 普通退款
     */
    PRODUCT_ORDER_REFOUND_X("product_order_push_return_goods_to_center_exchange_name"),
    PRODUCT_ORDER_REFOUND_Q("product_order_push_return_goods_to_center_queue_name"),
    PRODUCT_ORDER_REFOUND_K("product.order.push.return.goods.to.center.roting.key"),
    ;


    private final String value;

    QueueEnum(String value) {
        this.value = value;
    }

    /**
     * Returns the configured broker name, not the enum constant's name().
     */
    public String value() {
        return this.value;
    }
}
