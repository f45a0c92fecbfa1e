/*
 * Turns HTML into plain text with precompiled regular expressions: delHTMLTag runs a fixed order
 * of passes (drop script and style blocks, turn breaks into newlines, strip tags, decode a few
 * entities), while simpleDelHTMLTag only strips tags.
 */
package com.teldetor.businesscard.common.utils;

import java.util.regex.Pattern;

/**
 * 去除文本中的HTML标签
 */
public class HTMLSpirit {

    private static final Pattern SCRIPT = Pattern.compile("<script[^>]*?>[\\s\\S]*?</script>", Pattern.CASE_INSENSITIVE);
    private static final Pattern STYLE = Pattern.compile("<style[^>]*?>[\\s\\S]*?</style>", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINE_BREAK = Pattern.compile("<br\\s*/?>|</p>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    /**
     * 去掉script、style及全部标签，&lt;br&gt;和&lt;/p&gt;换成换行，常用实体还原为字符
     */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        // Script and style blocks go first, together with their contents, because the later tag
        // pass would remove only their tags and leave the code behind as text.
        String text = SCRIPT.matcher(html).replaceAll("");
        text = STYLE.matcher(text).replaceAll("");
        text = LINE_BREAK.matcher(text).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        // "&amp;" is decoded last, so "&amp;lt;" ends as "&lt;" and not "<".
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&amp;", "&").trim();
    }

    /**
     * 只去掉标签，其余内容不变
     */
    public static String simpleDelHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        return TAG.matcher(html).replaceAll("");
    }
}
