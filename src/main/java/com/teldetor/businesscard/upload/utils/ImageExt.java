package com.teldetor.businesscard.upload.utils;

/**
 * Shortens an upload field name so that, with the text around it, it fits a length limit. The
 * extension is kept; the start of the base name is cut first.
 */
public class ImageExt {

    private static final String PREFIX = "FILE";

    /**
     * @param otherLength length of the other text sent with the name
     * @param max         the longest the whole may be
     * @param name        the current name, may be null
     * @return the name, cut to fit after the "FILE" prefix; "" for a null name
     */
    public static String get(int otherLength, int max, String name) {
        if (name == null) return "";
        String ext = "";
        String base = name;
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            ext = name.substring(dot);
            base = name.substring(0, dot);
        }
        int room = max - otherLength - PREFIX.length() - ext.length();
        if (room < 0) room = 0;
        if (base.length() > room) {
            base = base.substring(base.length() - room);
        }
        return base + ext;
    }
}
