/*
 * Common persistence columns: a database auto-increment id via MyBatis-Plus, a soft-delete status,
 * and create and update times.
 */
package com.calbevia.financeservice.pojo.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import lombok.Data;

import java.io.Serializable;
import java.util.Date;

/**
 * 实体基类
 */
@Data
public class BaseEntity implements Serializable {

    @TableId(type = IdType.AUTO)
    protected Long id;

    /**
     * 状态 1有效 0删除
     */
    protected Integer status;

    protected Date createTime;

    protected Date updateTime;
}
