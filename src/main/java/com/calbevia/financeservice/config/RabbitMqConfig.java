/*
 * Declares two direct exchanges, payment and refund, each bound to one queue by its routing key
 * from QueueEnum, plus a standalone card-amount-change queue; a Declarables bean lets a
 * RabbitAdmin declare all of them on the broker.
 */
package com.calbevia.financeservice.config;

import com.calbevia.financeservice.common.rabbitmq.QueueEnum;

import org.springframework.amqp.core.Binding;
import org.springframework.amqp.core.BindingBuilder;
import org.springframework.amqp.core.Declarables;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.amqp.core.Queue;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * 订单中心推送资金消息的交换机、队列声明
 */
@Configuration
public class RabbitMqConfig {

    @Bean
    public Declarables paymentOrderDeclarables() {
        DirectExchange paymentX = new DirectExchange(QueueEnum.PRODUCT_ORDER_PAYMENT_X.value());
        Queue paymentQ = new Queue(QueueEnum.PRODUCT_ORDER_PAYMENT_Q.value());
        DirectExchange refundX = new DirectExchange(QueueEnum.PRODUCT_ORDER_REFOUND_X.value());
        Queue refundQ = new Queue(QueueEnum.PRODUCT_ORDER_REFOUND_Q.value());
        Binding paymentB = BindingBuilder.bind(paymentQ).to(paymentX).with(QueueEnum.PRODUCT_ORDER_PAYMENT_K.value());
        Binding refundB = BindingBuilder.bind(refundQ).to(refundX).with(QueueEnum.PRODUCT_ORDER_REFOUND_K.value());
        // The last queue has no explicit binding, so it is reached only through the default
        // exchange by its own name.
        return new Declarables(paymentX, paymentQ, paymentB, refundX, refundQ, refundB,
                new Queue("pet_card_change_amount_to_center_queue"));
    }
}
