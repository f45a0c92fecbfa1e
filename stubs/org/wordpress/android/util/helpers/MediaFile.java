// Stand-in for org.wordpress.android.util.helpers.MediaFile of the WordPress Android utils library
// (not served at this API).
package org.wordpress.android.util.helpers;

/**
 * A media item placed in a post: its id, local file and whether it is a video.
 */
public class MediaFile {

    private String mediaId;
    private String filePath;
    private boolean video;

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
