/*
 * Aggregates reconciliation orders by date and dimension for one ReconciliationBillReqDTO filter,
 * which statements see as "vo". It comes in three forms: a paged form that MyBatis-Plus drives
 * from the Page argument, an unpaged list and a single totals row. The single-row form makes
 * MyBatis throw if its statement returns more than one row.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.calbevia.financeinterface.dto.req.reconciliation.ReconciliationBillReqDTO;
import com.calbevia.financeinterface.dto.resp.reconciliation.AggregationResultRespDTO;
import com.calbevia.financeservice.pojo.po.ReconciliationOrder;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ReconciliationOrderMapper extends BaseMapper<ReconciliationOrder> {
    /**
     * 分页按日期聚合
     */
    IPage<AggregationResultRespDTO> aggrByDateAndDimensionInPage(Page<AggregationResultRespDTO> page,@Param("vo") ReconciliationBillReqDTO vo);

    /**
     * 按日期聚合
     */
    List<AggregationResultRespDTO> aggrByDateAndDimension(@Param("vo") ReconciliationBillReqDTO vo);

    /**
     * 总计
     */
    AggregationResultRespDTO calculateAggregation(@Param("vo") ReconciliationBillReqDTO vo);

}
