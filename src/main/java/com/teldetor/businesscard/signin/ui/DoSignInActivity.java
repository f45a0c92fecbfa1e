/*
 * Lets the user pick a picture template and a line of text, then submit a sign-in for a circle.
 * onCreate reads the circle id and plan name from the intent, binds the two presenters and asks
 * the picture presenter for templates. The getPics callback fills a horizontal template strip, a
 * paged picture viewer and the list of candidate texts, all from the first template. Tapping a
 * template swaps the pages and texts, and swiping the pager records the visible picture path in
 * signedPicUrl. The submit button sends that path with the edited text to the sign-in presenter,
 * and onSendResult broadcasts refresh events on RxBus, opens the detail screen and finishes.
 */
package com.teldetor.businesscard.signin.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.signin.adapter.FragmentVpPagerAdapter;
import com.teldetor.businesscard.signin.adapter.SignInPicAdapter;
import com.teldetor.businesscard.signin.bean.SignInActivityDetailBean;
import com.teldetor.businesscard.signin.bean.SignInPicBean;
import com.teldetor.businesscard.signin.bean.SignInPicItemBean;
import com.teldetor.businesscard.signin.constant.SignInEvent;
import com.teldetor.businesscard.signin.presenter.GetPicPresenter;
import com.teldetor.businesscard.signin.presenter.SignInPresenter;
import com.teldetor.businesscard.signin.presenter.impl.GetPicPresenterImpl;
import com.teldetor.businesscard.signin.presenter.impl.SignInPresenterImpl;
import com.teldetor.businesscard.signin.provider.impl.GetPicProviderImpl;
import com.teldetor.businesscard.signin.provider.impl.SignInProviderImpl;
import com.teldetor.businesscard.signin.view.GetPicsView;
import com.teldetor.businesscard.signin.view.SignInView;
import com.teldetor.businesscard.signin.widget.ZoomOutPageTransformer;
import com.teldetor.businesscard.upload.bean.ImageBean;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Acts as the view for both presenters: getPics receives the templates and onSendResult receives
 * the outcome of a submitted sign-in.
 */
public class DoSignInActivity extends BaseActivity implements GetPicsView,SignInView {
    @BindView(com.zhihu.matisse.R.id.title)
    CommonActionBar title;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.tv_signin_title)
    TextView tvSigninTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.lay_content)
    LinearLayout layContent;
    @BindView(R.id.rc_pic)
    RecyclerView rcPic;
    @BindView(R.id.lay_add)
    FrameLayout addLay;


    /**
     * Templates shown in the strip. initRcList replaces the whole list, and each item's checked
     * flag decides which one is highlighted.
     */
    List<SignInPicItemBean> pics = new ArrayList<>();
    List<SignInPicBean> signPicBeans = new ArrayList<>();
    SignInPicAdapter mSigninAdapter;
    List<BaseFragment> picFragments = new ArrayList<>();
    /**
     * Candidate texts of the currently selected template; changeText picks one of them at random.
     */
    List<String> contents = new ArrayList<>();
    GetPicPresenter getPicPresenter;
    SignInPresenter signInPresenter;
    String planId;
    String planName;

    private String mCircleId;
    String signedText;
    String signedVideoUrl;
    /**
     * Path of the picture currently shown in the pager. It is reset to the first page whenever the
     * pages are rebuilt, updated on every page selection, and sent on submit.
     */
    String signedPicUrl;
    String signedType;
    String signedVoiceUrl;
    String signedVoiceDuration;
    /**
     * Event code that closes this screen when it is posted on RxBus while the subscription from
     * update() is active.
     */
    public static final String FINISH = "com.teldetor.businesscard.signin.ui_DoSignInActivity.finish";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_signin);
        mCircleId = getIntent().getStringExtra("circleId");
        planName = getIntent().getStringExtra("planName");
        // The plan name is wrapped in # marks, so "Run" is shown as "#Run#"; a blank or missing
        // name shows an empty title.
        if (StringUtil.isNotBlank(planName)) {
            tvSigninTitle.setText("#"+planName+"#");
        } else {
            tvSigninTitle.setText("");
        }

        // The presenters must be bound before the picture request starts, because its result comes
        // back through this activity's view callbacks.
        initEvent();
        update();
    }

    private void update() {
        // Receives every event on the bus and reacts only to FINISH; bind(this) attaches the
        // subscription to this activity.
        RxBus.getDefault().toEvent().bind(this)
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
    }

    /**
     * The old texts are cleared first, so an empty or null list leaves no texts from the previous
     * template. The edit box keeps its current text in that case, because changeText runs only
     * when there are texts to pick from.
     */
    private void updateContentsList(List<String> contentsList) {
        contents.clear();
        if (ListUtil.isNotEmpty(contentsList)) {
            contents.addAll(contentsList);
            changeText();
        }


    }



    @NonNull
    private List<BaseFragment> updateBaseFragments(List<SignInPicBean> beans) {
        ArrayList<BaseFragment> picfragments = new ArrayList<>();
        for (SignInPicBean bean : beans) {
            picfragments.add(PicFragment.newInstance(bean.getPath()));
        }


        // A new adapter starts on its first page, so the first path becomes the default picture
        // until the user swipes.
        signedPicUrl = beans.get(0).getPath();

        FragmentVpPagerAdapter vpPagerAdapter = new FragmentVpPagerAdapter(getSupportFragmentManager(), picfragments);
        // ViewPager keeps up to five pages on each side of the current one alive, so neighbouring
        // pages are ready for the zoom-out transform.
        pager.setOffscreenPageLimit(5);
        pager.setPageMargin(10);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setAdapter(vpPagerAdapter);
        // Earlier listeners are removed so that repeated template taps don't stack several
        // listeners, each writing signedPicUrl from an older list of beans.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (ListUtil.isNotEmpty(beans)) {
                    // Positions outside the current list are ignored, leaving signedPicUrl
                    // unchanged.
                    if (position < beans.size()) {
                        signedPicUrl = beans.get(position).getPath();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return picfragments;
    }

    private void initEvent() {
        SignInProviderImpl signInProvider = new SignInProviderImpl();
        signInPresenter = new SignInPresenterImpl(signInProvider);
        signInPresenter.bindView(this);

        GetPicProviderImpl getPicProvider = new GetPicProviderImpl();
        getPicPresenter = new GetPicPresenterImpl(getPicProvider);
        getPicPresenter.bindView(this);

        showProgress();
        getPicPresenter.getPics();

    }


    /**
     * Replaces the template list and its adapter and lays the items out horizontally, left to
     * right.
     */
    private void initRcList(List<SignInPicItemBean> pics) {
        this.pics = pics;
        mSigninAdapter = new SignInPicAdapter(this.pics);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DoSignInActivity.this, RecyclerView.HORIZONTAL,
                false);
        rcPic.setLayoutManager(linearLayoutManager);
        rcPic.setAdapter(mSigninAdapter);
        mSigninAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap loads that template's pages and texts, then marks only the tapped item as
                // checked. With three templates, tapping position 1 sets the flags to false, true,
                // false.
                List<SignInPicBean> picUrls = DoSignInActivity.this.pics.get(position).getPicUrls();
                updateBaseFragments(picUrls);
                updateContentsList(DoSignInActivity.this.pics.get(position).getContents());
                for (int i = 0; i < DoSignInActivity.this.pics.size(); i++) {
                    if (i == position) {
                        DoSignInActivity.this.pics.get(i).setChecked(true);
                    } else {
                        DoSignInActivity.this.pics.get(i).setChecked(false);
                    }
                }
                // A full refresh is needed so that the previously highlighted item also redraws as
                // unchecked.
                mSigninAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick({R.id.right_button, R.id.left_button, R.id.tv_change, R.id.lay_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_button://提交
                if (signInPresenter != null) {
                    // The text is read from the edit box at the moment of submitting, so any edits
                    // the user made to the random text are sent. The picture is whichever page was
                    // last selected, and the last four arguments are fixed. The progress indicator
                    // shown here is hidden in onSendResult.
                    signInPresenter.doSign(mCircleId, planId, etContent.getText().toString(), signedPicUrl, "1", "", "0", "");
                    showProgress();
                }
                break;
            case R.id.lay_add:
                // Opens the custom sign-in screen with the same circle, plan and name, and closes
                // this one.
                CustomSignInActivity.goCustomSignInActivity(this,mCircleId,planId,planName);
                finish();
                break;
            case R.id.left_button:
                finish();
                break;
            case R.id.tv_change:
                changeText();

                break;
        }
    }



    /**
     * The extra keys must match the ones onCreate reads: "circleId" and "planName".
     */
    public static void goDoSignIn(Context context, String circleId,String planName) {
        Intent intent = new Intent(context, DoSignInActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("planName",planName);
        context.startActivity(intent);
    }

    private void updateVp() {
    }

    @Override
    public void compres(List<ImageBean> compresList) {

    }

    /**
     * The progress indicator is hidden in every case, but a null result keeps the screen open with
     * nothing else changed.
     */
    @Override
    public void onSendResult(SignInActivityDetailBean signInActivityDetailBean) {
        hideProgress();
        if (signInActivityDetailBean != null) {
            // Two refresh events are posted by code string and one as a typed SignInEvent.Signed
            // carrying the circle and plan ids. All three go out before this screen finishes.
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.SignInActListFragment_update"));
            RxBus.getDefault().post(new Event<>("com.teldetor.businesscard.signin.ui.SignInCalendarFragment.update_sign"));
            RxBus.getDefault().post(new SignInEvent.Signed(mCircleId, planId));
            SignInDetailActivity.goSignInDetail(this, signInActivityDetailBean.getSignedId(), mCircleId, -1);
            finish();
        }
    }

    /**
     * A null or empty list only hides the progress indicator and leaves the strip, pager and texts
     * empty. Otherwise the first template is shown, without changing its checked flag.
     */
    @Override
    public void getPics(List<SignInPicItemBean> picItemBean) {
        hideProgress();
        if (ListUtil.isNotEmpty(picItemBean)) {
            initRcList(picItemBean);
            List<SignInPicBean> initPicUrls = picItemBean.get(0).getPicUrls();
            updateBaseFragments(initPicUrls);
            updateContentsList(picItemBean.get(0).getContents());
        }
    }

    /**
     * nextInt gives an index from 0 to size minus 1; with 4 texts that is 0 to 3, and the current
     * text may be picked again. The caret is then moved to the end of the new text.
     */
    private void changeText() {
        if (ListUtil.isNotEmpty(contents)) {
            Random random = new Random();
            int index = random.nextInt(contents.size());
            etContent.setText(contents.get(index));
            signedText = etContent.getText().toString();
            if (StringUtil.isNotBlank(signedText)) {
                etContent.setSelection(signedText.length());
            }
        }
    }

}
