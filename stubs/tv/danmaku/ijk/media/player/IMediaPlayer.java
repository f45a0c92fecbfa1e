// Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer-java): only the listener interfaces the app implements.
package tv.danmaku.ijk.media.player;

/**
 * Unlike ijkplayer's real IMediaPlayer, this declares no playback methods such as start() or
 * setDataSource().
 */
public interface IMediaPlayer {

    int MEDIA_ERROR_UNKNOWN = 1;
    int MEDIA_INFO_BUFFERING_START = 701;
    int MEDIA_INFO_BUFFERING_END = 702;

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }
}
