/*
 * Groups the string constants that reconciliation code shares: transaction type labels, the system
 * operator name, a lock name, Redis key prefixes, time-range codes and one field name.
 */
package com.calbevia.financeservice.constants;

public class ReconciliationConstants {
    /** 交易类型 */
    public static final String PAYMENT = "SUCCESS";
    /**
     * PAYMENT above holds the text SUCCESS, so matching a payment type compares against SUCCESS,
     * not PAYMENT.
     */
    public static final String REFUND = "REFUND";
    /** 操作人 */
    public static final String OPERATOR_SYSTEM = "系统";

    /** 对账锁 */
    public static final String RECONCILIATION_LOCK = "reconciliation_lock";
    /** 聚合结果的缓存 redis key 前缀 */
    public static String RECO_AGGR_PREFIX = "reconciliation_aggr:";
    /** 对账完成状态的 redis 缓存 key 的前缀 */
    public static String RECO_COMPLETED_FLAG_PREFIX = "reconciliation_completed:";

    /** 时间范围 */
    public static final String TODAY = "TODAY";
    public static final String YESTERDAY = "YESTERDAY";
    public static final String BEFORE_YESTERDAY = "BEFORE_YESTERDAY";
    public static final String LAST_WEEK = "LAST_WEEK";
    public static final String LAST_MONTH = "LAST_MONTH";
    public static final String LAST_30_DAYS = "LAST_30_DAYS";

    public static final String PAY_APPLY_CODE_NAME = "pay_apply_code_name";
}
