/*
 * Matches two string lists when they share at least one element, with a leading ALL in either list
 * matching anything.
 */
package com.calbevia.financeservice.business.strategy.matcher;

import com.calbevia.financeservice.common.Constant;

import java.util.Collections;
import java.util.List;

public class Disjoint {
    public static Boolean match(List<String> front, List<String> behind) {
        if ((!behind.isEmpty() && Constant.ALL.equalsIgnoreCase(behind.get(0))) || (!front.isEmpty() && Constant.ALL.equalsIgnoreCase(front.get(0)))) {
            return true;
        }
        // Two empty lists fall through to here and share nothing, so they yield false.
        return !Collections.disjoint(front, behind);
    }
}
