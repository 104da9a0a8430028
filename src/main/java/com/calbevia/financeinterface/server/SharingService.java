package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.sharing.ManualSharingReqDTO;

/**
 * 分账
 */
public interface SharingService {

    /**
     * 执行当天的分账
     */
    void share();

    /**
     * 人工分账
     */
    void manualShare(ManualSharingReqDTO manualSharingReqDTO);
}
