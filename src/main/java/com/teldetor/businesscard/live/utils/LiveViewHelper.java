/*
 * Builds the header views of a live list screen: a tips card, a banner carousel, a horizontal
 * strip of followed groups, an empty-state view and a horizontal strip of play records. Each
 * header is tagged with one of the INDEX_ values, and getHeadViewIndex uses those tags to find
 * where a header goes so a CommonAdapter's headers stay ordered by tag. The group strip and the
 * play-record strip are inflated once and kept; later calls reuse the view and only refresh its
 * adapter. The constructor subscribes to group-edit events on RxBus, which patch the matching
 * entry in mGroups and refresh that row, so mGroups is shared between initViewGroup and that
 * listener. The context must be a FragmentActivity for the tips card's dialogs.
 */
package com.teldetor.businesscard.live.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.NumberUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.browser.OutWeb;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.common.utils.ViewUtil;
import com.teldetor.businesscard.util.image.BitmapUrls;
import com.teldetor.businesscard.common.utils.rxbus.Event;
import com.teldetor.businesscard.common.utils.rxbus.RxBus;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.home.kindergarten.provider.bean.InviteRemainBean;
import com.teldetor.businesscard.home.kindergarten.ui.dialog.ChildApplyDialog;
import com.teldetor.businesscard.home.kindergarten.ui.dialog.ChildInviteDialog;
import com.teldetor.businesscard.home.ui.MyContactsActivity;
import com.teldetor.businesscard.live.bean.BannerBean;
import com.teldetor.businesscard.live.bean.LiveBean;
import com.teldetor.businesscard.live.ui.adapter.GroupAdapter;
import com.teldetor.businesscard.live.ui.adapter.PlayRecordAdapter;
import com.teldetor.businesscard.live.widget.SpacesItemDecoration;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.businesscard.widget.ScrollPoint;
import com.teldetor.businesscard.widget.adapter.ViewHolder;
import com.teldetor.businesscard.widget.banner.BannerAdapter;
import com.teldetor.businesscard.widget.banner.BannerView;
import com.teldetor.library.recycler.adapter.CommonAdapter;
import com.teldetor.mobilecard.R;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveViewHelper {

    private static final String TAG = "LiveViewHelper";

    /**
     * Header order keys: getHeadViewIndex places a header before the first existing header whose
     * tag is larger, so tips (1), banner (2), groups (3) and play records (4) end up in that order
     * whatever order they are added in.
     */
    public static int INDEX_TIPS = 1;
    public static int INDEX_GROUP = 3;
    public static int INDEX_PLAY_RECORD = 4;
    public static int INDEX_BANNER = 2;

    private GroupAdapter mGroupAdapter;
    private PlayRecordAdapter mPlayRecordAdapter;

    /**
     * This same list object is handed to GroupAdapter, so initViewGroup refills it in place and
     * the event listener edits its entries directly.
     */
    private List<GroupBean> mGroups = new ArrayList<>();

    private Context mContext;

    private TextView mTvMore;

    private View mPlayRecordView;
    private RecyclerView mRecyclerView;


    private static final int none = 1; //未关注任何组
    private static final int other = 2; //关注的不是自己创建的组
    private static final int mine = 3; //关注的是自己创建的组
    private static final int all= 4; //加入的只有自己创建的组


    /**
     * Set by the private emptyView from comparing role with creatorRole, just before it picks the
     * empty-state texts.
     */
    private int type;


    /**
     * Subscribes right away, so group-edit events are handled from construction on, even before
     * the group strip exists; they are ignored while mGroups is empty.
     */
    public LiveViewHelper(Context context) {
        this.mContext = context;
        registerEvent();

    }

    public View initTips(ViewGroup parent, final InviteRemainBean bean) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.home_child_layout_tips, parent, false);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The click reads the layout's own tag, set to INDEX_TIPS (1) below: a tag of 1
                // opens the apply dialog for the first pending entry, and any other value opens
                // the invite dialog with the bean's url and circle name.
                if(NumberUtil.parseInt(String.valueOf(view.getTag())) == 1) {

                    // With no pending entries the click does nothing.
                    if(ListUtil.isEmpty(bean.mExamineBeans)){
                        return;
                    }
                    // mContext is cast to FragmentActivity here; showAllowingStateLoss lets the
                    // dialog show even after the activity's state has been saved.
                    ChildApplyDialog.newInstance(bean.mExamineBeans.get(0))
                            .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), null);

                } else {

                    ChildInviteDialog.newInstance(bean.url, bean.circleName)
                            .showAllowingStateLoss(((FragmentActivity) mContext).getSupportFragmentManager(), null);

                }

            }
        });
        layout.setTag(INDEX_TIPS);

        return layout;
    }

    public View initViewBanner(List<BannerBean> banners, ViewGroup parent) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_banner, parent, false);

        BannerView bannerView = (BannerView) view.findViewById(R.id.banner);
        final ScrollPoint scrollPoint = (ScrollPoint) view.findViewById(R.id.point);

        bannerView.addPageSelectedListener(new BannerView.onPageSelectedListener() {
            @Override
            public void onPageSelected(int position) {
                scrollPoint.setSelectedIndex(position - 1); //自动循环轮播，所以需要减1
            }
        });


        bannerView.setAdapter(new BannerAdapter<BannerBean>(mContext, R.layout.layout_admob, banners) {
            @Override
            protected void convert(int position, ViewHolder holder, final BannerBean model) {

                String logo = model.pic;
                GYImageView imageView = (GYImageView) holder.get(R.id.img_admob);
                imageView.setAspectRatio(3);
                imageView.setImage(BitmapUrls.addSuffix(logo, 50), mContext);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A blank link makes the tap do nothing.
                        if (StringUtil.isNotBlank(model.link)) {
                            OutWeb.start(mContext, model.link);
                        }

                    }
                });
            }

        });

        scrollPoint.setPointRes(R.drawable.new_version_point);

        // One indicator point per banner; with zero or one banner the indicator is hidden.
        scrollPoint.setSize(banners.size());
        if (banners.size() <= 1) { //1张banner时隐藏下标
            ViewUtil.hide(scrollPoint);
        }

        // Autoplay starts as soon as the view is built.
        bannerView.startAutoPlay();
        view.setTag(INDEX_BANNER);

        return view;
    }


    //关注的组
    public View initViewGroup(List<GroupBean> groups, ViewGroup parent) {
        // Same as the three-argument form with hasCreate true.
        return initViewGroup(groups, parent, true);
    }

    //关注的组
    public View initViewGroup(List<GroupBean> groups, ViewGroup parent, boolean hasCreate) {
        // Refilled in place because the adapter holds this list; assigning a new list to the field
        // would leave the adapter showing the old data.
        mGroups.clear();
        mGroups.addAll(groups);

        // Only the first call inflates and wires the view; parent and hasCreate are used only
        // then, and later calls just refresh the adapter.
        if (groupView == null) { // 当前组件未添加

            groupView = LayoutInflater.from(mContext).inflate(R.layout.layout_account_group, parent, false);
            mTvMore = (TextView) groupView.findViewById(R.id.tv_more);
            mTvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyContactsActivity.start(mContext, 1);

                }
            });

            mRecyclerView = (RecyclerView) groupView.findViewById(R.id.recycler);

            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // Added only once, here; adding a decoration on every refresh would stack the spacing.
            setRecyclerSpacesItem(mRecyclerView);

            mRecyclerView.setLayoutManager(layoutManager);

            mGroupAdapter = new GroupAdapter(mGroups);
            mGroupAdapter.setHasCreate(hasCreate);

            mRecyclerView.setAdapter(mGroupAdapter);

        } else { //数据集更新，只需要刷新adapter即可
            mGroupAdapter.notifyDataSetChanged();
        }

        // The tag is set on every call so getHeadViewIndex can place the reused view.
        groupView.setTag(INDEX_GROUP);

        return groupView;
    }

    private void setRecyclerSpacesItem(RecyclerView recyclerView) {
        // Spacing of 5 dp above and below and 7 dp on each side, converted to pixels and passed by
        // key to SpacesItemDecoration.
        Map<String, Integer> offsets = new HashMap<>(4);
        offsets.put("top_decoration", DensityUtil.dp2px(5));
        offsets.put("bottom_decoration", DensityUtil.dp2px(5));
        offsets.put("left_decoration", DensityUtil.dp2px(7));
        offsets.put("right_decoration", DensityUtil.dp2px(7));
        recyclerView.addItemDecoration(new SpacesItemDecoration(offsets));
    }

    /**
     * Stays null until the first initViewGroup call, so getGroupView returns null before then.
     */
    private View groupView;

    public View getGroupView() {
        return groupView;
    }

    /**
     * Does nothing before initViewGroup has built the view.
     */
    public void setShowMore(boolean isShow) {
        if (mTvMore != null) {
            ViewUtil.show(isShow, new View[]{mTvMore});
        }
    }

    /**
     * type becomes mine when role equals creatorRole and all otherwise; mine shows the third tip
     * text and all the second, both with a solid red attention button.
     */
    private void emptyView(View view,int creatorRole, int role) {
        if (role == creatorRole) {
            type = mine;
        } else {
            type = all;
        }
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        ImageView imgEmpty = (ImageView) view.findViewById(R.id.img_empty);
        TextView tvCreateLive = (TextView) view.findViewById(R.id.tv_create_live);
        TextView tvAttention = (TextView) view.findViewById(R.id.tv_attention);

        if (type == none) {
            tvEmpty.setText(R.string.empty_live_tip1);
            tvCreateLive.setVisibility(View.GONE);
            tvAttention.setBackgroundResource(R.drawable.bg_round_border_red);
            tvAttention.setTextColor(Color.parseColor("#f03230"));
            imgEmpty.setImageResource(R.drawable.icon_account_empty_two);

        } else if (type == other) {
            tvEmpty.setText(R.string.empty_live_tip2);
            tvCreateLive.setVisibility(View.GONE);
            tvAttention.setBackgroundResource(R.drawable.bg_round_border_red);
            tvAttention.setTextColor(Color.parseColor("#f03230"));
            imgEmpty.setImageResource(R.drawable.icon_account_empty_one);

        } else if (type == mine) {
            tvEmpty.setText(R.string.empty_live_tip3);
            imgEmpty.setImageResource(R.drawable.icon_account_empty_one);
            tvAttention.setBackgroundResource(R.drawable.bg_round_red);

        } else {
            tvEmpty.setText(R.string.empty_live_tip2);
            imgEmpty.setImageResource(R.drawable.icon_account_empty_one);
            tvAttention.setBackgroundResource(R.drawable.bg_round_red);
        }

    }

    //空视图
    public View emptyView(ViewGroup parent, int creatorRole, int role) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_live_empty, parent, false);


        View layoutNoGroup = view.findViewById(R.id.layout_no_group);
        View layoutGroupOnlyOne = view.findViewById(R.id.layout_group_only_one);
        View layoutElse = view.findViewById(R.id.layout_else);

        // role picks one of three layouts: 0 shows the no-group layout, 1 the single-own-group
        // layout, and any other value the general layout, which the private overload then fills.
        // For example, role 2 with creatorRole 2 sets type mine and shows the third tip, while
        // role 2 with creatorRole 3 shows the second.
        if (role == 0) { //无组

            layoutNoGroup.setVisibility(View.VISIBLE);
            layoutGroupOnlyOne.setVisibility(View.GONE);
            layoutElse.setVisibility(View.GONE);

        } else if (role == 1) { //仅一个组，且是自己创建的

            layoutNoGroup.setVisibility(View.GONE);
            layoutGroupOnlyOne.setVisibility(View.VISIBLE);
            layoutElse.setVisibility(View.GONE);

        } else {

            layoutNoGroup.setVisibility(View.GONE);
            layoutGroupOnlyOne.setVisibility(View.GONE);
            layoutElse.setVisibility(View.VISIBLE);

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, set only for the general
            // layout.
            view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));

            emptyView(view,creatorRole,role);
        }

        return view;
    }


    public View initPlayRecordView(List<LiveBean> lives, ViewGroup parent) {

        // Inflated and wired once. The lives list is used only on this first call, so later calls
        // refresh the adapter over that first list, and a caller must update that same list object
        // for new records to appear.
        if (mPlayRecordView == null) {
            mPlayRecordView = LayoutInflater.from(mContext).inflate(R.layout.layout_play_record, parent, false);

            // The more button opens the record page in OutWeb with sharing turned off through the
            // isshowshare extra.
            mPlayRecordView.findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, OutWeb.class)
                            .putExtra("extra_url", "https://m.app.example/spa/my-center/#/MyViewRecord")
                            .putExtra("isshowshare", false));
                }
            });

            RecyclerView recyclerView = (RecyclerView) mPlayRecordView.findViewById(R.id.recycler);

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            mPlayRecordAdapter = new PlayRecordAdapter(lives);

            recyclerView.setAdapter(mPlayRecordAdapter);

        } else {
            notifyPlayRecordView();
        }

        mPlayRecordView.setTag(INDEX_PLAY_RECORD);
        return mPlayRecordView;
    }

    /**
     * Needs initPlayRecordView to have run first, since the adapter is created there.
     */
    public void notifyPlayRecordView() {
        mPlayRecordAdapter.notifyDataSetChanged();
    }


    //监听群组修改
    private void registerEvent() {
        // The subscription is passed mContext through the bus's bind call; the event code is
        // matched as a plain string, and the edited group is read from the key_group entry.
        RxBus.getDefault().toEvent()
                .bind(mContext)
                .subscribe(new Consumer<Event>() {
                    @Override
                    public void accept(Event event) throws Exception {
                        if ("com.teldetor.businesscard.group.edit".equals(event.code)) { //群信息修改
                            if(ListUtil.isEmpty(mGroups)) return;

                            GroupProfileBean group = (GroupProfileBean) event.get("key_group");
                            if (group != null && StringUtil.isNotBlank(group.id)) {
                                int pos = findByGroupId(group.id);
                                // This also filters out -1, returned when the group is not in the
                                // list.
                                if (pos > 0) { //第一个组是固定的，报名组
                                    GroupBean groupBean = mGroups.get(pos);
                                    // Only name and logo are copied, and only that row is redrawn.
                                    groupBean.name = group.basic.name;
                                    groupBean.logo = group.basic.logo;

                                    mGroupAdapter.notifyItemChanged(pos);
                                }

                             }

                        }
                    }
                });


    }

    /**
     * Linear scan returning the first index whose id equals groupId, or -1 when none does.
     */
    private int findByGroupId(String groupId) {

        for (int i = 0; i < mGroups.size(); i++) {
            GroupBean groupBean = mGroups.get(i);
            if (groupId.equals(groupBean.id)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Returns where headView should be inserted: 0 when the adapter has no header layout,
     * otherwise the index of the first header whose tag is larger, or the child count to append.
     * For example, headers tagged 1 and 3 with a banner (2) give 1; equal tags are passed over, so
     * the new view goes after them. Every header child and headView need an int tag for the casts
     * to work.
     */
    public int getHeadViewIndex(CommonAdapter adapter, View headView) {
        LinearLayout layout = adapter.getHeaderLayout();

        if(layout == null) {
            return 0;
        }

        int id = (int) headView.getTag();

        int count = adapter.getHeaderLayout().getChildCount();
        for(int i = 0;i < count;i++) {
            if(id < (int) adapter.getHeaderLayout().getChildAt(i).getTag()) {
                return i;
            }
        }

        return count;
    }


}
