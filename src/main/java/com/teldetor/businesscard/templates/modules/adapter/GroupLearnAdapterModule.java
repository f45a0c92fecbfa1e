/*
 * Shows a module with up to three linked titles under a header that has a logo, a name and a
 * "more" link. bindData wires the header and tags each title with the module's redirect value. It
 * then asks the data loader for entries, passing this module as the listener. onSuccess fills the
 * three rows from the loaded list. Taps on the logo or on a title open a web page through OutWeb.
 */
package com.teldetor.businesscard.templates.modules.adapter;

import android.arch.lifecycle.LifecycleOwner;
import android.view.View;
import android.widget.TextView;

import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.group.main.bean.LiveMessageEntity;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.listener.OnModuleRedirectListener;
import com.teldetor.businesscard.templates.modules.loader.DataLoader;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.library.recycler.adapter.ViewHolder;
import com.teldetor.mobilecard.R;
import com.teldetor.utils.ViewUtil;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.utils.basic.ObjectUtil;
import com.teldetor.utils.basic.StringUtil;

import java.util.List;

public class GroupLearnAdapterModule extends TemplateAdapterModule<List<LiveMessageEntity>> implements DataLoader.OnLoadListener<List<LiveMessageEntity>>, View.OnClickListener {

    /**
     * Set by the first bindData. The row views and click listeners are wired only once, and every
     * later bind and onSuccess reuse the cached views.
     */
    private boolean mViewBounded;

    private View mImgIcon1;
    private View mImgIcon2;
    private View mImgIcon3;

    private TextView mTvTitle1;
    private TextView mTvTitle2;
    private TextView mTvTitle3;


    public GroupLearnAdapterModule(LifecycleOwner lifecycleOwner, CommonAdapter adapter) {
        super(lifecycleOwner, adapter);
    }

    @Override
    protected void bindData(ViewHolder holder, ModuleEntity moduleEntity) {
        if (!mViewBounded){
            holder.setText(R.id.tv_more, R.string.group_module_learn_more);
            holder.getView(R.id.img_logo).setOnClickListener(this);
            mImgIcon1 = holder.getView(R.id.img_1);
            mImgIcon2 = holder.getView(R.id.img_2);
            mImgIcon3 = holder.getView(R.id.img_3);
            mTvTitle1 = holder.getView(R.id.tv_1);
            mTvTitle2 = holder.getView(R.id.tv_2);
            mTvTitle3 = holder.getView(R.id.tv_3);
            ViewUtil.bindClick(this, mTvTitle1, mTvTitle2, mTvTitle3);
            mViewBounded = true;
        }
        // The name, the target of the more link and the logo are refreshed on every bind, unlike
        // the row views cached above.
        holder.setText(R.id.tv_account_module_name, moduleEntity.getName());
        holder.getView(R.id.tv_more).setOnClickListener(new OnModuleRedirectListener(moduleEntity));
        ((GYImageView)holder.getView(R.id.img_logo)).setImage(moduleEntity.getIcon());
        // Until onSuccess replaces it with an entry URL, the module's redirect value is what a
        // title opens. A row left without an entry keeps this tag but is invisible.
        mTvTitle1.setTag(moduleEntity.getRedirectValue());
        mTvTitle2.setTag(moduleEntity.getRedirectValue());
        mTvTitle3.setTag(moduleEntity.getRedirectValue());
        // A loader must already be installed with setDataLoader. The load result comes back to
        // this module's onSuccess or onFailure.
        getDataLoader().setOnLoadListener(this).load(getGroup(), moduleEntity);
    }

    @Override
    public void onSuccess(List<LiveMessageEntity> data) {
        bindView(data, 0, mImgIcon1, mTvTitle1);
        bindView(data, 1, mImgIcon2, mTvTitle2);
        bindView(data, 2, mImgIcon3, mTvTitle3);
    }

    /**
     * Row i is filled only when the list has more than i entries. For example, a list of two fills
     * rows 0 and 1 and makes row 2 invisible, which keeps its space in the layout.
     */
    private void bindView(List<LiveMessageEntity> data, int i, View img, TextView tv) {
        if (ListUtil.getSize(data) > i){
            LiveMessageEntity entity = data.get(i);
            tv.setText(entity.getTitle());
            tv.setTag(entity.getUrl());
            ViewUtil.show(img, tv);
        }else {
            ViewUtil.invisible(img, tv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_logo:
                //帮助中心
                OutWeb.start(v.getContext(), "https://m.cardapp.example/restful/helpProxyService/operCourse");
                break;
            case R.id.tv_1:
            case R.id.tv_2:
            case R.id.tv_3:
                // A blank tag is ignored, so a title with neither a loaded URL nor a redirect
                // value does nothing.
                String tag = ObjectUtil.toString(v.getTag());
                if (StringUtil.isNotBlank(tag)){
                    OutWeb.start(v.getContext(), tag);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.account_instructions_module;
    }

    @Override
    public void onFailure(int code, String msg) {

    }

}
