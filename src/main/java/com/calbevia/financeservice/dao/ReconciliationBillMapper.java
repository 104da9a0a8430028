/*
 * Exposes only BaseMapper's generic CRUD for ReconciliationBill rows; no custom statements are
 * declared.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.ReconciliationBill;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ReconciliationBillMapper extends BaseMapper<ReconciliationBill> {
}
