/*
 * Manages a tenant's bound collection accounts, saving them through AccountMapper and enriching
 * them with merchant data fetched by HTTP GET from the payment platform at getTypeUrl.
 * accountList, accountDetail and getBindAccount each call getPaymentMerchantList and re-serialize
 * the response data into MerchantPayInfoBO entries. accountList then marks which entries are bound
 * locally. accountDetail adds the tenant's payment configs filtered by apply code, and
 * getBindAccount flags whether transfer is enabled. Failures inside their try blocks are logged
 * and returned as an ERROR Result carrying whatever was built so far.
 */
package com.calbevia.financeservice.service.account;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.account.AccountMerchantReqDTO;
import com.calbevia.financeinterface.dto.req.account.BindAccountReqDTO;
import com.calbevia.financeinterface.dto.resp.BaseResponse;
import com.calbevia.financeinterface.dto.resp.Result;
import com.calbevia.financeinterface.dto.resp.ReturnCodeEnum;
import com.calbevia.financeinterface.dto.resp.account.AccountMerchantDetailResDTO;
import com.calbevia.financeinterface.dto.resp.account.AccountMerchantResDTO;
import com.calbevia.financeinterface.dto.resp.account.BindResDTO;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentConfigRespDTO;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentConsumptionConfig;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentDepositConfig;
import com.calbevia.financeinterface.dto.resp.payment.config.PaymentQrCodeConfig;
import com.calbevia.financeinterface.server.FinanceAccountService;
import com.calbevia.financeinterface.server.PaymentService;
import com.calbevia.financeservice.dao.AccountMapper;
import com.calbevia.financeservice.dao.MerchantTenantMapper;
import com.calbevia.financeservice.pojo.bo.MerchantPayInfoBO;
import com.calbevia.financeservice.pojo.po.Account;
import com.calbevia.financeservice.pojo.po.MerchantTenant;
import com.igoodsale.framework.utils.HttpClientUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Description:服务层实现
 */
@Service
@DubboService
@Slf4j
public class FinanceAccountServiceImpl implements FinanceAccountService {

    @Resource
    private AccountMapper accountMapper;

    @Resource
    private MerchantTenantMapper merchantTenantMapper;

    @Resource
    private PaymentService paymentService;

    // 获取商户支付类型
    @Value("${payment.get_type_url}")
    private String getTypeUrl;

    /**
     * 绑定收款账户
     * @param reqDTO
     * @return
     */
    @Override
    public Result bindAccount(BindAccountReqDTO reqDTO) {
        log.info("finance bind account:{}",JSONObject.toJSONString(reqDTO));

        // copyProperties copies the matching properties, including viewId, so a non-empty viewId
        // from the request is kept and only an empty one is replaced below.
        Account account = new Account();
        String viewId = reqDTO.getViewId();
        BeanUtils.copyProperties(reqDTO, account);

        // isEmpty is true for both null and "". The new id is the current local wall-clock time
        // read at the UTC+8 offset, converted to epoch milliseconds, as a decimal string.
        if(StringUtils.isEmpty(viewId)) {
            // 新增
            account.setViewId(String.valueOf(LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli()));
        }

        try {
            // One call serves both new and existing accounts. Any exception is turned into an
            // ERROR Result instead of propagating.
            accountMapper.insertOrUpdate(account);
            return new Result(ReturnCodeEnum.SUCCEED);
        } catch (Exception e) {
            log.error("save or update bind account error,e=",e);
            return new Result(ReturnCodeEnum.ERROR,"save or update bind account error");
        }


    }

    /**
     * 账户列表
     * @param reqDTO
     * @return
     */
    @Override
    public Result<List<AccountMerchantResDTO>> accountList(AccountMerchantReqDTO reqDTO) {
        log.info("finance get accountList:{}",JSONObject.toJSONString(reqDTO));
        List<AccountMerchantResDTO> resultList = new ArrayList<>();
        String merchantNum = reqDTO.getMerchantNum();
        Long tenantId = reqDTO.getTenantId();
        // 根据tenantId找merchantId
        MerchantTenant merchantTenant = merchantTenantMapper.selectOneByTenantId(tenantId);
        // Both lookups sit outside the try, so a mapper failure here propagates to the caller. The
        // empty flag lets getMerchantList skip matching when the tenant has no accounts.
        List<Account> accounts = accountMapper.selectListByTenantId(tenantId);
        boolean empty = accounts.isEmpty();
        try {
            // A tenant with no MerchantTenant row makes this throw; the catch turns that into an
            // ERROR Result with an empty list.
            Long merchantId = merchantTenant.getMerchantId();
            BaseResponse baseResponse = getPaymentMerchantList(merchantNum, merchantId);
            if(baseResponse.isSuccess()) {
                // getData is untyped, so it is written back to a JSON string and parsed again to
                // get a typed MerchantPayInfoBO list.
                List<MerchantPayInfoBO> merchantPayInfoBOS = JSONArray.parseArray(JSONArray.toJSONString(baseResponse.getData()), MerchantPayInfoBO.class);
                getMerchantList(resultList, accounts, empty, merchantId, merchantPayInfoBOS);
                // 排序一下,商家已开通的放到前面
                resultList.sort((x, y)->y.getBindState().compareTo(x.getBindState()));
                return new Result(ReturnCodeEnum.SUCCEED,resultList);
            }
        } catch (Exception e) {
            log.error("get merchant pay type error,e=",e);
        }
        // Reached when the platform reports failure or an exception occurs; resultList may already
        // hold entries added before the failure.
        return new Result(ReturnCodeEnum.ERROR,"get merchant pay type error",resultList);
    }


    // 获取商户在支付平台的账户信息
    private BaseResponse getPaymentMerchantList(String merchantNum, Long merchantId) throws IOException, URISyntaxException {
        // Both values are sent as query parameters. A null merchantId throws here.
        Map<String, String> params = new HashMap<>();
        params.put("merchantId", merchantId.toString());
        params.put("merchantNum", merchantNum);
        String result = HttpClientUtils.simpleGetInvoke(getTypeUrl,params);
        log.info("get merchant pay type result:{}", result);
        return JSONObject.parseObject(result, BaseResponse.class);
    }

    // 封装获取到的账户信息
    private void getMerchantList(List<AccountMerchantResDTO> resultList, List<Account> accounts, boolean empty, Long merchantId, List<MerchantPayInfoBO> merchantPayInfoBOS) {
        // Builds one DTO per platform entry, in platform order. bindState becomes 1 when any local
        // account has the same merchantNum. Example: platform entries A and B with one local
        // account for B gives A the default from convert and B the value 1.
        for(MerchantPayInfoBO merchantPayInfoBO:merchantPayInfoBOS){
            AccountMerchantResDTO accountMerchant = merchantPayInfoBO.convert(merchantId);
            if(!empty){
                for(Account account:accounts){
                    if(merchantPayInfoBO.getMerchantNum().equals(account.getMerchantNum())) {
                        accountMerchant.setBindState(1);
                        break;
                    }
                }
            }
            resultList.add(accountMerchant);
        }
    }

    /**
     * 获取收款账户详情
     * @param tenantId
     * @param merchantId
     * @param merchantNum
     * @return
     */
    @Override
    public Result<AccountMerchantDetailResDTO> accountDetail(Long tenantId, Long merchantId, String merchantNum) {
        AccountMerchantDetailResDTO result = new AccountMerchantDetailResDTO();
        try {
            BaseResponse baseResponse = getPaymentMerchantList(merchantNum, merchantId);
            if(baseResponse.isSuccess()) {
                List<MerchantPayInfoBO> merchantPayInfoBOS = JSONArray.parseArray(JSONArray.toJSONString(baseResponse.getData()), MerchantPayInfoBO.class);
                // Only the first platform entry is used. An empty list throws, and the catch below
                // turns that into an ERROR Result.
                MerchantPayInfoBO merchantPayInfoBO = merchantPayInfoBOS.get(0);
                String applyCode = merchantPayInfoBO.getApplyCode();
                // Splits on commas with no trimming, so "WX,ALI" gives [WX, ALI] while "WX, ALI"
                // gives [WX, " ALI"].
                String[] splitArr = merchantPayInfoBO.getPayTypeList().split(",");
                List<String> payTypeList = Stream.of(splitArr).collect(Collectors.toList());
                result.setMerchantNum(merchantPayInfoBO.getMerchantNum());
                result.setMerchantType(merchantPayInfoBO.getChanCode());
                result.setPayTypeList(payTypeList);
                // 拿到配置
                getPaymentConfig(tenantId, result, applyCode);
                return new Result(ReturnCodeEnum.SUCCEED,result);
            }
        } catch (Exception e) {
            log.error("get account merchant detail error,e=",e);
        }
        return new Result(ReturnCodeEnum.ERROR,"get account merchant detail error",result);
    }

    /**
     * 打款模块获取绑定打款账户
     * @param tenantId
     * @return
     */
    @Override
    public Result<BindResDTO> getBindAccount(Long tenantId) {
        log.info("finance get bind account:{}",tenantId);
        BindResDTO bindResDTO = accountMapper.selectBindAccount(tenantId);
        // A tenant with no bound account gets SUCCEED with null data and no platform call.
        if(bindResDTO == null) {
            return new Result(ReturnCodeEnum.SUCCEED,null);
        }
        // 默认为非转账
        bindResDTO.setIsTransfer(0);
        try {
            // 判断该商家是否开通转账功能
            BaseResponse baseResponse = getPaymentMerchantList(bindResDTO.getMerchantNum(), bindResDTO.getMerchantId());
            if(baseResponse.isSuccess()) {
                List<MerchantPayInfoBO> merchantPayInfoBOS = JSONArray.parseArray(JSONArray.toJSONString(baseResponse.getData()), MerchantPayInfoBO.class);
                // isTransfer becomes 1 when any entry's comma-split pay types contain exactly
                // "TRANSFER".
                for(MerchantPayInfoBO merchantPayInfoBO:merchantPayInfoBOS){
                    String[] splitArr = merchantPayInfoBO.getPayTypeList().split(",");
                    List<String> payTypeList = Stream.of(splitArr).collect(Collectors.toList());
                    if(payTypeList.contains("TRANSFER")) {
                        bindResDTO.setIsTransfer(1);
                        break;
                    }
                }
            }
            return new Result(ReturnCodeEnum.SUCCEED,bindResDTO);
        } catch (Exception e) {
            log.error("get tenant payment config error,e=",e);
        }
        // On exception the DTO is still returned, with isTransfer left at 0.
        return new Result(ReturnCodeEnum.ERROR,"get tenant payment config error",bindResDTO);
    }

    // 获取商户支付配置
    private void getPaymentConfig(Long tenantId, AccountMerchantDetailResDTO result, String applyCode) {
        // Configs are fetched by tenant id as a string. Any exception here propagates to
        // accountDetail's catch.
        PaymentConfigRespDTO configList = paymentService.getConfigList(tenantId.toString());
        List<PaymentConsumptionConfig> consumptionConfigList = configList.getConsumptionConfigList();
        List<PaymentQrCodeConfig> qrCodeConfigList = configList.getQrCodeConfigList();
        List<PaymentDepositConfig> depositConfigList = configList.getDepositConfigList();
        PaymentConfigRespDTO paymentConfigRespDTO = new PaymentConfigRespDTO();
        // 拿到对应的配置
        List<PaymentConsumptionConfig> paymentConsumptionConfigs = consumptionConfigList.stream().filter(e -> e.getApplyCode().equals(applyCode)).collect(Collectors.toList());
        List<PaymentQrCodeConfig> paymentQrCodeConfigs = qrCodeConfigList.stream().filter(e -> e.getApplyCode().equals(applyCode)).collect(Collectors.toList());
        List<PaymentDepositConfig> paymentDepositConfigs = depositConfigList.stream().filter(e -> e.getApplyCode().equals(applyCode)).collect(Collectors.toList());
        paymentConfigRespDTO.setConsumptionConfigList(paymentConsumptionConfigs);
        paymentConfigRespDTO.setQrCodeConfigList(paymentQrCodeConfigs);
        paymentConfigRespDTO.setDepositConfigList(paymentDepositConfigs);
        result.setPaymentConfigRespDTO(paymentConfigRespDTO);
    }
}
