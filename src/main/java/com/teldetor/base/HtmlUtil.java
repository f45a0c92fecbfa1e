package com.teldetor.base;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Helpers for article html: plain text out of html, and a page for a WebView around article
 * content.
 */
public class HtmlUtil {

    private static final Pattern SCRIPT = Pattern.compile("<(script|style)[^>]*>.*?</\\1>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    private static final Pattern LINE_BREAK = Pattern.compile("<br\\s*/?>|</p>|</div>|</h[1-6]>|</li>",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");
    private static final Pattern SPACES = Pattern.compile("[ \\t\\x0B\\f\\r]+");
    private static final Pattern BLANK_LINES = Pattern.compile("\\n\\s*\\n+");

    private HtmlUtil() {
    }

    public static String removeHtml(String html) {
        return removeHtml(html, false);
    }

    /**
     * The text of the html: scripts and styles are dropped, line-ending tags (br, p, div, h1-h6,
     * li) become "\n", other tags are removed and entities are decoded. Unless keepLineBreaks is
     * set, runs of spaces become one space and empty lines are dropped.
     */
    public static String removeHtml(String html, boolean keepLineBreaks) {
        if (html == null) {
            return "";
        }
        String text = SCRIPT.matcher(html).replaceAll("");
        text = LINE_BREAK.matcher(text).replaceAll("\n");
        text = TAG.matcher(text).replaceAll("");
        text = replaceCharacter(text);
        if (!keepLineBreaks) {
            text = SPACES.matcher(text).replaceAll(" ");
            text = BLANK_LINES.matcher(text).replaceAll("\n");
        }
        return text.trim();
    }

    /**
     * Decodes the common html entities (&amp;nbsp; &amp;lt; &amp;gt; &amp;quot; &amp;#39;
     * &amp;amp;) to their characters.
     */
    public static String replaceCharacter(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&apos;", "'")
                .replace("&amp;", "&");
    }

    /**
     * A whole html page around the article content for a WebView: UTF-8, sized to the device
     * width, with images and tables kept inside the screen and long words wrapped.
     */
    public static String actionHtmlForArticle(String content, Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, ")
                .append("maximum-scale=1.0, user-scalable=no\"/>")
                .append("<style>")
                .append("body{margin:0;padding:12px;font-size:16px;line-height:1.6;color:#333;")
                .append("word-wrap:break-word;word-break:break-all;}")
                .append("img{max-width:100%;height:auto;}")
                .append("video,iframe,table{max-width:100%;}")
                .append("p{margin:0 0 10px 0;}")
                .append("</style></head><body>")
                .append(content == null ? "" : content)
                .append("</body></html>");
        return sb.toString();
    }
}
