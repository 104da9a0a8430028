/*
 * Tests SharingRule.getSharingDate, which reads the cycleData JSON list of occasion and score. A
 * day-count occasion gives today plus that many days; an occasion absent from the list gives the
 * text 订单完成后显示.
 */
package com.calbevia.financeservice.pojo.po;

import org.junit.jupiter.api.Test;

import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SharingRuleTest {

    private static SharingRule rule(String cycleData) {
        SharingRule rule = new SharingRule();
        rule.setCycleData(cycleData);
        return rule;
    }

    @Test
    void dayCountCycleSharesThatManyDaysLater() {
        SharingRule rule = rule("[{\"occasion\":\"PAYMENT_FINISHED\",\"score\":3}]");
        assertEquals(LocalDate.now().plusDays(3).toString(), rule.getSharingDate("PAYMENT_FINISHED"));
        assertEquals("订单完成后显示", rule.getSharingDate("ORDER_FINISHED"));
    }

    @Test
    void monthlyCycleSharesOnThatDayOfThisOrNextMonth() {
        LocalDate now = LocalDate.now();
        LocalDate day = now.withDayOfMonth(15);
        // On the 15th or earlier the expected date is the 15th of this month; after it, for
        // example on the 20th, it is the 15th of next month.
        String expected = now.isAfter(day) ? day.plusMonths(1).toString() : day.toString();
        assertEquals(expected, rule("[{\"occasion\":\"MONTH\",\"score\":15}]").getSharingDate("MONTH"));
    }
}
