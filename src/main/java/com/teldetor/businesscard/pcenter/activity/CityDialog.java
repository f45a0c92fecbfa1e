/*
 * Shows a two-wheel province and city picker in an AlertDialog and passes the confirmed choice to
 * a CityCallBack. Provinces are read from the local database; if none are stored,
 * NetHelper.getCities runs behind a loading dialog and the database is read again. parse expands
 * each province's JSON content into a child city list and finds the wheel positions for the ids
 * passed to show(countryId, cityId). The dialog and wheels are built once and reused on later show
 * calls, and the chosen positions are saved only when a wheel stops scrolling.
 */
package com.teldetor.businesscard.pcenter.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.common.NetCallbackAdapter;
import com.teldetor.businesscard.pcenter.ModelCitys;
import com.teldetor.businesscard.pcenter.MyCenterMPEditWheelAdapter;
import com.teldetor.businesscard.util.NetHelper;
import com.teldetor.businesscard.widget.LoadingDialog;
import com.teldetor.businesscard.widget.wheelview.OnWheelChangedListener;
import com.teldetor.businesscard.widget.wheelview.OnWheelScrollListener;
import com.teldetor.businesscard.widget.wheelview.WheelView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CityDialog {

	private Activity mActivity;
	private List<ModelCitys> data;
	private int mCountryPosition = 0;// 记录上次选择的省份位置
	private int mCityPosition = 0;// 记录上次选择的城市位置
	private String mCountryId;// 用于定位的省份id
	private String mCityId;//   用于定位的城市id
	private WheelView mCountry;// 第一栏选择省份
	private WheelView mCity;   // 第二栏选择城市

	private CityCallBack mCityCallBack;
	private AlertDialog dialog;
	
	public interface CityCallBack{
		/**
		 * 回调 结果
		 * @param whole 地区1 + 地区2
		 * @param province 地区1
		 * @param provinceId 地区1的id
		 * @param city 地区2
		 * @param cityId 地区2的id
		 */
		void onCallBack(String whole,String province,String provinceId,String city,String cityId);
	}
	
	public CityDialog(Activity activity,CityCallBack cityCallBack){
		mActivity = activity;
		mCityCallBack = cityCallBack;
	}
	
	/**
	 * Once data is loaded, later calls skip parse, so ids passed to show(countryId, cityId) no
	 * longer move the wheels.
	 */
	public void show(){
		if(ListUtil.isNotEmpty(data)){
			showDialog();
		}else{
			initByDb();
		}
	}
	
	/**
	 * 如果有countryId 和 cityId,可以使用这个方法，初始化时定位到对应地区
	 * @param countryId
	 * @param cityId
	 */
	public void show(String countryId,String cityId){
		mCountryId = countryId;
		mCityId = cityId;
		show();
	}
	
	/**
	 * Built only on the first call; later calls re-show the same dialog with the wheels where they
	 * were left.
	 */
	private void showDialog(){
		if(dialog == null){
			dialog = new AlertDialog.Builder(mActivity).create();
			View mView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_wheelview, null);
			
			mCountry = (WheelView)mView.findViewById(R.id.country);
			mCountry.setVisibleItems(5);// 可见项
			mCountry.setAdapter(new MyCenterMPEditWheelAdapter(data));// 添加适配器
			mCountry.setCurrentItem(mCountryPosition);// 设置列表选中项目
			
			mCity = (WheelView)mView.findViewById(R.id.city);
			mCity.setVisibleItems(5);// 可见项
			// The city wheel starts on the cities of the preset province.
			mCity.setAdapter(new MyCenterMPEditWheelAdapter(data.get(mCountryPosition).data));// 添加适配器
			mCity.setCurrentItem(mCityPosition);// 设置列表选中项目
			
			mCountry.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					mCity.setAdapter(new MyCenterMPEditWheelAdapter(data.get(newValue).data));// 改变监听时，由于省份改变，城市列表会按照第一项改变
					mCity.setCurrentItem(0);
				}
			});
			
			OnWheelScrollListener wheelListener = new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelView wheel) {
					
				}
				@Override
				public void onScrollingFinished(WheelView wheel) {
					// The confirm button reads these saved positions, not the wheels, so they are
					// updated whenever either wheel finishes scrolling.
					mCountryPosition = mCountry.getCurrentItem();
					mCityPosition = mCity.getCurrentItem();
				}
			};
			mCountry.addScrollingListener(wheelListener);
			mCity.addScrollingListener(wheelListener);
			
			((TextView)mView.findViewById(R.id.txt)).setText("所在地");
			Button btnQD = (Button) mView.findViewById(R.id.btnQD);
			btnQD.setText("确定");
			Button btnQX = (Button) mView.findViewById(R.id.btnQX);
			btnQX.setText("取消");

			btnQD.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String p = data.get(mCountryPosition).name;
					String pId = data.get(mCountryPosition).id;
					String c = data.get(mCountryPosition).data.get(mCityPosition).name;
					String cId = data.get(mCountryPosition).data.get(mCityPosition).id;
					String whole = p;
					// The city is appended only when its id is not "0" and its name differs from
					// the province, e.g. p "A", c "B", cId "5" gives "A B", while cId "0" gives
					// "A".
					if(!"0".equals(cId) && !StringUtil.equals(p, c))
						whole = p + " " + c;
					mCityCallBack.onCallBack(whole, p, pId, c, cId);
					dialog.dismiss();
				}
			});
			btnQX.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			
			dialog.setView(mView);
			
		}
		dialog.show();
	}
	
	/**
	 * Loads provinces from the database first and touches the network only when the table is
	 * empty.
	 */
	private void initByDb(){
		data = App.app.getDB().findAll(ModelCitys.class);
		if(ListUtil.isNotEmpty(data)){
			parse();
			showDialog();
		}else{
			final LoadingDialog dialog = new LoadingDialog(mActivity).show();
			NetHelper.getCities(new NetCallbackAdapter(){
				@Override
				public void onGetSucc() {
					super.onGetSucc();
					// Re-reads the database after a successful fetch; if it is still empty, no
					// picker appears.
					data = App.app.getDB().findAll(ModelCitys.class);
					if(ListUtil.isNotEmpty(data)){
						parse();
						showDialog();
					}
				}
				@Override
				public void onGetFaild() {
					ToastUtil.showMessage("城市初始化失败，请重试");
				}
				@Override
				public void onComplete() {
					super.onComplete();
					// Runs after success or failure and closes the loading dialog either way.
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * The city index is matched inside every province's list, so the last province containing
	 * mCityId sets mCityPosition; bad content JSON keeps the cities added before the error.
	 */
	private void parse(){
		for (int i = 0;i < data.size(); i++){
			if(mCountryId != null && mCountryId.equals(data.get(i).id))//判断省份
				mCountryPosition = i;
			data.get(i).data = new ArrayList<ModelCitys>();
			if(StringUtil.isNotBlank(data.get(i).content)){
				try {
					JSONArray ja = new JSONArray(data.get(i).content);
					for (int j = 0; j < ja.length(); j++) {
						ModelCitys m = new ModelCitys();
						m.id = ja.getJSONObject(j).optString("id");
						if(mCityId != null && mCityId.equals(m.id))//判断城市
							mCityPosition = j;
						m.name = ja.getJSONObject(j).optString("name");
						data.get(i).data.add(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
}
