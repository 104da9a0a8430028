package com.calbevia.financeinterface.dto.req.sharing.strategy;

import com.calbevia.financeinterface.dto.req.base.CardType;
import com.calbevia.financeinterface.dto.req.base.Channel;
import com.calbevia.financeinterface.dto.req.base.DepositType;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * 购卡分账配置的场景条件
 */
@Data
public class SharingDepositSavingReqDTO implements Serializable {

    /** 交易渠道 */
    private Channel channel;

    /** 购卡类型 */
    private DepositType depositType;

    /** 卡类型 */
    private List<CardType> cardTypes;
}
