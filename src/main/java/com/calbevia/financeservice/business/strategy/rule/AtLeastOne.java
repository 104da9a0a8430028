/*
 * Returns true when any entry is TRUE; null entries never count, so an empty or all-null list
 * gives false.
 */
package com.calbevia.financeservice.business.strategy.rule;

import java.util.List;

public class AtLeastOne {
    public static Boolean pattern(List<Boolean> patternResultList) {
        long count = patternResultList.stream().filter(x -> Boolean.TRUE.equals(x)).count();
        if (count >= 1) {
            return true;
        }
        return false;
    }
}
