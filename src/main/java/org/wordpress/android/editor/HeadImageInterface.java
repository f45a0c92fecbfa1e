/*
 * Callbacks for adding one or several head images, answered through Uri ValueCallbacks.
 */
package org.wordpress.android.editor;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface HeadImageInterface {
    void onClickAddHeadImage(ValueCallback<Uri> callback);

    void onClickAddHeadImages(ValueCallback<Uri[]> callback);
}
