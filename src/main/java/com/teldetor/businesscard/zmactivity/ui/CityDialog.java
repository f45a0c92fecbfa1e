/*
 * Shows a two-wheel picker of top-level regions and their cities, then reports the confirmed pair
 * through CityCallBack. The region list is read from the local database or, when that is empty,
 * after NetHelper.getCities succeeds and the database is read again. parse() turns each region's
 * JSON content string into its child city list and resolves the preselected ids into wheel
 * positions. showDialog() builds the AlertDialog once and reuses it, while the scroll listeners
 * and the confirm button share mCountryPosition and mCityPosition.
 */
package com.teldetor.businesscard.zmactivity.ui;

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
import com.teldetor.businesscard.account.pcenter.bean.ModelCitys;
import com.teldetor.businesscard.account.pcenter.ui.adapter.MyCenterMPEditWheelAdapter;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.utils.NetHelper;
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

	/**
	 * Top-level regions, each given a child city list by parse(); null or empty until a load
	 * succeeds.
	 */
	private List<ModelCitys> data;
	private Activity mActivity;
	private AlertDialog dialog;
	private WheelView mCountry;
	private WheelView mCity;

	/**
	 * Preselection ids set by show(String, String); they are only matched inside parse(), so they
	 * take effect only on the load that builds data.
	 */
	private String mCityId;
	/**
	 * Wheel positions, updated whenever either wheel stops scrolling and read by the confirm
	 * button.
	 */
	private int mCountryPosition = 0;
	private int mCityPosition = 0;
	private String mCountryId;

	private CityCallBack mCityCallBack;
	/**
	 * Passed to the dialog window on every show; the default is 0.
	 */
	private int gravity = 0;

	public CityDialog(Activity activity, CityCallBack cityCallBack) {
		mActivity = activity;
		mCityCallBack = cityCallBack;
	}

	public void setGravity(int g) {
		this.gravity = g;
	}

	public interface CityCallBack {
		void onCallBack(String address, String countryName, String countryId, String cityName, String cityId);
	}

	/**
	 * Cached data goes straight to the dialog; otherwise loading runs first, and the dialog
	 * appears only if that load yields records.
	 */
	public void show() {
		if (ListUtil.isNotEmpty(data)) {
			showDialog();
		} else {
			initByDb();
		}
	}
 
	public void show(String countryId, String cityID) {
		mCountryId = countryId;
		mCityId = cityID;
		show();
	}

	private void showDialog() {
		if (mActivity == null || mActivity.isFinishing())
			return;
		try {
			// Built only on the first call; later calls reopen the same views with the wheels
			// where they were left.
			if (dialog == null) {
				dialog = new AlertDialog.Builder(mActivity).create();
				View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_wheelview, null);
				mCountry = (WheelView) view.findViewById(R.id.country);
				mCountry.setVisibleItems(5);
				mCountry.setAdapter(new MyCenterMPEditWheelAdapter(data));
				mCountry.setCurrentItem(mCountryPosition);

				mCity = (WheelView) view.findViewById(R.id.city);
				mCity.setVisibleItems(5);
				mCity.setAdapter(new MyCenterMPEditWheelAdapter(data.get(mCountryPosition).data));
				mCity.setCurrentItem(mCityPosition);

				mCountry.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						// Changing the region swaps in that region's cities and resets the city
						// wheel to its first entry.
						mCity.setAdapter(new MyCenterMPEditWheelAdapter(data.get(newValue).data));
						mCity.setCurrentItem(0);
					}
				});
				OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						// Both positions are captured when either wheel settles, so confirm uses
						// the last settled pair.
						mCountryPosition = mCountry.getCurrentItem();
						mCityPosition = mCity.getCurrentItem();
					}
				};
				mCountry.addScrollingListener(scrollListener);
				mCity.addScrollingListener(scrollListener);

				((TextView) view.findViewById(R.id.txt)).setText("所在地");
				Button btnQD = (Button) view.findViewById(R.id.btnQD);
				btnQD.setText("确定");
				Button btnQX = (Button) view.findViewById(R.id.btnQX);
				btnQX.setText("取消");
				btnQD.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						String country = data.get(mCountryPosition).name;
						String countryId = data.get(mCountryPosition).id;
						// For a region with no cities, position 0 >= size 0, so confirm returns
						// without a callback and the dialog stays open.
						if (mCityPosition >= data.get(mCountryPosition).data.size())
							return;
						String city = data.get(mCountryPosition).data.get(mCityPosition).name;
						String cityId = data.get(mCountryPosition).data.get(mCityPosition).id;
						// A region "A" with city "B" gives "A B"; when the city id is "0" or both
						// names are equal, it gives just "A".
						String address = "0".equals(cityId) || StringUtil.equals(country, city) ? country : country + " " + city;
						mCityCallBack.onCallBack(address, country, countryId, city, cityId);
						dialog.dismiss();
					}
				});
				btnQX.setOnClickListener(new Button.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setView(view);
			}
			dialog.show();
			// Gravity is applied on every show, so a setGravity call between shows takes effect.
			dialog.getWindow().setGravity(gravity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Database first; the network fetch runs only when the database has no regions.
	 */
	private void initByDb() {
		data = App.getAppLike().getDB().findAll(ModelCitys.class);
		if (ListUtil.isNotEmpty(data)) {
			parse();
			showDialog();
		} else {
			// The loading dialog is dismissed in onComplete.
			final LoadingDialog dialog = new LoadingDialog(mActivity).show();
			NetHelper.getCities(new NetCallbackAdapter() {
				@Override
				public void onGetSucc() {
					super.onGetSucc();
					// On success the database is read again.
					data = App.getAppLike().getDB().findAll(ModelCitys.class);
					if (ListUtil.isNotEmpty(data)) {
						parse();
						showDialog();
					}
				}

				@Override
				public void onGetFaild() {
					// On failure data stays empty, so the next show() tries the load again.
					ToastUtil.showMessage("城市初始化失败，请重试");
				}

				@Override
				public void onComplete() {
					super.onComplete();
					dialog.dismiss();
				}
			});
		}
	}

	private void parse() {
		for (int i = 0; i < data.size(); i++) {
			if (mCountryId != null && mCountryId.equals(data.get(i).id)) {
				mCountryPosition = i;
			}
			// A new child list is assigned on every pass, so running parse() again does not
			// duplicate cities.
			data.get(i).data = new ArrayList<ModelCitys>();
			if (StringUtil.isNotBlank(data.get(i).content)) {
				try {
					JSONArray ja = new JSONArray(data.get(i).content);
					for (int j = 0; j < ja.length(); j++) {
						ModelCitys mm = new ModelCitys();
						mm.id = ja.getJSONObject(j).optString("id");
						if (mCityId != null && mCityId.equals(mm.id)) {
							// j indexes the city within its own region's list; a later match
							// overwrites an earlier one.
							mCityPosition = j;
						}
						mm.name = ja.getJSONObject(j).optString("name");
						data.get(i).data.add(mm);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
