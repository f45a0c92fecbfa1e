/*
 * Formats a visit count for display, writing values of ten thousand or more in 万 units with one
 * truncated decimal.
 */
package com.teldetor.businesscard.live.utils;

public class VisitCount {

    public static String liveVisitCount(int visitCount) {
        int wan = 0; //万
        int qian = 0; //千
        StringBuffer buffer = new StringBuffer();

        // 123456 gives 12 and 3, so "12.3万"; 10500 gives "1万"; 9999 stays "9999".
        wan = visitCount / 10000;
        if (wan > 0) {
            buffer.append(wan + "");
            qian = visitCount % 10000 / 1000;
            if (qian > 0) {
                buffer.append("." + qian + "万");
            } else {
                buffer.append("万");
            }
        } else {
            buffer.append(visitCount);
        }
        return buffer.toString();
    }
}
