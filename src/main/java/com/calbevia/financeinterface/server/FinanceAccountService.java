package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.account.AccountMerchantReqDTO;
import com.calbevia.financeinterface.dto.req.account.BindAccountReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.account.AccountMerchantDetailResDTO;
import com.calbevia.financeinterface.dto.resp.account.AccountMerchantResDTO;
import com.calbevia.financeinterface.dto.resp.account.BindResDTO;

import java.util.List;

/**
 * 收款账户服务
 */
public interface FinanceAccountService {

    /**
     * 绑定收款账户（新增或编辑）
     */
    Result bindAccount(BindAccountReqDTO reqDTO);

    /**
     * 账户列表：商户在支付系统的账户，已绑定的在前
     */
    Result<List<AccountMerchantResDTO>> accountList(AccountMerchantReqDTO reqDTO);

    /**
     * 收款账户详情，含对应的支付配置
     */
    Result<AccountMerchantDetailResDTO> accountDetail(Long tenantId, Long merchantId, String merchantNum);

    /**
     * 打款模块获取绑定的打款账户，含是否开通转账
     */
    Result<BindResDTO> getBindAccount(Long tenantId);
}
