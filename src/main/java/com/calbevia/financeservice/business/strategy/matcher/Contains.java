/*
 * Tests whether one string belongs to a list, with ALL on either side matching everything.
 */
package com.calbevia.financeservice.business.strategy.matcher;

import com.calbevia.financeservice.common.Constant;

import java.util.List;

public class Contains {
    public static Boolean match(String front, List<String> behind) {
        if ((!behind.isEmpty() && Constant.ALL.equalsIgnoreCase(behind.get(0))) || Constant.ALL.equalsIgnoreCase(front)) {
            return true;
        }
        // Only front is upper-cased, so "ab" matches ["AB"] but not ["ab"].
        return behind.contains(front.toUpperCase());
    }
}
