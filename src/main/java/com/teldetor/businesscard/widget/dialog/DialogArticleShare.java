/*
 * A share sheet for an article, built from arguments stored by newInstance. When the activity is
 * created, it reads those arguments and requests the author's brief profile. When that request
 * reports completion, it creates the share helper with the author's name and avatar, so the share
 * buttons ignore clicks until then. The watch button opens the article detail and dismisses the
 * sheet. Destroying the fragment finishes the host activity and posts a publish-success event on
 * RxBus.
 */
package com.teldetor.businesscard.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldetor.base.http.bean.Result;
import com.teldetor.base.http.observer.ResponseObserver;
import com.teldetor.businesscard.account.bean.UserBean;
import com.teldetor.businesscard.article.bean.ArticleBean;
import com.teldetor.businesscard.article.consts.ArticleEvent;
import com.teldetor.businesscard.article.ui.ActivityArticleDetail;
import com.teldetor.businesscard.base.ui.BaseDialogFragment;
import com.teldetor.businesscard.common.utils.ShareUtil;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.contacts.utils.ContactsBriefHelper;
import com.teldetor.mobilecard.R;
import com.teldetor.support.umeng.ShareNewUIUtil;

import java.util.Map;

public class DialogArticleShare extends BaseDialogFragment {

    private ArticleBean articleBean;
    private ShareNewUIUtil shareNewUIUtil;
    private String followerId;
    private String circleName;

    /**
     * The argument keys must match the ones read back in onActivityCreated.
     */
    public static DialogArticleShare newInstance(ArticleBean articleBean, String followerId, String circleName){
        Bundle args = new Bundle();
        args.putParcelable("extra_model", articleBean);
        args.putString("extra_follower",followerId);
        args.putString("extra_circle_name",circleName);
        DialogArticleShare fragment = new DialogArticleShare();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_article_share, container, false);
        $c(view,R.id.linear_share_zmfriends,R.id.linear_create_poster,R.id.linear_weixin_dynamic,
                R.id.linear_weixin_friends,R.id.btn_watch_article);
        return view;
    }

    @Override
    protected int getWindowGravity() {
        return Gravity.NO_GRAVITY;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        articleBean = bundle.getParcelable("extra_model");
        followerId = bundle.getString("extra_follower");
        circleName = bundle.getString("extra_circle_name");
        // The brief is looked up by the article's creator id, and the same id is used to pick the
        // author from the result map.
        new ContactsBriefHelper(getActivity()).requestBrief(articleBean.getCtUserId(), new ResponseObserver<Result<Map<String, UserBean>>>() {
            // These start empty and stay empty if the creator is missing from the result map.
            String authorName = "";
            String authorHeadImage = "";
            @Override
            public void onSuccess(Result<Map<String, UserBean>> result) {
                super.onSuccess(result);
                UserBean user = result.data.get(articleBean.getCtUserId());
                if (user != null){
                    authorName = user.getName();
                    authorHeadImage = user.getHeadimg();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // On failure the name becomes null, while the avatar stays an empty string.
                authorName = null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The share helper is only assigned here, so each share case in onClick returns
                // early until this callback has run.
                shareNewUIUtil = ShareUtil.shareArticle(getActivity(), articleBean, authorName, followerId, circleName,null, authorHeadImage);
            }
        });
        // The parent's setup runs after the request is started.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_watch_article://观看文章
                // The follower id passed in the arguments is forwarded to the detail screen along
                // with the group and article ids.
                ActivityArticleDetail.startActivity(getActivity(), articleBean.getGroupId(), articleBean.getArticleId(), followerId);
                dismiss();
                break;
            case R.id.linear_create_poster://生成海报
                // The click is dropped if the share helper has not been created yet.
                if (shareNewUIUtil == null)
                    return;
                shareNewUIUtil.shareTo(109);
                break;
            case R.id.linear_share_zmfriends:
                if (shareNewUIUtil == null)
                    return;
                shareNewUIUtil.shareToZM();
                break;
            case R.id.linear_weixin_dynamic://微信朋友圈
                if (shareNewUIUtil == null)
                    return;
                shareNewUIUtil.shareToWeixinCircle();
                break;
            case R.id.linear_weixin_friends://微信朋友
                if (shareNewUIUtil == null)
                    return;
                shareNewUIUtil.shareToWeixin();
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing this sheet also finishes the activity that hosts it, and then the
        // publish-success event is broadcast.
        getActivity().finish();
        RxBus.getDefault().post(new com.teldetor.businesscard.common.utils.rxbus.Event<>(ArticleEvent.ARTICLE_PUBLISH_SUCCESS));
    }
}
