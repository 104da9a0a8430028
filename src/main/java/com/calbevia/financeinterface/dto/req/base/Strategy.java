package com.calbevia.financeinterface.dto.req.base;

import lombok.Data;

import java.io.Serializable;

/**
 * 策略条件：编码与名称，编码为 ALL 时匹配全部
 */
@Data
public class Strategy implements Serializable {

    /** 编码 */
    private String code;

    /** 名称 */
    private String name;
}
