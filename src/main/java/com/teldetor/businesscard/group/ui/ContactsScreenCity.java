/*
 * Lets the user pick a city inside the province chosen on the previous screen, then reports the
 * choice back. The province index arrives as the string extra "pos". initByDb loads every
 * ModelCitys row and fills each row's child list from its JSON content, and the adapter shows only
 * the children of row mPos. The city chosen last time is read back from the "biaoshiCity"
 * preference and marked only when it was saved for this same province. Tapping a city saves both
 * "biaoshiCity" and "biaoshi" and returns result 1001 with city and province data; the back button
 * or back key returns RESULT_OK with just the province index and name.
 */
package com.teldetor.businesscard.group.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.account.pcenter.bean.ModelCitys;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.topic.utils.SharePreferenceTools;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class ContactsScreenCity extends SimpleActivity implements View.OnClickListener{
	
	private ListView mArea_lv;
	ViewHolder holder;
	StringAdapter mStringAdapter;
	List<ModelCitys> mData;
	/**
	 * Row tapped in this session, drawn with the bg_list background; -1 means no row has been
	 * tapped yet.
	 */
	private int mCurpos=-1;
	/**
	 * mPosding and mPospanduan hold the city index and province index restored from "biaoshiCity";
	 * the mark is drawn only when mPospanduan equals mPos, so a city index saved under another
	 * province is not shown.
	 */
	private int mPosding=-1;
	private int mPospanduan=-1;
	private int mPosfirst=-1;
	int mPos=-1;
	SharePreferenceTools mSharePreferenceTools;
	String mProvinceId;
	String mProvinceName;
	/**
	 * One inflated row per list position, used instead of convertView; getView trims it once it
	 * holds more than 20 entries.
	 */
	private HashMap<Integer, View> mViewMap;
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_screening_city);
		initView();
	}
	
	private void initView() {
		mArea_lv=(ListView) findViewById(R.id.area_lv);
		Button back= (Button) findViewById(com.teldetor.library.zm.R.id.back);
		back.setOnClickListener(this);
		
		//接受点击的position
		Intent intent=getIntent();
		// Integer.parseInt throws NumberFormatException if "pos" is absent or not numeric;
		// ContactsScreenProvince sends it as position+"".
		mPos=Integer.parseInt(intent.getStringExtra("pos"));
		
		//查询表示位置
		mSharePreferenceTools = new SharePreferenceTools(this);
		
		//接受点击的省名/iD
		mProvinceId = getIntent().getStringExtra("provinceId");
		mProvinceName = getIntent().getStringExtra("name");
		mViewMap = new HashMap<Integer, View>();
		
		mStringAdapter = new StringAdapter();
		//数据库
		mData = initByDb();
		
		mArea_lv.setAdapter(mStringAdapter);
		mArea_lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		//查询SharedPreference，显示标识
		Map<String, ?> map= mSharePreferenceTools.readSharedPreference("biaoshiCity");
		if(map.size()>0){
			// The click handler stores these values as Integers, so they are read back through
			// toString and parsed.
			if(map.get("pos2").toString()!=null){
				mPosding=Integer.parseInt(map.get("pos2").toString());
			}
			if(map.get("pos3").toString()!=null){
				mPospanduan=Integer.parseInt(map.get("pos3").toString());
			
			}	
			//同一省份且已有选中的市时，清除首项标识
			if(mPos==mPospanduan && mPosding>=0){
				mPosfirst=-1;
			}
			mStringAdapter.notifyDataSetChanged();
		}		

		
		//条目的点击事件
		mArea_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//重绘选项卡，添加标识
				mCurpos=position;
				// Redraws so the tapped row gets its highlight before the screen closes.
				mStringAdapter.notifyDataSetChanged();
				
				//获取position位置的名称
				String cityName=mData.get(mPos).getData().get(position).getName();
				String cityId=mData.get(mPos).getData().get(position).getId();	
				//字典
				//点击的城市位置
				Map<String, Object> mMap=new HashMap<String, Object>();
				mMap.put("pos2", position);
				//点击的省份位置
				mMap.put("pos3", mPos);
				//点击的市名
				mMap.put("cityName", cityName);
				// Saves the city index, province index and city name so the selection can be
				// marked again the next time this screen or the province screen opens.
				mSharePreferenceTools.writeSharedPreference("biaoshiCity", mMap);
				
				Map<String, Object> mMap1=new HashMap<String, Object>();
				
				//点击的省份位置
				mMap1.put("posprovince", mPos);
				//点击的省或直辖市的名字
				mMap1.put("mPname", mProvinceName);
				// ContactsScreenProvince.initView reads "posprovince" and "mPname" from this
				// preference to mark and scroll to the province.
				mSharePreferenceTools.writeSharedPreference("biaoshi", mMap1);
				
				//返回结果格式（第一个参数）
				Intent intent=new Intent(ContactsScreenCity.this, ContactsScreenProvince.class);
				intent.putExtra("cityName",  cityName);
				intent.putExtra("cityId",  cityId);
				
				intent.putExtra("provinceId", mProvinceId);
				intent.putExtra("provinceName", mProvinceName);
				// ContactsScreenProvince.onActivityResult treats 1001 as a completed city choice
				// and forwards it.
				setResult(1001, intent);
				finish();
			}
		});
		
		
	}

	// 适配器
	class StringAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			//根据省的position获取所属市的个数
			return mData.get(mPos).getData().size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(mPos).getData().get(position);
		}

		@Override
		public long getItemId(int position) {
				return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v ;
			// Each position keeps its own View, so a row's holder and colours persist between
			// calls for that position.
			if(mViewMap.containsKey(position) && mViewMap.get(position) != null){
	    		v = mViewMap.get(position);
	    		holder=(ViewHolder) v.getTag();
	    	}else{
	    		v = LayoutInflater.from(ContactsScreenCity.this).inflate(R.layout.contacts_screening_city_list_item, null);
	    		//自定义的一份ViewHolder
	    		holder=new ViewHolder();
	    		//获取控件，放在holder中
	    		holder.city=(TextView) v.findViewById(R.id.screen_city);
	    		holder.imageView=(ImageView) v.findViewById(R.id.img1);
		    	mViewMap.put(position, v);
		    	v.setTag(holder);
	    	}
			//缓存过多时移除不可见的行
			if(mViewMap.size() > 20)
			{
				synchronized (v) {
					// Example: with first visible 10 and last visible 15 in a list of 40, this
					// loop removes keys 1 to 6 and the next removes 18 to 39; key 0 is never
					// removed here.
					for (int i = 1; i < mArea_lv.getFirstVisiblePosition()-3; i++){
	                    mViewMap.remove(Integer.valueOf(i));
	                }
	                for (int aa = mArea_lv.getLastVisiblePosition()+3; aa < getCount(); aa++){
	                	mViewMap.remove(Integer.valueOf(aa));
	                }
	
				}
			}
			//赋值
			holder.city.setText(mData.get(mPos).getData().get(position).getName());						
			
			//选中的表示
			 if(position == mCurpos){
				 v.setBackgroundColor(getResources().getColor(R.color.bg_list));
	        }else{
	        	v.setBackgroundColor(Color.WHITE);
	        }
			 //判断哪一项是第一个,改变字体颜色
			 if(position==mPosfirst){
				 holder.city.setTextColor(0xFF2987DE);
				 holder.imageView.setVisibility(View.VISIBLE);
			 }else{
				 holder.city.setTextColor(Color.BLACK); 
			 }
			 
			 //表示改变字体颜色/或者勾选显示
			if(position==mPosding && mPos==mPospanduan){
				 holder.city.setTextColor(0xFF2987DE);
				 holder.imageView.setVisibility(View.VISIBLE);
			 }else{
				 holder.city.setTextColor(Color.BLACK); 
			 }
						
			
			return v;
		}
		
	}
	
	//自定义控件封装的类/取代findViewById()
	class ViewHolder{
		TextView city;
		ImageView imageView;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if (v.getId() == com.teldetor.library.zm.R.id.back) {
			//返回结果格式（第一个参数）
			Intent intent=new Intent(ContactsScreenCity.this, ContactsScreenProvince.class);
			// Sent as a string because ContactsScreenProvince reads it with Integer.parseInt.
			intent.putExtra("posprovince", mPos+"");
			intent.putExtra("mProvinceName",  mProvinceName);
			setResult(RESULT_OK, intent);
			finish();
		}
		
	}
	
	//查询Db
		public List<ModelCitys> initByDb(){		
			// Each ModelCitys row is a province whose content field holds a JSON array of objects
			// with "id" and "name".
			List<ModelCitys> list=App.getAppLike().getDB().findAll(ModelCitys.class);	
			if(list!=null){
				for (int i = 0; i < list.size(); i++) {
					// The child list is replaced on every call, so loading again does not append
					// duplicates; a row with blank content keeps an empty list and its city list
					// shows no rows.
					list.get(i).data = new ArrayList<>();
					if (StringUtil.isNotBlank(list.get(i).content)) {
						try {
							JSONArray array = new JSONArray(list.get(i).content);
							for (int j = 0; array!=null && j < array.length(); j++) {
								ModelCitys c = new ModelCitys();
								c.id =  array.getJSONObject(j).optString("id");
								c.name =  array.getJSONObject(j).optString("name");
								list.get(i).data.add(c);	
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			return list;
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					Intent intent=new Intent(ContactsScreenCity.this, ContactsScreenProvince.class);
					// Same result as the back button, so the hardware back key and the on-screen
					// button leave the province screen in the same state.
					intent.putExtra("posprovince", mPos+"");
					intent.putExtra("mProvinceName",  mProvinceName);
					setResult(RESULT_OK, intent);
					finish();
			}
			return super.onKeyDown(keyCode, event);
		}
}
