/*
 * Produces a marked timestamp and a signature over sorted request fields. generateTimestamp must
 * run before sign, because sign reads the timestamp it stored.
 */
package com.lanvitor.jupiter.login.support;

import com.lanvitor.apps.destiny.util.EncodeUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class RequestSigner {
    /**
     * TreeMap keeps keys in natural String order; the map is reused, and each sign call overwrites
     * the same three keys.
     */
    private Map<String, String> params = new TreeMap<>();
    private Random random = new Random();
    private String timestamp = "";

    /**
     * 当前时间戳的末三位依次替换为两个随机数之和的个位（大于 5）、第二个随机数、第一个随机数
     */
    public String generateTimestamp() {
        final long timeInMills = System.currentTimeMillis();
        int num1;
        int num2;
        // Draws again until the ones digit of the sum is 6 to 9: 2 and 3 give 5 and are rejected,
        // while 9 and 8 give 17, ones digit 7, and are kept.
        do {
            num1 = random.nextInt(10);
            num2 = random.nextInt(10);
        } while ((num1 + num2) % 10 <= 5);

        int num3 = (num1 + num2) % 10;

        String timeStr = String.valueOf(timeInMills);
        // With num1=3 and num2=4, num3 is 7, so a time string ending in 123 ends in 743.
        timeStr = replaceCharAt(timeStr.length() - 3, timeStr, String.valueOf(num3));
        timeStr = replaceCharAt(timeStr.length() - 2, timeStr, String.valueOf(num2));
        timeStr = replaceCharAt(timeStr.length() - 1, timeStr, String.valueOf(num1));

        this.timestamp = timeStr;

        return timeStr;
    }

    public String sign(String phone) {
        StringBuilder sb = new StringBuilder();

        this.params.put("app", "YOUR_APP_ID");
        this.params.put("phone", phone);
        this.params.put("X-Patchouli-Timestamp", this.timestamp);

        // Uppercase sorts before lowercase, so the result reads
        // X-Patchouli-Timestamp=…&app=…&phone=…, with & only between pairs.
        for (Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, String> next = iterator.next();
            sb.append(next.getKey()).append("=").append(next.getValue());

            if (iterator.hasNext()) sb.append("&");
        }

        return EncodeUtils.digestQuiet(sb.toString());
    }

    private String replaceCharAt(int index, String text, String charToInsert) {
        return text.substring(0, index) + charToInsert + text.substring(index + 1);
    }
}
