package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.sharing.notify.BatchAdditionBill;

import java.util.List;

/**
 * 分账补单
 */
public interface AdditionService {

    /**
     * 批量完成：将这些交易的分账记录、明细和订单标为已分账
     */
    void batchFinish(List<BatchAdditionBill> batchAdditionBills);
}
