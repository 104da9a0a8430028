/*
 * Looks up a user's transfer open id from a phone number and a merchant number, on top of
 * BaseMapper CRUD for UserTransferInfo rows.
 */
package com.calbevia.financeservice.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.calbevia.financeservice.pojo.po.UserTransferInfo;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 用户转账信息表 Mapper 接口
 * </p>
 */
@Mapper
public interface UserTransferInfoMapper extends BaseMapper<UserTransferInfo> {

    /**
     * Returns a single String, so MyBatis throws if several rows match, and null comes back when
     * none do.
     */
    String selectOpenIdByPhone(@Param("phone") String phone, @Param("merchantNum") String merchantNum);

}
