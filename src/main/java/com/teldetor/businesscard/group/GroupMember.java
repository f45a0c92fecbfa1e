/*
 * Shows a circle's members in a paged list, filled first from a cached response and then from the
 * server, and kept in step with member-management actions. The list views and the shared data list
 * are created in onCreateView. Later, onActivityCreated registers the broadcast receiver, builds
 * mReq and calls getServerData. That method shows either a no-permission state or the cached
 * members, then calls getData(false) for page 1. Scrolling near the end or the load-more callback
 * calls getData(true) for the next page. The receiver and the long-press MemberAuth callback both
 * edit data in place and then notify MemberAdapter, which renders data directly.
 */
package com.teldetor.businesscard.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.Callback;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.common.Urls;
import com.teldetor.businesscard.common.User;
import com.teldetor.businesscard.discovery.circle.ModelUserCircleRel;
import com.teldetor.businesscard.discovery.member.ReqGroupMemberManage;
import com.teldetor.businesscard.group.utils.MemberAuth;
import com.teldetor.businesscard.account.pcenter.ui.OtherCenter;
import com.teldetor.businesscard.util.CacheDataUtil;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 圈的成员列表
 *
 */
public class GroupMember extends BaseGroupFragment{
	private XListView listView;
	private MemberAdapter adapter;
	/**
	 * Backing list for MemberAdapter, created in onCreateView; every path that reads it assumes
	 * the view was created first.
	 */
	private List<ModelUserCircleRel> data;
	private String mGroupId;

    /**
     * Passed to each request and to cache parsing; onGetSucc and getServerData read the parsed
     * members from its adds list.
     */
    private ReqGroupMemberManage mReq;
    
    private LayoutInflater mInflater;

    //用于分页请求的pageNo
    private int pageNo = 0;
	/**
	 * Set at the start of every request and cleared in onComplete; getData checks it only for
	 * load-more calls, so a refresh still goes ahead while a page is loading.
	 */
	private boolean isLoading = false;

	/**
	 * The five actions below are all registered in onActivityCreated; each carries the affected
	 * user ids in the "ids" string-list extra, except the type update, which only triggers a
	 * reload.
	 */
	public static final String INTENT_FILTER_DELETE_MEMBER = "intent_filter_delete_member";  //删除成员
	public static final String INTENT_FILTER_UPDATETYPE_MEMBER = "intent_filter_updatetype_member"; //修改成员权限
	public static final String INTENT_FILTER_UPDATESILENCE_MEMBER = "intent_filter_updatesilence_member";
	public static final String INTENT_FILTER_LIVE_AUTH = "intent_filter_live_auth";
	public static final String INTENT_FILTER_WALLET_AUTH = "intent_filter_wallet_auth";
    /**
     * Applies changes made elsewhere to the loaded members without a full reload, except for type
     * changes, which refetch page 1.
     */
    private BroadcastReceiver myBroadCast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(INTENT_FILTER_UPDATETYPE_MEMBER.equals(intent.getAction())){
                // A refresh call, so the isLoading guard does not skip it.
                getData(false);
            } else  if(INTENT_FILTER_UPDATESILENCE_MEMBER.equals(intent.getAction())){
                List<String> ids = intent.getStringArrayListExtra("ids");
                if(ids!=null && !ids.isEmpty() && data!=null){
                    for(ModelUserCircleRel m : data){
                        if(ids.contains(m.userId)){
                            // Toggles mute state between 0 and 2 for each listed member; any other
                            // state value is left unchanged, e.g. a member with state 2 becomes 0.
                            if(m.state==0){
                                m.state = 2;
                            }else if(m.state==2){
                                m.state = 0;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }else  if(INTENT_FILTER_LIVE_AUTH.equals(intent.getAction())){
                List<String> ids = intent.getStringArrayListExtra("ids");
                boolean isAuth = intent.getBooleanExtra("extra_boolean", false);
                int type = intent.getIntExtra("extra_type", -1);
                if(ids!=null && !ids.isEmpty() && data!=null){
                    for(ModelUserCircleRel m : data){
                        if(ids.contains(m.userId)){
                            // extra_type 1 updates the video live flag and 2 the audio live flag;
                            // any other value (default -1) changes nothing.
                            if(type==1){
                                m.liveAuth = isAuth ? 1 : 0;
                            }else if(type==2){
                                m.audioLiveAuth = isAuth ? 1 : 0;
                            }
                            // Stops at the first loaded member whose id is in the list, so at most
                            // one entry is updated per broadcast.
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }else  if(INTENT_FILTER_WALLET_AUTH.equals(intent.getAction())){
                List<String> ids = intent.getStringArrayListExtra("ids");
                boolean isAuth = intent.getBooleanExtra("extra_boolean", false);
                if(ids!=null && !ids.isEmpty() && data!=null){
                    for(ModelUserCircleRel m : data){
                        if(ids.contains(m.userId)){
                            m.walletAuth = isAuth ? 1 : 0;
                            // Like the live-auth branch, only the first matching member is
                            // updated.
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if(INTENT_FILTER_DELETE_MEMBER.equals(intent.getAction())){
                List<String> ids = intent.getStringArrayListExtra("ids");
                //是否更新数据
                if(ids!=null && !ids.isEmpty()){
                    // Iterates over a copy so that removing from data inside the loop does not
                    // invalidate the iterator.
                    List<ModelUserCircleRel> temp = new ArrayList<ModelUserCircleRel>(data);
                    for(ModelUserCircleRel m : temp){
                        if(ids.contains(m.userId)){
                            data.remove(m);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    //处理成员数量变化
                    mParent.model.memberNum -= ids.size();
                    // The count drops by the number of ids sent, not by how many were found in the
                    // loaded pages, e.g. two ids subtract 2 even if only one of them was loaded.
                    mParent.setGroupMemberNum(mParent.model.memberNum);
                    // Re-broadcasts the new total so other screens can show it.
                    getActivity().sendBroadcast(new Intent("intent_filter_leave_circle_change_num").putExtra("num", mParent.model.memberNum));
                }
            }
        }
    };

    public static GroupMember newInstance(int index, String id) {
        GroupMember f = new GroupMember();
        Bundle args = new Bundle();
        // The id argument becomes mGroupId in onActivityCreated.
        args.putString("id", id);
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	mInflater = inflater;
    	
        View view = inflater.inflate(R.layout.group_member, container, false);
        listView = (XListView) view.findViewById(R.id.list);
        // Load more stays off until onGetSucc receives a full page.
        listView.setPullLoadEnable(false, true);
        listView.setPullRefreshEnable(false);

		// Only onLoadMore does anything here; it requests the next page.
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			
			}
			@Override
			public void onPullRefreshTime() {
			
			}
			@Override
			public void onLoadMore() {
				getData(true);
			}
		});
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position counts header views, so the header count is subtracted to get
				// the index into data; the null check ignores positions with no member.
				ModelUserCircleRel model = ListUtil.get(data, position-listView.getHeaderViewsCount());
				if(model!= null){
		            OtherCenter.intoOtherCenter(getActivity().getApplicationContext(), model.userId, model.name);
		       }
				
			}
		});

        data = new ArrayList<>();
    	adapter = new MemberAdapter();
    	listView.setAdapter(adapter);
		// Attaches the long-press handler only if the parent model is already available at this
		// point.
		setOnItemLongClickListener();
        return view;
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mGroupId = getArguments().getString("id");

		IntentFilter filter = new IntentFilter();
		filter.addAction(INTENT_FILTER_DELETE_MEMBER);
		filter.addAction(INTENT_FILTER_UPDATETYPE_MEMBER);
		filter.addAction(INTENT_FILTER_UPDATESILENCE_MEMBER);
		filter.addAction(INTENT_FILTER_LIVE_AUTH);
		filter.addAction(INTENT_FILTER_WALLET_AUTH);
		// Registered on the host activity, so onDestroy must unregister it from the same activity.
		getActivity().registerReceiver(myBroadCast, filter);

        mReq = new ReqGroupMemberManage(mGroupId,null);
        // Runs after data and the adapter exist, because getServerData fills them.
        getServerData();
	}

	@Override
    protected AbsListView.OnScrollListener getOnScrollListener() {
        return new StickyScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Ignored while the first row is at the top. Otherwise it loads when within one
				// row of the end, e.g. first 10, visible 5, total 16 gives 10+5+1=16>=16.
				if(firstVisibleItem > 0){
					if (firstVisibleItem + visibleItemCount + 1 >= totalItemCount && !isLoading) {
						listView.startLoadMore();
					}
				}
				// The parent listener still runs so the sticky-header behaviour keeps working.
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
        };
    }
	
	/**
	 * 加载数据源
	 * @param isLoadMore
	 */
	private void getData(final boolean isLoadMore) {
		if(isLoading && isLoadMore)
			return ;
		isLoading = true;
		Map<String, String> map = new HashMap<String, String>();
		NetHelper.parseParam(map);
		map.put("circleId",mGroupId);
		map.put("userId", User.getId()); //一定要设置？
		map.put("type","1");
		if(isLoadMore){
			// Load more asks for the page after the last one that returned members; a refresh
			// always asks for page 1.
			map.put("pageNo", (pageNo+1)+"");
		}else{
			map.put("pageNo", "1");
		}
		// Must match the full-page check of 15 in onGetSucc, which decides whether more pages may
		// exist.
		map.put("pageSize", "15");

		// mReq is passed as the parser, so by the time the callbacks run its adds list holds the
		// members of this response.
		NetAsynTask.connectByGet(Urls.Group.MEMBER_LIST, map, new NetCallbackAdapter(){

			@Override
			public void onGetSucc() {
				if(!isLoadMore){
					// A refresh replaces the list, so old pages are dropped before the new first
					// page is added.
					data.clear();
				}

	            // pageNo only advances when the page has members, so an empty load-more page asks
	            // for the same number again next time.
	            if(ListUtil.isNotEmpty(mReq.adds)){
	            	if(!isLoadMore){
	            		pageNo = 1;
	            	}else{
	            		pageNo++;
	            	}
	            	
	            	data.addAll(mReq.adds);
	            }else if(data.isEmpty()){
					// The empty state only appears when nothing at all is shown.
					showResultEmpty();
		        }
	            adapter.notifyDataSetChanged();

				// A full page of 15 means more may follow, so pulling to load more is enabled; a
				// shorter page disables it.
				if(mReq.adds.size() >= 15){
					listView.setPullLoadEnable(true, false);
				}else{
					listView.setPullLoadEnable(false, true);
				}
	            if(!isLoadMore){
		            // Only the first page is cached; getServerData reads this cache back on the
		            // next open.
		            mReq.cacheData(mGroupId);
	            }
		     }

			@Override
			public void onGetFaild() {
				// With members already shown, a toast keeps the list visible; with none, the full
				// error view replaces it.
				if(data != null && !data.isEmpty()){

					ToastUtil.showMessage("请求服务器失败，请稍候重试..");
				}else{
					showError("请求服务器失败，请稍候重试..");
				}
			}
			@Override
			public void onGetError() {
				if(data != null && !data.isEmpty()){

					ToastUtil.showMessage("您当前的网络环境不稳定，请稍候重试..");
				}else{
					showError("您当前的网络环境不稳定，请稍候重试..");
				}
			}

			@Override
			public void onComplete() {
				showLoadingProgressDone();
				// Cleared after success or failure, so a later load-more call is not blocked.
				isLoading = false;
			}
		}, mReq);
	}
	
	private void rebuildData(int pageNo, List<ModelUserCircleRel> list){
		//当前用户是普通成员时，把自己放到第一页的第一个普通成员之前
		if(mParent.model.userType != 2 || ListUtil.isEmpty(list)){
			return ;
		}
		//移除当前自己
		for(int i = 0; i < list.size(); i++){
			// Only the first entry with the current user's id is removed.
			if(User.getId().equals(list.get(i).userId)){
				list.remove(i);
				break;
			}
		}
		
		// Only page 1 gets the inserted entry. It goes before the first ordinary member, and if
		// the page has no ordinary member nothing is inserted.
		if(pageNo == 1){
			for(int i = 0; i < list.size(); i++){
				
				if(list.get(i).userType == 2){
					ModelUserCircleRel tempModel = new ModelUserCircleRel();
					tempModel.userType = 2;
					tempModel.userId = User.getId();
					tempModel.state = mParent.model.memberState;
					tempModel.circleId = mParent.model.id;
					// The live flag is 1 only when the parent's liveAuthority is 2.
					tempModel.liveAuth = mParent.model.liveAuthority == 2 ? 1 : 0;
					
					tempModel.image = User.getUser().headimg;
					tempModel.name = User.getUser().name;
					tempModel.position = User.getUser().zhiwei;
					tempModel.enterprise = User.getUser().company;
					tempModel.mobile = User.getUser().phone;
					
					list.add(i, tempModel);
					break;
				}
			}
		}
	}
	
	private void setOnItemLongClickListener(){
		if(mParent != null && mParent.model != null){
			listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// Returning true only when a member was found keeps a long press on a header
					// from being treated as handled.
					boolean consume = false;
					ModelUserCircleRel model = ListUtil.get(data, position-listView.getHeaderViewsCount());
					if(model != null){

                        MemberAuth.AuthParams params = new MemberAuth.AuthParams();
                        params.targetUserId = model.userId;
                        params.groupId = model.circleId;
                        params.myUserType = mParent.model.userType;
                        params.myAuthLive = mParent.model.authMember;  //权限管理
                        // Wallet permission is granted only to the group owner (userType 0) when
                        // isBill is 1.
                        params.myAuthWallet = mParent.model.userType == 0 && mParent.model.isBill == 1 ? 1:0;

                        params.targetUserType = model.userType;
                        params.targetMute = model.state;
                        params.targetLiveAuth = model.liveAuth;
                        params.targetAudioLiveAuth = model.audioLiveAuth;
                        params.targetWalletAuth = model.walletAuth;

                        MemberAuth memberAuth = new MemberAuth(getActivity(), params);
						memberAuth.setModelUserCircleRel(model);
						memberAuth.setCallback(new Callback<Pair<Integer, Object>>() {

							@Override
							public void execute(Pair<Integer, Object> obj) {
								// The callback's second value is the changed member, matched back
								// to data by userId.
								ModelUserCircleRel modelUserCircleRel = (ModelUserCircleRel) obj.second;
								for(int i = 0;i<data.size();i++){
									if(data.get(i).userId.equals(modelUserCircleRel.userId)){
										// 9: 成员被移除
										if(obj.first == MemberAuth.REMOVE_MEMBER ){
											data.remove(i);
											// The displayed count shows memberNum-1, but the value
											// is not written back to mParent.model.memberNum.
											mParent.setGroupMemberNum(mParent.model.memberNum-1);
										}else{
											// Any action other than removal replaces the stored
											// entry with the changed copy.
											data.set(i, modelUserCircleRel);
										}
										adapter.notifyDataSetChanged();
										break;
									}
								}
							}
						});
						memberAuth.show();
						consume = true;
                    }
                    return consume;
                }
            });
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        if(null != myBroadCast)getActivity().unregisterReceiver(myBroadCast);
	}

	@Override
	protected ListView getListView() {
		return listView;
	}

    @Override
    protected String getNoPermissionTips() {
        return "加入社群后可以查看群成员";
    }

    @Override
    protected void getServerData() {
        // A viewer of type 3 in a circle whose permissionView is "1" gets the no-permission view,
        // and no request is sent.
        if (mParent.model.userType == 3
                && "1".equals(mParent.model.permissionView)) {
            showNoPermission();
            data.clear();
        } else {
            // The cache is keyed by the member-list URL and the group id, matching what onGetSucc
            // stores for page 1.
            String json = CacheDataUtil.getCacheData(Urls.Group.MEMBER_LIST, mGroupId);
            if (StringUtil.isNotBlank(json)) {
                mReq.parse(json);
            }

            // Cached members are shown at once with the spinner off, and getData(false) still
            // refreshes them from the server.
            if (mReq.hasData()) {
                data.clear();
                data.addAll(mReq.adds);
				adapter.notifyDataSetChanged();
                showLoadingProgressDone();
            } else {
                // With no cache, the spinner stays until the request's onComplete.
                showLoadingProgress();
            }
            getData(false);
        }
    }

    @Override
    protected int getPlaceholderHeaderIndex() {
        return 1;
    }

	
	/**
	 * Reads data directly, so every change to data must be followed by notifyDataSetChanged.
	 */
	private class MemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				// Rows are inflated without a parent and reused through the ViewHolder kept in the
				// view's tag.
				convertView = mInflater.inflate(R.layout.member_item, null);
				holder = new ViewHolder();
				holder.divider	= convertView.findViewById(R.id.divider);
				holder.image	= (GYImageView) convertView.findViewById(com.teldetor.base.R.id.image);
				holder.iv_verify= (ImageView) convertView.findViewById(R.id.iv_verify);
				holder.leverIcon= (ImageView) convertView.findViewById(R.id.lever_icon);
				holder.name		= (TextView) convertView.findViewById(R.id.name);
				holder.position	= (TextView) convertView.findViewById(R.id.position);
				holder.enterprise= (TextView) convertView.findViewById(R.id.enterprise);
				holder.usertype	= (TextView) convertView.findViewById(R.id.usertype);
				holder.walletAuth = convertView.findViewById(R.id.image_wallet_auth);
				holder.audioLiveAuth = convertView.findViewById(R.id.image_audio_live_auth);
				holder.videoLiveAuth = convertView.findViewById(R.id.image_video_live_auth);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(position == 0){
				holder.divider.setVisibility(View.GONE);
			}else{
				holder.divider.setVisibility(View.GONE);
			}
			
			ModelUserCircleRel member = data.get(position);

			holder.image.setImage(member.image);
			holder.name.setText(member.name);
			holder.position.setText(member.position);
			holder.enterprise.setText(member.enterprise);

            if(member.authState==3){ //3.认证通过
                holder.iv_verify.setVisibility(View.VISIBLE);
            }else{
                holder.iv_verify.setVisibility(View.GONE);
            }

            // Rows are recycled, so all three badges are hidden first and then shown only for the
            // current member.
            holder.walletAuth.setVisibility(View.GONE);
            holder.audioLiveAuth.setVisibility(View.GONE);
            holder.videoLiveAuth.setVisibility(View.GONE);
            // The owner gets no permission badges, an admin gets only the wallet badge, and an
            // ordinary member gets wallet, video and audio live badges.
            if (member.userType == 0 /** 群主 */) {
				holder.leverIcon.setImageResource(R.drawable.icon_qz_quanzhu);
                holder.leverIcon.setVisibility(View.VISIBLE);
                holder.usertype.setText("群主");
                holder.usertype.setVisibility(View.VISIBLE);
                holder.walletAuth.setVisibility(View.GONE);
			}else if(member.userType == 1 /** 管理员 */){
                holder.leverIcon.setImageResource(R.drawable.icon_qz_admin);
                holder.leverIcon.setVisibility(View.VISIBLE);
                holder.usertype.setText("管理员");
                holder.usertype.setVisibility(View.VISIBLE);
                if(member.walletAuth==1){
                    holder.walletAuth.setVisibility(View.VISIBLE);
                }
            }else if(member.userType == 2 /** 普通成员 */){
                holder.usertype.setText("");
                holder.leverIcon.setVisibility(View.GONE);
                holder.usertype.setVisibility(View.GONE);
                if(member.walletAuth==1){
                    holder.walletAuth.setVisibility(View.VISIBLE);
                }
                if(member.liveAuth==1){
                    holder.videoLiveAuth.setVisibility(View.VISIBLE);
                }
                if(member.audioLiveAuth==1){
                    holder.audioLiveAuth.setVisibility(View.VISIBLE);
                }
			}
			return convertView;
		}
		
		/**
		 * Caches the child views of one row so that findViewById runs only when the row is first
		 * inflated.
		 */
		class ViewHolder{
			View divider;
			GYImageView image;
            ImageView iv_verify;
			ImageView leverIcon;
			TextView name;
			TextView position;
			TextView enterprise;
			TextView usertype;
			
			View walletAuth;
			View audioLiveAuth;
			View videoLiveAuth;
		}
	}
	
}
