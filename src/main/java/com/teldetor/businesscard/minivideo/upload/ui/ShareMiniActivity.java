/*
 * Shares a LiveBean to a platform chosen by the caller through ShareUtil and then closes at once.
 * goShareMiniAct fills the two extras that onCreate reads.
 */
package com.teldetor.businesscard.minivideo.upload.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;

import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.live.bean.LiveBean;

public class ShareMiniActivity extends Activity {

    private static final String TAG = "ShareMiniActivity";

    /**
     * 打开分享过渡页面
     * @param context
     * @param liveBean
     * @param platform
     */
    public static void goShareMiniAct(Context context, LiveBean liveBean, int platform) {
        Intent intent = new Intent(context, ShareMiniActivity.class);
        intent.putExtra("liveBean", liveBean);
        intent.putExtra("sharePlatform", platform);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveBean liveBean=getIntent().getParcelableExtra("liveBean");
        // Without a LiveBean there is nothing to share, so the screen closes immediately.
        if (liveBean==null){
            Log.i(TAG, "onCreate: ");
            finish();
            return;
        }
        int sharePlatform=getIntent().getIntExtra("sharePlatform",104);
        ShareUtil.shareLiveTo(this,liveBean,"")
                .shareTo(sharePlatform);
        // No layout is set, so the screen finishes right after handing off the share.
        finish();
    }
}
