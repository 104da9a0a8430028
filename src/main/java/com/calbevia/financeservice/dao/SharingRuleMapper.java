/*
 * MyBatis-Plus mapper for SharingRule. It adds an insert-or-update, a lookup by a single rule id
 * and a list filtered by PageRule.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeinterface.dto.req.sharing.rule.PageRule;
import com.calbevia.financeservice.pojo.po.SharingRule;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 分账规则表 Mapper 接口
 * </p>
 */
@Mapper
public interface SharingRuleMapper extends BaseMapper<SharingRule> {

    void insertOrUpdate(SharingRule sharingRule);

    /**
     * This overloads BaseMapper's selectOne(Wrapper) by parameter type and looks up one rule by
     * its id.
     */
    SharingRule selectOne(Long ruleId);

    List<SharingRule> selectListByPageRule(@Param("pageRule") PageRule pageRule);
}
