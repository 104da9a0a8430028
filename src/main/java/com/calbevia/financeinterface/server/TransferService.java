package com.calbevia.financeinterface.server;

import com.calbevia.financeinterface.dto.req.transfer.TransferListReqDTO;
import com.calbevia.financeinterface.dto.req.transfer.TransferReqDTO;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.transfer.TransferListRespDTO;

import java.util.List;
import java.util.Map;

/**
 * 转账服务
 */
public interface TransferService {

    /**
     * 转账提交
     */
    Result transfer(TransferReqDTO req);

    /**
     * 转账记录（分页）
     */
    Result<Map<String, Object>> transferList(TransferListReqDTO transferListReqDTO);

    /**
     * 转账详情
     */
    Result<TransferListRespDTO> transferDetail(String outTradeNo);

    /**
     * 转账记录下载
     */
    Result<List<TransferListRespDTO>> download(TransferListReqDTO transferListReqDTO);

    /**
     * 保存openId
     */
    void saveOpenId(String phone, String merchantNum, String openId);

    /**
     * 根据手机号和商户号查询openId
     */
    Result getOpenId(String phone, String merchantNum);
}
