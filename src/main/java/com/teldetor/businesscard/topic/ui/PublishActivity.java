/*
 * Lets the user write a post with optional text, a label and pictures, then saves it locally and
 * hands it to a background service. onCreate reads the publish type and circle id, and initView
 * sets up the editor and a picture grid backed by mImgData. Pictures reach mImgData through the
 * picker callbacks (HandlerCallBack to onCallSuccess) or the preview result in onActivityResult.
 * The right button compresses the pictures off the main thread, then builds a BossBean, stores it,
 * starts PublishService with the same id and finishes. Back press offers to save the text as a
 * draft, which onResume restores once.
 */
package com.teldetor.businesscard.topic.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.library.galleryfinal.GalleryFinal;
import com.common.library.galleryfinal.model.PhotoInfo;
import com.teldetor.base.util.FileUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.ToastUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.base.ui.BaseActivity;
import com.teldetor.businesscard.boss.bean.BossBean;
import com.teldetor.businesscard.boss.ui.Boss;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.bean.DraftBean;
import com.teldetor.businesscard.common.callback.Callback;
import com.teldetor.businesscard.common.utils.DBUtil;
import com.teldetor.businesscard.common.utils.HTMLSpirit;
import com.teldetor.businesscard.common.utils.MD5Util;
import com.teldetor.businesscard.common.utils.Mobile;
import com.teldetor.businesscard.common.utils.TwitterHandyFilter;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.util.image.ZmImageCore;
import com.teldetor.businesscard.common.utils.imageutil.ImageSelectorHelper;
import com.teldetor.businesscard.contacts.circle.fahuati.Adapter_gridview;
import com.teldetor.businesscard.widget.CommonActionBar;
import com.teldetor.businesscard.widget.ConfirmDialog;
import com.teldetor.businesscard.widget.WidgetBiaoQing;
import com.teldetor.mobilecard.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 发表动态
 */
public class PublishActivity extends BaseActivity {

	@BindView(com.teldetor.base.R.id.action_bar)
	CommonActionBar mActionBar;
	@BindView(R.id.ed_details)
	EditText mEdDetails;
	@BindView(R.id.img_expression)
	ImageView mImgExpression;
	@BindView(R.id.img_label)
	ImageView mImgLabel;
	@BindView(R.id.img_photos)
	ImageView mImgPhotos;
	@BindView(R.id.tv_label)
	TextView mTvLabel;
	@BindView(R.id.tv_label_explain)
	TextView mTvLabelExplain;
	@BindView(R.id.widget_label)
	WidgetBiaoQing mWidgetLabel;
	@BindView(R.id.layout_label)
	FrameLayout mLayoutLabel;
	@BindView(R.id.layout_more)
	RelativeLayout mLayoutMore;
	@BindView(R.id.gridView)
	GridView mGridView;

	/**
	 * Original paths of the chosen pictures. The adapter gets this same list instance, so changes
	 * only show after notifyDataSetChanged, and reassigning the field would leave the grid on the
	 * old list.
	 */
	private List<String> mImgData;

	/**
	 * Read from the intent with default 0; for any value other than 1 or 2, initView changes no
	 * title, hint or visibility.
	 */
	private int mPublishType;   // 1 话题 2 动态
	private String mCircleId;

	private Adapter_gridview mGridviewAdapter;
	private List<String> mListData;//获取数据源
	/**
	 * Built at field initialisation and passed to every picker call, so all picker results come
	 * back through onCallSuccess.
	 */
	HandlerCallBack mHandlerCallBack = new HandlerCallBack(this);

	/**
	 * mIdContent is a random UUID made in onCreate and used as the stored record id, the result
	 * extra and the service extra, so all three name the same post.
	 */
	private String mIdContent, mContent, mLabel;
	/**
	 * Compressed paths, set on submit; empty when the post has no pictures.
	 */
	private List<String> mZipImgs;
	/**
	 * Id from the label picker result, parsed as an int on submit; showTip resets it to an empty
	 * string, which submit then skips.
	 */
	private String mLabelId;
	private String mLabelName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish);

		mIdContent = UUID.randomUUID().toString();
		mPublishType = getIntent().getIntExtra("publishType", 0);
		mCircleId = getIntent().getStringExtra("circleId");

		initView();
	}

	/**
	 * 初始化 view
	 */
	private void initView() {

		if (mActionBar != null) {
			if (mPublishType == 1) {
				mActionBar.setTitle(getString(R.string.send_topic));
				mEdDetails.setHint(R.string.share_valuable_contents);
			} else if (mPublishType == 2) {
				mActionBar.setTitle(getString(R.string.post));
				mEdDetails.setHint("请输入动态内容");

				mImgLabel.setVisibility(View.GONE);
				mImgPhotos.setVisibility(View.GONE);
				mTvLabelExplain.setVisibility(View.GONE);
			}
		}

		mWidgetLabel.cfgEdit(mEdDetails);

		mImgData = new ArrayList<>();
		mListData = new ArrayList<>();

		// Cell width for three columns after subtracting 50; for example, a width of 1080 gives
		// 1030 / 3 = 343 by integer division.
		int width = (Mobile.SCREEN_WIDTH - 50) / 3;
		mGridviewAdapter = new Adapter_gridview(mImgData, this, false, width);
		mGridView.setAdapter(mGridviewAdapter);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the list size is treated as the add cell after the last
				// picture; any other position opens the preview at that index.
				if (mImgData != null && mImgData.size() != position) {
					Intent intent = new Intent(PublishActivity.this, Yulan_fuben.class);
					// The cast holds because initView created mImgData as an ArrayList; the
					// position is sent as a string.
					intent.putStringArrayListExtra("path_list", (ArrayList<String>) mImgData);
					intent.putExtra("position", "" + position);
					// onActivityResult switches on the result code, not this request code, so the
					// preview's list is only read when it returns result code 2001 with the "ss2"
					// extra.
					startActivityForResult(intent, 2001);
				} else {
					Utils.hideSoftInputAlways(PublishActivity.this, mEdDetails);
					selectPhoto();
					mContent = mEdDetails.getText().toString().trim();
					HashMap<String, String> maps = new HashMap<>();
					maps.put("content", mContent);
				}
			}
		});

		Utils.showSoftInput(this, mEdDetails);
	}

	/**
	 * 选择 照片
	 */
	private void selectPhoto() {
		// Shows a two-option dialog: camera with function id 4, or multi-select gallery with id 2,
		// which gets the current mImgData as its starting selection. Either option closes the
		// dialog after launching.
		final Dialog dg = new Dialog(this);
		dg.setBackgroud2(0);
		View vv = View.inflate(this, R.layout.dialog_upload_photo, null);

		vv.findViewById(R.id.mTxt1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageSelectorHelper.getInstance().openCamera(PublishActivity.this, 4, mHandlerCallBack);
				dg.dismissNoAnim();
			}
		});
		vv.findViewById(R.id.mTxt2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImageSelectorHelper.getInstance().openMultiGallerySelected(PublishActivity.this, 2, (ArrayList<String>) mImgData, mHandlerCallBack);
				dg.dismissNoAnim();
			}
		});
		dg.setView(vv);
		dg.show();
	}

	/**
	 * Returns the list at once and fills it later from the computation thread, one compressed path
	 * per input, in input order. Callers may read it only once the callback gets true. Blank
	 * results from zipPic are dropped, so the list can be shorter than priPaths. An empty or null
	 * input throws before any work starts.
	 */
	public List<String> getZipImgs(final List<String> priPaths, final Callback<Boolean> callback) {
		if (ListUtil.isEmpty(priPaths)) {
			throw new IllegalArgumentException("传入路径不合法");
		}

		final List<String> zipPaths = new ArrayList<>(priPaths.size());// 压缩后的路径

		Observable.fromIterable(priPaths).observeOn(Schedulers.computation())
				.map(new Function<String, String>() {
					@Override
					public String apply(String s) throws Exception {
						// The total count, not the index, selects the compression mode in zipPic,
						// so all pictures in one post use the same mode.
						return zipPic(s, priPaths.size());
					}
				}).subscribe(new Observer<String>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(String s) {
				if (StringUtil.isNotBlank(s)) {
					zipPaths.add(s);
				}
			}

			@Override
			public void onError(Throwable e) {
				// Runs on the computation thread, so the toast is posted to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showMessage("图片处理失败，请重新选择图片");
					}
				});
			}

			// The callback gets true only after every path has been processed; if the stream ends
			// through onError, it is never called and the user is told instead.
			@Override
			public void onComplete() {
				if (callback != null) {
					callback.execute(true);
				}
			}
		});


		return zipPaths;
	}

	/**
	 * @param path 原图路径
	 * @param size 图片总数
	 * @return 压缩后的路径
	 */
	private String zipPic(String path, int size) {
		// A lone picture is scaled proportionally within the 240 to 600 bounds; with two or more,
		// each is cropped square to 258 by 258. The output name comes from an MD5-based name of
		// the source path in the cache folder, so picking the same source again overwrites its
		// earlier output.
		Bitmap bitmap;
		if (size == 1) /** 等比例压缩 单张图片 240*240 600*600*/ {
			bitmap = ZmImageCore.scaleToDestSize(ZmImageCore.getRightBitmapByPath(path));
			bitmap = ZmImageCore.scale(bitmap, 240, 240, 600, 600);

			String outPath = Constant.path_cache + MD5Util.getPicName(path);
			FileUtil.saveBitmap2Local(outPath, bitmap);
			return outPath;
		} else /**1:1 定点裁剪为 258*258*/ {
			bitmap = ZmImageCore.specific(ZmImageCore.scaleToDestSize(ZmImageCore.getRightBitmapByPath(path)), 258, 258);
			// If the cropped bitmap is already recycled, nothing is written and null is returned,
			// which onNext in getZipImgs drops.
			if (!bitmap.isRecycled()) {
				String outPath = Constant.path_cache + MD5Util.getPicName(path);
				FileUtil.saveBitmap2Local(outPath, bitmap);
				return outPath;
			}
		}
		return null;
	}

	@OnClick({R.id.ed_details, R.id.img_expression, R.id.img_label, R.id.img_photos,
			R.id.left_button, R.id.right_button, R.id.tv_label, R.id.layout_label,
			R.id.layout_more, R.id.widget_label})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.ed_details:
				showExpression(false);
				break;

			case R.id.img_expression:
				showExpression(!mImgExpression.isSelected());
				break;

			case R.id.img_label:
				// The label picker uses request code 1001, but its result is handled under result
				// code 1010 in onActivityResult.
				mCon.startActivityForResult(new Intent(mCon, HariBossTopicBiaoQian.class)
						.putExtra("name", mLabel), 1001);
				showExpression(false);
				break;

			case R.id.img_photos:
				// Only this button checks the count; at nine pictures it shows a toast instead of
				// opening the picker.
				if (ListUtil.isNotEmpty(mImgData) && mImgData.size() == 9) {
					ToastUtil.showMessage("最多可选择9张图片");
				} else {
					selectPhoto();
				}
				showExpression(false);
				break;

			case R.id.tv_label:
				Utils.hideSoftInputAlways(this, mEdDetails);
				// Tapping the shown label asks whether to remove it; showTip clears it on confirm.
				showTip("确定删除标签么");
				break;

			case R.id.left_button:
				onBackPressed();
				break;

			case R.id.right_button:

				// The text check uses the untrimmed text, so whitespace-only text still passes and
				// is trimmed to empty below.
				if (StringUtil.isEmpty(mEdDetails.getText().toString()) && ListUtil.isEmpty(mImgData)) {
					return;
				}
				Utils.hideSoftInputAlways(PublishActivity.this, mEdDetails);
				mContent = mEdDetails.getText().toString().trim();
				// With pictures, this runs from onComplete on the computation thread; without
				// pictures, it runs directly on the main thread.
				Callback<Boolean> zipOK = new Callback<Boolean>() {
					@Override
					public void execute(Boolean aBoolean) {
						if (aBoolean) {
							// Hands the new record's id back to the caller under result code 1001.
							setResult(1001, new Intent(mCon, Boss.class).putExtra("id", mIdContent));
							String[] picArr = mImgData.toArray(new String[mImgData.size()]);

							BossBean bossBean = new BossBean();
							bossBean.id = mIdContent;
							bossBean.creator = Constant.getUid();
							bossBean.creatorName = UserUtil.getUser().name;
							bossBean.creatorLogo = UserUtil.getUser().headimg;
							bossBean.creatorPosition = UserUtil.getUser().zhiwei;
							bossBean.creatorCompany = UserUtil.getUser().company;
							bossBean.authState = UserUtil.getUser().authState;
							bossBean.content = mContent;
							if (StringUtil.isNotBlank(mLabelId)) {
								// Parsed only when not blank, so a cleared label leaves tagId at
								// its default; a non-numeric id would throw NumberFormatException
								// here.
								bossBean.tagId = Integer.parseInt(mLabelId);
							}
							bossBean.tagName = mLabelName;
							if (picArr.length > 0) {
								// picUrl holds the compressed paths and picLargeUrl the originals,
								// both in selection order.
								bossBean.picUrl = mZipImgs.toArray(new String[mZipImgs.size()]);
								bossBean.picLargeUrl = picArr;
								bossBean.hasAttach = true;
							} else {
								bossBean.hasAttach = false;
							}
							bossBean.createTime = System.currentTimeMillis();
							bossBean.state = 1;
							// The record is saved before the service starts, so the service can
							// look it up by mIdContent.
							App.getAppLike().getDB().save(bossBean);

							Intent intent = new Intent(mCon, PublishService.class);
							intent.putExtra("mIdContent", mIdContent);
							// The service gets the original paths, not the compressed ones.
							intent.putStringArrayListExtra("mImgData", (ArrayList<String>) mImgData);
							startService(intent);
							mCon.finish();
						}
					}
				};
				// 纯文字动态无需压缩图片
				if (ListUtil.isEmpty(mImgData)) {
					mZipImgs = new ArrayList<>();
					zipOK.execute(true);
				} else {
					mZipImgs = getZipImgs(mImgData, zipOK);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 确定返回弹框
	 */
	@Override
	public void onBackPressed() {

		// Only the trimmed text decides the prompt, and the draft stores text alone, so pictures
		// and the label are dropped either way.
		final String content = mEdDetails.getText().toString().trim();
		if (content.length() == 0) {
			Utils.hideSoftInputAlways(this, mEdDetails);
			finish();
		} else {
			Utils.hideSoftInput(this, mEdDetails);
			new ConfirmDialog(this).showClose(true)
					.setTitle("是否保存草稿？")
					.setTwoButtonListener(getString(R.string.no), new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							// Declining deletes any stored draft for this user before closing.
							DBUtil.deleteDraft("Boss", Constant.getUid());
							finish();
						}
					}, getString(R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
						@Override
						public void onClick(ConfirmDialog dialog, View v) {
							if (StringUtil.isNotBlank(content)) {
								DBUtil.saveDraft("Boss", Constant.getUid(), content);
							}
							finish();
						}
					}).show();
		}
	}

	/**
	 * Set on the first onResume so the draft is read once per activity instance.
	 */
	private boolean mDraftLoaded;

	/**
	 * 读取本地草稿
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first resume only, so returning from the picker or the preview keeps the
		// editor text; a stored draft then replaces the empty editor.
		if (mDraftLoaded) {
			return;
		}
		mDraftLoaded = true;
		DraftBean draft = DBUtil.getDraft("Boss", Constant.getUid());
		if (draft != null && StringUtil.isNotBlank(draft.getContent())) {
			// HTML tags are stripped before TwitterHandyFilter turns the text into a CharSequence
			// for the editor.
			String content = HTMLSpirit.delHTMLTag(draft.getContent());
			CharSequence text = TwitterHandyFilter.parse(mCon, content, mCon);
			mEdDetails.setText(text);
			// Puts the cursor after the restored text.
			mEdDetails.setSelection(text.length());
		}
	}

	/**
	 * 标签
	 *
	 * @param msg 提示字符串
	 */
	private void showTip(String msg) {
		// Confirm clears the label id, name and tag view; both buttons close the dialog and ask
		// for the keyboard to stay visible.
		new ConfirmDialog(this)
				.setTitle(msg).setTwoButtonListener("确定", new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				mLabelId = "";
				mLabelName = "";
				mTvLabel.setVisibility(View.GONE);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}, "取消", new ConfirmDialog.OnConfirmDialogClickListener() {
			@Override
			public void onClick(ConfirmDialog dialog, View v) {
				dialog.dismiss();
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		}).show();
	}

	/**
	 * 草稿箱
	 *
	 * @param msg 提示字符串
	 */
	private void showDialog(String msg) {
		// Same save-or-discard prompt as onBackPressed, but the draft is keyed by "Topic" and the
		// circle id, and blank text shows nothing.
		if (StringUtil.isBlank(mEdDetails.getText().toString())) {
			return;
		}
		new ConfirmDialog(this).showClose(true)
				.setTitle(msg)
				.setTwoButtonListener(getString(R.string.no), new ConfirmDialog.OnConfirmDialogClickListener() {
					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						DBUtil.deleteDraft("Topic", mCircleId);
						finish();
					}
				}, getString(R.string.yes), new ConfirmDialog.OnConfirmDialogClickListener() {
					@Override
					public void onClick(ConfirmDialog dialog, View v) {
						String content = mEdDetails.getText().toString().trim();
						if (StringUtil.isNotBlank(content)) {
							DBUtil.saveDraft("Topic", mCircleId, content);
						}
						finish();
					}
				}).show();
	}

	/**
	 * 表情
	 */
	private void showExpression(boolean show) {
		// Showing hides the keyboard first and opens the panel 200 ms later; hiding is immediate
		// and also clears the button's selected state.
		if (show) {
			mImgExpression.setSelected(true);
			Utils.hideSoftInput(this, mEdDetails);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mLayoutLabel.setVisibility(View.VISIBLE);
				}
			}, 200L);
		} else {
			mLayoutLabel.setVisibility(View.GONE);
			mImgExpression.setSelected(false);
		}
	}

	/**
	 * 返回
	 */
	@Override
	@RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data, such as a cancelled picker, change nothing.
		if (data == null) return;

		switch (resultCode) {
			case 1010:
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				mTvLabel.setVisibility(View.VISIBLE);
				mTvLabel.setText("【" + data.getStringExtra("name") + "】");
				mLabelId = data.getStringExtra("id");
				mLabelName = data.getStringExtra("name");
				break;

			case 2001:
				// An empty or missing list keeps the current selection rather than clearing it.
				ArrayList<String> arrayList = data.getStringArrayListExtra("ss2");
				if (ListUtil.isNotEmpty(arrayList)) {
					mImgData.clear();
					mImgData.addAll(arrayList);
					mGridviewAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	/**
	 * 选择图片回调
	 */
	public void onCallSuccess(int functionId, List<PhotoInfo> resultList) {
		// Id 2 replaces the whole selection with the gallery result, since the gallery started
		// from the current list; id 4 adds only the first camera photo to the end.
		switch (functionId) {
			case 2: // 多选
				mImgData.clear();
				if (ListUtil.isNotEmpty(resultList)) {
					for (PhotoInfo item : resultList) {
						mImgData.add(item.getPhotoPath());
					}
				}

				mGridviewAdapter.notifyDataSetChanged();
				break;

			case 4: // 照相
				if (ListUtil.isNotEmpty(resultList)) {
					// mListData collects camera photos only; each one is also appended to
					// mImgData.
					mListData.add(resultList.get(0).getPhotoPath());
					if (mListData.size() > 0) {
						mImgData.add(resultList.get(0).getPhotoPath());
						mGridviewAdapter.notifyDataSetChanged();
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Holds the activity weakly so a pending picker result does not keep it alive; results for a
	 * finished or collected activity are dropped, while failure messages are always shown as a
	 * toast.
	 */
	private static class HandlerCallBack implements GalleryFinal.OnHanlderResultCallback {

		private WeakReference<PublishActivity> act;

		private HandlerCallBack(PublishActivity activity) {
			act = new WeakReference<>(activity);
		}

		@Override
		public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
			if (act == null) {
				return;
			}
			PublishActivity activity = act.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			activity.onCallSuccess(reqeustCode, resultList);
		}

		@Override
		public void onHanlderFailure(int requestCode, String errorMsg) {
			ToastUtil.showMessage(errorMsg);
		}
	}
}
