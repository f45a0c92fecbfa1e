// Stand-in for org.wordpress.android.editor.ImageSettingsDialogFragment of the WordPress Android
// editor (not served by Maven Central). The stand-in editor opens no image settings; the type is
// kept for the activity that closes it.
package org.wordpress.android.editor;

import android.app.DialogFragment;

/**
 * The image settings dialog, shown under the tag "image-settings".
 */
public class ImageSettingsDialogFragment extends DialogFragment {

    /**
     * Closes the dialog without applying changes.
     */
    public void dismissFragment() {
        dismissAllowingStateLoss();
    }
}
