/*
 * Tests whether an amount falls in the half-open tier [begin, end); a null end leaves the tier
 * without an upper bound.
 */
package com.calbevia.financeservice.business.strategy.matcher;

import java.math.BigDecimal;

public class Ladder {
    public static Boolean match(BigDecimal begin, BigDecimal end, BigDecimal amount) {
        //左闭右开
        if ("".equals(end) || end == null) {
            return amount.compareTo(begin) >= 0;
        } else {
            // For example, with begin 100 and end 200, an amount of 100 matches and 200 does not.
            return amount.compareTo(begin) >= 0 && amount.compareTo(end) < 0;
        }
    }


}
