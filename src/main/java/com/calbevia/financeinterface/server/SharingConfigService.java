package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.sharing.SharingSavingReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.config.SharingConfigRespDTO;

/**
 * 分账配置
 */
public interface SharingConfigService {

    /**
     * 保存/编辑分账配置，与租户已有配置重叠时返回已有配置的id，不保存
     */
    String saveOrEdit(SharingSavingReqDTO req);

    /**
     * 租户的分账配置列表
     */
    SharingConfigRespDTO getConfigList(String tenantId);
}
