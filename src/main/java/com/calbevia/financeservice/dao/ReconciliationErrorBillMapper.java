/*
 * Exposes only BaseMapper's generic CRUD for ReconciliationErrorBill rows; no custom statements
 * are declared.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.ReconciliationErrorBill;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ReconciliationErrorBillMapper extends BaseMapper<ReconciliationErrorBill> {
}
