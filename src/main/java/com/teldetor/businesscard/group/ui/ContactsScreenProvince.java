/*
 * Shows the province level of a region filter and forwards the final province and city choice to
 * its caller. Provinces come from the local ModelCitys table; if it is empty, NetHelper.getCities
 * is called under a loading dialog and the table is read again, and initView runs only once rows
 * exist. The "biaoshi" and "biaoshiCity" preferences decide which province is marked and which
 * city name appears under it. Row 0 is the "全部" (all) entry: tapping it while another province is
 * marked resets the preferences and returns result 1002 with empty city fields. Tapping any other
 * row opens ContactsScreenCity for that index; a 1001 reply is forwarded to the caller as 1002,
 * and RESULT_OK only updates the marks.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.bean.ModelCitys;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsScreenProvince extends SimpleActivity implements View.OnClickListener{
	private ListView mArea_lv;
	ViewHolder holder;
	StringAdapter mStringAdapter;
	List<ModelCitys> mData;
	private int mCurpos=-1;
	String mProvinceId;
	String mProvinceName;
	private HashMap<Integer, View> mViewMap;
	SharePreferenceTools mSharePreferenceTools;
	
	/**
	 * Name of the marked province; while it is "全部", row 0 gets the filter icon and tapping row 0
	 * does not return a result.
	 */
	String mPname="全部";
	String mCityName;
	/**
	 * Snapshot of the "biaoshi" preference taken in initView, kept so onActivityResult can compare
	 * the returned province name with the one saved when the screen opened.
	 */
	Map<String, ?> map;
	/**
	 * Starts at 0; set to 1 in onActivityResult when the returned province differs from the saved
	 * one, which hides every row's city name.
	 */
	private int mBiaoJi;
	private int mPos=-1;
	/**
	 * Passed to startActivityForResult; onActivityResult branches on resultCode only and never
	 * checks this value.
	 */
	public static final int REQYESTCODE_CITY=101;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.contacts_screening_area);
		mData =App.getAppLike().getDB().findAll(ModelCitys.class);
		
		// With no stored provinces, the list is built only after the download succeeds and the
		// table has been read again.
		if(ListUtil.isNotEmpty(mData)){
			initView();
		}else{
			final LoadingDialog dialog = new LoadingDialog(ContactsScreenProvince.this).show();
			NetHelper.getCities(new NetCallbackAdapter() {
				@Override
				public void onGetSucc() {
					super.onGetSucc();
					mData = App.getAppLike().getDB().findAll(ModelCitys.class);
					initView();
				}
				@Override
				public void onGetFaild() {
					// On failure only a message is shown and initView is not called.
					ToastUtil.showMessage("城市初始化失败，请重试");
				}
				@Override
				public void onComplete() {
					super.onComplete();
					// The dialog is closed in onComplete, not in either outcome branch.
					dialog.dismiss();
				}
			});
		}
		
	}
	
	private void initView() {
		mArea_lv=(ListView) findViewById(R.id.area_lv);
		//返回按钮的点击事件
		Button back= (Button) findViewById(com.teldetor.library.zm.R.id.back);
		back.setOnClickListener(this);
		
		//查询表示位置
		mSharePreferenceTools=new SharePreferenceTools(this);
		//缓存每一行的视图
		mViewMap = new HashMap<Integer, View>();
		//实例化adapter
		mStringAdapter=new StringAdapter();
		
		mArea_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter is attached only when there are provinces to show.
		if(mData.size()>0){
			mArea_lv.setAdapter(mStringAdapter);
		}
		
		//查询SharedPreference，显示标识
		map= mSharePreferenceTools.readSharedPreference("biaoshi");
		//查询SharedPreference，显示市标识
		Map<String, ?> map2= mSharePreferenceTools.readSharedPreference("biaoshiCity");
		
		if(map.size()>0){
			if(map.get("posprovince").toString()!=null){
				mPos=Integer.parseInt(map.get("posprovince").toString());
				// Scrolls to the province marked last time.
				mArea_lv.setSelection(mPos);
			}
			
			if(map.get("mPname").toString()!=null){
				mPname=map.get("mPname").toString();
			}
		}
		if(map2.size()>0){
			// On the first initView mBiaoJi is still 0, so the saved city name is always loaded
			// when the preference holds data.
			if(mBiaoJi!=1){
				mCityName=map2.get("cityName").toString();
			}

		}
		
		
		mStringAdapter.notifyDataSetChanged();
		
		//条目的点击事件
		mArea_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Row 0 is the all-regions entry and never opens the city screen.
				if(position==0){
					if(mPname.equals("全部")){
						ToastUtil.showMessage("");
					}else{
						Map<String, Object> mMap1=new HashMap<String, Object>();				
						//点击的省份位置
						mMap1.put("posprovince", 0);
						//点击的省或直辖市的名字
						mMap1.put("mPname", "全部");
						mSharePreferenceTools.writeSharedPreference("biaoshi", mMap1);
						
						// Clearing "biaoshiCity" removes the saved city, so ContactsScreenCity
						// shows no mark on its next opening.
						SharedPreferences sharedPreferences = getSharedPreferences("biaoshiCity", 0);
						sharedPreferences.edit().clear().commit();
						
						//返回结果格式（第一个参数）
						Intent intent=new Intent(ContactsScreenProvince.this, ContactsScreening.class);
						// Returns row 0's own id and name, with empty city strings meaning no city
						// filter.
						intent.putExtra("provinceId", mData.get(position).getId());
						intent.putExtra("provinceName",  mData.get(position).getName());
						intent.putExtra("cityId", "");
						intent.putExtra("cityName", "");
						setResult(1002, intent);
						
						finish();
					}
					//======全部========
					
				}else{
					//======其他省========
					
					mArea_lv.setSelection(position);
					
					//调取制定的二级列表
					mCurpos=position;
					// These fields are read again in onActivityResult when the city screen replies
					// 1001, so they must be set before it is started.
					mProvinceId=mData.get(position).getId();
					mProvinceName=mData.get(position).getName();
					//重绘选项卡，添加标识
					mStringAdapter.notifyDataSetChanged();				
					//跳到选择市的列表
					Intent intent=new Intent(ContactsScreenProvince.this, ContactsScreenCity.class);
					//pos
					intent.putExtra("pos", position+"");
					//省名
					intent.putExtra("name", mProvinceName);
					//省Id
					intent.putExtra("provinceId", mProvinceId);
					startActivityForResult(intent, REQYESTCODE_CITY);					
				}

				
			}
			
		});
		
	}
	
	
	// 适配器
	class StringAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v ;
			// Same per-position view cache as in ContactsScreenCity, trimmed the same way past 20
			// entries.
			if(mViewMap.containsKey(position) && mViewMap.get(position) != null){
	    		v = mViewMap.get(position);
	    		holder=(ViewHolder) v.getTag();
	    	}else{
	    		v = LayoutInflater.from(ContactsScreenProvince.this).inflate(R.layout.contacts_screening_area_list_item, null);
	    		//自定义的一份ViewHolder
	    		holder=new ViewHolder();
	    		//获取控件，放在holder中
	    		holder.province=(TextView) v.findViewById(R.id.screen_province);
	    		holder.huixian_city=(TextView) v.findViewById(R.id.huixian_city);
	    		holder.mImg=(ImageView) v.findViewById(R.id.img1);
		    	mViewMap.put(position, v);
		    	v.setTag(holder);
	    	}
			//缓存过多时移除不可见的行
			if(mViewMap.size() > 20)
			{
				synchronized (v) {
					// Example: first visible 10 removes keys 1 to 6; last visible 15 with 40 rows
					// removes keys 18 to 39.
					for (int i = 1; i < mArea_lv.getFirstVisiblePosition()-3; i++){
	                    mViewMap.remove(Integer.valueOf(i));
	                }
	                for (int aa = mArea_lv.getLastVisiblePosition()+3; aa < getCount(); aa++){
	                	mViewMap.remove(Integer.valueOf(aa));
	                }
	
				}
			}
			
			
			//赋值
			holder.province.setText(mData.get(position).getName());
			//选中
			 if(position == mCurpos){
				 v.setBackgroundColor(getResources().getColor(R.color.bg_list));
	        }else{
	        	v.setBackgroundColor(Color.WHITE);
	        }
			//选中的省份，改变字体颜色并显示对号
			 if(mData.get(position).getName().equals(mPname)){
				 holder.province.setTextColor(0xFF2987DE);
				 holder.mImg.setVisibility(View.VISIBLE);
				 //城市的名字
				 if(mCityName!=null && mBiaoJi==0){
					 holder.huixian_city.setVisibility(View.VISIBLE);
					 holder.huixian_city.setText(mCityName);									 
				 }
			 }else{
				holder.province.setTextColor(Color.BLACK);
				holder.mImg.setVisibility(View.GONE);
			 }
			 
			 //选中的省份已改变，不显示市名
			 if(mBiaoJi==1){
					 holder.huixian_city.setVisibility(View.GONE);
			 }
			 
			 //筛选更换  全部
			 if(position==0&& mPname.equals("全部")){
				 holder.mImg.setImageResource(R.drawable.filter_by_industry_ico);
			 }
			
			return v;
		}
		
	}
	
	/**
	 * 重写onActivityResult
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// RESULT_OK comes from the city screen's back button or back key and carries "posprovince"
		// and "mProvinceName" as strings.
		if(resultCode==RESULT_OK){
			// Hides the city line on every cached row before the redraw, since the cache reuses
			// those views.
			for (View row : mViewMap.values()) {
				((ViewHolder) row.getTag()).huixian_city.setVisibility(View.GONE);
			}
			mCurpos=-1;
			mPos=Integer.parseInt(data.getStringExtra("posprovince"));
			mPname=data.getStringExtra("mProvinceName");
			//判断返回的对号是否和原来一致
			if(!mPname.equals(String.valueOf(map.get("mPname")))){
				mBiaoJi=1;
			}
			mStringAdapter.notifyDataSetChanged();
			
			for (int i = 0; i < mData.size(); i++) {
				mArea_lv.setSelection(i);	
			}
			// The last of these calls uses mPos, so the list ends scrolled to the returned
			// province.
			mArea_lv.setSelection(0);		
			mArea_lv.setSelection(mData.size());
			mArea_lv.setSelection(mPos);
		}else if(resultCode==1001){	
			
			// City id and name come from ContactsScreenCity; the province id and name were stored
			// in the fields when the row was tapped.
			String cityId=data.getStringExtra("cityId");
			String cityName=data.getStringExtra("cityName");
			
			//选择了市，返回筛选结果
			Intent intent=new Intent(ContactsScreenProvince.this, ContactsScreening.class);
			intent.putExtra("provinceId", mProvinceId);
			intent.putExtra("provinceName",  mProvinceName);
			intent.putExtra("cityId", cityId);
			intent.putExtra("cityName", cityName);
			
		
			setResult(1002, intent);
			finish();
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == com.teldetor.library.zm.R.id.back) {
			// Closes without calling setResult here.
			finish();
		}
		
	}
	
	
	//自定义控件封装的类/取代findViewById()
	class ViewHolder{
		TextView province;
		TextView huixian_city;
		//显示标识
		ImageView mImg;
	}
	
}
