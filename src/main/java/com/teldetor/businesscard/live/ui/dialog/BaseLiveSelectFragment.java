/*
 * Shows a dialog with today's date, a close button and a row of actions for starting a live
 * session or posting content. Subclasses fill the row in initContainer: they use the hasXAuth
 * checks to decide which actions appear, and the setXClick methods to bind them. createBundle
 * builds the arguments, and onCreate copies them into fields before any check runs. A bound action
 * passes a fixed type code to the Event given through setEvent and then closes the dialog. If no
 * Event is present when the view state is restored, the dialog closes itself.
 */
package com.teldetor.businesscard.live.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.group.utils.GroupManager;
import com.teldetor.businesscard.live.utils.LiveManager;
import com.teldetor.mobilecard.R;

import java.util.Calendar;

public abstract class BaseLiveSelectFragment extends BaseDialogFragment {

    /**
     * Argument keys shared with subclasses. Subclasses start from createBundle and put their own
     * keys into the same bundle.
     */
    public static final String KEY_LIVE_AUTH = "liveAuthority";
    public static final String KEY_ARTICLE_AUTH = "articleAuth";
    public static final String KEY_QUIZ_AUTH = "quizAuth";

    /**
     * Receiver of the chosen type code. It is an ordinary field and is not kept in the arguments,
     * so after the fragment is recreated it stays null until setEvent is called again.
     */
    private Event mEvent;
    private int mUserType;
    private int mLiveAuthority;
    private int mArticleAuth;
    private int mQuizAuth;

    /**
     * Builds the bundle that onCreate reads back. The user type is stored under a literal key, not
     * one of the public constants.
     */
    public static Bundle createBundle(int userType, int liveAuthority, int articleAuth, int quizAuth) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_user_type", userType);
        bundle.putInt(KEY_LIVE_AUTH, liveAuthority);
        bundle.putInt(KEY_ARTICLE_AUTH, articleAuth);
        bundle.putInt(KEY_QUIZ_AUTH, quizAuth);
        return bundle;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_select_container, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be created with a bundle from
        // createBundle. Any missing key reads as 0.
        mUserType = getArguments().getInt("extra_user_type");
        mLiveAuthority = getArguments().getInt(KEY_LIVE_AUTH);
        mArticleAuth = getArguments().getInt(KEY_ARTICLE_AUTH);
        mQuizAuth = getArguments().getInt(KEY_QUIZ_AUTH);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The date is filled first, then the subclass fills the container, then the close button
        // is wired. The container is looked up from the base layout, so every subclass adds its
        // actions to the same parent.
        initCalendar(view);
        initContainer((LinearLayout) view.findViewById(R.id.layout_container));
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Called from onViewCreated, so getContext() and resources are available to implementations.
     */
    protected abstract void initContainer(LinearLayout container);

    /**
     * Each live check lets a creator through whatever the flag holds. Any other user needs the
     * matching bit in the live authority value, as tested by LiveManager.
     */
    protected boolean hasAudioAuth() {
        return isCreator() || LiveManager.hasAudioAuth(mLiveAuthority);
    }

    protected void setAudioClick(View view) {
        // Type codes sent to Event.startLive: 1 video, 2 audio, 3 doc video, 4 mini video, 5
        // topic, 6 article, 7 eyes, 8 quiz. The receiver must read the same numbers.
        view.setOnClickListener(new OnBtnClick(2));
    }

    protected boolean hasVideoAuth() {
        return isCreator() || LiveManager.hasVideoAuth(mLiveAuthority);
    }

    protected void setVideoClick(View view) {
        view.setOnClickListener(new OnBtnClick(1));
    }

    protected boolean hasMiniVideoAuth() {
        return isCreator() || LiveManager.hasMiniVideoAuth(mLiveAuthority);
    }

    protected void setMiniVideoClick(View view) {
        view.setOnClickListener(new OnBtnClick(4));
    }

    protected boolean hasDocVideoAuth() {
        return isCreator() || LiveManager.hasDocVideoAuth(mLiveAuthority);
    }

    protected void setDocVideoClick(View view) {
        view.setOnClickListener(new OnBtnClick(3));
    }

    protected boolean hasArticleAuth() {
        // Unlike the live checks, a non-creator needs both an admin user type and the article
        // flag.
        return isCreator() ||
                (GroupManager.isAdmin(mUserType) && GroupManager.hasArticleAuth(mArticleAuth));
    }

    protected void setArticleClick(View view) {
        view.setOnClickListener(new OnBtnClick(6));
    }

    protected boolean hasZmEyesAuth() {
        return isCreator() || LiveManager.hasEyesAuth(mLiveAuthority);
    }

    protected void setZmEyesClick(View view) {
        view.setOnClickListener(new OnBtnClick(7));
    }

    /**
     * Topic has no permission check, so any subclass that binds it always offers it.
     */
    protected void setTopicClick(View view) {
        view.setOnClickListener(new OnBtnClick(5));
    }

    protected boolean hasQuizAuth() {
        // Quiz uses its own flag, not the live authority value.
        return isCreator() || GroupManager.hasQuizAuth(mQuizAuth);
    }

    protected void setQuizClick(View view) {
        view.setOnClickListener(new OnBtnClick(8));
    }

    private boolean isCreator() {
        return GroupManager.isCreator(mUserType);
    }

    @Override
    protected int getWindowGravity() {
        return 0;
    }

    private void initCalendar(View rootView) {
        TextView tvDay = (TextView) rootView.findViewById(R.id.tv_day);
        TextView tvWeek = (TextView) rootView.findViewById(R.id.tv_week);
        TextView tvMonth = (TextView) rootView.findViewById(R.id.tv_month);
        TextView tvYear = (TextView) rootView.findViewById(R.id.tv_year);
        Calendar calendar = Calendar.getInstance();
        tvYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, hence the +1. For example, March gives 2, which becomes
        // "03".
        tvMonth.setText(fillZero(calendar.get(Calendar.MONTH) + 1));
        tvDay.setText(fillZero(calendar.get(Calendar.DAY_OF_MONTH)));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so the -1 indexes a week array that must hold
        // seven names starting with Sunday.
        tvWeek.setText(getResources().getStringArray(R.array.week)[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    private String fillZero(int data) {
        // Pads single digits only: 7 becomes "07", while 12 stays "12".
        return data < 10 ? "0" + data : String.valueOf(data);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With no receiver every action click would be ignored, so the dialog closes rather than
        // stay open doing nothing.
        if (mEvent == null) {
            dismissAllowingStateLoss();
        }
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    public interface Event {
        void startLive(int liveType);
    }

    /**
     * One listener per bound view, each holding the fixed type code it reports.
     */
    private class OnBtnClick implements View.OnClickListener {

        private int mType;

        OnBtnClick(int liveType) {
            this.mType = liveType;
        }

        @Override
        public void onClick(View v) {
            // Without a receiver the click does nothing and the dialog stays open.
            if (mEvent == null) return;
            mEvent.startLive(mType);
            // Closes only after the receiver is told. The state-loss variant does not throw if the
            // host state has already been saved.
            dismissAllowingStateLoss();
        }
    }
}
