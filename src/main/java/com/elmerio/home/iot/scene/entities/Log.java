/*
 * Holds one scene execution record and formats its timestamp for display in the device's default
 * time zone. Each formatter reads time through a fresh Calendar and pads day, month, hour and
 * minute to two digits.
 */
package com.elmerio.home.iot.scene.entities;

import java.util.Calendar;

public class Log {
    public String id;
    public String sceneName;
    /**
     * Epoch milliseconds, as passed to Calendar.setTimeInMillis.
     */
    public long time;
    public int result; // 执行结果
    public String sceneId;
    public String icon;

    @Deprecated
    public String getHead() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int year = calendar.get(Calendar.YEAR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January reads 0 and becomes 01.
        int month = calendar.get(Calendar.MONTH) + 1;

        String dayStr = String.valueOf(day);
        if (dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }
        String monthStr = String.valueOf(month);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        // Month/day/four-digit year, with the first two padded: month 3 and day 7 give 03/07/
        // followed by the year.
        return monthStr + "/" + dayStr + "/" + String.valueOf(year);
    }

    public String getHeadWeekday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        String dayStr = String.valueOf(day);
        if (dayStr.length() == 1) {
            dayStr = "0" + dayStr;
        }
        String monthStr = String.valueOf(month);
        if (monthStr.length() == 1) {
            monthStr = "0" + monthStr;
        }

        String weekdayStr = "";
        // DAY_OF_WEEK runs from 1 to 7 and each value has a case, so the default branch leaves the
        // label empty only for values outside that range.
        switch (weekday) {
            case Calendar.MONDAY:
                weekdayStr = "星期一";
                break;
            case Calendar.TUESDAY:
                weekdayStr = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekdayStr = "星期三";
                break;
            case Calendar.THURSDAY:
                weekdayStr = "星期四";
                break;
            case Calendar.FRIDAY:
                weekdayStr = "星期五";
                break;
            case Calendar.SATURDAY:
                weekdayStr = "星期六";
                break;
            case Calendar.SUNDAY:
                weekdayStr = "星期日";
                break;
            default:
                break;
        }

        // Month/day, a space and the weekday label, for example 03/07 followed by the label.
        return monthStr + "/" + dayStr + " " + weekdayStr;
    }

    public String getTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        // HOUR_OF_DAY uses the 24-hour clock, so 2 pm with minute 5 gives 14:05.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String hourStr = String.valueOf(hour);
        if (hourStr.length() == 1) {
            hourStr = "0" + hourStr;
        }
        String minuteStr = String.valueOf(minute);
        if (minuteStr.length() == 1) {
            minuteStr = "0" + minuteStr;
        }

        return hourStr + ":" + minuteStr;
    }
}
