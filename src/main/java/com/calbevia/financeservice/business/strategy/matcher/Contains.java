package com.calbevia.financeservice.business.strategy.matcher;

import java.util.List;

public class Contains {
    public static Boolean match(String front, List<String> behind) {
        if ((!behind.isEmpty() && "ALL".equalsIgnoreCase(behind.get(0))) || "ALL".equalsIgnoreCase(front)) {
            return true;
        }
        return behind.contains(front.toUpperCase());
    }
}
