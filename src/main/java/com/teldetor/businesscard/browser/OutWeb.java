/*
 * Opens a URL either through UrlRouter or in a BrowserFragment hosted by this activity. start()
 * first offers the URL to UrlRouter.dispatch and stops if it returns true. Otherwise it launches
 * this activity with the URL, the optional data and the share flag as extras, and onCreate hands
 * those extras whole to BrowserFragment.newInstance.
 */
package com.teldetor.businesscard.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.router.UrlRouter;

public class OutWeb extends BaseActivity {

    public static final int ABOUT_ZHANGMEN = 1;
    public static final int HEAD_LINE = 3;
    public static final int BOSS_MAIN = 4;
    public static final String extra_msgtype = "msgType";
    public static final String extra_url = "extra_url";
    public static final String EXTRAS_PAY_TYPE = "extras_pay_type";
    public static final String EXTRAS_PAY_VALUE = "extras_pay_value";

    public static void start(Context context, String url) {
        // Defaults: the share option is shown and no data is passed.
        start(context, url, true);
    }

    public static void start(Context context, String url, boolean isShowShare) {
        start(context, url, null, isShowShare);
    }

    public static void start(Context context, String url, String data, boolean isShowShare) {
        if (UrlRouter.dispatch(context, url)) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
        // context.
        context.startActivity(new Intent(context, OutWeb.class)
                .putExtra(extra_url, url)
                .putExtra("data", data)
                .putExtra("isshowshare", isShowShare)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private BrowserFragment mBrowserFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout layout = new FrameLayout(this);
        layout.setId(com.zhihu.matisse.R.id.root);
        setContentView(layout);
        // After recreation the fragment manager has already restored the fragment into the root
        // container, so it is looked up instead of being added a second time.
        if (savedInstanceState != null) {
            mBrowserFragment = (BrowserFragment) getSupportFragmentManager().findFragmentById(com.zhihu.matisse.R.id.root);
        }
        if (mBrowserFragment == null) {
            mBrowserFragment = BrowserFragment.newInstance(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(com.zhihu.matisse.R.id.root, mBrowserFragment).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity never finishes here; back handling is left entirely
        // to the fragment's back().
        if (mBrowserFragment != null) {
            mBrowserFragment.back();
        }
    }
}
