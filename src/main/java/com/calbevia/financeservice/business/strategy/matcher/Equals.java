package com.calbevia.financeservice.business.strategy.matcher;

public class Equals {

    public static Boolean match(String front, String behind) {
        if ("ALL".equalsIgnoreCase(behind) || "ALL".equalsIgnoreCase(front)) {
            return true;
        }
        return front.equals(behind);
    }
}
