package com.teldetor.businesscard.upload.utils;

/**
 * Builds the processing suffix that follows "FILE" in an upload field name, the form the image
 * server reads (as HttpClient builds it for picType 1): "_r{w}x{w}z{h}x{h}".
 */
public class ImageExt {

    private static final String PREFIX = "FILE";

    /**
     * @param otherLength the side length of the first (r) size
     * @param max         the side length of the second (z) size
     * @param name        the current field name; its suffix is kept when no size is given
     * @return for example "_r100x100z200x200" for 100 and 200; with both sizes 0 or less, the
     * suffix the name already has after "FILE" ("" for none or a null name)
     */
    public static String get(int otherLength, int max, String name) {
        if (otherLength <= 0 && max <= 0) {
            if (name == null || !name.startsWith(PREFIX)) return "";
            return name.substring(PREFIX.length());
        }
        return "_r" + otherLength + "x" + otherLength + "z" + max + "x" + max;
    }
}
