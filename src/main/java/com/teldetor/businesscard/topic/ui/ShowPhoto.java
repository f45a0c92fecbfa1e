/*
 * Shows the device's JPEG and PNG images in a grid so the user can pick one image or several, then
 * returns the chosen absolute paths to the caller. onCreate checks storage permissions and then
 * runs init, which wires up the views and starts getImagesfolder, a background MediaStore scan
 * that fills listall and a list of folders. The scan posts its results back through mHandler on
 * the main thread, where the grid's adapter is first attached. The static mSelectedImage list
 * holds the current selection and drives the check marks, the counters and the returned result,
 * and a folder popup narrows the grid to a single directory.
 */
package com.teldetor.businesscard.topic.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teldetor.base.util.ArrayUtil;
import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.common.utils.PermissionUtil;
import com.teldetor.businesscard.topic.utils.Choose;
import com.teldetor.businesscard.topic.utils.GridPop;
import com.teldetor.businesscard.topic.utils.ImageFloder;
import com.teldetor.businesscard.topic.utils.ImageInfo;
import com.teldetor.businesscard.topic.utils.UserComparator;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * onClick below handles the back button, the folder popup toggle, the wancheng button and the
 * yulan button, dispatching on the view id.
 */
public class ShowPhoto extends Activity implements View.OnClickListener {

	GridView mGridView;

	Button back, submit;;
	TextView mTxtKHLeft, mTxtKHRight;
	RelativeLayout picture;
	/**
	 * Static, so it lives on after this activity finishes. init and the 1008 result assign the
	 * incoming list object itself, so later taps add to and remove from that same ArrayList. Back
	 * and the back key clear it, so the next opening starts empty.
	 */
	public static List<String> mSelectedImage = new ArrayList<String>();

	private ItemAdapter adapter;
	/**
	 * Images the grid shows right now: either every scanned image or one folder's images.
	 * ItemAdapter reads it by position.
	 */
	private List<ImageInfo> list;
	/**
	 * Every JPEG and PNG image found by the MediaStore scan, re-sorted with comparator, and the
	 * source that list is rebuilt from.
	 */
	private List<ImageInfo> listall;
	/**
	 * Items that addListInfo marked as checked from a list of paths. It is cleared before the 100
	 * result refills it.
	 */
	private List<ImageInfo> listchose;
	/**
	 * Last scroll state, read 300 ms later to decide whether image loading may resume.
	 */
	private int mScroll;
	RelativeLayout wancheng;
	RelativeLayout yulan;
	/**
	 * Taken from the "isSingle" extra. In this mode the check marks and submit are hidden, and the
	 * first tap returns that one path.
	 */
	private boolean mIsSingle;
	/**
	 * Window attributes whose alpha drops to 0.3 while the folder popup is open and goes back to
	 * 1.0 whenever it is dismissed.
	 */
	WindowManager.LayoutParams lp;
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_photo);
		// Request code 8 must match the check in onRequestPermissionsResult. If permission has to
		// be asked for, init waits for that callback, and if it is never granted init never runs
		// and the views stay unwired.
		if(PermissionUtil.check(this, new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE}, 8)) {
			init();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode == 8 && PermissionUtil.onRequestPermissionsResult(this, permissions, grantResults)) {
			init();
		}
	}
	
	/**
	 * Order matters here: list, listall, listchose and adapter are created before getImagesfolder
	 * starts the scan, because the scan and its handler messages use them. mHandler runs its posts
	 * on the main thread only after init returns, so mFloderAdapter, which is assigned after the
	 * scan starts, is always set before the folder post uses it.
	 */
	private void init() {
		comparator = new UserComparator();
		liebiao = (TextView) findViewById(R.id.liebiao);
		// Paths already chosen by the caller. They seed the selection and are marked once the scan
		// finishes.
		stringArrayListExtra = getIntent().getStringArrayListExtra("imageList");
		
		mIsSingle = getIntent().getBooleanExtra("isSingle", false);
		
		lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
		

		
		// With no "imageList" extra, the static selection keeps whatever it held before.
		if (stringArrayListExtra != null) {
			mSelectedImage = stringArrayListExtra;
		}
		
		sort = new ArrayList<Integer>();
		
		// The FinalBitmap cache decodes to at most 150 by 150 and is used for the folder
		// thumbnails and the header cover. Grid cells load through GYImageView.setImage instead.
		fb = FinalBitmap.create(ShowPhoto.this,Constant.path_cache);
		// 图片最大宽高
		fb.configBitmapMaxHeight(150).configBitmapMaxWidth(150)
				// 加载中图片
				.configLoadingImage(R.drawable.def_load_img_3_3)
				// 加载失败
				.configLoadfailImage(R.drawable.def_load_img_3_2);
		// After each load, readPictureDegree opens the file's EXIF data on each call. For 90, 180
		// or 270 the bitmap is redrawn through a rotation matrix, so a 150×100 bitmap with
		// ROTATE_90 becomes 100×150. At 0 degrees the view keeps what FinalBitmap set.
		fb.configOnCompleteListener(new FinalBitmap.OnCompleteListener() {

			@Override
			public void onComplete(Bitmap bitmap, View imageView, String uri) {
				Matrix m = new Matrix();
				m.setRotate(readPictureDegree(uri));

				if (bitmap != null&&bitmap.toString()
						.length() > 0) {
					if (readPictureDegree(uri) == 90
							|| readPictureDegree(uri) == 180
							|| readPictureDegree(uri) == 270) {
						Bitmap bitsavet = Bitmap.createBitmap(bitmap, 0, 0,
								bitmap.getWidth(), bitmap.getHeight(), m, true);
						if (bitsavet != null) {
							try {
								if (!bitsavet.isRecycled()&&bitsavet.toString()
										.length() > 0) {
									((ImageView) imageView)
											.setImageBitmap(bitsavet);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

			}

			@Override
			public void onDowning(String uri, int loaded, int total) {
			}
		});

		// The popup's ListView takes "top" as a header row meaning all images. Because of that
		// header, folder click positions are one higher than their index in mImageFloders, which
		// is why position - 1 is used below.
		gridpop = new GridPop(this, R.layout.list_dir);
		ListView avoid = gridpop.getAllItemGrid();
		View top = LayoutInflater.from(this).inflate(R.layout.list_dir_item,
				null);
		folder_choose = (ImageView) top.findViewById(R.id.folder_choose);
		daxiao = (TextView) top.findViewById(R.id.id_dir_item_count);
		diyi = (ImageView) top.findViewById(R.id.id_dir_item_image);

		// Tapping the header shows every image again. biaoshicode is set to -1 so no folder row
		// shows its marker, and list is refilled from listall.
		top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (gridpop != null) {
					gridpop.dismiss();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}
				biaoshicode = -1;
				folder_choose.setVisibility(View.VISIBLE);
				list.clear();
				list.addAll(listall);

				liebiao.setText("所有图片");
				adapter.notifyDataSetChanged();
			}
		});

		avoid.addHeaderView(top);

		list = new ArrayList<ImageInfo>();
		listall = new ArrayList<ImageInfo>();
		listchose = new ArrayList<ImageInfo>();
		
		adapter = new ItemAdapter();
		mGridView = (GridView) findViewById(R.id.show_photo);
		// FinalBitmap work is paused on any non-idle scroll state. Each state change cancels the
		// pending run and posts it again after 300 ms, so only the last one fires, and it resumes
		// loading only if the grid is still idle by then.
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScroll = scrollState;
				if (mScroll != SCROLL_STATE_IDLE) {
					adapter.isStopLoadImg(true);
				}

				if (run != null) {
					mHandler.removeCallbacks(run);
				}
				mHandler.postDelayed(run, 300);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			Runnable run = new Runnable() {

				@Override
				public void run() {
					if (mScroll == SCROLL_STATE_IDLE) {
						adapter.isStopLoadImg(false);
					}
				}

			};
		});

		wancheng = (RelativeLayout) findViewById(R.id.wancheng);
		picture = (RelativeLayout) findViewById(R.id.picture_true);
		mTxtKHLeft = (TextView) findViewById(R.id.mTxtKHLeft);
		mTxtKHRight = (TextView) findViewById(R.id.mTxtKHRight);
		shuzi_yulan = (TextView) findViewById(R.id.shuzi_yulan);

		
		submit = (Button) findViewById(R.id.submit);
		if (mIsSingle) {
			submit.setVisibility(View.GONE);
		}
		mTextView = (TextView) findViewById(R.id.shuzi);

		yulan = (RelativeLayout) findViewById(R.id.yulan);
		yulan_text = (TextView) findViewById(R.id.yulan_text);

		// Sets the starting button state from the incoming list. With an empty list, submit and
		// yulan_text show. With three paths, for example, wancheng and yulan show and shuzi_yulan
		// reads "(3)". With no list at all, the layout's own visibilities stay.
		if (stringArrayListExtra != null) {
			if (stringArrayListExtra.size() == 0) {
				submit.setVisibility(View.VISIBLE);
				wancheng.setVisibility(View.GONE);
				yulan.setVisibility(View.GONE);
				yulan_text.setVisibility(View.VISIBLE);
			} else {
				submit.setVisibility(View.GONE);
				wancheng.setVisibility(View.VISIBLE);
				wancheng.setBackgroundResource(R.drawable.wancheng_aa);
				shuzi_yulan.setVisibility(View.VISIBLE);
				yulan.setVisibility(View.VISIBLE);
				yulan_text.setVisibility(View.GONE);
				if (stringArrayListExtra.size() > 0) {
					shuzi_yulan.setText("(" + stringArrayListExtra.size() + ")");
				}

			}
		}
		// The scan runs asynchronously, and the grid gets its adapter only when mHandler receives
		// -2.
		getImagesfolder();
		
		mFloderAdapter = new ItemAdapterfor();
		avoid.setAdapter(mFloderAdapter);

		back = (Button) this.findViewById(com.teldetor.library.zm.R.id.back);
		back.setOnClickListener(this);
		wancheng.setOnClickListener(this);
		picture.setOnClickListener(this);
		yulan.setOnClickListener(this);
		// The limit shown depends only on whether the "biaoshi" extra exists. For example, 3
		// preselected images read "3/9" without it and "3/7" with it.
		if (ListUtil.isNotEmpty(stringArrayListExtra)) {

			mTxtKHLeft.setVisibility(View.VISIBLE);
			mTxtKHRight.setVisibility(View.VISIBLE);
			if (getIntent().getStringExtra("biaoshi") == null) {
				mTextView.setText(stringArrayListExtra.size() + "/9");
			} else {
				mTextView.setText(stringArrayListExtra.size() + "/7");
			}

		}
		
		// Single mode returns the tapped path at once. Otherwise a tap toggles the image in
		// mSelectedImage. Check marks come from that list in ItemAdapter.getView, so
		// notifyDataSetChanged at the end redraws them.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				if(mIsSingle) {
					setResult(RESULT_OK, new Intent().putExtra("path", list.get(p).getImagePath()));
					finish();
					return;
				}
				if (getIntent().getStringExtra("biaoshi") == null) {

					// A path not yet chosen is added only while size is at most 9, and exactly 9
					// shows a toast and leaves everything unchanged. Any other case, including a
					// list that already holds more than 9 paths, falls to the removal branch,
					// where remove of an absent path changes nothing.
					if (!mSelectedImage.contains(list.get(p).getImagePath())
							&& mSelectedImage.size() <= 9) {
						if (mSelectedImage.size() == 9) {
							Toast.makeText(ShowPhoto.this, "最多只能选择9张图片",
									Toast.LENGTH_SHORT).show();
							return;
						}
					

						list.get(p).setIschecked(true);
						if (!mSelectedImage.contains(list.get(p).getImagePath())) {
							mSelectedImage.add(list.get(p).getImagePath());
							
							// Hiding and then showing the same views ends with yulan, shuzi_yulan
							// and wancheng visible and submit gone. The counts then read "(n)" and
							// "n/9".
							shuzi_yulan.setVisibility(View.GONE);
							yulan_text.setVisibility(View.GONE);
							wancheng.setVisibility(View.GONE);
							
							yulan.setVisibility(View.VISIBLE);
							shuzi_yulan.setVisibility(View.VISIBLE);
							wancheng.setVisibility(View.VISIBLE);
							submit.setVisibility(View.GONE);
							wancheng.setBackgroundResource(R.drawable.wancheng_aa);
							shuzi_yulan.setText("(" + mSelectedImage.size() + ")");
							
							mTxtKHLeft.setVisibility(View.VISIBLE);
							mTxtKHRight.setVisibility(View.VISIBLE);
							mTextView.setText(mSelectedImage.size() + "/9");

							if (mSelectedImage.size() == 0) {
								submit.setVisibility(View.VISIBLE);
								wancheng.setVisibility(View.GONE);
								yulan.setVisibility(View.GONE);
								yulan_text.setVisibility(View.VISIBLE);
							}

							
						}

						Log.e("++++++++++", ""+mSelectedImage.size());

					} else {

						list.get(p).setIschecked(false);
						// Removes the first entry equal to this path string.
						mSelectedImage.remove(list.get(p).getImagePath());
						Log.e("------------------", ""+mSelectedImage.size());
						
						yulan_text.setVisibility(View.GONE);
						shuzi_yulan.setVisibility(View.GONE);
						wancheng.setVisibility(View.GONE);
						
						yulan.setVisibility(View.VISIBLE);
						shuzi_yulan.setVisibility(View.VISIBLE);
						wancheng.setVisibility(View.VISIBLE);
						submit.setVisibility(View.GONE);
						wancheng.setBackgroundResource(R.drawable.wancheng_aa);
						shuzi_yulan.setText("(" + mSelectedImage.size() + ")");
						
						mTxtKHLeft.setVisibility(View.VISIBLE);
						mTxtKHRight.setVisibility(View.VISIBLE);
						mTextView.setText(mSelectedImage.size() + "/9");

						// Removing the last path, from 1 to 0, brings back the empty state: submit
						// and yulan_text visible, wancheng and yulan hidden.
						if (mSelectedImage.size() == 0) {
							submit.setVisibility(View.VISIBLE);
							wancheng.setVisibility(View.GONE);
							yulan.setVisibility(View.GONE);
							yulan_text.setVisibility(View.VISIBLE);
						}

					}

					adapter.notifyDataSetChanged();
				} else {

					// Same toggle as above, but with a limit of 7 and the counter text "n/7".
					if (getIntent().getStringExtra("biaoshi") != null) {
						if (!mSelectedImage.contains(list.get(p).getImagePath())
								&& mSelectedImage.size() <= 7) {
							if (mSelectedImage.size() == 7) {
								Toast.makeText(ShowPhoto.this, "最多只能选择7张图片",
										Toast.LENGTH_SHORT).show();
								return;
							}

							list.get(p).setIschecked(true);
							if (!mSelectedImage.contains(list.get(p)
									.getImagePath())) {
								mSelectedImage.add(list.get(p).getImagePath());
								
								shuzi_yulan.setVisibility(View.GONE);
								yulan_text.setVisibility(View.GONE);
								wancheng.setVisibility(View.GONE);
								
								yulan.setVisibility(View.VISIBLE);
								shuzi_yulan.setVisibility(View.VISIBLE);
								wancheng.setVisibility(View.VISIBLE);
								submit.setVisibility(View.GONE);
								wancheng.setBackgroundResource(R.drawable.wancheng_aa);
								shuzi_yulan.setText("(" + mSelectedImage.size() + ")");
								
								mTxtKHLeft.setVisibility(View.VISIBLE);
								mTxtKHRight.setVisibility(View.VISIBLE);
								mTextView.setText(mSelectedImage.size() + "/7");

								if (mSelectedImage.size() == 0) {
									submit.setVisibility(View.VISIBLE);
									wancheng.setVisibility(View.GONE);
									yulan.setVisibility(View.GONE);
									yulan_text.setVisibility(View.VISIBLE);
								}
								
							}

							Log.e("++++++++++", ""+mSelectedImage.size());

						} else {
							list.get(p).setIschecked(false);
							mSelectedImage.remove(list.get(p).getImagePath());
							Log.e("------------------", ""+mSelectedImage.size());
							
							yulan_text.setVisibility(View.GONE);
							shuzi_yulan.setVisibility(View.GONE);
							wancheng.setVisibility(View.GONE);
							
							yulan.setVisibility(View.VISIBLE);
							shuzi_yulan.setVisibility(View.VISIBLE);
							wancheng.setVisibility(View.VISIBLE);
							submit.setVisibility(View.GONE);
							wancheng.setBackgroundResource(R.drawable.wancheng_aa);
							shuzi_yulan.setText("(" + mSelectedImage.size() + ")");
							
							mTxtKHLeft.setVisibility(View.VISIBLE);
							mTxtKHRight.setVisibility(View.VISIBLE);
							mTextView.setText(mSelectedImage.size() + "/7");

							if (mSelectedImage.size() == 0) {
								submit.setVisibility(View.VISIBLE);
								wancheng.setVisibility(View.GONE);
								yulan.setVisibility(View.GONE);
								yulan_text.setVisibility(View.VISIBLE);
							}

						}

						adapter.notifyDataSetChanged();
					}

				}
			}

		});

		// 本地相册
		

		avoid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so position 1 maps to mImageFloders index 0.
				// biaoshicode keeps that index so ItemAdapterfor marks the chosen row.
				liebiao.setText(mImageFloders.get(position - 1).getName());
				folder_choose.setVisibility(View.GONE);
				biaoshicode = position - 1;
				// 重新加载单个文件夹里的图片
				if (gridpop != null) {
					gridpop.dismiss();
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
				}

				mImgDir = new File(mImageFloders.get(position - 1).getDir());

				// The suffix match is case-sensitive, so names ending in ".JPG" are not listed.
				String[] imgs = mImgDir.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String filename) {
						if (filename.endsWith(".jpg")
								|| filename.endsWith(".png")
								|| filename.endsWith(".jpeg"))
							return true;
						return false;

					}
				});

				// File.list returns null for an unreadable path or one that is not a directory,
				// and that case becomes an empty list.
				if (ArrayUtil.isEmpty(imgs)) {
					mImgs = new ArrayList<String>();
				} else {
					mImgs = Arrays.asList(imgs);
				}

				folder_path = mImgDir.getAbsolutePath();

				list.clear();
				

				// Only files also found by the MediaStore scan are kept, each as a new ImageInfo
				// carrying listall's date. The inner loop stops at the first match, so this costs
				// files × listall.size() comparisons at most.
				for (int i = 0; i < mImgs.size(); i++) {

					String name = folder_path + "/" + mImgs.get(i);

					for (int x = 0; x < listall.size(); x++) {
						if (name.equals(listall.get(x).getImagePath())) {
							ImageInfo info = new ImageInfo(null, name, listall
									.get(x).getDate_photo());
							list.add(info);
							break;
						}
					}

				}
				Collections.sort(list, comparator);

				adapter.notifyDataSetChanged();
			}
		});
	}

	TextView liebiao;
	private int mPicsSize;
	private File mImgDir;
	private List<String> mImgs;
	private GridPop gridpop;
	private ImageView folder_choose;
	TextView shuzi_yulan;
	TextView mTextView;
	
	UserComparator comparator;

	private static final int SCAN_OK = 1;
	/**
	 * Holds the directories already turned into folder entries during the scan, and is set to null
	 * once the scan ends.
	 */
	private HashSet<String> mDirPaths = new HashSet<String>();

	private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();
	private ItemAdapterfor mFloderAdapter;
	TextView daxiao;
	ImageView diyi;
	String folder_path;
	/**
	 * Index into mImageFloders of the folder being shown, or -1 when the header's "all images"
	 * view is active.
	 */
	int biaoshicode=-1;
ArrayList<String> stringArrayListExtra;

int biaozhi = 1;
ArrayList<String> stringArrayForPicture;

	@SuppressLint("NewApi") @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case 100:
			stringArrayForPicture = data
					.getStringArrayListExtra("mSelectedImage");

			biaozhi = Integer.parseInt(data.getStringExtra("biaoshi"));
			if (stringArrayForPicture != null) {
				listchose.clear();
				addListInfo(stringArrayForPicture);
				adapter.notifyDataSetChanged();
				shuzi_yulan.setVisibility(View.VISIBLE);
				yulan.setVisibility(View.VISIBLE);
				yulan_text.setVisibility(View.GONE);
				shuzi_yulan.setText("(" + stringArrayForPicture.size() + ")");
				submit.setVisibility(View.GONE);
				wancheng.setVisibility(View.VISIBLE);
				wancheng.setBackgroundResource(R.drawable.wancheng_aa);

				if (getIntent().getStringExtra("biaoshi") == null) {
					mTextView.setText(stringArrayForPicture.size() + "/9");
				} else {
					mTextView.setText(stringArrayForPicture.size() + "/7");
				}

			}
			break;
		case 1001:
			// 1001 forwards readSharePreFlag to the caller as result 1002 and closes this screen.
			boolean readSharePreFlag = data.getBooleanExtra("readSharePreFlag",false);
			Intent intent = new Intent(this, Choose.class);
			intent.putExtra("readSharePreFlag", readSharePreFlag);
			setResult(1002, intent);
			finish();
			break;

		case 1008:
			// The old list object is emptied before the field is reassigned. If "new" is missing,
			// mSelectedImage stays that emptied list and the view state is not touched.
			mSelectedImage.clear();
			stringArrayListExtra = data.getStringArrayListExtra("new");
			if (stringArrayListExtra != null) {
				mSelectedImage = stringArrayListExtra;
			}
			
			if (stringArrayListExtra != null) {
				if (stringArrayListExtra.size() == 0) {
					
					submit.setVisibility(View.VISIBLE);
					wancheng.setVisibility(View.GONE);
					yulan.setVisibility(View.GONE);
					yulan_text.setVisibility(View.VISIBLE);
				} else {
					
					submit.setVisibility(View.GONE);
					wancheng.setVisibility(View.VISIBLE);
					wancheng.setBackgroundResource(R.drawable.wancheng_aa);
					shuzi_yulan.setVisibility(View.VISIBLE);
					yulan.setVisibility(View.VISIBLE);
					yulan_text.setVisibility(View.GONE);
					if (stringArrayListExtra.size() > 0) {
						shuzi_yulan.setText("(" + stringArrayListExtra.size() + ")");
					}

				}
			}
			if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
				
				mTxtKHLeft.setVisibility(View.VISIBLE);
				mTxtKHRight.setVisibility(View.VISIBLE);
				if (getIntent().getStringExtra("biaoshi") == null) {
					mTextView.setText(stringArrayListExtra.size() + "/9");
				} else {
					mTextView.setText(stringArrayListExtra.size() + "/7");
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	/**
	 * For each path, every item in list with an equal path is flagged and appended to listchose,
	 * so a path matching two items adds both. A null or empty argument returns at once, and paths
	 * not in list are skipped.
	 */
	private void addListInfo(ArrayList<String> stringArrayListExtra2) {
		if (ListUtil.isEmpty(stringArrayListExtra2)) {
			return;
		}
		for (int i = 0; i < stringArrayListExtra2.size(); i++) {

			for (int j = 0; j < list.size(); j++) {
				if (stringArrayListExtra2.get(i).equals(list.get(j).getImagePath())) {
					list.get(j).setIschecked(true);
					listchose.add(list.get(j));

				}
			}

		}

	}

	/**
	 * 利用ContentProvider扫描手机中的图片，此方法在运行在子线程中 完成图片的扫描，最终获得jpg最多的那个文件夹
	 */
	
	private void getImagesfolder() {
		// Without mounted external storage only a toast is shown. No scan runs, -2 never arrives,
		// and the grid never gets its adapter.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		

		// 线程扫描图片
		new Thread(new Runnable() {

			@Override
			public void run() {
				// This runs off the main thread. The query asks for JPEG or PNG rows ordered by
				// DATE_MODIFIED ascending. A SecurityException ends the thread before anything is
				// posted, so the grid stays empty.
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = ShowPhoto.this
						.getContentResolver();
				firstImage = null;
				final List<ImageFloder> floders = new ArrayList<ImageFloder>();
				// 只查询jpeg和png的图片
				Cursor mCursor = null;
				try {
					mCursor = mContentResolver.query(mImageUri, null,
							MediaStore.Images.Media.MIME_TYPE + "=? or "
									+ MediaStore.Images.Media.MIME_TYPE + "=?",
							new String[] { "image/jpeg", "image/png" },
							MediaStore.Images.Media.DATE_MODIFIED);
				} catch (SecurityException e) {
					e.printStackTrace();
					return;
				}
				while (mCursor != null && mCursor.moveToNext()) {
					// 获取图片的路径
					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					int id = Integer.parseInt(mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media._ID)));
					ImageInfo info = new ImageInfo(path, id);
					for (int i = 0; i < listchose.size(); i++) {
						if (path.equals(listchose.get(i).getImagePath())) {
							info.setIschecked(true);
						}
					}

					// listall is sorted again after every insertion, so scanning n images performs
					// n sorts.
					listall.add(info);
					Collections.sort(listall, comparator);
					// firstImage takes the first cursor row's path, set before the blank-path
					// check.
					if (firstImage == null) {
						firstImage = path;
					}
					if (StringUtil.isBlank(path)) {
						continue;
					}
					// 获取该图片的父路径名
					File parentFile = new File(path).getParentFile();
					if (parentFile == null) {
						continue;
					}
					String dirPath = parentFile.getAbsolutePath();
					ImageFloder imageFloder = null;
					// 利用一个HashSet防止多次扫描同一个文件夹
					if (mDirPaths.contains(dirPath)) {
						continue;
					} else {
						mDirPaths.add(dirPath);
						// 初始化imageFloder
						imageFloder = new ImageFloder();
						imageFloder.setDir(dirPath);
						imageFloder.setFirstImagePath(path);
					}
					// The count comes from listing the directory on disk, not from MediaStore
					// rows. If list returns null, the NullPointerException on length is caught and
					// the count stays 0.
					int picSize = 0;
					try {
						picSize = parentFile
								.list(new FilenameFilter() {
									@Override
									public boolean accept(File dir,
											String filename) {
										if (filename.endsWith(".jpg")
												|| filename.endsWith(".png")
												|| filename.endsWith(".jpeg"))
											return true;
										return false;
									}
								}).length;
					} catch (Exception e) {
					}
					totalCount += picSize;

					imageFloder.setCount(picSize);
					floders.add(imageFloder);

					// The comparison is strictly greater, so of two folders with equal counts the
					// first one scanned keeps mImgDir.
					if (picSize > mPicsSize) {
						mPicsSize = picSize;
						mImgDir = parentFile;
					}
				}
				if (mCursor != null)
					mCursor.close();
				// 扫描完成，辅助的HashSet也就可以释放内存了
				mDirPaths = null;
				// 通知Handler扫描图片完成
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mImageFloders.addAll(floders);
						mFloderAdapter.notifyDataSetChanged();
					}
				});
				mHandler.sendEmptyMessage(-2);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						addListInfo(stringArrayListExtra);
					}
				});

			}
		}).start();
	}

	int totalCount = 0;

	/**
	 * Created in a field initializer, so it is bound to the main thread's looper, and its work may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The loop rebuilds list for each folder in turn and leaves mImgDir, mImgs and
			// folder_path at the last folder, swallowing any exception. list is then cleared and
			// refilled from the sorted listall, so the grid opens on all images.
			if (msg.what == -2) {
                if(mImageFloders!=null){
                    try {
                        if(mImageFloders.size()>0){
                            for(int i=0;i<mImageFloders.size();i++){
                                mImgDir = new File(mImageFloders.get(i).getDir());

                                String[] imgs = mImgDir.list(new FilenameFilter() {

                                    @Override
                                    public boolean accept(File dir, String filename) {
                                        return filename.endsWith(".jpg")
                                                || filename.endsWith(".png")
                                                || filename.endsWith(".jpeg");
                                    }
                                });
                                if (ArrayUtil.isEmpty(imgs)) {
                                    mImgs = new ArrayList<String>();
                                } else {
                                    mImgs = Arrays.asList(imgs);
                                }
                                folder_path = mImgDir.getAbsolutePath();

                                list.clear();
                                for (int j = 0; j < mImgs.size(); j++) {
                                    String name = folder_path + "/" + mImgs.get(j);

                                    for (int x = 0; x < listall.size(); x++) {
                                        if (name.equals(listall.get(x).getImagePath())) {
                                            ImageInfo info = new ImageInfo(null, name,  listall
                                                    .get(x).getDate_photo());
                                            list.add(info);
                                            break;
                                        }
                                    }

                                }
                                Collections.sort(list, comparator);
                            }
                        }


                    } catch (Exception e) {
                    }
                    list.clear();
            	Collections.sort(listall, comparator);

					for (ImageInfo info : listall) {
						list.add(info);
					}
					// This is the first time the grid gets an adapter. notifyDataSetChanged calls
					// made before this point show nothing.
					mGridView.setAdapter(adapter);

	
					// The header row shows the total image count and uses the first sorted image
					// as its cover.
					daxiao.setText(""+list.size());
					if (list != null && list.size() > 0) {
						fb.display(diyi, list.get(0).getImagePath());

					}


				}

			}
		}

	};
	List<Integer> sort;
	public FinalBitmap fb;
	String firstImage;

	/**
	 * Grid adapter backed by list. isStopLoadImg pauses or resumes FinalBitmap work for the scroll
	 * listener.
	 */
	class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ListUtil.getSize(list);
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		public void isStopLoadImg(boolean isStop) {
			if (fb != null) {
				if (isStop)
					fb.pauseWork(true);
				else
					fb.pauseWork(false);
			}

		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder viewHolder;
			// A recycled view without a tag is inflated again, so every view returned carries a
			// ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.image_choose_item, null);
				viewHolder.image = (GYImageView) convertView
						.findViewById(R.id.imageview);

				viewHolder.choose = (ImageView) convertView
						.findViewById(R.id.choose);
				if (mIsSingle) {
					viewHolder.choose.setVisibility(View.GONE);
				}

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ImageInfo info = ListUtil.get(list, i);
			if (info != null) {
				// Selection is decided by membership in mSelectedImage, not by ImageInfo flags. A
				// chosen cell gets a semi-transparent black overlay and circle_check2, and any
				// other cell clears the overlay and uses circle_check3.
				if (mSelectedImage != null
						&& mSelectedImage.contains(info.getImagePath())) {
					viewHolder.image
							.setColorFilter(Color.parseColor("#77000000"));
					if (!mIsSingle) {
						viewHolder.choose
						.setImageResource(R.drawable.circle_check2);
					}
				} else {
					if (!mIsSingle) {
						viewHolder.choose
						.setImageResource(R.drawable.circle_check3);
					}
					viewHolder.image.setColorFilter(null);
				}
				viewHolder.image.setImage(info.getImagePath(), 200, 200);

			}
			return convertView;
		}

	}

	static class ViewHolder {
		public GYImageView image;
		public ImageView choose;
	}

	/**
	 * Adapter for the folder popup. Its positions start at 0 within mImageFloders because the
	 * ListView's header is not counted here, which matches how biaoshicode is stored.
	 */
	class ItemAdapterfor extends BaseAdapter {

		@Override
		public int getCount() {
			return mImageFloders.size();
		}

		@Override
		public Object getItem(int position) {
			return mImageFloders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderfor viewHolder;
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ViewHolderfor();
				convertView = getLayoutInflater().inflate(R.layout.list_dir_item,null);

				viewHolder.id_dir_item_image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
				viewHolder.id_dir_item_name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
				viewHolder.id_dir_item_count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
				viewHolder.folder_choose = (ImageView) convertView.findViewById(R.id.folder_choose);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (ViewHolderfor) convertView.getTag();
			
			if (biaoshicode==position) {
				viewHolder.folder_choose.setVisibility(View.VISIBLE);
			}else {
				viewHolder.folder_choose.setVisibility(View.GONE);
			}
			
			fb.display(viewHolder.id_dir_item_image, mImageFloders
					.get(position).getFirstImagePath());
			// Slashes are removed from the folder name before it is shown, and the count is
			// followed by a unit suffix.
			viewHolder.id_dir_item_name.setText(mImageFloders.get(position).getName().replace("/", ""));
			Log.e("------------", mImageFloders.get(position).getName());
			viewHolder.id_dir_item_count.setText(mImageFloders.get(position).getCount()+ "张");
			return convertView;
		}

	}

	static class ViewHolderfor {
		public ImageView id_dir_item_image;
		public TextView id_dir_item_name;
		public TextView id_dir_item_count;
		public ImageView folder_choose;
	}

	
	
	TextView yulan_text;
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Clears the shared selection and finishes without setting a result.
		case com.teldetor.library.zm.R.id.back:
			mSelectedImage.clear();
			finish();
			break;

		// The window is dimmed first. If the popup is already open, the alpha goes back to 1.0 and
		// the popup closes, otherwise it opens below the tapped view.
		case R.id.picture_true:

			lp = getWindow().getAttributes();
			lp.alpha = 0.3f;
			getWindow().setAttributes(lp);
			if (gridpop != null) {
				if (gridpop.isShowing()) {
					lp.alpha = 1.0f;
					getWindow().setAttributes(lp);
					gridpop.dismiss();
				} else {
					gridpop.showAsDropDown(v);
				}
			}
			break;
		case R.id.wancheng:

			// Returns the selection under "ss1" with RESULT_OK. The cast holds because
			// mSelectedImage is only ever assigned ArrayList values.
			Intent ls = new Intent(this, Choose.class);
			ls.putStringArrayListExtra("ss1", (ArrayList<String>) mSelectedImage);
			setResult(RESULT_OK, ls);
			finish();

			break;

		case R.id.yulan:

			// Opens the preview with the selection under "ss" and request code 101. What comes
			// back is handled by resultCode in onActivityResult.
			Intent itt = new Intent(ShowPhoto.this, Yulan.class);
			itt.putStringArrayListExtra("ss", (ArrayList<String>) mSelectedImage);
			startActivityForResult(itt, 101);

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On key down the selection is cleared and the activity finishes, and the event still goes
		// on to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			mSelectedImage.clear();
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 读取图片属性：旋转的角度
	 * 
	 * @param path
	 *            图片绝对路径
	 * @return degree旋转的角度
	 */
	public int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // fb 仅在获得存储权限后才会创建
        if (fb != null) {
            // Detaches the completion listener so that loads finishing later no longer call back
            // into this activity's views.
            fb.configOnCompleteListener(null);
        }
    }
}
