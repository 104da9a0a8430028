/*
 * Sends business-to-customer transfers through the payment platform, records them through
 * TransferRecordMapper, and serves list, detail and download queries over those records. transfer
 * first resolves the payee's openId by phone and merchant number from getOpenIdUrl. It then
 * inserts a record keyed by the request's outBizNo, posts the JSON request to transferUrl, and
 * updates that record to SUCCESS or FAIL. saveOpenId and getOpenId write and read the
 * phone-and-merchant to openId mapping in UserTransferInfoMapper.
 */
package com.calbevia.financeservice.service.account;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.calbevia.financeinterface.dto.req.transfer.TransferListReqDTO;
import com.calbevia.financeinterface.dto.req.transfer.TransferReqDTO;
import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.transfer.TransferListRespDTO;
import com.calbevia.financeinterface.server.TransferService;
import com.calbevia.financeservice.dao.TransferRecordMapper;
import com.calbevia.financeservice.dao.UserTransferInfoMapper;
import com.calbevia.financeservice.enums.TransferEnum;
import com.calbevia.financeservice.pojo.bo.B2CPayReq;
import com.calbevia.financeservice.pojo.bo.B2CPayResp;
import com.calbevia.financeservice.pojo.po.TransferRecord;
import com.calbevia.financeservice.pojo.po.UserTransferInfo;
import com.calbevia.financeservice.utils.HttpsClientUtil;
import com.igoodsale.framework.utils.HttpClientUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Description:转账实现类
 */
@Service
@DubboService
@Slf4j
public class TransferServiceImpl implements TransferService {

    // 转账提交接口地址
    @Value("${payment.transfer_url}")
    private String transferUrl;

    @Resource
    private TransferRecordMapper transferRecordMapper;

    @Resource
    private UserTransferInfoMapper userTransferInfoMapper;

    // 获取用户openId
    @Value("${finance.get_openid_url}")
    private String getOpenIdUrl;

    /**
     * 转账提交
     *
     * @param req
     * @return
     */
    @Override
    public Result transfer(TransferReqDTO req) {
        log.info("finance transfer req:{}", JSONObject.toJSONString(req));
        // 根据phone和merchantNum查openId
        String payeeAccount = req.getPayeeAccount();
        String merchantNum = req.getMerchantNum();
        String openId = null;
        try {
            // Values are URL-encoded so characters such as "+" or "&" cannot break the query
            // string; the params map is null because everything is already in the URL. A null
            // phone or merchant number throws and is caught below.
            String openIdUrl = getOpenIdUrl.concat("?phone=").concat(URLEncoder.encode(payeeAccount, "UTF-8")).concat("&merchantNum=").concat(URLEncoder.encode(merchantNum, "UTF-8"));
            String result = HttpClientUtils.simpleGetInvoke(openIdUrl, null);
            log.info("get transfer openId resp:{}",result);
            BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
            if(baseResponse.isSuccess()) {
                // The response data's toString is used directly as the openId. Null data throws
                // and is caught as an openId error.
                openId = baseResponse.getData().toString();
            }
            // 没有openId
            if(openId == null) {
                log.info("user don't have openId,payeeAccount:{},merchantNum:{}",payeeAccount,merchantNum);
                return new Result(ReturnCodeEnum.ERROR,"user don't have openId");
            }
        } catch (Exception e) {
            log.error("get transfer openId error,e=",e);
            return new Result(ReturnCodeEnum.ERROR,"get transfer openId error");
        }

        // 生成请求报文
        B2CPayReq b2CPayReq = new B2CPayReq(req,openId);
        // outBizNo is read from the built request and links the local record to the platform call
        // and to the later update.
        String outBizNo = b2CPayReq.getOutBizNo();
        // 生成订单
        TransferRecord transferRecord = new TransferRecord(req);
        transferRecord.setOutTradeNo(outBizNo);
        // The record is inserted before the POST, so the attempt exists even if the call fails.
        // There is no catch around the POST, so an exception there propagates and the record keeps
        // the status its constructor set.
        transferRecordMapper.insert(transferRecord);
        String param = JSONObject.toJSONString(b2CPayReq);
        log.info("transfer request  param:{}", param);
        JSONObject jsonObject = HttpsClientUtil.doPostForJson(transferUrl, param);
        log.info("transfer request result:{}", jsonObject);
        BaseResponse baseResponse = JSONObject.toJavaObject(jsonObject, BaseResponse.class);
        String transferStatus = TransferEnum.FAIL.toString();
        // On success the data is parsed into B2CPayResp, and the record gets the platform payment
        // number, SUCCESS and the payment time. The caller receives outBizNo.
        if(baseResponse.isSuccess()) {
            // 取值
            B2CPayResp b2CPayResp = JSONObject.parseObject(JSONObject.toJSONString(baseResponse.getData()), new TypeReference<B2CPayResp>() {});
            String tradeNo = b2CPayResp.getPaymentNo();
            transferStatus = TransferEnum.SUCCESS.toString();
            String transferTime = b2CPayResp.getPaymentTime();
            // 更新一把数据库,告诉他转账成功了
            transferRecordMapper.updateOneByOutTradeNo(outBizNo,tradeNo,transferStatus,transferTime);
            return new Result(ReturnCodeEnum.SUCCEED, outBizNo);
        }
        // 转账失败了
        transferRecordMapper.updateOneByOutTradeNo(outBizNo,null,transferStatus,null);
        Result result = new Result();
        result.setCode(ReturnCodeEnum.ERROR.getValue());
        result.setData(outBizNo);
        result.setMsg(baseResponse.getMsg());
        return result;
    }

    /**
     * 转账结果(表格展示)
     *
     * @param transferListReqDTO
     * @return
     */
    @Override
    public Result<Map<String, Object>> transferList(TransferListReqDTO transferListReqDTO) {
        log.info("finance get transfer list req:{}",JSONObject.toJSONString(transferListReqDTO));
        Map<String,Object> map = new HashMap<>();
        try {
            // 开启分页
            PageHelper.startPage(transferListReqDTO.getPageNum(), transferListReqDTO.getPageSize());
            List<TransferListRespDTO> transferListRespDTOS = transferRecordMapper.selectListByCondition(transferListReqDTO);
            // pageInfo
            PageInfo<TransferListRespDTO> result = new PageInfo<>(transferListRespDTOS);
            // 再设置分页数据
            map.put("list", result.getList());
            map.put("total", result.getTotal());
            return new Result(ReturnCodeEnum.SUCCEED,map);
        } catch (Exception e) {
            log.error("get transferList error,e=",e);
        }
        return new Result(ReturnCodeEnum.ERROR,"get transferList error",map);
    }

    /**
     * 转账详情(弹窗)
     *
     * @param outTradeNo
     * @return
     */
    @Override
    public Result<TransferListRespDTO> transferDetail(String outTradeNo) {
        log.info("finance get transfer detail req:{}",outTradeNo);
        TransferListReqDTO transferListReqDTO = new TransferListReqDTO();
        transferListReqDTO.setOutTradeNo(outTradeNo);
        // No paging is started, so every row matching outTradeNo is fetched and only the first is
        // returned. No match gives SUCCEED with null data.
        List<TransferListRespDTO> transferListRespDTOS = transferRecordMapper.selectListByCondition(transferListReqDTO);
        if(!transferListRespDTOS.isEmpty()) {
            return new Result(ReturnCodeEnum.SUCCEED,transferListRespDTOS.get(0));
        }
        return new Result(ReturnCodeEnum.SUCCEED,null);
    }

    /**
     * 转账下载(表格)
     *
     * @param transferListReqDTO
     * @return
     */
    @Override
    public Result<List<TransferListRespDTO>> download(TransferListReqDTO transferListReqDTO) {
        log.info("finance download transfer list req:{}",JSONObject.toJSONString(transferListReqDTO));

        try {
            // Unlike transferList, this query is not paged and returns every matching row.
            List<TransferListRespDTO> transferListRespDTOS = transferRecordMapper.selectListByDownLoad(transferListReqDTO);
            return new Result(ReturnCodeEnum.SUCCEED,transferListRespDTOS);
        } catch (Exception e) {
            log.error("download transfer list error,e=",e);
        }
        return new Result(ReturnCodeEnum.ERROR,"download transfer list error",null);
    }

    /**
     * 保存openId
     *
     * @param phone
     * @param merchantNum
     * @param openId
     */
    @Override
    public void saveOpenId(String phone, String merchantNum, String openId) {
        UserTransferInfo userTransferInfo = new UserTransferInfo();
        userTransferInfo.setPhone(phone);
        userTransferInfo.setMerchantNum(merchantNum);
        userTransferInfo.setOpenId(openId);
        // Inserts without checking for an existing phone and merchant pair. Whether duplicates are
        // stored depends on the table.
        userTransferInfoMapper.insert(userTransferInfo);
    }

    /**
     * 根据手机号和商户号查询openId
     *
     * @param phone
     * @param merchantNum
     */
    @Override
    public Result getOpenId(String phone, String merchantNum) {
        // SUCCEED is returned even when no openId is found and the data is null.
        return new Result(ReturnCodeEnum.SUCCEED,userTransferInfoMapper.selectOpenIdByPhone(phone,merchantNum));
    }
}
