/*
 * Shows a grid of ModelGrid items in a drop-down PopupWindow under an anchor view. The popup is
 * built once, lazily, on the first showAsDropDown, so data and listener must be set before that;
 * later addData or setListener calls do not reach it. Each showAsDropDown call toggles: an open
 * popup is dismissed and a closed one is shown.
 */
package com.teldetor.businesscard.live;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.teldetor.businesscard.common.model.ModelGrid;
import com.teldetor.businesscard.common.utils.DensityUtil;
import com.teldetor.businesscard.widget.TextGridView;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.List;

public class GroupGridViewDialog {

	private List<ModelGrid> mData= new ArrayList<ModelGrid>();
	private PopupWindow mDialog;
	private View.OnClickListener mListener;
	private Context mCon;

	public GroupGridViewDialog(Context context) {
		mCon = context;
	}

	public void setListener(View.OnClickListener listener) {
		mListener = listener;
	}

	public void addData(List<ModelGrid> data) {
		// Keeps the caller's list reference rather than copying it; passing null makes initDialog
		// fail on size().
		mData = data;
	}

	private void initDialog() {
		TextGridView mGv = (TextGridView) LayoutInflater.from(mCon).inflate(R.layout.dialog_group_gridview, null, false);
		mGv.setOnClickListener(mListener);
		mGv.setAdapter(mCon, mData);
		int h = ViewGroup.LayoutParams.WRAP_CONTENT;
		// More than 12 items caps the height at 400 dp; 12 or fewer wrap their content.
		if (mData.size() > 12) {
			h = DensityUtil.dp2px(400);
		}
		mDialog = new PopupWindow(mGv, ViewGroup.LayoutParams.MATCH_PARENT, h, true);
		// A background drawable together with outside touchability lets taps outside the popup
		// dismiss it.
		mDialog.setBackgroundDrawable(new BitmapDrawable());
		mDialog.setOutsideTouchable(true);
	}
	public void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public GroupGridViewDialog showAsDropDown(View v) {
		// Builds the popup only when none exists yet, so later calls reuse the first grid and
		// data.
		setup();
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		} else {
			mDialog.showAsDropDown(v);
		}
		return this;
	}

	private GroupGridViewDialog setup() {
		if (mDialog == null) {
			initDialog();
		}
		return this;
	}
}
