/*
 * FrameLayout view that shows a PiliVideoPlayer and forwards the IZMMediaPlayer calls to it.
 * Construction initialises the inner player and adds its layout as the only child; reset repeats
 * that, and refreshLayout only re-adds the layout. Setters return this so configuration can be
 * chained. Most listener setters and getters check for a null inner player first.
 */
package com.teldetor.businesscard.live.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.teldetor.businesscard.live.player.callback.PlayerCallback;
import com.teldetor.businesscard.live.player.consts.PlayerState;
import com.teldetor.businesscard.live.player.player.IMediaController;
import com.teldetor.businesscard.live.player.player.IMediaPlayer;
import com.teldetor.businesscard.live.player.player.IVideoPlayer;
import com.teldetor.businesscard.live.player.player.playerimpl.PiliVideoPlayer;

import java.io.IOException;

/**
 * 视频播放器：播放器自带的 Layout 挂在这个 FrameLayout 上，布局里按完整类名引用
 */
public class ZMVideoPlayer extends FrameLayout implements IZMMediaPlayer {

    /**
     * Set once in the constructor and never replaced, so the child layout always belongs to this
     * player.
     */
    private IVideoPlayer mVideoPlayer;

    public ZMVideoPlayer(Context context) {
        this(context, null);
    }

    public ZMVideoPlayer(Context context, AttributeSet attrs) {
        // Both shorter constructors end in the three-argument one, so instances made in code and
        // inflated instances are built the same way.
        this(context, attrs, 0);
    }

    public ZMVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Unlike ZMAudioPlayer, which passes null, this view is given as the second argument.
        mVideoPlayer = new PiliVideoPlayer(context, this);

        // An IOException from init is printed and swallowed, so view inflation never fails here.
        try {
            build();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * init must run before getPlayerLayout is read. The layout becomes a child of this FrameLayout.
     */
    private ZMVideoPlayer build() throws IOException {
        mVideoPlayer.init();
        // This addView is why reset and refreshLayout remove the old child first.
        addView(mVideoPlayer.getPlayerLayout());
        return this;
    }

    public ZMVideoPlayer setDisplayAspectRatio(int aspectRatio) {
        // Display settings go straight to the inner player and return this for chaining.
        mVideoPlayer.setDisplayAspectRatio(aspectRatio);
        return this;
    }

    /**
     * 方向
     */
    public ZMVideoPlayer setDisplayOrientation(int orientation) {
        mVideoPlayer.setDisplayOrientation(orientation);
        return this;
    }

    @Override
    public void setMediaController(IMediaController mediaController) {
        // With no inner player the controller is silently dropped.
        if (mVideoPlayer != null) {
            mVideoPlayer.setMediaController(mediaController);
        }
    }

    @Override
    public IMediaController getMediaController() {
        // Unlike the other getters, this one throws rather than returning a default when there is
        // no inner player.
        if (mVideoPlayer != null) {
            return mVideoPlayer.getMediaController();
        } else {
            throw new NullPointerException("mVideoPlayer is null");
        }
    }

    @Override
    @Deprecated
    public void prepare() {
        // prepare and prepareAsync are marked deprecated here but still forward unchanged.
        mVideoPlayer.prepare();
    }

    @Override
    @Deprecated
    public void prepareAsync() {
        mVideoPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mVideoPlayer.start();
    }

    @Override
    public void stop() {
        mVideoPlayer.stop();
    }

    @Override
    public void pause() {
        mVideoPlayer.pause();
    }

    @Override
    public void seekTo(long msec) {
        mVideoPlayer.seekTo(msec);
    }

    /**
     * Views are removed before build re-adds the layout, because a view that still has a parent
     * cannot be added again.
     */
    @Override
    public void reset() throws IOException {
        // Order: reset the inner player, drop its old layout, then init and add the layout again.
        // An IOException from reset or init reaches the caller.
        mVideoPlayer.reset();
        removeAllViews();
        build();
    }

    /**
     * Re-adds the layout without re-running init.
     */
    public void refreshLayout() {
        // Leaves the inner player's state alone; only the child view is replaced by whatever
        // getPlayerLayout returns now.
        removeAllViews();
        addView(mVideoPlayer.getPlayerLayout());
    }

    @Override
    public void release() {
        mVideoPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    @Override
    public PlayerState getPlayerState() {
        return mVideoPlayer.getPlayerState();
    }

    @Override
    public ZMVideoPlayer setPlayerType(int playerType) {
        mVideoPlayer.setPlayerType(playerType);
        return this;
    }

    /**
     * 获取视频时长，只有回看（播放器类型 0）才有时长
     */
    @Override
    public long getDuration() {
        // Live and other non-replay types report 0, as does a missing inner player.
        if (mVideoPlayer != null && mVideoPlayer.getPlayerType() == IMediaPlayer.REPLAY) {
            return mVideoPlayer.getDuration();
        }
        return 0;
    }

    /**
     * 获取当前的播放位置，可能为0
     */
    @Override
    public long getCurrentPosition() {
        // Also 0 when there is no inner player.
        if (mVideoPlayer != null) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getLastPlayingPosition() {
        return mVideoPlayer != null ? mVideoPlayer.getLastPlayingPosition() : 0;
    }

    /**
     * 需在 setPath 之前调用：解码方式只在 build 时读取，此处重新初始化使其生效
     */
    @Override
    public ZMVideoPlayer setDecodeType(int decodeType) {
        mVideoPlayer.setDecodeType(decodeType);
        try {
            // Runs init again without removing or re-adding the layout; an IOException is printed
            // and swallowed.
            mVideoPlayer.init();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return this;
    }

    @Override
    public ZMVideoPlayer setPath(String path) throws IOException {
        // An IOException from the inner player reaches the caller.
        mVideoPlayer.setPath(path);
        return this;
    }

    @Override
    public ZMVideoPlayer setOnPrepareListener(PlayerCallback.OnPrepareListener onPrepareListener) {
        // When there is no inner player the listener is skipped, but this is still returned so a
        // chain of calls goes on.
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnPrepareListener(onPrepareListener);
        }
        return this;
    }

    @Override
    public ZMVideoPlayer setOnErrorListener(PlayerCallback.OnErrorListener onErrorListener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnErrorListener(onErrorListener);
        }
        return this;
    }

    @Override
    public ZMVideoPlayer setOnCompleteListener(PlayerCallback.OnCompleteListener onCompleteListener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnCompleteListener(onCompleteListener);
        }
        return this;
    }

    @Override
    public ZMVideoPlayer setOnInfoListener(PlayerCallback.OnInfoListener onInfoListener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnInfoListener(onInfoListener);
        }
        return this;
    }

    @Override
    public ZMVideoPlayer setOnBufferingUpdateListener(PlayerCallback.OnBufferingUpdateListener onBufferingUpdateListener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        }
        return this;
    }

    @Override
    public ZMVideoPlayer setOnSeekCompleteListener(PlayerCallback.OnSeekCompleteListener onSeekCompleteListener) {
        if (mVideoPlayer != null) {
            mVideoPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        }
        return this;
    }

    @Override
    public ZMVideoPlayer setTimeUpdateListener(PlayerCallback.TimeUpdateListener listener) {
        mVideoPlayer.setTimeUpdateListener(listener);
        return this;
    }

    /**
     * Returns the wrapped player.
     */
    @Override
    public IMediaPlayer getActualMediaPlayer() {
        // Returns the IVideoPlayer instance typed as IMediaPlayer, so callers need a cast to reach
        // video-only methods.
        return mVideoPlayer;
    }

    @Override
    public int getPlayingType() {
        // 1 marks video; ZMAudioPlayer returns 2.
        return IMediaPlayer.VIDEO;
    }
}
