/*
 * String helpers for money amounts: grouping the integer part with thousands separators and
 * dropping zero fractions, parsing grouped strings back to numbers, and turning integer minor
 * units into decimal strings. formatDouble goes through formatAmount by way of String.valueOf.
 */
package com.lanvitor.apps.destiny.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class AmountFormatter {
    public static String formatDouble(double d) {
        // String.valueOf always yields a fraction. For example, 1234.0 gives "1234.0", which
        // formatAmount turns into "1,234".
        return formatAmount(String.valueOf(d));
    }

    public static String formatAmount(String amount) {
        // Example: "1234567.50" splits into "1234567" and "50". The integer part becomes
        // "1,234,567" and the fraction "50" is kept, giving "1,234,567.50".
        String[] am = amount.split("\\.");
        // The grouping separator comes from the default locale's DecimalFormat symbols.
        DecimalFormat decimalFormat = new DecimalFormat("#,###");
        amount = decimalFormat.format(Double.valueOf(am[0]));
        if (am.length > 1) {
            final String extra = am[1];
            // Only the exact fractions "00" and "0" are dropped, so "12.00" and "12.0" give "12".
            // "12.05" and "12.5" keep their fraction unchanged, with no rounding.
            if (extra.length() > 1 && !extra.equals("00")) {
                amount = amount + "." + extra;
            } else if (extra.length() == 1 && !extra.equals("0")) {
                amount = amount + "." + extra;
            }
        }
        return amount;
    }

    public static double parseAmount(String banInStr) {
        double banInMoney = 0;
        try {
            // Commas are removed first, so "1,234.5" parses as 1234.5. Any failure, including null
            // input, is printed and 0 is returned.
            banInMoney = Double.valueOf(banInStr.replace(",", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return banInMoney;
    }

    public static String stripCommas(String banInStr) {
        return banInStr.replace(",", "");
    }

    /**
     * 分转元
     *
     * @param cents
     * @return
     */
    public static String centsToYuan(long cents) {
        String sCent = null;
        try {
            // valueOf(cents, 2) shifts two decimal places. 150 becomes 1.50, which is stripped to
            // "1.5". 100 becomes "1", and 12345 becomes "123.45". toPlainString avoids exponent
            // notation after stripping.
            sCent = BigDecimal.valueOf(cents, 2).stripTrailingZeros().toPlainString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.format(sCent + "", "");
    }

    /**
     * to Money double 原则上 不能是浮点数
     *
     * @param a
     * @return
     */
    public static String formatMoney(long a) {
        String money = null;
        DecimalFormat df2 = new DecimalFormat("######0.00");
        // Divides by one million in float. For example, 1234567 becomes about 1.234567, which df2
        // formats as "1.23" with exactly two decimals.
        double bili = a / 1000000f;
        try {
            money = String.valueOf(df2.format(bili));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String[] arrays = money.split("\\.");
        if (arrays.length > 1) {
            if (arrays[1].length() < 2) {
                money = money + "0";
            }
        }
        return String.format(money + "", "");
    }

    /**
     * to Money string 原则上不能用浮点数
     *
     * @param amount
     * @return
     */
    public static String formatText(String amount) {
        // The %s conversion returns the text unchanged, and null gives "null".
        return String.format("%s", amount);
    }
}
