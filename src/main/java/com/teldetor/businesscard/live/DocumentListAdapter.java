/*
 * Turns a list of documents into rows, each holding a horizontal pager of page images. Every
 * getView builds a new DocumentPageAdapter from the document's page URLs and title. A gesture hint
 * image shows only on the first row, and only until it is tapped once. The tap is saved as
 * "isFirst" in the "BusinessCard" preferences, so adapters created later start with the hint
 * hidden.
 */
package com.teldetor.businesscard.live;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teldetor.businesscard.App;
import com.teldetor.businesscard.group.PPTHackyViewPager;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class DocumentListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ModelDocument> mList;
    private Context context;
    private DocumentPageAdapter mDocumentPageAdapter;
    private SharedPreferences mSP;
    /**
     * Read once when the adapter is built; the hint tap sets both this field and the stored
     * preference to false.
     */
    private boolean isFirst;

    public DocumentListAdapter(Context context, ArrayList<ModelDocument> mList) {
        this.mList = mList;
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mSP = App.app.getSharedPreferences("BusinessCard", Context.MODE_APPEND);
        isFirst = mSP.getBoolean("isFirst", true);
    }

    @Override
    public int getCount() {
        // mList must not be null; an empty list gives no rows.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell documents apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_document, null);
            holder.mViewPager = (PPTHackyViewPager) convertView.findViewById(R.id.viewpager_document);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.image_gesture_hint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ModelDocument modelDocument = (ModelDocument) getItem(position);
        ArrayList<String> pageList = modelDocument.original;
        String title = modelDocument.title;
        // A new page adapter is set on every bind, recycled rows included, so a reused row shows
        // its new document's pages; the field keeps only the adapter built last.
        mDocumentPageAdapter = new DocumentPageAdapter(pageList, context, title);
        holder.mViewPager.setAdapter(mDocumentPageAdapter);
        // Only row 0 gets the hint listener; other rows force the hint hidden, because a recycled
        // view may have shown it before.
        if (position == 0) {
            // A final copy lets the listener reach this row's hint view.
            final ViewHolder holder1 = holder;
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    holder1.mImageView.setVisibility(View.GONE);
                    SharedPreferences.Editor editor = mSP.edit();
                    editor.putBoolean("isFirst", false);
                    editor.apply();
                    // Updating the field as well means rebinding row 0 in this adapter keeps the
                    // hint hidden without reading the preferences again.
                    isFirst = false;
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            holder.mImageView.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        } else {
            holder.mImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        public PPTHackyViewPager mViewPager;
        public ImageView mImageView;
    }

}
