// Stand-in for cn.finalteam.toolsfinal.StringUtils of ToolsFinal (cn.finalteam:toolsfinal is not
// served by Maven Central).
package cn.finalteam.toolsfinal;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
