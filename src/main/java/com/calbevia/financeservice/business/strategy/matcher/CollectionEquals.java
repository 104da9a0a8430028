/*
 * Matches two string lists, treating a first element equal to ALL, in any case, in either list as
 * a wildcard.
 */
package com.calbevia.financeservice.business.strategy.matcher;

import com.calbevia.financeservice.common.Constant;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class CollectionEquals {
    public static Boolean match(List<String> front, List<String> behind) {
        if ((!behind.isEmpty() && Constant.ALL.equalsIgnoreCase(behind.get(0))) || (!front.isEmpty() && Constant.ALL.equalsIgnoreCase(front.get(0)))) {
            return true;
        }
        // Order is ignored but counts matter: [A,B] matches [B,A], while [A,A] does not match [A].
        return CollectionUtils.isEqualCollection(front, behind);
    }
}
