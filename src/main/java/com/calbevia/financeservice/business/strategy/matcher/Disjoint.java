package com.calbevia.financeservice.business.strategy.matcher;

import java.util.Collections;
import java.util.List;

public class Disjoint {
    public static Boolean match(List<String> front, List<String> behind) {
        if ((!behind.isEmpty() && "ALL".equalsIgnoreCase(behind.get(0))) || (!front.isEmpty() && "ALL".equalsIgnoreCase(front.get(0)))) {
            return true;
        }
        return !Collections.disjoint(front, behind);
    }
}
