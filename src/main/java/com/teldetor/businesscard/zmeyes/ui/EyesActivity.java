/*
 * Entry screen for the ZMEyes feature within a circle. It reads the circle id and follower id that
 * start puts in the intent, then routes each tap to buying, creating or watching monitors. Buying
 * is delegated to EyesPresenterImpl, which is bound to this activity as its EyesView, and the
 * getBuyZMEyesUrl callback opens a given address through OutWeb. Watching fetches the first page
 * of monitor history and picks the next screen from the number of entries. Creating opens the
 * product chooser and then leaves this screen.
 */
package com.teldetor.businesscard.zmeyes.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.live.main.ui.LiveDetailActivity;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.zmeyes.bean.ZMEyesWatchBean;
import com.teldetor.businesscard.zmeyes.presenter.impl.EyesPresenterImpl;
import com.teldetor.businesscard.zmeyes.utils.ZMEyesActionUtil;
import com.teldetor.businesscard.zmeyes.view.EyesView;
import com.teldetor.mobilecard.R;

import java.util.List;

public class EyesActivity extends BaseActivity implements EyesView {

    @BindView(R.id.text_mark)
    TextView textMark;

    private EyesPresenterImpl mPresenter;
    /**
     * Both values come from the intent extras and are forwarded unchanged to every screen launched
     * from here. Either is null if its extra was not supplied.
     */
    private String mGroupId, mFollowerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyes);
        mGroupId = getIntent().getStringExtra("extra_id");
        mFollowerId = getIntent().getStringExtra("extra_follower");
        mPresenter = new EyesPresenterImpl();
        mPresenter.bindView(this);
        // setFlags replaces all paint flags, which also clears anti-aliasing. The next line turns
        // it back on, so these two calls must stay in this order.
        textMark.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        textMark.getPaint().setAntiAlias(true);//抗锯齿
    }

    @OnClick({R.id.linear_buy_eyes, R.id.linear_zme_create, R.id.linear_zme_watch, R.id.left_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                onBackPressed();
                break;
            case R.id.linear_buy_eyes:
                mPresenter.getBuyZMEyesUrl();
                break;
            case R.id.linear_zme_create:
                ZMEyeProductChooseActivity.start(this, mGroupId, mFollowerId);
                // Going back right after starting the chooser leaves this screen, so the chooser
                // sits directly above the previous one.
                onBackPressed();
                break;
            case R.id.linear_zme_watch:
                // Nothing happens when no circle id was passed.
                if (StringUtil.isNotEmpty(mGroupId)) {
                    // Asks for page "1" with page size "15". The number of entries returned
                    // decides the destination.
                    ZMEyesActionUtil.getInstance().getZMEWatchList(mGroupId, "1", "15", new ResponseObserver<Result<List<ZMEyesWatchBean>>>() {
                        @Override
                        public void onSuccess(Result<List<ZMEyesWatchBean>> listResult) {
                            if (listResult != null) {
                                // Empty history: a dialog offers cancel, or "发起", which opens the
                                // first preparation step and leaves this screen.
                                if (listResult.data.size() == 0) {
                                    ConfirmDialog confirmDialog = new ConfirmDialog(EyesActivity.this);
                                    confirmDialog.setTitle("暂无掌门眼历史监控，请先发起掌门眼监控");
                                    confirmDialog.setTwoButtonListener("取消", new ConfirmDialog.OnConfirmDialogClickListener() {
                                        @Override
                                        public void onClick(ConfirmDialog dialog, View view) {
                                            dialog.dismiss();
                                        }
                                    }, "发起", new ConfirmDialog.OnConfirmDialogClickListener() {
                                        @Override
                                        public void onClick(ConfirmDialog dialog, View view) {
                                            dialog.dismiss();
                                            FirPrepareEyesActivity.start(EyesActivity.this, mGroupId, mFollowerId);
                                            onBackPressed();
                                        }
                                    });
                                    confirmDialog.show();
                                } else if (listResult.data.size() == 1) {
                                    // Exactly one monitor: open its live detail directly, using
                                    // that entry's id.
                                    LiveDetailActivity.start(EyesActivity.this, mGroupId, listResult.data.get(0).getId(), mFollowerId, null);
                                } else if (listResult.data.size() > 1) {
                                    // Two to fifteen entries, the most one page can hold: open the
                                    // list screen. It receives only the ids, not the data already
                                    // fetched.
                                    ZMEyesWatchListActivity.start(EyesActivity.this, mGroupId, mFollowerId);
                                }
                            }
                        }
                    });
                }
                break;
        }
    }


    /**
     * 掌门眼
     *
     * @param mActivity 调用此跳转的activity
     * @param groupId   哪个圈子进的
     */
    public static void start(Context mActivity, String groupId, String followerId) {

        // The keys "extra_id" and "extra_follower" must match the ones onCreate reads back.
        mActivity.startActivity(new Intent(mActivity, EyesActivity.class)
                .putExtra("extra_id", groupId)
                .putExtra("extra_follower", followerId)
        );
    }

    /**
     * EyesView callback for the buy flow; it shows the supplied address through OutWeb with this
     * activity as context.
     */
    @Override
    public void getBuyZMEyesUrl(String url) {
        OutWeb.start(this, url);
    }
}
