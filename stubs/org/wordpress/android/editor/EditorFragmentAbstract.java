// Stand-in for org.wordpress.android.editor.EditorFragmentAbstract of the WordPress Android editor
// (not served by Maven Central).
package org.wordpress.android.editor;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.view.DragEvent;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;

/**
 * A post editor: title and HTML content. The host activity is its EditorFragmentListener, and its
 * EditorDragAndDropListener when it is one.
 */
public abstract class EditorFragmentAbstract extends Fragment {

    protected EditorFragmentListener mEditorFragmentListener;
    protected EditorDragAndDropListener mEditorDragAndDropListener;
    protected boolean mFeaturedImageSupported;
    protected String mBlogSettingMaxImageWidth;
    protected boolean mDebugModeEnabled;

    public abstract void setTitle(CharSequence text);

    public abstract void setContent(CharSequence text);

    public abstract CharSequence getTitle();

    public abstract CharSequence getContent();

    public abstract void setTitlePlaceholder(CharSequence text);

    public abstract void setContentPlaceholder(CharSequence text);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (!(activity instanceof EditorFragmentListener)) {
            throw new ClassCastException(activity.toString() + " must implement EditorFragmentListener");
        }
        mEditorFragmentListener = (EditorFragmentListener) activity;
        if (activity instanceof EditorDragAndDropListener) {
            mEditorDragAndDropListener = (EditorDragAndDropListener) activity;
        }
    }

    public void setFeaturedImageSupported(boolean featuredImageSupported) {
        mFeaturedImageSupported = featuredImageSupported;
    }

    public void setBlogSettingMaxImageWidth(String blogSettingMaxImageWidth) {
        mBlogSettingMaxImageWidth = blogSettingMaxImageWidth;
    }

    public void setDebugModeEnabled(boolean debugModeEnabled) {
        mDebugModeEnabled = debugModeEnabled;
    }

    /**
     * Events of the editor the host may count.
     */
    public enum TrackableEvent {
        HTML_BUTTON_TAPPED,
        MEDIA_BUTTON_TAPPED,
        BOLD_BUTTON_TAPPED,
        ITALIC_BUTTON_TAPPED,
        LINK_BUTTON_TAPPED
    }

    /**
     * What the editor tells its host.
     */
    public interface EditorFragmentListener {
        void onEditorFragmentInitialized();

        void onSettingsClicked();

        void onAddMediaClicked();

        void onMediaRetryClicked(String mediaId);

        void onMediaUploadCancelClicked(String mediaId, boolean delete);

        void onFeaturedImageChanged(long mediaId);

        void saveMediaFile(MediaFile mediaFile);

        void onTrackableEvent(TrackableEvent event);

        String onAuthHeaderRequested(String url);

        void onVideoPressInfoRequested(String videoId);
    }

    /**
     * Media dropped onto the editor.
     */
    public interface EditorDragAndDropListener {
        void onMediaDropped(ArrayList<Uri> mediaUri);

        void onRequestDragAndDropPermissions(DragEvent dragEvent);
    }
}
