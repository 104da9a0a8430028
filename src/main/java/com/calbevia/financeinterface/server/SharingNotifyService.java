package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.sharing.notify.BusinessSharingResult;

/**
 * 分账结果通知
 */
public interface SharingNotifyService {

    /**
     * 处理支付系统的分账结果通知
     */
    Boolean sharingResultNotify(BusinessSharingResult businessSharingResult);
}
