/*
 * Names the business kinds, including combined kind-account-kind values, and builds a business
 * code by joining three parts with Constant.CONCAT.
 */
package com.calbevia.financeservice.enums;

import com.calbevia.financeservice.common.Constant;

public enum BizEnum {
    PAYMENT,
    SHARING,
    SAVING,
    MATCHER,

    // 消费账户分账
    PAYMENT_CONSUMPTION_SAVING,
    //保证金账户分账
    PAYMENT_DEPOSIT_SAVING,
    // 二维码账户分账
    PAYMENT_QRCODE_SAVING,
    // 消费账户分账
    SHARING_CONSUMPTION_SAVING,
    //保证金账户分账
    SHARING_DEPOSIT_SAVING,
    //消费账户账勾兑
    PAYMENT_CONSUMPTION_MATCHER,
    //保证金账户账勾兑
    PAYMENT_DEPOSIT_MATCHER,
    //二维码账户账勾兑
    PAYMENT_QRCODE_MATCHER,
    //消费账户账勾兑
    SHARING_CONSUMPTION_MATCHER,
    //保证金账户账勾兑
    SHARING_DEPOSIT_MATCHER;

    /**
     * Joins pre, mid and after in that order with Constant.CONCAT between each pair, e.g.
     * ("X","Y","Z") gives X, CONCAT, Y, CONCAT, Z; a null argument throws NullPointerException
     * through String.concat.
     */
    public static String getBizCode(String pre,String mid,String after){
        return pre.concat(Constant.CONCAT).concat(mid).concat(Constant.CONCAT).concat(after);
    }
}
