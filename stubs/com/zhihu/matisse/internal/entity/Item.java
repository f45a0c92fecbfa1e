// Stand-in for com.zhihu.matisse.internal.entity.Item of Matisse 0.5.1 (com.zhihu.android:matisse
// is not served by Maven Central).
package com.zhihu.matisse.internal.entity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.zhihu.matisse.MimeType;

/**
 * One image or video of the media store, read from a row of MediaStore.Files; the capture item
 * (id -1) stands for "take a photo".
 */
public class Item implements Parcelable {

    public static final long ITEM_ID_CAPTURE = -1;
    public static final String ITEM_DISPLAY_NAME_CAPTURE = "Capture";

    public final long id;
    public final String mimeType;
    public final Uri uri;
    public final long size;
    /** Milliseconds; 0 for images. */
    public final long duration;

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        @Nullable
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    private Item(long id, String mimeType, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        Uri contentUri;
        if (isImage()) {
            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideo()) {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            contentUri = MediaStore.Files.getContentUri("external");
        }
        this.uri = ContentUris.withAppendedId(contentUri, id);
        this.size = size;
        this.duration = duration;
    }

    private Item(long id, Uri uri, String mimeType, long size, long duration) {
        this.id = id;
        this.mimeType = mimeType;
        this.uri = uri;
        this.size = size;
        this.duration = duration;
    }

    private Item(Parcel source) {
        id = source.readLong();
        mimeType = source.readString();
        uri = source.readParcelable(Uri.class.getClassLoader());
        size = source.readLong();
        duration = source.readLong();
    }

    public static Item valueOf(Cursor cursor) {
        return new Item(cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)),
                cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)),
                cursor.getLong(cursor.getColumnIndex("duration")));
    }

    /**
     * An item for content that is not a media-store row (a picked document or a copied file).
     */
    public static Item valueOf(Uri uri, String mimeType, long size, long duration) {
        // Matisse's Item is built only from media-store rows; this added factory takes the URI's
        // last path segment as the id when it parses as a number other than the capture id, else
        // the URI's hash code.
        long id;
        try {
            id = ContentUris.parseId(uri);
            if (id == ITEM_ID_CAPTURE) {
                id = uri.hashCode();
            }
        } catch (RuntimeException e) {
            id = uri.hashCode();
        }
        return new Item(id, uri, mimeType, size, duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mimeType);
        dest.writeParcelable(uri, 0);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    public Uri getContentUri() {
        return uri;
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    public boolean isImage() {
        return MimeType.isImage(mimeType);
    }

    public boolean isGif() {
        return MimeType.isGif(mimeType);
    }

    public boolean isVideo() {
        return MimeType.isVideo(mimeType);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Item)) {
            return false;
        }
        Item other = (Item) obj;
        return id == other.id && (mimeType == null ? other.mimeType == null : mimeType.equals(other.mimeType))
                && (uri == null ? other.uri == null : uri.equals(other.uri))
                && size == other.size && duration == other.duration;
    }

    @Override
    public int hashCode() {
        int result = Long.valueOf(id).hashCode();
        result = 31 * result + (mimeType == null ? 0 : mimeType.hashCode());
        result = 31 * result + (uri == null ? 0 : uri.hashCode());
        result = 31 * result + Long.valueOf(size).hashCode();
        result = 31 * result + Long.valueOf(duration).hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Item{id=" + id + ", mimeType=" + mimeType + ", uri=" + uri + ", size=" + size
                + ", duration=" + duration + "}";
    }
}
