/*
 * Activity for writing and sending a share post about an item described by the launching Intent's
 * extras. The user types text, can open an emoji panel, and can pick an optional tag through
 * HariBossTopicBiaoQian, whose reply arrives in onActivityResult. Tag state lives in mBiaoQiaonId
 * and mBiaoQiaonName, and the confirm dialog clears it. Publishing sends a PUT with every share
 * field. On code 0 it shows a toast, broadcasts IMBuilder.SYSTEM_NOTIFY with extra_type 1001 and
 * finishes. Leaving with non-blank text asks for confirmation first.
 */
package com.teldetor.businesscard.boss.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetor.base.net.NetAsynTask;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.base.SimpleActivity;
import com.teldetor.businesscard.boss.utils.BossDialog;
import com.teldetor.businesscard.common.callback.NetCallbackAdapter;
import com.teldetor.businesscard.common.provider.req.ReqResult;
import com.teldetor.businesscard.im.utils.IMBuilder;
import com.teldetor.businesscard.topic.ui.HariBossTopicBiaoQian;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.ConfirmDialog.OnConfirmDialogClickListener;
import com.teldetor.businesscard.widget.ShareAttachment;
import com.teldetor.businesscard.widget.ToastDialog;
import com.teldetor.businesscard.widget.WidgetBiaoQing;
import com.teldetor.mobilecard.R;

import java.util.HashMap;
import java.util.Map;

public class BossShare extends SimpleActivity {
	private EditText mEtContent;
	private ConfirmDialog mExitDialog;
	private String mShareTitle, mShareUrl, mShareImg, mShareDesc, mShareVideo, mShareExtType, mShareCircleId, mFollowerId;
	private int mType;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_share);
		getExtra();
		initView();
	}

	private void getExtra() {
		Intent it = getIntent();
		// A missing "type" becomes 0, and missing string extras stay null and are later put into
		// the request map as null.
		mType = it.getIntExtra("type", 0);
		mId = it.getStringExtra("id");
		mShareImg = it.getStringExtra("shareImg");
		mShareTitle = it.getStringExtra("shareTitle");
		mShareDesc = it.getStringExtra("shareDesc");
		mShareUrl = it.getStringExtra("shareUrl");
		mShareVideo = it.getStringExtra("shareVideo");
		mShareExtType = it.getStringExtra("shareExtType");
		mShareCircleId = it.getStringExtra("shareCircleId");
		mFollowerId = it.getStringExtra("extra_follower");
	}

	private void initView() {
		findViewById(com.teldetor.library.zm.R.id.back).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
		mEtContent = (EditText) findViewById(R.id.et_content);
		mEtContent.setOnClickListener(this);
		((WidgetBiaoQing) findViewById(R.id.lt_emoji)).cfgEdit(mEtContent);
		findViewById(R.id.iv_emoji).setOnClickListener(this);
		mLtEmoji = findViewById(R.id.lt_emoji);
		mTxtBiaoqian = (TextView) findViewById(R.id.mTxtBiaoqian);

		((ShareAttachment) findViewById(R.id.lt_attachment)).setData(mType, mShareImg, mShareTitle, mShareDesc);

		// Request code 1001 is sent with the current tag name, but the reply is recognised by
		// result code 1010, not by request code.
		findViewById(R.id.mBiaoqian).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmoji(false);
				mCon.startActivityForResult(new Intent(mCon, HariBossTopicBiaoQian.class).putExtra("name", mBiaoQiaonName), 1001);
			}
		});

		mTxtBiaoqian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden before the dialog opens, and both dialog buttons set the
				// soft input mode back to always visible.
				Utils.hideSoftInputAlways(BossShare.this, mEtContent);
				showTishi1("确定删除标签么");
			}
		});
	}

	private View mLtEmoji;
	TextView mTxtBiaoqian;
	String mBiaoQiaonName;
	String mBiaoQiaonId;

	private void showEmoji(boolean show) {
		if (show) {
			Utils.hideSoftInput(this, mEtContent);
			// The 200 ms delay lets the keyboard finish hiding before the panel appears, so the
			// two are not shown together.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLtEmoji.setVisibility(View.VISIBLE);
				}
			}, 200);
		} else {
			mLtEmoji.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.teldetor.library.zm.R.id.back:
			Utils.hideSoftInput(this, mEtContent);
			exit();
			break;
		case R.id.iv_emoji:
			// Tapping the emoji icon toggles the panel, and tapping the text field always hides
			// it.
			showEmoji(mLtEmoji.getVisibility() != View.VISIBLE);
			break;
		case R.id.et_content:
			showEmoji(false);
			break;
		case R.id.title_right:
			publish();
			Utils.hideSoftInput(this, mEtContent);
			break;
		}
		// The base class still handles every click after the switch, including the back and
		// publish cases.
		super.onClick(v);
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	private void exit() {
		// Blank text finishes immediately, and anything else needs confirmation.
		if (StringUtil.isBlank(mEtContent.getText().toString())) {
			finish();
		} else {
			// The confirm dialog is built once and reused on later exits.
			if (mExitDialog == null) {
				mExitDialog = new ConfirmDialog(this).setTitle("确定退出此次编辑？").setTwoButtonListener("取消", null, "退出",
						new OnConfirmDialogClickListener() {

							@Override
							public void onClick(ConfirmDialog dlg, View v) {
								finish();
							}
						});
			}
			mExitDialog.show();
		}
	}

	// 发布
	private void publish() {
		// Publishing stops if the posting limit check returns true or the message integrity check
		// fails, and nothing is sent in either case.
		if (BossDialog.getBossLimitPublish(this)) {
			return;
		}

		if (!BossDialog.messageIntegrityCheck(this)) {
			return;
		}

		// Type 15 shares get a fixed default description when none was passed in.
		if (StringUtil.isBlank(mShareDesc) && mType == 15) {
			mShareDesc = "商业玩的就是社群，快速加入，扩展资源";
		}

		final ToastDialog waitDialog = new ToastDialog(this);
		waitDialog.showWaitMessage("分享中...");
		final String url = "https://m.app-host.example/api/zm/w/boss/share";
		Map<String, String> contents = new HashMap<String, String>();
		contents.put("type", mType + "");
		contents.put("content", mEtContent.getText().toString());
		contents.put("id", mId);
		contents.put("pic", mShareImg);
		contents.put("title", mShareTitle);
		contents.put("desc", mShareDesc);
		// A tag is sent only when its id passes StringUtil.isNum and parses above 0, so "0" is
		// left out.
		if (StringUtil.isNum(mBiaoQiaonId) && Integer.parseInt(mBiaoQiaonId) > 0) {
			contents.put("tagId", mBiaoQiaonId);
		}
		contents.put("link", mShareUrl);
		contents.put("video", mShareVideo);
		// Audio is always sent as an empty string.
		contents.put("audio", "");
		contents.put("extType", mShareExtType);
		contents.put("circleId", mShareCircleId);
		contents.put("followerId", mFollowerId);
		// The request object is passed to connectByPut to receive the response, and onGetSucc then
		// reads its code.
		final ReqResult req = new ReqResult();
		NetAsynTask.connectByPut(url, contents, new NetCallbackAdapter() {
			@Override
			public void onGetSucc() {
				if (req.code == 0) {
					ToastUtil.showMessage("已分享");
					sendBroadcast(new Intent(IMBuilder.SYSTEM_NOTIFY).putExtra("extra_type", 1001));
					finish();
				} else
					ToastUtil.showMessage("分享失败...");
			}

			@Override
			public void onComplete() {
				// Closes the wait dialog that was shown before the request started.
				waitDialog.disWaitMessage();
			};
		}, req);
	}

	private void showTishi1(String txt) {
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View view = View.inflate(this, R.layout.dialog_exit3, null);
		((TextView) view.findViewById(R.id.txt)).setText(txt);
		Button mBtnQX = (Button) view.findViewById(R.id.btnQX);
		Button mBtnQD = (Button) view.findViewById(R.id.btnQD);
		mBtnQX.setText("取消");
		mBtnQD.setText("确定");
		mBtnQD.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming clears both tag fields, so the next publish sends no tagId.
				mBiaoQiaonId = "";
				mBiaoQiaonName = "";
				mTxtBiaoqian.setVisibility(View.GONE);
				dg.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});

		mBtnQX.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dg.dismiss();
				getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});

		dg.setView(view);
		dg.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1010 updates the tag, and data is used without a null check on that
		// path.
		if (resultCode == 1010) {
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			mTxtBiaoqian.setVisibility(View.VISIBLE);
			mTxtBiaoqian.setText("【" + data.getStringExtra("name") + "】");
			mBiaoQiaonId = data.getStringExtra("id");
			mBiaoQiaonName = data.getStringExtra("name");
		}
	}
}
