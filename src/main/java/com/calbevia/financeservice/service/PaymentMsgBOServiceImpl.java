/*
 * Mirrors order messages into MongoDB repositories, choosing the action by order status.
 * paymentMsgProcessor is the entry point: status 2 stores the whole message; status 700 stores it,
 * saves only the order, or does both, depending on goods type and channel; status 760 saves the
 * order and reduces the stored goods quantities by the refunded ones. Other statuses are ignored.
 * Each write is a repository save of the objects as they arrive in the message.
 */
package com.calbevia.financeservice.service;

import com.calbevia.financeinterface.dto.resp.payment.MOrderDTO;
import com.calbevia.financeinterface.dto.resp.payment.MOrderPayPriceDTO;
import com.calbevia.financeinterface.dto.resp.payment.OrderPayGoodsDTO;
import com.calbevia.financeinterface.dto.resp.payment.OrderPaySuccessToCenterDTO;
import com.calbevia.financeservice.dao.mongodb.MOrderDTOMapper;
import com.calbevia.financeservice.dao.mongodb.MOrderPayPriceDTOMapper;
import com.calbevia.financeservice.dao.mongodb.OrderPayGoodsDTOMapper;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.domain.Example;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * 支付订单消息信息服务类
 */
@Service
public class PaymentMsgBOServiceImpl {
    private static final Logger log = LoggerFactory.getLogger(PaymentMsgBOServiceImpl.class);

    private final MOrderDTOMapper mOrderDTOMapper;
    private final MOrderPayPriceDTOMapper mOrderPayPriceDTOMapper;
    private final OrderPayGoodsDTOMapper orderPayGoodsDTOMapper;

    @Async
    public void paymentMsgProcessor(OrderPaySuccessToCenterDTO bo) {
        MOrderDTO orderEntity = bo.getOrderEntity();
        // 按订单状态分发，与支付单（PaymentOrderServiceImpl）一致
        switch (orderEntity.getStatus()) {
            case 2:
                add(bo);
                break;
            case 700:
                // Goods type 2, or channel 11 with type 2, stores the full message; goods type 1
                // saves only the order, and an order that meets both conditions gets both writes.
                if (orderEntity.getOrderGoodsType() == 2 || (orderEntity.getChannelId() == 11L && orderEntity.getType() == 2)) {
                    add(bo);
                }
                if (orderEntity.getOrderGoodsType() == 1) {
                    updatePayStatus(orderEntity);
                }
                break;
            case 760:
                refundPaymentMsg(bo);
                break;
            default:
                break;
        }
    }

    /**
     * 退款的数据重新计算
     *
     * @param bo 支付订单信息体
     */
    private void refundPaymentMsg(OrderPaySuccessToCenterDTO bo) {
        log.info("refundPaymentMsg  计算修改mongo退款订单数据");
        MOrderDTO mOrderDTO = bo.getOrderEntity();
        // The order is saved before the goods lookup, so it is written even when no stored goods
        // are found.
        updatePayStatus(mOrderDTO);
        String orderDTOViewId = mOrderDTO.getViewId();
        List<OrderPayGoodsDTO> dtoList = bo.getOrderPaySuccessToCenterOrderGoodsDTOList();
        OrderPayGoodsDTO orderPayGoodsDTO = new OrderPayGoodsDTO();
        orderPayGoodsDTO.setOrderId(mOrderDTO.getViewId());
        // Looks up the stored goods rows whose order id equals the order's view id.
        Example<OrderPayGoodsDTO> example = Example.of(orderPayGoodsDTO);
        List<OrderPayGoodsDTO> all = orderPayGoodsDTOMapper.findAll(example);
        if (all.isEmpty()) {
            log.error("orderPayGoodsDTOMapper.findAll  OrderPayGoodsDTO 为空 orderDTOViewId={}", orderDTOViewId);
            return;
        }
        for (OrderPayGoodsDTO dto : all) {
            // Incoming rows are paired with stored ones by goods id, and stored goods with no
            // refunded counterpart stay unchanged.
            OrderPayGoodsDTO goodsDTO = dtoList.stream().filter(e -> e.getGoodsId().equals(dto.getGoodsId())).findFirst().orElse(null);
            if (Objects.isNull(goodsDTO)) {
                continue;
            }
            // 与 mysql 一致按数量×单价计算；退款后商品行保留单价，减去退款数量
            BigDecimal remainingAmount = new BigDecimal(dto.getGoodsNum()).multiply(dto.getGoodsPrice())
                    .subtract(new BigDecimal(goodsDTO.getGoodsNum()).multiply(goodsDTO.getGoodsPrice()));
            // A negative remainder is only logged; the quantity is still reduced and saved, so it
            // can go below zero.
            if (remainingAmount.compareTo(BigDecimal.ZERO) < 0) {
                log.error("退款金额超出商品支付金额 ，OrderPayGoodsDTO={}", goodsDTO);
            }
            // In the example above the stored quantity becomes 3, and the stored price is kept.
            dto.setGoodsNum(dto.getGoodsNum() - goodsDTO.getGoodsNum());
            orderPayGoodsDTOMapper.save(dto);
        }
    }


    /**
     * 更新支付状态
     */
    private void updatePayStatus(MOrderDTO mOrderDTO){
        // Saves the whole order entity as received; no single field is changed here.
        mOrderDTOMapper.save(mOrderDTO);
    }


    /**
     * 添加
     */
    public OrderPaySuccessToCenterDTO add(OrderPaySuccessToCenterDTO bo) {
        log.info("add 添加mongo支付订单数据");
        MOrderDTO orderEntity = bo.getOrderEntity();
        // A null order entity is skipped, and the price and goods lists are saved only when they
        // are non-empty.
        if (Objects.nonNull(orderEntity)) {
            mOrderDTOMapper.save(orderEntity);
        }
        List<MOrderPayPriceDTO> orderPayPriceList = bo.getOrderPayPriceList();
        if (!orderPayPriceList.isEmpty()){
            mOrderPayPriceDTOMapper.saveAll(orderPayPriceList);
        }
        List<OrderPayGoodsDTO> goodsDTOList = bo.getOrderPaySuccessToCenterOrderGoodsDTOList();
        if (!goodsDTOList.isEmpty()){
            orderPayGoodsDTOMapper.saveAll(goodsDTOList);
        }
        // Returns the same message object it was given.
        return bo;
    }

    public PaymentMsgBOServiceImpl(final MOrderDTOMapper mOrderDTOMapper, final MOrderPayPriceDTOMapper mOrderPayPriceDTOMapper, final OrderPayGoodsDTOMapper orderPayGoodsDTOMapper) {
        this.mOrderDTOMapper = mOrderDTOMapper;
        this.mOrderPayPriceDTOMapper = mOrderPayPriceDTOMapper;
        this.orderPayGoodsDTOMapper = orderPayGoodsDTOMapper;
    }
}
