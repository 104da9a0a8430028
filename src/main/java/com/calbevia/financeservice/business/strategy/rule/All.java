/*
 * Reports whether every Boolean in a list is TRUE; null entries count as not true.
 */
package com.calbevia.financeservice.business.strategy.rule;

import java.util.List;

public class All {
    public static Boolean pattern(List<Boolean> patternResultList) {
        long count = patternResultList.stream().filter(x -> Boolean.TRUE.equals(x)).count();
        // An empty list gives count 0 equal to size 0, so it returns true.
        if (count == patternResultList.size()) {
            return true;
        }
        return false;
    }
}
