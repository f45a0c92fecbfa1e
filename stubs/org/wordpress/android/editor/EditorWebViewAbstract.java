// Stand-in for org.wordpress.android.editor.EditorWebViewAbstract of the WordPress Android editor
// (not served by Maven Central); the stand-in editor has no web view, only the error listener type
// remains.
package org.wordpress.android.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The editor's web view, reporting JavaScript errors and alerts to its ErrorListener.
 */
public abstract class EditorWebViewAbstract extends WebView {

    public interface ErrorListener {
        void onJavaScriptError(String sourceFile, int lineNumber, String message);

        void onJavaScriptAlert(String url, String message);
    }

    public EditorWebViewAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
