/*
 * Shows a searchable, pull-to-refresh list of locally stored team entries (ModelQZ rows) inside a
 * ChatMemberNew activity. initData reads every row on a background thread, and doSearch filters by
 * title with a LIKE query. Both replace the shared data list that the adapter and the click
 * handler read. Tapping a row either opens a team chat and finishes the activity, or asks for
 * confirmation in a dialog and returns the row's id, name and image as the activity result. The
 * page's lifecycle hooks, the back key and the clear and search buttons all reset the search
 * through hidEditBtn.
 */
package com.teldetor.businesscard.handinfo.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.base.util.ImageUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.util.Utils;
import com.teldetor.base.widget.dialog.Dialog;
import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.App;
import com.teldetor.businesscard.Constant;
import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.contacts.ModelQZ;
import com.teldetor.businesscard.contacts.SelfEdit;
import com.teldetor.businesscard.im.utils.SessionHelper;
import com.teldetor.businesscard.im.ui.ChatMemberNew;
import com.teldetor.mobilecard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ChatMemberNewQZ extends PageItem implements View.OnClickListener {
    Activity mCon;
    FinalBitmap fb;
    /**
     * Replaced as a whole by successful loads and searches. Only doSearch's no-match branch clears
     * it in place. The adapter reads it on every getView.
     */
    List<ModelQZ> data;
    Adapter mAdp;
    View mLayoutNoData;
    View mImgClear;
    TextView mTxtTiShi;
    View mTxtTiShiSearch;
    Button mBtnSearch;
    SelfEdit mEdit;
    View mLayoutEdit;
    XListView mList;

    public ChatMemberNewQZ(Activity con) {
        super(con, R.layout.hand_chat_member_new_qz);
        mCon = con;

        fb = FinalBitmap.create(mCxt, Constant.path_cache);
        fb.configLoadingImage(R.drawable.def_head_qz);
        fb.configLoadfailImage(R.drawable.def_head_qz);

        // Height and width come from the same dimension, so decoded avatars are bounded by a
        // square.
        fb.configBitmapMaxHeight(getResources().getDimensionPixelSize(R.dimen.news_subscription_grid_item_h));
        fb.configBitmapMaxWidth(getResources().getDimensionPixelSize(R.dimen.news_subscription_grid_item_h));

        // Rounds each loaded image's corners with radius 5. A null bitmap is passed through
        // unchanged.
        fb.configBitmapFilter(new BitmapDisplayConfig.OnFilterBitmap() {
            @Override
            public Bitmap onFilter(Bitmap bitmap) {
                if (bitmap == null)
                    return null;
                bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, 5);
                return bitmap;
            }
        });

        data = new ArrayList<ModelQZ>();
        mAdp = new Adapter();

        mLayoutNoData = findViewById(R.id.mLayoutNoData);
        mImgClear = findViewById(R.id.mImgClear);
        mImgClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Emptying the text fires afterTextChanged with length 0, which reloads the full
                // list.
                mEdit.setText("");
            }
        });

        mTxtTiShiSearch = findViewById(R.id.mTxtTiShiSearch);
        mTxtTiShi = (TextView) findViewById(R.id.mTxtTiShi);
        mTxtTiShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mBtnSearch = (Button) findViewById(R.id.mBtnSearch);
        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidEditBtn(true);
            }
        });
        mTxtTiShiSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hidEditBtn(true);
            }
        });

        mEdit = (SelfEdit) findViewById(R.id.mEdit);
        // Every edit hides the search hint. Empty text reloads all rows synchronously from the
        // database; any other text runs doSearch.
        mEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mTxtTiShiSearch.setVisibility(View.INVISIBLE);

                if (mEdit.length() == 0) {
                    List<ModelQZ> mce = App.app.getDB().findAll(ModelQZ.class);

                    // Only a non-empty result replaces data. Otherwise data keeps whatever the
                    // last load or search left in it.
                    if (mce != null && mce.size() > 0) {
                        data = mce;
                        Collections.sort(data);
                        mAdp.notifyDataSetChanged();
                    }
                    mTxtTiShi.setVisibility(View.INVISIBLE);
                    mImgClear.setVisibility(View.INVISIBLE);
                } else {
                    mImgClear.setVisibility(View.VISIBLE);
                    doSearch();
                }
            }
        });

        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                // Shows the search hint only when focus came from a touch, not when focus is
                // gained programmatically. The touch flag is consumed here.
                if (arg1) {
                    if (hasTouch) {
                        hasTouch = false;
                        showEditBtn();
                    }
                }
            }
        });
        mEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Returns false so the EditText still handles the touch itself (cursor placement,
                // focus).
                hasTouch = true;
                return false;
            }
        });
        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Handles taps while the field already has focus, when no focus change fires.
                showEditBtn();
            }
        });

        mLayoutEdit = findViewById(R.id.mLayoutEdit);

        mList = (XListView) findViewById(R.id.mListQZ);
        mList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent arg1) {
                // Hides the keyboard on the first touch of any gesture. Returning false leaves
                // scrolling and item clicks working.
                if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
                    Utils.hideSoftInput(mCxt, mEdit);
                }
                return false;
            }
        });
        mList.setPullRefreshEnable(true);
        mList.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onPullRefreshTime() {
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Load-more is turned off, so the whole list comes from a single initData read.
        mList.setPullLoadEnable(false, true);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (data != null && data.size() > 0) {
                    // List positions run one ahead of data indexes: position 1 maps to
                    // data.get(0). Position 0 and anything past the end are ignored.
                    if (position - 1 < 0 || position - 1 >= data.size()) {
                        return;
                    }
                } else {
                    return;
                }

                mList.requestFocus();

                if (mCon instanceof ChatMemberNew) {
                    // In chat mode the row's tid, as a string, opens a team session and the
                    // activity closes. Any other request code shows the confirmation dialog.
                    // Inside any other activity the click does nothing.
                    if (((ChatMemberNew) mCon).requestCode == ChatMemberNew.CODE_CHAT) {
                        SessionHelper.startTeamSession(mCxt, data.get(position - 1).tid + "");
                        mCon.finish();
                    } else {
                        showQD(position - 1);
                    }
                }
            }
        });
        mList.setAdapter(mAdp);
    }

    @Override
    public void onGetIn() {
        mList.requestFocus();

        // The loading indicator appears only when nothing is shown yet. The data is reloaded on
        // every entry either way.
        if (data == null || data.size() <= 0) {
            showLoading();
        }

        initData();
        super.onGetIn();
    }

    @Override
    public void onReStart() {
        super.onReStart();
    }

    /**
     * 执行搜索
     */
    private void doSearch() {
        // Single quotes are doubled so the text stays inside the SQL literal: input a'b becomes
        // title like '%a''b%'.
        List<ModelQZ> mce = App.app.getDB().findAllByWhere(ModelQZ.class, "title like '%" + mEdit.getText().toString().replace("'", "''") + "%'");

        if (mce != null && mce.size() > 0) {
            data = mce;
            Collections.sort(data);
            mAdp.notifyDataSetChanged();
            mTxtTiShi.setVisibility(View.INVISIBLE);
        } else {
            // Clears the current list object in place and shows the "no result" hint.
            data.clear();
            mAdp.notifyDataSetChanged();
            mTxtTiShi.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClicknRefresh() {
        showLoading();
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the database off the UI thread. Any exception is swallowed and reported as a null
        // result.
        new AsyncTask<Void, Void, List<ModelQZ>>() {

            @Override
            protected List<ModelQZ> doInBackground(Void... params) {
                try {
                    return App.app.getDB().findAll(ModelQZ.class);
                } catch (Exception e) {
                }

                return null;
            }

            @Override
            protected void onPostExecute(List<ModelQZ> result) {
                // Only a non-empty result replaces data and swaps the no-data layout for the list.
                // Otherwise the previous visibility is left as is.
                if (result != null && result.size() > 0) {
                    data = result;
                    Collections.sort(data);
                    mList.setVisibility(View.VISIBLE);
                    mLayoutNoData.setVisibility(View.GONE);
                }

                Utils.setListViewHeightBasedOnChildren(mList);
                mList.stopRefresh();
                mAdp.notifyDataSetChanged();
                // Runs the active search again after a refresh, so the filtered view survives a
                // pull-to-refresh.
                if (mEdit.length() > 0) {
                    doSearch();
                }
            }
        }.execute();
    }

    /**
     * pos is a data index. The confirm button reads data.get(pos) when clicked, so it uses
     * whatever list data holds at that moment.
     */
    private void showQD(final int pos) {
        final Dialog dg = new Dialog(mCxt);
        dg.setBackgroud2(Color.TRANSPARENT);
        View mView = View.inflate(mCxt, R.layout.dialog_hand_chat_member_zf, null);

        TextView mTxtContent = (TextView) mView.findViewById(R.id.mTxtContent);

        mTxtContent.setText(data.get(pos).title);

        Button btnQD = (Button) mView.findViewById(R.id.btnQD);
        Button btnQX = (Button) mView.findViewById(R.id.btnQX);
        btnQD.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i = new Intent();
                i.putExtra("id", data.get(pos).tid + "");
                i.putExtra("type", 2);
                i.putExtra("name", data.get(pos).title);
                i.putExtra("image", data.get(pos).urlImg);
                // The picked group's id, name and image go back to the calling activity.
                mCxt.setResult(Activity.RESULT_OK, i);
                // Dismisses without animation before the activity finishes.
                dg.dismissNoAnim();
                mCxt.finish();
            }
        });
        btnQX.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dg.dismiss();
            }
        });

        dg.setView(mView);
        dg.show();
    }

    @Override
    public void clear() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Set by the EditText's touch listener and cleared when the focus listener uses it to show the
     * hint.
     */
    boolean hasTouch = false;
    /**
     * True while the search hint is showing. It makes showEditBtn act only once, and it tells the
     * back key and onGetOut that the search needs resetting.
     */
    boolean isEditFull = false;

    public void hidEditBtn(boolean isAnim) {
        //同步状态
        mEdit.setText("");
        isEditFull = false;
        // Resetting isEditFull lets the next focus or click show the hint again.
        mTxtTiShiSearch.setVisibility(View.INVISIBLE);
        mList.requestFocus();
        Utils.hideSoftInput(mCxt, mEdit);
    }

    private void showEditBtn() {
        if (!isEditFull) {
            isEditFull = true;
            mEdit.clearAnimation();
            mTxtTiShiSearch.setVisibility(View.VISIBLE);
        }
    }

    class Adapter extends BaseAdapter {

        private Adapter() {
        }

        @Override
        public int getCount() {
            return (data == null) ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ModelQZ row.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputes the list's height after every data change, so the list grows and shrinks
            // with the number of rows.
            super.notifyDataSetChanged();
            Utils.setListViewHeightBasedOnChildren(mList);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Inflates a row once and caches its child views in a Holder tag. Recycled rows reuse
            // those views.
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(mCxt, R.layout.my_contacts_qz_item, null);
                holder.img = (ImageView) convertView.findViewById(R.id.mImg);
                holder.mTxtName = (TextView) convertView.findViewById(R.id.mTxtName);
                holder.mTxtContent = (TextView) convertView.findViewById(R.id.mTxtContext);
                holder.mTxtCount = (TextView) convertView.findViewById(R.id.mTxtNumCount);

                holder.mTxtPower = (TextView) convertView.findViewById(R.id.mTxtQZ);
                holder.mTxtQZImg = (TextView) convertView.findViewById(R.id.mTxtQZImg);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ModelQZ item = data.get(position);

            fb.display(holder.img, item.urlImg);
            holder.mTxtName.setText(item.title);
            holder.mTxtContent.setText(item.summry);
            // The member count is shown with the 人 suffix, e.g. 12 becomes "12人".
            holder.mTxtCount.setText(item.count + "人");

            // powerType 0 shows the 群主 badge, 1 shows the 管理员 badge, and any other value hides
            // both. Because rows are recycled, every branch must set visibility explicitly.
            // INVISIBLE keeps the badge's space in the layout.
            if (item.powerType == 0) {
                holder.mTxtPower.setVisibility(View.VISIBLE);
                holder.mTxtQZImg.setVisibility(View.VISIBLE);
                holder.mTxtPower.setText("群主");
                holder.mTxtQZImg.setBackgroundResource(R.drawable.icon_qz_quanzhu);
            } else if (item.powerType == 1) {
                holder.mTxtPower.setVisibility(View.VISIBLE);
                holder.mTxtQZImg.setVisibility(View.VISIBLE);
                holder.mTxtPower.setText("管理员");
                holder.mTxtQZImg.setBackgroundResource(R.drawable.icon_qz_admin);
            } else {
                holder.mTxtPower.setVisibility(View.INVISIBLE);
                holder.mTxtQZImg.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        private final class Holder {
            ImageView img;
            TextView mTxtName;
            TextView mTxtContent;
            TextView mTxtCount;

            TextView mTxtPower;
            TextView mTxtQZImg;
        }
    }

    @Override
    public void onGetOut() {
        Utils.hideSoftInput(mCxt, mEdit);

        // Resets the search only if text is present or the hint is showing, which avoids a
        // needless reload.
        if (!StringUtil.isBlank(mEdit.getText().toString()) || isEditFull)
            hidEditBtn(true);
        super.onGetOut();
    }

    @Override
    public boolean onKeyDown(KeyEvent event) {
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The first back press clears an active search and consumes the key. Only a later
            // press reaches the default handling.
            if (!StringUtil.isBlank(mEdit.getText().toString()) || isEditFull) {
                hidEditBtn(true);
                return true;
            }
        }

        return super.onKeyDown(event);
    }

}
