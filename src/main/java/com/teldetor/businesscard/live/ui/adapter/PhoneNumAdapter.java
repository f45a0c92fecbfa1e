/*
 * Shows an editable list of phone number strings, each row an EditText with a delete icon.
 * mCursorPosition records the row the user last tapped; only that row writes its edits back into
 * mData, and after a rebuild it regains focus with the cursor at the end. Deleting removes the
 * entry, shifts the recorded index and calls notifyDataSetChanged so the rows are rebuilt with the
 * new positions.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.teldetor.mobilecard.R;

import java.util.List;

public class PhoneNumAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<String> mData;
    private LayoutInflater mInflater;
    private EditText mEtNum;
    /**
     * -1 means no row is recorded as tapped.
     */
    private int mCursorPosition = -1;
    private ImageView mIvDelete;
    
    public PhoneNumAdapter(List<String> data, Activity activity) {
        mData = data;
        mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call, so the listeners added below start on a fresh
        // EditText.
        View view = mInflater.inflate(R.layout.watch_type_mobile_num_item, parent, false);
        mEtNum = (EditText) view.findViewById(R.id.et_num);
        mEtNum.setText(mData.get(position));
        mEtNum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only the finger lifting records the row; returning false lets the EditText still
                // handle the touch, placing focus and cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mCursorPosition = position;
                }
                return false;
            }
        });
        mEtNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText ran before this watcher was added, so filling the row does not write
                // back; afterwards only the recorded row's typing changes mData.
                if (mCursorPosition >= 0 && mCursorPosition == position) {
                    mData.set(position, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the recorded row at 3, deleting row 1 moves it to 2, deleting row 3 clears
                // it to -1, and deleting row 4 leaves it at 3.
                mData.remove(position);
                if (position == mCursorPosition) {
                    mCursorPosition = -1;
                } else if (position < mCursorPosition) {
                    mCursorPosition--;
                }
                notifyDataSetChanged();
            }
        });
        if (mCursorPosition != -1 && mCursorPosition == position) {
            mEtNum.requestFocus();
            mEtNum.setSelection(mEtNum.getText().length());
        }
        return view;
    }
}
