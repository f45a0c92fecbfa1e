/*
 * Fullscreen host for one VideoStreamingFragment. onCreate reads the group, user, follower and
 * live extras from the launching intent, builds the fragment from them and places it in a
 * container created in code. The live extra may be a LiveBean or a ModelLive, and toLiveBean turns
 * either into a LiveBean. Back presses go to the fragment while it is attached.
 */
package com.teldetor.businesscard.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.streaming.VideoStreamingFragment;
import com.teldetor.mobilecard.R;

/**
 * 视频直播推流页：承载 VideoStreamingFragment，推流结束时关闭
 */
public class VideoStreamingActivity extends SimpleActivity {

    private VideoStreamingFragment mStreamingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        FrameLayout container = new FrameLayout(this);
        // The container gets a fixed id because the fragment transaction below finds its place by
        // that id.
        container.setId(R.id.layout_streaming_container);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getIntent();
        String groupId = intent.getStringExtra("groupId");
        // userType is 2 when the intent carries no such extra.
        int userType = intent.getIntExtra("userType", 2);
        String followerId = intent.getStringExtra("extra_follower");
        String liveJson = intent.getStringExtra("extra_string");
        // Null when the extra is missing or of another type; the fragment then gets a null live
        // and a source of 0.
        LiveBean live = toLiveBean(intent.getParcelableExtra("extra_model"));

        mStreamingFragment = VideoStreamingFragment.newInstance(groupId, userType, followerId, live, liveJson,
                live != null ? live.liveSource : 0, 1);
        // The listener is built with this activity.
        mStreamingFragment.setOnStateChangedListener(new StreamingStateListener(this));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_streaming_container, mStreamingFragment)
                .commit();
    }

    /**
     * 调用方传入 ModelLive 或 LiveBean
     */
    private static LiveBean toLiveBean(Parcelable model) {
        if (model instanceof LiveBean) {
            return (LiveBean) model;
        }
        if (model instanceof ModelLive) {
            ModelLive old = (ModelLive) model;
            // Only the fields below are copied, so verticalImg, bizIntro, videoSize, shareUrl, the
            // prices and the other fields keep their defaults in the new LiveBean.
            LiveBean live = new LiveBean();
            live.id = old.id;
            live.sid = old.sid;
            live.type = old.type;
            live.creator = old.creator;
            live.creatorName = old.creatorName;
            live.title = old.title;
            live.intro = old.intro;
            live.pic = old.pic;
            live.time = old.time;
            live.liveState = old.liveState;
            live.url = old.url;
            live.bizId = old.bizId;
            live.bizName = old.bizName;
            live.bizPic = old.bizPic;
            live.bizType = old.bizType;
            live.liveBar = old.liveBar;
            live.liveAuth = old.liveAuth;
            live.authData = old.authData;
            live.visitCount = old.visitCount;
            live.liveType = old.liveType;
            live.liveSource = old.liveSource;
            return live;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // While the fragment is added it alone handles Back, and the activity does not run its own
        // Back handling; otherwise the default behaviour runs.
        if (mStreamingFragment != null && mStreamingFragment.isAdded()) {
            mStreamingFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
