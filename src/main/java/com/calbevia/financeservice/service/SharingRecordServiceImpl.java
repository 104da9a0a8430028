/*
 * Serves profit-sharing queries over Dubbo in two ways: a paged list of sharing records, and the
 * sharing details of one order grouped by sharing record. The list query depends on PageHelper
 * paging the very next mapper query, and it returns a map holding "list" and "total". The detail
 * query groups detail rows by record id. For each group, ManualSharingBO derives the pre-amount
 * and manual fields.
 */
package com.calbevia.financeservice.service;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.calbevia.financeinterface.dto.req.sharing.record.SharingRecordReqDTO;
import com.calbevia.financeinterface.dto.resp.sharing.record.DetailDTO;
import com.calbevia.financeinterface.dto.resp.sharing.record.SharingRecordDetailRespDTO;
import com.calbevia.financeinterface.dto.resp.sharing.record.SharingRecordRespDTO;
import com.calbevia.financeinterface.server.SharingRecordService;
import com.calbevia.financeservice.dao.PaymentOrderFinanceMapper;
import com.calbevia.financeservice.dao.SharingRecordMapper;
import com.calbevia.financeservice.pojo.bo.ManualSharingBO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.stereotype.Service;

@Service
@Slf4j
@DubboService
public class SharingRecordServiceImpl implements SharingRecordService {

    @Resource
    private PaymentOrderFinanceMapper paymentOrderFinanceMapper;
    @Resource
    private SharingRecordMapper sharingRecordMapper;
    
    @Override
    public Map<String, Object> getSharingRecordList(SharingRecordReqDTO sharingRecordReqDTO) {
        log.info("getSharingRecordList param:{}", JSONObject.toJSONString(sharingRecordReqDTO));
        // startPage must stay directly before the mapper call, because PageHelper applies the page
        // only to the next query run on this thread; any query placed in between would take the
        // paging instead.
        PageHelper.startPage(sharingRecordReqDTO.getPageNum(), sharingRecordReqDTO.getPageSize());
        List<SharingRecordRespDTO> sharingRecordRespDTOS = paymentOrderFinanceMapper.selectListBySharingRecordReqDTO(sharingRecordReqDTO);
        // PageInfo reads the total from the paged list PageHelper returned, so "total" is the full
        // match count, not the size of this page.
        PageInfo<SharingRecordRespDTO> result = new PageInfo<>(sharingRecordRespDTOS);
        Map<String, Object> map = new HashMap<>();
        map.put("list", result.getList());
        map.put("total", result.getTotal());
        return map;
    }

    /**
     * 获取分账明细记录
     * @param orderId
     * @return List<SharingRecordDetailRespDTO>
     */
    @Override
    public List<SharingRecordDetailRespDTO> getDetailList(Long orderId) {
        List<DetailDTO> list = sharingRecordMapper.selectListByOrderId(orderId);
        // Groups are collected into a HashMap, so the returned records follow hash order rather
        // than query order; an order with no rows yields an empty list.
        Map<String, List<DetailDTO>> detailsByRecordId = list.stream().collect(Collectors.groupingBy(DetailDTO::getSharingRecordId));
        List<SharingRecordDetailRespDTO> result = detailsByRecordId.entrySet().stream().map(entry -> {
            List<DetailDTO> value = entry.getValue();
            SharingRecordDetailRespDTO resp = new SharingRecordDetailRespDTO();
            resp.setSharingRecordId(entry.getKey());
            // The date of the first row in each group stands for the whole record; groupingBy
            // never produces an empty group, so get(0) cannot fail.
            resp.setSharingDate(value.get(0).getSharingDate());
            resp.setDetailDTOList(value);

            ManualSharingBO manualSharingBO = new ManualSharingBO(value);
            resp.setPreAmount(manualSharingBO.getPreAmount());
            resp.setManual(manualSharingBO.getManual());
            return resp;
        }).collect(Collectors.toList());

        return result;
    }
}
