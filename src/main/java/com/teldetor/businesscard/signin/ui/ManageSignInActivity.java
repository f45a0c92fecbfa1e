/*
 * Hosts ManageSignInFragment for a circle and builds a share poster for a sign-in plan when asked.
 * onCreate reads the circle id and plan description from the intent, adds the fragment to the
 * container and subscribes twice to RxBus. A FINISH event closes the activity, and a GET_QRCODE
 * event stores the event's SignInPlanBean and runs getQrCode. getQrCode loads the circle profile
 * from GroupDao and appends the sharer, circle and follower ids to the profile's share URL. It
 * then puts that URL and the plan description into the plan bean and hands both to ShareUtil to
 * create the poster.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.GroupDao;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.signin.bean.SignInPlanBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class ManageSignInActivity extends BaseActivity {
    @BindView(com.zhihu.matisse.R.id.title)
    CommonActionBar title;
    @BindView(R.id.signin_container)
    FrameLayout container;
    private static final String TAG = "ManageSignInActivity";

    ManageSignInFragment manageSignInFragment;
    private String mCircleId;
    private String planDesc;
    private GroupDao mGroupDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_sign_in);
        mCircleId = getIntent().getStringExtra("circleId");
        planDesc = getIntent().getStringExtra("planDesc");

        // The fragment receives the same circle id this activity read from the intent.
        manageSignInFragment = ManageSignInFragment.newInstance(mCircleId);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.signin_container, manageSignInFragment);
        // commitAllowingStateLoss commits the add even after the state has been saved, at the risk
        // of the transaction being lost on restore.
        fragmentTransaction.commitAllowingStateLoss();


        update();
    }


    private void update() {
        RxBus.getDefault().toEvent().bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (event != null) {
                            if (event.code.equals(FINISH)) {
                                finish();
                            }
                        }
                    }
                });

        RxBus.getDefault().toEvent().bindLifecycle(this)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if (event != null) {
                            if (event.code.equals(GET_QRCODE)) {
                                // The payload is cast directly, so a GET_QRCODE event must carry a
                                // SignInPlanBean; any other type throws ClassCastException inside
                                // the consumer.
                                signInPlanBean = (SignInPlanBean) event.data;
                                getQrCode();
                            }
                        }
                    }
                });
    }
    private SignInPlanBean signInPlanBean;

    public static final String FINISH = "com.teldetor.businesscard.signin.ui.ManageSignInActivity.finish";
    public static final String GET_QRCODE = "com.teldetor.businesscard.signin.ui.ManageSignInActivity.getqrcode";

    private void getQrCode() {
        hideProgress();
        // The DAO is created on the first request and reused for later ones.
        if (mGroupDao == null) {
            mGroupDao = new GroupDaoImpl();
        }

        GroupProfileBean profileBean = mGroupDao.findProfileById(mCircleId);

        // A missing profile, or a profile without basic data, is replaced with empty objects, so
        // the URL lookup and the poster always get a non-null profile and a non-null basic.
        if (profileBean==null){
            profileBean = new GroupProfileBean();
        }
        if (profileBean.basic==null) {
            profileBean.basic = new GroupBean();
        }
        String url = profileBean.getShareUrl();
        Log.i(TAG, "getQrCode: url = "+url);

        // Three query parameters are added: the current user as sharer, the circle, and the
        // follower id that GroupManager returns for this circle.
        Map<String, String> map = new HashMap<>();
        map.put("sharerId",UserUtil.getId());
        map.put("circleId",mCircleId);
        String followerId = GroupManager.getFollowerId(mCircleId,null);
        map.put("followerId", followerId);
        url = StringUtil.appendParams(url, map);
        Log.i(TAG, "加参数后的getQrCode: url = "+url);
        // The bean delivered by the event is reused when present; otherwise a new bean is created
        // just to carry the URL.
        if (signInPlanBean!=null) {
            signInPlanBean.setQrCodeUrl(url);
        }else {
            signInPlanBean=new SignInPlanBean();
            signInPlanBean.setQrCodeUrl(url);
        }
        // The description from the intent overwrites any description already held in the bean.
        signInPlanBean.setPlanDesc(planDesc);

      ShareUtil.shareSignInPlan(this,profileBean,signInPlanBean).createPoster();
    }

    @OnClick(R.id.left_button)
    public void onViewClicked() {
        finish();
    }

    /**
     * The extra keys must match the ones onCreate reads: "circleId" and "planDesc".
     */
    public static void goManage(Context context, String circleId, String planDesc) {
        Intent intent = new Intent(context, ManageSignInActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("planDesc",planDesc);
        context.startActivity(intent);
    }
}
