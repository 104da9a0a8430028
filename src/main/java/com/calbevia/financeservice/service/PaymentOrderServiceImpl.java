/*
 * Mirrors order-payment and card-order messages into payment-order rows in MySQL and then asks the
 * sharing-match service to react to each change. paymentMsgProcessor branches on the order status:
 * status 2 inserts a payment order with its price-detail and per-classification amount rows, 700
 * either inserts or only updates the status depending on goods type, and 760 applies a refund.
 * Card messages take a smaller path through cardOrderMsgprocessor with only statuses 2 and 760.
 * Existing rows are always found by the message's view id together with status YES. In every
 * branch the matching call comes after the database writes.
 */
package com.calbevia.financeservice.service;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.calbevia.financeinterface.dto.resp.payment.MOrderDTO;
import com.calbevia.financeinterface.dto.resp.payment.MOrderPayPriceDTO;
import com.calbevia.financeinterface.dto.resp.payment.OrderPayGoodsDTO;
import com.calbevia.financeinterface.dto.resp.payment.OrderPaySuccessToCenterDTO;
import com.calbevia.financeinterface.dto.resp.payment.PetCardChangeAmountToRabbitDTO;
import com.calbevia.financeinterface.server.OrderSharingMatchService;
import com.calbevia.financeinterface.server.PaymentOrderService;
import com.calbevia.financeservice.dao.PaymentOrderMapper;
import com.calbevia.financeservice.dao.PaymentOrderSkuAmountMapper;
import com.calbevia.financeservice.enums.YesNoEnum;
import com.calbevia.financeservice.pojo.po.PaymentOrder;
import com.calbevia.financeservice.pojo.po.PaymentOrderSkuAmount;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 美零支付单 服务实现类
 * </p>
 */
@Service
@DubboService
public class PaymentOrderServiceImpl  implements PaymentOrderService {

    private static final Logger log = LoggerFactory.getLogger(PaymentOrderServiceImpl.class);


    /**
     * Set once by the constructor at the end of the class; the two mappers hold payment-order rows
     * and per-classification amount rows, and the mx service stores the price-detail rows.
     */
    private final PaymentOrderMapper paymentOrderMapper;
    private final PaymentOrderSkuAmountMapper paymentOrderSkuAmountMapper;
    private final PaymentOrderMxService paymentOrderMxServiceImpl;
    private final OrderSharingMatchService orderSharingMatchService;



    /**
     * <B>消费mq的美零消息</B>
     */
    @Override
    @Transactional(rollbackFor={Exception.class})
    public void paymentMsgProcessor(OrderPaySuccessToCenterDTO msg) {

        // A null status makes the switch below throw NullPointerException while unboxing. Statuses
        // other than 2, 700 and 760 fall through with no effect.
        Integer status = msg.getOrderEntity().getStatus();
        String viewId =  msg.getOrderEntity().getViewId();

        switch (status){

            // The rows are inserted before match runs, so the match call can see them in the same
            // transaction.
            case 2:
                //保存订单数据到mysql
                this.addFromPaymentMsg(msg);
                orderSharingMatchService.match(viewId);
                break;

            case 700:
                log.info(" order finished,orderId:{}", viewId);
                MOrderDTO orderDTO = msg.getOrderEntity();
                // These two checks are independent. An order on channel 11 with type 2 and goods
                // type 1 runs both the insert branch and the status-update branch.
                if(orderDTO.getOrderGoodsType() == 2 || (orderDTO.getChannelId() == 11L && orderDTO.getType() == 2)){
                    this.addFromPaymentMsg(msg);
                    orderSharingMatchService.match(viewId);
                    orderSharingMatchService.updateSharingDate(viewId);
                }
                // Goods type 1 inserts nothing here; it only rewrites the status of rows saved
                // earlier, so it depends on an earlier status-2 message having created them.
                if(orderDTO.getOrderGoodsType() == 1){
                    //更新订单数据mysql
                    this.updatePayStatus(msg.getOrderEntity());
                    orderSharingMatchService.updateSharingDate(viewId);

                }
                break;

            case 760:
                log.info("common order refund,orderId:{}", viewId);
                // Called through this, so Spring's proxy is bypassed and the refund joins the
                // surrounding transaction instead of opening its own.
                this.refundPaymentMsg(msg);
                orderSharingMatchService.refundMatch(viewId);
                break;
        }


    }

    /**
     * <B>美零消息退款</B>
     */
    @Transactional(rollbackFor={Exception.class})
    public void refundPaymentMsg(OrderPaySuccessToCenterDTO msg){
        log.info("refundPaymentMsg 计算美零支付单退款数据并更新订单转态mysql");

        MOrderDTO orderEntity = msg.getOrderEntity();

        // If no active payment order exists for the view id, the method logs and returns without
        // touching any rows. The caller still runs refundMatch afterwards.
        PaymentOrder paymentOrder = paymentOrderMapper.selectOne(new LambdaQueryWrapper<PaymentOrder>()
                .eq(PaymentOrder::getOrderId, orderEntity.getViewId())
                .eq(PaymentOrder::getStatus, YesNoEnum.YES.value()));

        if(Objects.isNull(paymentOrder)){
            //查询订单为空

            log.error("退款时查询订单paymentOrder为空 请检查！");
            return ;

        }

        //更新订单
        paymentOrderUpdate(msg,orderEntity,paymentOrder);

        // 设置退款流水
        String orderDTOViewId = orderEntity.getViewId();
        // Refund price-detail rows are attached to the existing payment order's id. saveIfAbsent
        // is the same call used when the order was first saved.
        List<MOrderPayPriceDTO> orderPayPriceList = msg.getOrderPayPriceList();
        paymentOrderMxServiceImpl.saveIfAbsent(orderPayPriceList, paymentOrder.getId(),orderDTOViewId);

        // When this comes back empty, the method returns early, but the payment order amount and
        // status have already been changed above.
        List<PaymentOrderSkuAmount> skuAmounts = paymentOrderSkuAmountMapper.selectList(new LambdaQueryWrapper<PaymentOrderSkuAmount>()
                .eq(PaymentOrderSkuAmount::getOrderId, orderDTOViewId)
                .eq(PaymentOrderSkuAmount::getStatus, YesNoEnum.YES.value())
        );

        if(skuAmounts.isEmpty()){
            //如果查询订单skuAmount表为空
            log.error("refundPaymentMsg 查询PaymentOrderSkuAmount 为空 orderDTOViewId={}",orderDTOViewId);
            return ;
        }

        // For each stored classification row, the refunded goods with the same classification id
        // are summed and subtracted. For example, a row holding 100 with refunded goods of 2 × 15
        // ends at 70. Third-party amounts are reduced the same way using thirdPrice.
        List<OrderPayGoodsDTO> orderGoodsDTOList = msg.getOrderPaySuccessToCenterOrderGoodsDTOList();

        //计算出退款商品的skutagamount
        for(PaymentOrderSkuAmount skuAmount:skuAmounts){

            //计算出退款的商品总额
            BigDecimal refundTotal = orderGoodsDTOList.stream()
                    .filter(e->e.getGoodsClassificationId().equals(skuAmount.getSkuTag())).map(e -> {
                        return new BigDecimal(e.getGoodsNum()).multiply(e.getGoodsPrice());
                    }).reduce(BigDecimal.ZERO, BigDecimal::add);
            //计算出退款的 第三方支付总额
            BigDecimal thirdPayRefundSum = orderGoodsDTOList.stream()
                    .filter(e->e.getGoodsClassificationId().equals(skuAmount.getSkuTag())).map(e -> {
                        return new BigDecimal(e.getGoodsNum()).multiply(e.getThirdPrice());
                    }).reduce(BigDecimal.ZERO, BigDecimal::add);

            //计算退款商品标签下的实际金额   skutag总金额-退款总金额
            BigDecimal amountTagSum = skuAmount.getAmountTagSum().subtract(refundTotal);

            //计算退款商品标签下第三方实际金额 skutag第三方支付金额-第三方退款金额
            BigDecimal thirdPayAmount = skuAmount.getThirdPayAmount().subtract(thirdPayRefundSum);

            // A negative result is only logged; the negative amount is still written back.
            if(amountTagSum.compareTo(BigDecimal.ZERO)<0){
                log.error("退款金额超出商品支付金额 ,请检查");
            }

            skuAmount.setAmountTagSum(amountTagSum);
            skuAmount.setThirdPayAmount(thirdPayAmount);

            paymentOrderSkuAmountMapper.updateById(skuAmount);


        }


    }



    /**
     * <B>订单更新</B>
     */
    public void paymentOrderUpdate(OrderPaySuccessToCenterDTO msg,MOrderDTO orderEntity,PaymentOrder paymentOrder){

        // Only the first entry with type 2 and status 1 is used. If there is none,
        // IllegalArgumentException is thrown, and the rollbackFor rule rolls back the whole
        // message.
        List<MOrderPayPriceDTO> orderPayPriceList = msg.getOrderPayPriceList();

        //获取支付单退款明细MQ中的退款订单
        MOrderPayPriceDTO priceDTO = orderPayPriceList.stream().filter(e -> e.getType() == 2 && e.getStatus() == 1)
                .findFirst().orElseThrow(()->new IllegalArgumentException("MQ推送支付退款明细错误"));

        //更新支付单
        paymentOrder.setOrderStatus(orderEntity.getStatus());
        // The payment amount drops by that single entry's payPrice. For example, 200 minus a
        // refund of 50 leaves 150. Any further refund entries in the same message are ignored
        // here.
        paymentOrder.setPaymentAmount(paymentOrder.getPaymentAmount().subtract(priceDTO.getPayPrice()));
        //退款明细中退款时间
        paymentOrder.setRefundTime(priceDTO.getCreateTime());

        paymentOrderMapper.updateById(paymentOrder);



    }


    /**
     * Uses a fresh entity with only orderStatus set as the update template, applied to every
     * active row for this view id. No row is read first, so zero matching rows just updates
     * nothing.
     */
    public void updatePayStatus(MOrderDTO mOrderDTO){

        String orderDTOViewId = mOrderDTO.getViewId();
        Integer status = mOrderDTO.getStatus();
        log.info("消费MQ支付单数据 更新状态 orderDTOViewId={},status={}",orderDTOViewId,status);


        PaymentOrder paymentOrder = new PaymentOrder();
        paymentOrder.setOrderStatus(status);

        paymentOrderMapper.update(paymentOrder,new LambdaQueryWrapper<PaymentOrder>()

                .eq(PaymentOrder::getOrderId,orderDTOViewId)
                .eq(PaymentOrder::getStatus,YesNoEnum.YES.value())
        );





    }



    /**
     * <B>保存美零支付单数据到mysql</B>
     */
    @Transactional(rollbackFor={Exception.class})
    public boolean addFromPaymentMsg(OrderPaySuccessToCenterDTO msg) {
        // Runs unconditionally. The insert does not check whether this view id was already stored.
        log.info("addFromPaymentMsg 保存美零支付单数据到mysql");

        MOrderDTO orderEntity = msg.getOrderEntity();
        List<MOrderPayPriceDTO> orderPayPriceList = msg.getOrderPayPriceList();
        List<OrderPayGoodsDTO> goodsDTOList = msg.getOrderPaySuccessToCenterOrderGoodsDTOList();


        //保存支付单数据mysql
        PaymentOrder paymentOrder = PaymentOrder.PaymentMsgBOToOrder(orderEntity,orderPayPriceList);
        int insert = paymentOrderMapper.insert(paymentOrder);


        // The id is read back from the entity after insert, which relies on the mapper filling in
        // the generated key. Both the detail rows and the classification rows are keyed by it.
        Long paymentOrderId = paymentOrder.getId();
        String mOrderId = orderEntity.getViewId();

        //保存支付流水明细
        paymentOrderMxServiceImpl.saveIfAbsent(orderPayPriceList,paymentOrderId,mOrderId);



        //保存支付单skuamount
        calculateSkuAmount(goodsDTOList,paymentOrderId,mOrderId);

        // The return value reflects only the payment-order insert, not the detail or
        // classification writes.
        return insert > 0;

    }

    /**
     * <B>计算商品分类的金额</B>
     */
    public  void calculateSkuAmount(List<OrderPayGoodsDTO> orderPayGoodsDTOList,Long paymentOrderId,String mOrderId){

        // A null or empty goods list produces no classification rows.
        if(Objects.isNull(orderPayGoodsDTOList) || orderPayGoodsDTOList.isEmpty()){
            return ;
        }

        //按商品分类进行分组
        Map<String, List<OrderPayGoodsDTO>> groupByGoodsClassificationId = orderPayGoodsDTOList.stream()
                .collect(Collectors.groupingBy(OrderPayGoodsDTO::getGoodsClassificationId));

        // Produces one row per classification id. A null classification id makes groupingBy throw
        // NullPointerException.
        for(Map.Entry<String, List<OrderPayGoodsDTO>> entry:groupByGoodsClassificationId.entrySet()){



            //对商品进行求和 得到该分类商品的价格总和
            List<OrderPayGoodsDTO> value = entry.getValue();

            // For example, goods of 2 × 10 and 1 × 5 in one class give 25, and third-party prices
            // of 4 and 5 give 2 × 4 + 1 × 5 = 13.
            BigDecimal amountTagSum = value.stream().map(e -> {
                return new BigDecimal(e.getGoodsNum()).multiply(e.getGoodsPrice());
            }).reduce(BigDecimal.ZERO, BigDecimal::add);
            //计算出 第三方支付总额
            BigDecimal thirdPaySum = value.stream().map(e -> {
                return new BigDecimal(e.getGoodsNum()).multiply(e.getThirdPrice());
            }).reduce(BigDecimal.ZERO, BigDecimal::add);

            //取出 该分类下的 skuclassificationid
            OrderPayGoodsDTO payGoodsDTO = value.get(0);


            PaymentOrderSkuAmount save = new PaymentOrderSkuAmount();
            save.setCreateTime(new Date());
            save.setPaymentOrderId(paymentOrderId);
            save.setOrderId(mOrderId);
            // value.get(0) never fails because every group holds at least one item, and its
            // classification id equals the group key.
            save.setSkuTag(payGoodsDTO.getGoodsClassificationId());
            save.setAmountTagSum(amountTagSum);
            save.setThirdPayAmount(thirdPaySum);
            save.setStatus(YesNoEnum.YES.value());
            save.setCreateTime(new Date());


            paymentOrderSkuAmountMapper.insert(save);





        }

    }




    /**
     * <B>消费MQ办卡数据</B>
     */
    @Override
    @Transactional(rollbackFor={Exception.class})
    public void cardOrderMsgprocessor(PetCardChangeAmountToRabbitDTO msg) {

        // As with payment messages, a null status throws on unboxing, and statuses other than 2
        // and 760 are ignored.
        Integer status = msg.getOrderStatus();

        switch (status) {
            case 2:
                //保存订单数据到mysql
                this.addFromCardOrderMsg(msg);
                // Unlike the payment path, status 2 here both matches and updates the sharing date
                // straight after the insert.
                orderSharingMatchService.match(msg.getOrderId());
                orderSharingMatchService.updateSharingDate(msg.getOrderId());
                break;

            case 760:
                log.info("card order refund,orderId:{}", msg.getOrderId());
                //订单退款
                this.refundCardOrderMsg(msg);
                orderSharingMatchService.refundMatch(msg.getOrderId());
                break;
        }


    }

    /**
     * <B>退款办卡数据更新到支付单</B>
     */
    public void refundCardOrderMsg(PetCardChangeAmountToRabbitDTO msg){


        // Looks up the active payment order by the card order id. If it is missing, the method
        // logs and returns, and the caller still calls refundMatch.
        PaymentOrder paymentOrder = paymentOrderMapper.selectOne(new LambdaQueryWrapper<PaymentOrder>()
                .eq(PaymentOrder::getOrderId,msg.getOrderId())
                .eq(PaymentOrder::getStatus,YesNoEnum.YES.value()));

        if(Objects.isNull(paymentOrder)){
            //查询订单为空

            log.error("退款时查询订单paymentOrder为空 请检查！");
            return ;

        }

        //实际支付金额
        BigDecimal subPay = paymentOrder.getPaymentAmount().subtract(msg.getPaymentAmount());
        //更新数据到mysql
        paymentOrder.setPaymentAmount(subPay);
        // The amount is reduced by the message's paymentAmount (for example, 300 − 100 = 200) and
        // the status is copied from the message. No detail or classification rows are touched for
        // card refunds.
        paymentOrder.setOrderStatus(msg.getOrderStatus());

        paymentOrderMapper.updateById(paymentOrder);



    }


    /**
     * <B>保存美零买卡数据到mysql</B>
     */
    public void addFromCardOrderMsg(PetCardChangeAmountToRabbitDTO msg){
        // Only the payment-order row is written; card orders get no price-detail or classification
        // rows.
        PaymentOrder paymentOrder = PaymentOrder.buildByCardOrder(msg);

        paymentOrderMapper.insert(paymentOrder);



    }

    public PaymentOrderServiceImpl(final PaymentOrderMapper paymentOrderMapper, final PaymentOrderSkuAmountMapper paymentOrderSkuAmountMapper, final PaymentOrderMxService paymentOrderMxServiceImpl, final OrderSharingMatchService orderSharingMatchService) {
        this.paymentOrderMapper = paymentOrderMapper;
        this.paymentOrderSkuAmountMapper = paymentOrderSkuAmountMapper;
        this.paymentOrderMxServiceImpl = paymentOrderMxServiceImpl;
        this.orderSharingMatchService = orderSharingMatchService;
    }
}
