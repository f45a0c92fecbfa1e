/*
 * Builds the selection panel from a fixed layout. It inflates the layout, finds every action, and
 * for each permission check either binds and shows the action or removes it from the group, so
 * only allowed actions take space. The topic action is always kept, and its label is chosen by the
 * scales type argument. newInstance adds that value to the base bundle.
 */
package com.teldetor.businesscard.live.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.businesscard.live.widget.SendLiveGroupLay;
import com.teldetor.mobilecard.R;

/**
 * 选择类型
 */

public class LiveSelectFragment extends BaseLiveSelectFragment
{
  /**
   * Extra argument key added on top of the base bundle; a missing value reads as 0.
   */
  public static final String KEY_SCALES_TYPE = "scalesType";
  private TextView tvAutio;
  private TextView tvVideo;
  private TextView tvMiniVideo;
  private TextView tvSlide;
  private TextView tvSendArticle;
  private TextView tvSendTopic;
  private SendLiveGroupLay sendlive;
  private TextView tvSendEye;

  private TextView tvSendQuiz;
  private int mScalesType;

  public static LiveSelectFragment newInstance(int userType, int liveAuthority, int article, int
          quizAuth, int scalesType)
  {
    LiveSelectFragment fragment = new LiveSelectFragment();
    Bundle args = createBundle(userType, liveAuthority, article, quizAuth);
    args.putInt(KEY_SCALES_TYPE, scalesType);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    mScalesType = getArguments().getInt(KEY_SCALES_TYPE);
  }

  @Override
  protected void initContainer(LinearLayout container)
  {
    // Inflated without attaching so the result is the layout's root, cast to SendLiveGroupLay. It
    // is added to the container further down.
    sendlive = (SendLiveGroupLay) LayoutInflater.from(getContext()).inflate(R.layout
            .layout_live_select, container, false);
    tvAutio = (TextView) sendlive.findViewById(R.id.tv_autio);
    tvVideo = (TextView) sendlive.findViewById(R.id.tv_video);
    tvMiniVideo = (TextView) sendlive.findViewById(R.id.tv_mini_video);
    tvSlide = (TextView) sendlive.findViewById(R.id.tv_ppt);
    tvSendTopic = (TextView) sendlive.findViewById(R.id.tv_send_topic);
    tvSendEye = (TextView) sendlive.findViewById(R.id.tv_send_eye);
    tvSendQuiz = (TextView) sendlive.findViewById(R.id.tv_send_quiz);
    tvSendArticle = (TextView) sendlive.findViewById(R.id.tv_send_article);
    container.addView(sendlive);
    // Must follow the lookups above, since initData uses every found view.
    initData();
  }

  private void initData()
  {
    if (hasAudioAuth())
    {
      setAudioClick(tvAutio);
      // Shown explicitly so the outcome does not depend on the visibility set in the layout.
      tvAutio.setVisibility(View.VISIBLE);
    }
    else
    {
      // Removed rather than hidden, so the actions after it move up into its place.
      sendlive.removeView(tvAutio);
    }

    if (hasVideoAuth())
    {
      setVideoClick(tvVideo);
      tvVideo.setVisibility(View.VISIBLE);
    }
    else
    {
      sendlive.removeView(tvVideo);
    }

    if (hasMiniVideoAuth())
    {
      setMiniVideoClick(tvMiniVideo);
      tvMiniVideo.setVisibility(View.VISIBLE);
    }
    else
    {
      sendlive.removeView(tvMiniVideo);
    }

    if (hasDocVideoAuth())
    {
      setDocVideoClick(tvSlide);
      tvSlide.setVisibility(View.VISIBLE);
    }
    else
    {
      sendlive.removeView(tvSlide);
    }

    if (hasArticleAuth())
    {
      setArticleClick(tvSendArticle);
      tvSendArticle.setVisibility(View.VISIBLE);
    }
    else
    {
      sendlive.removeView(tvSendArticle);
    }

    if (hasZmEyesAuth())
    {
      setZmEyesClick(tvSendEye);
      tvSendEye.setVisibility(View.VISIBLE);
    }
    else
    {
      sendlive.removeView(tvSendEye);
    }

    if (hasQuizAuth())
    {
      setQuizClick(tvSendQuiz);
      tvSendQuiz.setVisibility(View.VISIBLE);
    }
    else
    {
      sendlive.removeView(tvSendQuiz);
    }

    // 1 selects the post label and 2 the send-picture label. Any other value, including the
    // default 0, keeps the text from the layout.
    if (mScalesType == 1)
    {
      tvSendTopic.setText(getString(R.string.post));
    }
    else if (mScalesType == 2)
    {
      tvSendTopic.setText(R.string.send_pic);
    }

    // Bound with no permission check, so topic is always clickable.
    setTopicClick(tvSendTopic);
    // Requests a redraw after the removals above.
    sendlive.invalidate();
  }
}
