/*
 * Account table mapper: MyBatis-Plus BaseMapper supplies generic CRUD, and the added methods bind
 * by name to mapped statements keyed on an account or tenant.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeinterface.dto.resp.account.BindResDTO;
import com.calbevia.financeservice.pojo.po.Account;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 *  Mapper 接口
 * </p>
 */
@Mapper
public interface AccountMapper extends BaseMapper<Account> {

    void insertOrUpdate(Account account);

    List<Account> selectListByTenantId(Long tenantId);

    /**
     * Returns a single BindResDTO, so MyBatis throws if the statement matches more than one row.
     */
    BindResDTO selectBindAccount(Long tenantId);

}
