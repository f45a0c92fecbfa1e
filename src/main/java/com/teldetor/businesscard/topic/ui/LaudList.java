/*
 * Shows the people who lauded one topic as a paged list, with 15 entries per page fetched by GET
 * from the circle/topic/laudcard endpoint. onCreate reads the topic and group ids from the intent,
 * sets up the avatar loader, wires the list, then requests page 1. Each response is parsed into
 * the shared reqlaudlist and then merged into laudlist, which LaudAdapter renders. pageNo records
 * the last page successfully appended, and isMore decides whether scrolling to the end triggers
 * another request. Tapping a row opens that person's card detail within mGroupId.
 */
package com.teldetor.businesscard.topic.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.net.NetCallback;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.detail.ui.CardDetailsActivity;
import com.teldetor.businesscard.topic.bean.LaudBean;
import com.teldetor.businesscard.topic.provider.req.Reqlaudlist;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class LaudList extends SimpleActivity {
	/**
	 * 话题id
	 */
	private String topicId;
	/**
	 * Number of the last page added to laudlist; it advances only when a load-more response brings
	 * data.
	 */
	private int pageNo=1;

	private List<LaudBean> laudlist;

	private XListView xlv_laud;

	private Context context;
    private FinalBitmap fb;
    private String mGroupId;
    private int totalcount;
    private boolean isMore;
    private LaudAdapter laudAdapter;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laud_list);
		context = this;
		topicId = getIntent().getStringExtra("topicId");
        getIntent().getIntExtra("type",1);
        mGroupId = getIntent().getStringExtra("groupId");
        // Avatars are cached under Constant.path_cache, and the default head image shows both
        // while loading and on failure.
        fb = FinalBitmap.create(context, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_touxiang);
        fb.configLoadingImage(R.drawable.def_touxiang);
        fb.configIsUseAnim(false);
		init();
		requestlaudlist(false);
		showLoading();
	}


	private void init() {
		findViewById(R.id.mBtnLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		laudlist = new ArrayList<LaudBean>();
		xlv_laud = (XListView) findViewById(R.id.xlv_laud);
		laudAdapter = new LaudAdapter();
		xlv_laud.setAdapter(laudAdapter);
		TextView mTxtTitle = (TextView) findViewById(R.id.mTxtTitle);
		// Without a laudNum extra the title shows a count of 0.
		if(getIntent().getExtras().containsKey("laudNum")){
			totalcount = getIntent().getExtras().getInt("laudNum");
		}
		mTxtTitle.setText("赞过的人" + "(" + totalcount + ")");

		xlv_laud.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count list headers, so the header count is subtracted: with one
				// header, position 3 maps to index 2. Position 0 maps to index 0.
				int pos = position>0?position-xlv_laud.getHeaderViewsCount():0;
				LaudBean data = laudlist.get(pos);
                CardDetailsActivity.intoCardDetail(LaudList.this, data.id,mGroupId);
			}
		});

		xlv_laud.setPullRefreshEnable(false);
		xlv_laud.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				if(isMore){
					// isMore is false until a response returns a full page, so nothing is fetched
					// past the last page.
					requestlaudlist(true);
				}
			}

			@Override
			public void onPullRefreshTime() {
			}
		});
		
	}

	private void requestlaudlist(final boolean isLoadMore){
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("topicId", topicId);
		paramsMap.put("pageSize", "15");
		if (isLoadMore) {
			// Asks for the page after pageNo; pageNo itself is only increased in onGetSucc, so a
			// failed request can be retried for the same page.
			paramsMap.put("pageNo", pageNo + 1 + "");
		}else{
			paramsMap.put("pageNo", "1");
		}
		NetAsynTask.connectByGet(Constant.url_base_api + "circle/topic/laudcard", paramsMap, new NetCallback() {
			@Override
			public void onGetSucc() {
			    // An empty or missing data list changes neither laudlist nor pageNo, so an empty
			    // first page leaves the current rows in place.
			    if(reqlaudlist.data != null && reqlaudlist.data.size() > 0 ){
			        if(!isLoadMore){
			            laudlist.clear();
	                    pageNo = 1;
	                }else{
	                    pageNo = pageNo + 1;
	                }
	                laudlist.addAll(reqlaudlist.data);
                }
                // A full page of 15 is taken to mean more may follow: 15 rows keep load-more on,
                // and 7 rows switch it off and mark the end.
                if(reqlaudlist.data != null && reqlaudlist.data.size() >= 15){
                    xlv_laud.setPullLoadEnable(true, false);
                    isMore = true;
                }
                else{
                    xlv_laud.setPullLoadEnable(false, true);
                    isMore = false;
                }
                laudAdapter.notifyDataSetChanged();
			}
			@Override
			public void onGetFaild() {
				showWarn("获取失败，请稍候再试..");
			}

			@Override
			public void onGetError() {
				showWarn(getString(R.string.now_error_network));
			}
			@Override
			public void onComplete() {
				// Ends the loading indicator started in onCreate, whatever the outcome.
				showLoadingDone();
			}
		}, reqlaudlist);
	}

	/**
	 * One response object is reused for every request: NetAsynTask fills it and onGetSucc reads
	 * it, so only the latest response is available there.
	 */
	final Reqlaudlist reqlaudlist = new Reqlaudlist();
	class LaudAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return laudlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the LaudBean; row data is read straight from laudlist.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder=null;
			// A recycled row already holds its ViewHolder in its tag, which avoids repeated
			// findViewById lookups.
			if(convertView==null){
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.member_item, null);
				viewHolder.image_logo = (ImageView) convertView.findViewById(com.teldetor.base.R.id.image);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.position = (TextView) convertView.findViewById(R.id.position);
				viewHolder.enterprise = (TextView) convertView.findViewById(R.id.enterprise);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
			}
			LaudBean laudBean = laudlist.get(position);
			fb.display(viewHolder.image_logo,laudBean.logo);
			viewHolder.name.setText(laudBean.name);
			viewHolder.position.setText(laudBean.position);
			viewHolder.enterprise.setText(laudBean.company);
			return convertView;
		}
		
		class ViewHolder{
			ImageView image_logo;
			TextView name;
			TextView position;
			TextView enterprise;
			
		}
	}
}
