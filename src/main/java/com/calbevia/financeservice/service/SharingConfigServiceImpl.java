/*
 * Saves and lists a tenant's sharing configurations. Saving builds a strategy code from the
 * request's business type and takes a processor for it. The tenant's stored configs of that type,
 * minus the record being edited, are then checked by the processor, and the request is persisted
 * only when the processor returns null. Listing groups the tenant's configs by strategy type and
 * lets one business object split them into consumption and deposit lists.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONObject;
import com.calbevia.financeinterface.dto.req.sharing.SharingSavingReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.config.SharingConfigRespDTO;
import com.calbevia.financeinterface.server.SharingConfigService;
import com.calbevia.financeservice.business.strategy.AProcessor;
import com.calbevia.financeservice.business.strategy.factory.SharingStrategyFactory;
import com.calbevia.financeservice.dao.SharingConfigMapper;
import com.calbevia.financeservice.enums.BizEnum;
import com.calbevia.financeservice.pojo.bo.SharingConfigBO;
import com.calbevia.financeservice.pojo.po.SharingConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class SharingConfigServiceImpl implements SharingConfigService {
    private static final Logger log = LoggerFactory.getLogger(SharingConfigServiceImpl.class);

    @Resource
    private SharingConfigMapper sharingConfigMapper;

    public String saveOrEdit(SharingSavingReqDTO req) {
        log.info("sharing config saveOrEdit param={}", JSONObject.toJSONString(req));
        String businessType = req.getBusinessType();
        String bizCode = BizEnum.getBizCode(BizEnum.SHARING.toString(), businessType, BizEnum.SAVING.toString());
        AProcessor processor = SharingStrategyFactory.getProcessor(bizCode, req);
        List<SharingConfig> sharingConfigs = sharingConfigMapper.selectListByTenantId(req.getTenantId(), businessType);
        // The edited record is dropped first, so the processor compares the request only with the
        // tenant's other records.
        this.removeElement(req, sharingConfigs);
        // 当前业务类型
        List<SharingConfig> sharingConfigList = sharingConfigs.stream()
                .filter(sharingConfig -> businessType.equals(sharingConfig.getStrategyType())).collect(Collectors.toList());
        // A non-null string from the processor ends the call without saving and is returned as is.
        String result = (String) processor.matchOrSaving(sharingConfigList);
        if (result != null) {
            return result;
        }

        SharingConfig sharingConfig = new SharingConfig(req);
        // On this path result is still null, so a successful save returns null to the caller.
        sharingConfigMapper.insertOrUpdate(sharingConfig);
        return result;
    }

    /**
     * Removes only the first record whose id equals the request's id, in place on the given list.
     * A null id, as for a new record, leaves the list unchanged.
     */
    private void removeElement(SharingSavingReqDTO req, List<SharingConfig> sharingConfigs) {
        Long sharingConfigId = req.getSharingConfigId();
        if (sharingConfigId != null) {
            Iterator<SharingConfig> iterator = sharingConfigs.iterator();
            while (iterator.hasNext()) {
                SharingConfig sharingConfig = iterator.next();
                if (sharingConfigId.equals(sharingConfig.getSharingConfigId())) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    public SharingConfigRespDTO getConfigList(String tenantId) {
        SharingConfigRespDTO respDTO = new SharingConfigRespDTO();
        List<SharingConfig> sharingConfigs = sharingConfigMapper.selectListByTenantId(tenantId, "");
        if (CollectionUtils.isNotEmpty(sharingConfigs)) {
            // groupingBy throws NullPointerException if any record has a null strategy type.
            Map<String, List<SharingConfig>> result = sharingConfigs.stream().collect(Collectors.groupingBy(SharingConfig::getStrategyType));
            SharingConfigBO sharingConfigBO = new SharingConfigBO();
            // The single business object is fed once per strategy group and collects the results
            // of all groups.
            result.entrySet().forEach(entry -> {
                List<SharingConfig> value = entry.getValue();
                sharingConfigBO.init(value);
            });
            respDTO.setConsumptionConfigList(sharingConfigBO.getConsumptionConfigList());
            respDTO.setDepositConfigList(sharingConfigBO.getDepositConfigList());

        }
        // With no configs, the response comes back with both lists unset.
        return respDTO;
    }
}
