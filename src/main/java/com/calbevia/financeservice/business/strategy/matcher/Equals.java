/*
 * Compares two strings exactly and case-sensitively, except that ALL, in any case, on either side
 * always matches.
 */
package com.calbevia.financeservice.business.strategy.matcher;

import com.calbevia.financeservice.common.Constant;

public class Equals {

    public static Boolean match(String front, String behind) {
        if (Constant.ALL.equalsIgnoreCase(behind) || Constant.ALL.equalsIgnoreCase(front)) {
            return true;
        }
        return front.equals(behind);
    }
}
