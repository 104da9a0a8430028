/*
 * Finds the sharing configurations that apply to a payment order. It builds a business code from
 * the order's business type and uses it to get a processor from the strategy factory. It then
 * loads the tenant's configurations through the mapper, keeps those whose strategy type equals the
 * business type, and returns the processor's result for that list.
 */
package com.calbevia.financeservice.service.sharing;

import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.factory.SharingStrategyFactory;
import com.calbevia.financeservice.dao.SharingConfigMapper;
import com.calbevia.financeservice.enums.BizEnum;
import com.calbevia.financeservice.pojo.bo.PaymentOrderBO;
import com.calbevia.financeservice.pojo.bo.SharingConfigBO;
import com.calbevia.financeservice.pojo.po.SharingConfig;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class MatchServiceImpl implements MatchService {
    
    private static final Logger log = LoggerFactory.getLogger(MatchServiceImpl.class);

    @Resource
    private SharingConfigMapper sharingConfigMapper;

    /**
     * 匹配分账配置
     */
    @Override
    public List<SharingConfigBO> matchSharingConfig(PaymentOrderBO paymentOrderBO) {
        String businessType = paymentOrderBO.getBusinessType();
        Long tenantId = paymentOrderBO.getTenantId();

        // The code joins the SHARING prefix, the order's business type and the MATCHER suffix, so
        // the business type picks the processor.
        String bizCode = BizEnum.getBizCode(BizEnum.SHARING.toString(), businessType, BizEnum.MATCHER.toString());

        AProcessor processor = SharingStrategyFactory.getProcessor (bizCode, paymentOrderBO);

        // tenantId must be non-null here, because it is converted to a string for the query.
        List<SharingConfig> sharingConfigs = sharingConfigMapper.selectListByTenantId(tenantId.toString(), businessType);
        List<SharingConfig> sharingConfigList = sharingConfigs.stream().
                filter(sharingConfig -> businessType.equals(sharingConfig.getStrategyType())).collect(Collectors.toList());
        // The processor's result is returned through a raw List cast.
        return (List) processor.matchOrSaving(sharingConfigList);
    }
}
