/*
 * Builds short Chinese labels for price, mileage and age ranges from integer bounds, choosing an
 * open-ended, up-to or between form.
 */
package com.lanvitor.jupiter.mall.util;

import java.util.Locale;

/**
 * end 为 Integer.MIN_VALUE 表示没有上限
 */
public class RangeFormatter {
    /**
     * Prices switch to units of 10000 (万) with integer division once a bound reaches 10000. For
     * example, 15000 with no upper bound gives 1万以上, and 5000 to 20000 gives 0-2万, because both
     * bounds are divided when either is 10000 or more.
     */
    public static String formatPriceRange(int start, int end) {
        if (end == Integer.MIN_VALUE) {
            return start >= 10000 ? (start / 10000) + "万以上" : start + "元以上";
        } else if (start == 0) {
            return end >= 10000 ? (end / 10000) + "万以内" : end + "元以内";
        } else if (end < 10000 && start < 10000) {
            return start + "-" + end + "元";
        } else {
            return start / 10000 + "-" + end / 10000 + "万";
        }
    }

    /**
     * Unit text is appended as given, and Locale.getDefault() formats the numbers.
     */
    public static String formatMileageRange(int start, int end, String unit) {
        if (end == Integer.MIN_VALUE) {
            return String.format(Locale.getDefault(), "%d%s以上", start, unit);
        } else if (start == 0) {
            return String.format(Locale.getDefault(), "%d%s以内", end, unit);
        } else if (end == Integer.MIN_VALUE && start == 0) {
            return "不限里程";
        } else {
            return String.format(Locale.getDefault(), "%d-%d%s", start, end, unit);
        }
    }

    public static String formatAgeRange(int start, int end, String unit) {
        if (end == Integer.MIN_VALUE) {
            return String.format(Locale.getDefault(), "%d%s以上", start, unit);
        } else if (start == 0) {
            return String.format(Locale.getDefault(), "%d%s以内", end, unit);
        } else if (end == Integer.MIN_VALUE && start == 0) {
            return "不限车龄";
        } else {
            return String.format(Locale.getDefault(), "%d-%d%s", start, end, unit);
        }
    }
}
