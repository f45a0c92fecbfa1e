package com.teldetor.base.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    private static final Pattern NUM = Pattern.compile("[0-9]+");
    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");
    private static final Pattern DECIMAL = Pattern.compile("^[-+]?\\d+(\\.\\d{1,2})?$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s]+$", Pattern.CASE_INSENSITIVE);
    private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");
    private static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']?([^\"'\\s>]+)[\"']?[^>]*>", Pattern.CASE_INSENSITIVE);

    private StringUtil() {
    }

    /**
     * null, "" and text of whitespace only are blank.
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * Only null and "" are empty; " " is not.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * true when no argument is blank; no argument at all counts as true.
     */
    public static boolean areAllNotBlank(CharSequence... strs) {
        if (strs == null) {
            return false;
        }
        for (CharSequence str : strs) {
            if (isBlank(str)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null-safe: two nulls are equal, a null and a string are not.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean startWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    /**
     * http and https both pass; the test is on the prefix only.
     */
    public static boolean isHttp(String url) {
        return startWith(url, "http");
    }

    public static boolean isUrl(String str) {
        return str != null && URL.matcher(str.trim()).matches();
    }

    /**
     * Digits only, at least one; no sign and no point.
     */
    public static boolean isNum(String str) {
        return str != null && NUM.matcher(str).matches();
    }

    /**
     * An optional sign followed by digits.
     */
    public static boolean isInteger(String str) {
        return str != null && INTEGER.matcher(str).matches();
    }

    /**
     * An amount with at most two decimal places, e.g. "5.0" or "12.25"; "1.234" fails.
     */
    public static boolean isDecimal(String str) {
        return str != null && DECIMAL.matcher(str).matches();
    }

    public static String join(Object[] array, String separator) {
        if (array == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            if (array[i] != null) {
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }

    /**
     * The values joined with ",".
     */
    public static String join(Object[] array) {
        return join(array, ",");
    }

    public static String join(Collection<?> collection) {
        return join(collection, ",");
    }

    public static String join(int[] array, String separator) {
        if (array == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    public static String join(Collection<?> collection, String separator) {
        if (collection == null) {
            return null;
        }
        return join(collection.toArray(), separator);
    }

    /**
     * Cuts by GBK bytes (a Chinese character counts 2, ASCII 1): keeps the characters whose bytes lie
     * from byte position start to end, 1-based. A character that would cross end is dropped.
     */
    public static String getSubString(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int len = gbkLength(c);
            if (pos + len > end) {
                break;
            }
            if (pos + 1 >= start) {
                sb.append(c);
            }
            pos += len;
        }
        return sb.toString();
    }

    private static int gbkLength(char c) {
        try {
            return String.valueOf(c).getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            return c < 128 ? 1 : 2;
        }
    }

    /**
     * Safe substring: indexes are clamped to the string, null stays null.
     */
    public static String substring(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        if (start < 0) {
            start = 0;
        }
        if (end > str.length()) {
            end = str.length();
        }
        if (start >= end) {
            return "";
        }
        return str.substring(start, end);
    }

    /**
     * Length where an ASCII character counts 1 and any other counts 2.
     */
    public static int getASCIICount(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            count += str.charAt(i) < 128 ? 1 : 2;
        }
        return count;
    }

    /**
     * Substring by the same counting as getASCIICount: keeps the characters whose counted width
     * fits from start to end.
     */
    public static String substringASCII(String str, int start, int end) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            int len = c < 128 ? 1 : 2;
            if (pos + len > end) {
                break;
            }
            if (pos >= start) {
                sb.append(c);
            }
            pos += len;
        }
        return sb.toString();
    }

    /**
     * Length in UTF-8 characters where a Chinese character counts 2 and other characters 1.
     */
    public static int countUTF8StringLength(String str) {
        if (str == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            count += (c >= 0x4E00 && c <= 0x9FA5) || c > 0xFF00 ? 2 : 1;
        }
        return count;
    }

    /**
     * Appends params with '&' when the url already has a query, otherwise with '?'.
     */
    public static String appendParams(String url, String params) {
        if (isBlank(params)) {
            return url;
        }
        if (url == null) {
            return params;
        }
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /**
     * Appends each pair as key=value, the value URL-encoded; null values are left out.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value;
            try {
                value = URLEncoder.encode(entry.getValue(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                value = entry.getValue();
            }
            sb.append(entry.getKey()).append('=').append(value);
        }
        return appendParams(url, sb.toString());
    }

    /**
     * Plain text of the number, never in scientific notation: 1.0E8 gives "100000000.0".
     */
    public static String doubleToString(double d) {
        String s = new BigDecimal(String.valueOf(d)).toPlainString();
        return s.contains(".") ? s : s + ".0";
    }

    /**
     * The number without trailing zeros: 100.0 gives "100", 12.50 gives "12.5".
     */
    public static String parseNumber(double d) {
        BigDecimal bd = new BigDecimal(String.valueOf(d)).stripTrailingZeros();
        return bd.toPlainString();
    }

    public static String encode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }

    /**
     * String.format with the root locale, so digits are never localised (SQL, numbers).
     */
    public static String format(String format, Object... args) {
        return String.format(Locale.ROOT, format, args);
    }

    /**
     * Removes spaces, tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return null;
        }
        return BLANK.matcher(str).replaceAll("");
    }

    /**
     * The path with its extension replaced by the given one (with or without the dot), e.g.
     * ("/a/b.zip", "lic") gives "/a/b.lic".
     */
    public static String replaceString(String path, String suffix) {
        if (path == null) {
            return null;
        }
        if (suffix == null) {
            suffix = "";
        }
        if (!suffix.startsWith(".") && suffix.length() > 0) {
            suffix = "." + suffix;
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot > slash) {
            return path.substring(0, dot) + suffix;
        }
        return path + suffix;
    }

    /**
     * The file name without its extension: "a.b.png" gives "a.b".
     */
    public static String getFileNameNoEx(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            return fileName.substring(0, dot);
        }
        return fileName;
    }

    /**
     * The src values of all img tags in the html, in order; an html without images gives an
     * empty list.
     */
    public static ArrayList<String> subSrcValue(String html) {
        ArrayList<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        Matcher m = IMG_SRC.matcher(html);
        while (m.find()) {
            list.add(m.group(1));
        }
        return list;
    }

    /**
     * Makes JSON text sent from a web page parseable: strips a surrounding pair of quotes and
     * unescapes the escaped quotes and backslashes inside.
     */
    public static String jsonCanonicalize(String str) {
        if (str == null) {
            return null;
        }
        String s = str.trim();
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
            s = s.replace("\\\"", "\"").replace("\\\\", "\\");
        }
        return s;
    }

    /**
     * The text with characters from start (inclusive) to end (exclusive) coloured red.
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String str, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str == null ? "" : str);
        int len = builder.length();
        if (start < 0) {
            start = 0;
        }
        if (end > len) {
            end = len;
        }
        if (start < end) {
            builder.setSpan(new ForegroundColorSpan(Color.RED), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
