// Stand-in for org.wordpress.android.editor.EditorFragment of the WordPress Android editor (not
// served by Maven Central), with this app's head image and reading-permission hooks. The web view
// editor (its HTML and JavaScript assets) is left out: this one edits the HTML content as styled
// text in an EditText, images included.
package org.wordpress.android.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.teldetor.mobilecard.R;

import org.wordpress.android.util.AppLog;
import org.wordpress.android.util.helpers.MediaFile;

/**
 * Head image, title and content of a post. Images are kept in the content as img tags with their
 * file path; the head image is picked through the host's HeadImageInterface and its path handed to
 * the PostReadingPermission host. With "only content" the head image and title are hidden.
 */
public class EditorFragment extends EditorFragmentAbstract implements View.OnClickListener {

    private static final int DEFAULT_MAX_IMAGE_WIDTH = 600;

    /**
     * The reading-permission button and the chosen head image go to the host.
     */
    public interface PostReadingPermission {
        void OnClickPostReadingPermissions();

        void setHeadImagePath(String filePath);
    }

    private ImageView mHeadImage;
    private EditText mTitle;
    private EditText mContent;
    private Button mAddMedia;
    private Button mReadingPermission;

    private CharSequence mTitleText = "";
    private CharSequence mContentHtml = "";
    private CharSequence mTitlePlaceholder = "";
    private CharSequence mContentPlaceholder = "";

    private boolean mOnlyShowContent;
    private String mHeadImagePath;
    private boolean mDomHasLoaded;

    private PostReadingPermission mPostReadingPermission;
    private HeadImageInterface mHeadImageListener;
    private EditorWebViewAbstract.ErrorListener mErrorListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(padding, padding, padding, padding);

        mHeadImage = new ImageView(activity);
        mHeadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mHeadImage.setAdjustViewBounds(true);
        mHeadImage.setContentDescription(getString(R.string.wp_editor_add_head_image));
        mHeadImage.setImageResource(android.R.drawable.ic_menu_gallery);
        mHeadImage.setOnClickListener(this);
        column.addView(mHeadImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (160 * activity.getResources().getDisplayMetrics().density)));

        mTitle = new EditText(activity);
        mTitle.setSingleLine(true);
        column.addView(mTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContent = new EditText(activity);
        mContent.setGravity(Gravity.TOP | Gravity.START);
        mContent.setMinLines(8);
        column.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mAddMedia = new Button(activity);
        mAddMedia.setText(R.string.wp_editor_add_media);
        mAddMedia.setOnClickListener(this);
        buttons.addView(mAddMedia);
        mReadingPermission = new Button(activity);
        mReadingPermission.setText(R.string.wp_editor_reading_permission);
        mReadingPermission.setOnClickListener(this);
        buttons.addView(mReadingPermission);
        column.addView(buttons);

        ScrollView scroll = new ScrollView(activity);
        scroll.setFillViewport(true);
        scroll.addView(column);
        return scroll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This stub calls onDomLoaded directly once the views exist. The real editor calls it from
        // its JavaScript callback after the web view's page has loaded, so here the host hears
        // onEditorFragmentInitialized as soon as the activity is created.
        onDomLoaded();
    }

    @Override
    public void onDestroyView() {
        if (mTitle != null) {
            mTitleText = mTitle.getText().toString();
            mContentHtml = toHtml(mContent.getText());
        }
        mHeadImage = null;
        mTitle = null;
        mContent = null;
        mAddMedia = null;
        mReadingPermission = null;
        super.onDestroyView();
    }

    /**
     * Shows the held title, content, placeholders and head image. The first time the host is told
     * the editor is ready.
     */
    public void onDomLoaded() {
        if (mTitle == null) {
            return;
        }
        mTitle.setText(mTitleText);
        mTitle.setHint(mTitlePlaceholder);
        mContent.setText(fromHtml(mContentHtml));
        mContent.setHint(mContentPlaceholder);
        int headVisibility = mOnlyShowContent ? View.GONE : View.VISIBLE;
        mHeadImage.setVisibility(headVisibility);
        mTitle.setVisibility(headVisibility);
        mReadingPermission.setVisibility(mOnlyShowContent ? View.GONE : View.VISIBLE);
        showHeadImage(mHeadImagePath);
        if (!mDomHasLoaded) {
            mDomHasLoaded = true;
            if (mEditorFragmentListener != null) {
                mEditorFragmentListener.onEditorFragmentInitialized();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mAddMedia) {
            if (mEditorFragmentListener != null) {
                mEditorFragmentListener.onTrackableEvent(TrackableEvent.MEDIA_BUTTON_TAPPED);
                mEditorFragmentListener.onAddMediaClicked();
            }
        } else if (v == mReadingPermission) {
            if (mPostReadingPermission != null) {
                mPostReadingPermission.OnClickPostReadingPermissions();
            }
        } else if (v == mHeadImage) {
            if (mHeadImageListener != null) {
                mHeadImageListener.onClickAddHeadImage(new ValueCallback<Uri>() {
                    @Override
                    public void onReceiveValue(Uri value) {
                        if (value == null) {
                            return;
                        }
                        String path = "file".equals(value.getScheme()) || value.getScheme() == null
                                ? value.getPath() : value.toString();
                        mHeadImagePath = path;
                        showHeadImage(path);
                        if (mPostReadingPermission != null) {
                            mPostReadingPermission.setHeadImagePath(path);
                        }
                    }
                });
            }
        }
    }

    /**
     * onlyShowContent hides the head image and title (the content alone is edited); pic is the
     * head image's file path.
     */
    public void setOnlyShowContent(boolean onlyShowContent, String pic) {
        mOnlyShowContent = onlyShowContent;
        mHeadImagePath = pic;
        if (mTitle != null) {
            onDomLoaded();
        }
    }

    public void setPostReadingPermission(PostReadingPermission postReadingPermission) {
        mPostReadingPermission = postReadingPermission;
    }

    public void setHeadImageListener(HeadImageInterface headImageListener) {
        mHeadImageListener = headImageListener;
    }

    /**
     * Kept for the host; this editor runs no JavaScript, so it reports nothing.
     */
    public void setWebViewErrorListener(EditorWebViewAbstract.ErrorListener errorListener) {
        mErrorListener = errorListener;
    }

    /**
     * Inserts the image at the cursor (at the end without one) on a line of its own.
     */
    public void loadImage(MediaFile mediaFile) {
        if (mediaFile == null || mediaFile.getFilePath() == null) {
            return;
        }
        if (mContent == null) {
            mContentHtml = mContentHtml + "<p><img src=\"" + Html.escapeHtml(mediaFile.getFilePath()) + "\"></p>";
            return;
        }
        Drawable drawable = loadDrawable(mediaFile.getFilePath());
        if (drawable == null) {
            AppLog.d(AppLog.T.EDITOR, "cannot decode " + mediaFile.getFilePath());
            return;
        }
        SpannableString image = new SpannableString("\uFFFC");
        image.setSpan(new ImageSpan(drawable, mediaFile.getFilePath()), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable text = mContent.getText();
        int at = mContent.getSelectionEnd() < 0 ? text.length() : mContent.getSelectionEnd();
        text.insert(at, "\n");
        text.insert(at + 1, image);
        text.insert(at + 2, "\n");
        mContent.setSelection(Math.min(at + 3, text.length()));
    }

    @Override
    public void setTitle(CharSequence text) {
        mTitleText = text == null ? "" : text;
        if (mTitle != null) {
            mTitle.setText(mTitleText);
        }
    }

    @Override
    public void setContent(CharSequence text) {
        mContentHtml = text == null ? "" : text;
        if (mContent != null) {
            mContent.setText(fromHtml(mContentHtml));
        }
    }

    @Override
    public CharSequence getTitle() {
        return mTitle != null ? mTitle.getText().toString() : mTitleText;
    }

    /**
     * The content as HTML.
     */
    @Override
    public CharSequence getContent() {
        // The real editor reads the content back from its web view through JavaScript. This stub
        // rebuilds it from the EditText's styled text with Html.toHtml, so the result is what that
        // converter writes, not the markup that was passed to setContent.
        return mContent != null ? toHtml(mContent.getText()) : mContentHtml;
    }

    @Override
    public void setTitlePlaceholder(CharSequence text) {
        mTitlePlaceholder = text;
        if (mTitle != null) {
            mTitle.setHint(text);
        }
    }

    @Override
    public void setContentPlaceholder(CharSequence text) {
        mContentPlaceholder = text;
        if (mContent != null) {
            mContent.setHint(text);
        }
    }

    private void showHeadImage(String path) {
        if (mHeadImage == null || path == null || path.length() == 0) {
            return;
        }
        Drawable drawable = loadDrawable(path);
        if (drawable != null) {
            mHeadImage.setImageDrawable(drawable);
        }
    }

    private static String toHtml(Spanned text) {
        return text.length() == 0 ? "" : Html.toHtml(text);
    }

    private Spanned fromHtml(CharSequence html) {
        return Html.fromHtml(html.toString(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return loadDrawable(source);
            }
        }, null);
    }

    /**
     * A local image, scaled down to the blog's maximum image width.
     */
    private Drawable loadDrawable(String source) {
        if (source == null || getActivity() == null) {
            return null;
        }
        String path = source.startsWith("file://") ? Uri.parse(source).getPath() : source;
        int maxWidth = DEFAULT_MAX_IMAGE_WIDTH;
        try {
            if (mBlogSettingMaxImageWidth != null) {
                maxWidth = Integer.parseInt(mBlogSettingMaxImageWidth);
            }
        } catch (NumberFormatException e) {
            maxWidth = DEFAULT_MAX_IMAGE_WIDTH;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        int sample = 1;
        while (options.outWidth / (sample * 2) >= maxWidth) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        int width = Math.min(bitmap.getWidth(), maxWidth);
        int height = bitmap.getHeight() * width / Math.max(bitmap.getWidth(), 1);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
