// Stand-in for org.wordpress.android.editor.Utils of the WordPress Android editor (not served by
// Maven Central).
package org.wordpress.android.editor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Asset and keyboard helpers of the editor.
 */
public class Utils {

    /**
     * The text of an asset file, lines joined with "\n"; "" when it cannot be read.
     */
    public static String getHtmlFromFile(Activity activity, String fileName) {
        StringBuilder html = new StringBuilder();
        BufferedReader reader = null;
        try {
            InputStream in = activity.getAssets().open(fileName);
            reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                html.append(line).append('\n');
            }
        } catch (IOException e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // already read
                }
            }
        }
        return html.toString();
    }

    /**
     * Hides the keyboard of the activity's focused view.
     */
    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
