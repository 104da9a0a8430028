/*
 * Static date helpers built on Calendar in the JVM default time zone. Most return yyyy-MM-dd
 * strings, either single days or two-element [start, end] ranges; toCalenderDateRange chooses
 * among these by a reconciliation range constant. Two boolean checks test whether today is Monday
 * or the first of the month, and getSec2Tmr10Clk counts the seconds until 10:00 tomorrow.
 */
package com.calbevia.financeservice.utils;

import com.calbevia.financeservice.constants.ReconciliationConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class DateUtils {

    /**
     * The pattern behind every date string returned in this class.
     */
    public static final String SIMPLE_DATE_FORMAT = "yyyy-MM-dd";

    public static final String SIMPLE_NOSPE_DATE_FORMAT = "yyyyMMdd";

    /**
     * Calls three helpers as a manual run and discards their results, so it prints nothing.
     */
    public static void main(String[] args) {
        getSec2Tmr10Clk();
        getDefaultDateRange();
        getBeforeDayOfDate("2021-12-01");
    }

    /**
     * Builds a new SimpleDateFormat on each call because the class is not thread-safe. One shared
     * instance would need synchronisation.
     */
    public static String getStringDate(String format, Date date) {
        SimpleDateFormat sd = new SimpleDateFormat(format);
        return sd.format(date);
    }

    /**
     * 获取昨天日期 yyyy-MM-dd 格式
     *
     * @return
     */
    public static String getYesterday() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year, so on the first of a month this gives the last
        // day of the previous month.
        calendar.add(Calendar.DATE, -1);
        Date date = calendar.getTime();
        return getStringDate(SIMPLE_DATE_FORMAT, date);
    }

    /**
     * 获取前天日期 yyyy-MM-dd 格式
     *
     * @return
     */
    public static String getBeforeYesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -2);
        Date date = calendar.getTime();
        return getStringDate(SIMPLE_DATE_FORMAT, date);
    }


    /**
     * 获取指定日期前一天日期 yyyy-MM-dd 格式
     *
     * @return
     */
    public static String getBeforeDayOfDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(SIMPLE_DATE_FORMAT);
        Date nowDate = null;
        try {
            nowDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);

        // Adding to DAY_OF_YEAR also crosses year boundaries, so the first of January gives the
        // last day of December in the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return sdf.format(calendar.getTime());
    }

    /**
     * 获取上周一到上周日的日期范围
     * []
     *
     * @return java.lang.String[]
     */
    public static String[] getLastWeek() {
        String[] lastWeekRange = new String[2];
        Calendar cal = Calendar.getInstance();
        // 获得当前日期是一个星期的第几天
        int n = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (n == 0) n = 7;
        // Goes back 7 days plus the days since this Monday. On a Wednesday (n=3) that is 9 days,
        // which lands on last week's Monday, and adding 6 then gives last Sunday. On a Sunday
        // (n=7) it goes back 13 days.
        cal.add(Calendar.DATE, -(7 + (n - 1)));
        Date monday = cal.getTime();
        lastWeekRange[0] = getStringDate(SIMPLE_DATE_FORMAT, monday);
        cal.add(Calendar.DATE, 6);
        Date sunday = cal.getTime();
        lastWeekRange[1] = getStringDate(SIMPLE_DATE_FORMAT, sunday);
        return lastWeekRange;
    }

    /**
     * 获取上个月第一天到上个月最后一天的日期范围
     * []
     *
     * @return java.lang.String[]
     */
    public static String[] getLastMonth() {
        String[] lastMonthRange = new String[2];
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        // Setting day 1 after subtracting the month means it does not matter that add clamps a
        // 31st to a shorter month.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        Date first = cal.getTime();
        // 设置为当月最后一天
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date last = cal.getTime();
        lastMonthRange[0] = getStringDate(SIMPLE_DATE_FORMAT, first);
        lastMonthRange[1] = getStringDate(SIMPLE_DATE_FORMAT, last);
        return lastMonthRange;
    }

    /**
     * 获取默认的日期范围，从当前日期的前三十天
     * []
     *
     * @return java.lang.String[]
     */
    public static String[] getDefaultDateRange() {
        String[] defaultDateRange = new String[2];
        Calendar cal = Calendar.getInstance();

        //结束日期为前一天，因为要拉取前一天的账单
        cal.add(Calendar.DAY_OF_YEAR, -1);
        Date endDate = cal.getTime();
        defaultDateRange[1] = getStringDate(SIMPLE_DATE_FORMAT, endDate);

        //开始日期为结束日期的前30天
        cal.add(Calendar.DAY_OF_YEAR, -30);
        Date startDate = cal.getTime();
        defaultDateRange[0] = getStringDate(SIMPLE_DATE_FORMAT, startDate);
        return defaultDateRange;
    }

    /**
     * 获取今天日期 yyyy-MM-dd 格式
     *
     * @return java.lang.String
     */
    public static String getToday() {
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        return getStringDate(SIMPLE_DATE_FORMAT, date);
    }

    /**
     * 是否周一
     *
     * @return boolean
     */
    public static boolean MondayOfWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // 获得当前日期是一个星期的第几天
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return day == 1;
    }

    /**
     * 是否第一天
     *
     * @return boolean
     */
    public static boolean firstDayOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // 获得当前日期是几号
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return day == 1;
    }

    public static String[] toCalenderDateRange(String dateRange) {
        String[] range = new String[2];
        // Each branch calls equals on the constant, so a null or unknown argument falls through to
        // the exception below. TODAY gives the same start and end. YESTERDAY and BEFORE_YESTERDAY
        // start one or two days back and end today.
        if (ReconciliationConstants.LAST_30_DAYS.equals(dateRange)) {
            return getDefaultDateRange();
        } else if (ReconciliationConstants.TODAY.equals(dateRange)) {
            range[0] = getToday();
            range[1] = getToday();
            return range;
        } else if (ReconciliationConstants.YESTERDAY.equals(dateRange)) {
            range[0] = getYesterday();
            range[1] = getToday();
            return range;
        } else if (ReconciliationConstants.BEFORE_YESTERDAY.equals(dateRange)) {
            range[0] = getBeforeYesterday();
            range[1] = getToday();
            return range;
        } else if (ReconciliationConstants.LAST_WEEK.equals(dateRange)) {
            return getLastWeek();
        } else if (ReconciliationConstants.LAST_MONTH.equals(dateRange)) {
            return getLastMonth();
        }
        throw new RuntimeException("时间范围传参错误");
    }

    /**
     * description: 获取现在到明天早上10点的秒数
     * @return java.lang.Long
     */
    public static Long getSec2Tmr10Clk() {
        Calendar cal = Calendar.getInstance();
        // The target is always tomorrow's 10:00:00.000. At 22:00 the result is 12 hours, or 43200
        // seconds. At 09:00 it is 25 hours, or 90000 seconds, because today's 10:00 is never used.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR_OF_DAY,10);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        // Integer division truncates the leftover milliseconds. A daylight-saving change tonight
        // moves the result by an hour.
        return (cal.getTimeInMillis()-System.currentTimeMillis())/1000;
    }

}
