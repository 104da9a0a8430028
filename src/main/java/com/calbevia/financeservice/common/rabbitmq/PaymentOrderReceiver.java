/*
 * Consumes RabbitMQ text messages from two kinds of queue. Order and return-goods messages are
 * parsed into OrderPaySuccessToCenterDTO and their goods list is normalized by processorField.
 * They are then passed first to paymentMsgBOServiceImpl and then to paymentOrderService. Card
 * amount-change messages are parsed and handed straight to paymentOrderService. Blank payloads are
 * logged and dropped, and exceptions are logged without being rethrown.
 */
package com.calbevia.financeservice.common.rabbitmq;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.resp.payment.OrderPayGoodsDTO;
import com.calbevia.financeinterface.dto.resp.payment.OrderPaySuccessToCenterDTO;
import com.calbevia.financeinterface.dto.resp.payment.PetCardChangeAmountToRabbitDTO;
import com.calbevia.financeinterface.server.PaymentOrderService;
import com.calbevia.financeservice.service.PaymentMsgBOServiceImpl;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.stereotype.Component;

@Component
public class PaymentOrderReceiver {
    private static final Logger log = LoggerFactory.getLogger(PaymentOrderReceiver.class);

    private final PaymentOrderService paymentOrderService;
    private final PaymentMsgBOServiceImpl paymentMsgBOServiceImpl;

    /**
     * Classification id written into goods lines that arrive without one.
     */
    private static final String defaultProductTag = "default";

    /**
     * 普通订单的关于资金的MQ处理
     *
     * @param mqMsg
     */
    @RabbitHandler
    @RabbitListener(queues = {"product_order_push_order_to_center_queue_name", "product_order_push_return_goods_to_center_queue_name"})
    public void handle(String mqMsg) {
        log.info("receive product-order payment MQ message :{}", mqMsg);
        // Empty or whitespace-only payloads are logged and dropped before any parsing.
        if (StringUtils.isBlank(mqMsg)) {
            log.error("receive product-order payment MQ message is blank");
            return;
        }
        // Exceptions from parsing or from either service are caught and logged, not rethrown, so
        // the listener method returns normally.
        try {
            OrderPaySuccessToCenterDTO orderPaySuccessToCenterDTO = JSONObject.parseObject(mqMsg, OrderPaySuccessToCenterDTO.class);
            // Must run before both services so they receive the filled-in goods list and
            // classification ids.
            processorField(orderPaySuccessToCenterDTO);
            log.info("JSONObject.parseObject ={}", orderPaySuccessToCenterDTO);

            //生成支付数据流水
            paymentMsgBOServiceImpl.paymentMsgProcessor(orderPaySuccessToCenterDTO);

            // Reached only if paymentMsgBOServiceImpl returned normally; if that call throws, this
            // one is skipped.
            paymentOrderService.paymentMsgProcessor(orderPaySuccessToCenterDTO);
        } catch (Exception e) {
            log.error("PaymentOrderReceiver handle e=", e);
        }
    }

    /**
     * 预处理 MQ数据
     *
     * @param orderPaySuccessToCenterDTO
     */
    private void processorField(OrderPaySuccessToCenterDTO orderPaySuccessToCenterDTO) {
        List<OrderPayGoodsDTO> payGoods = orderPaySuccessToCenterDTO.getOrderPaySuccessToCenterOrderGoodsDTOList();
        List<OrderPayGoodsDTO> refundGoods = orderPaySuccessToCenterDTO.getOrderReturnGoodsToCenterOrderGoodsDTOList();
        // A null or empty paid-goods list is replaced by the return-goods list, so return messages
        // go through the same field as payments.
        if (Objects.isNull(payGoods) || payGoods.isEmpty()) {
            payGoods = refundGoods;
        }
        // 处理：商品流水中如果没有商品分类id，则填充默认值
        payGoods.forEach(e -> {
            // Blank covers null, empty and whitespace-only ids; items are changed in place.
            if (StringUtils.isBlank(e.getGoodsClassificationId())) {
                e.setGoodsClassificationId(defaultProductTag);
            }
        });
        // Writing the list back is needed when it was taken from the return-goods field.
        orderPaySuccessToCenterDTO.setOrderPaySuccessToCenterOrderGoodsDTOList(payGoods);
    }

    /**
     * 卡充值的MQ处理
     *
     * @param cardMsg
     */
    @RabbitHandler
    @RabbitListener(queues = "pet_card_change_amount_to_center_queue")
    public void handleCardOrder(String cardMsg) {
        log.info("receive product-order cardOrder payment MQ message :{}", cardMsg);
        if (StringUtils.isBlank(cardMsg)) {
            log.error("receive product-order cardOrder MQ message is blank");
            return;
        }
        try {
            // Card messages skip processorField and the flow-record service and go straight to
            // cardOrderMsgprocessor.
            PetCardChangeAmountToRabbitDTO petCardChangeAmountToRabbitDTO = JSONObject.parseObject(cardMsg, PetCardChangeAmountToRabbitDTO.class);
            paymentOrderService.cardOrderMsgprocessor(petCardChangeAmountToRabbitDTO);
        } catch (Exception e) {
            log.error("receive product-order cardOrder MQ exception e=", e);
        }
    }


    /**
     * Both services are supplied by Spring through this constructor when it creates the component.
     */
    public PaymentOrderReceiver(final PaymentOrderService paymentOrderService, final PaymentMsgBOServiceImpl paymentMsgBOServiceImpl) {
        this.paymentOrderService = paymentOrderService;
        this.paymentMsgBOServiceImpl = paymentMsgBOServiceImpl;
    }
}
