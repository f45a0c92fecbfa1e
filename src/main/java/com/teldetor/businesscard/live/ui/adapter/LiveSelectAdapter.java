/*
 * Shows a set of options from three index-aligned lists of view ids, string resources and drawable
 * resources. Each row's TextView takes the id as its own view id, the name as its text and the
 * icon drawn above the text, and a click hands that id to the registered listener. The lists must
 * share one order and hold at least as many ids and icons as names, since the item count comes
 * from mNames alone.
 */
package com.teldetor.businesscard.live.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldetor.mobilecard.R;

import java.util.List;

public class LiveSelectAdapter extends RecyclerView.Adapter<LiveSelectAdapter.Holder>{

    private Context mContext;
    private List<Integer> mIds;
    private List<Integer> mNames;
    private List<Integer> mIcons;

    private OnItemClickListener mOnItemClickListener;

    public LiveSelectAdapter(Context context, List<Integer> ids, List<Integer> names, List<Integer> icons) {
        this.mContext = context;
        this.mIds = ids;
        this.mNames = names;
        this.mIcons = icons;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.live_select_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The data id becomes the view id so the click handler can read it back with getId().
        holder.text.setId(mIds.get(position));
        holder.text.setText(mNames.get(position));
        Drawable drawable = ContextCompat.getDrawable(mContext, mIcons.get(position));
        // setCompoundDrawables draws nothing without bounds, so the icon is sized to its intrinsic
        // dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        holder.text.setCompoundDrawables(null, drawable, null, null);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, clicks are ignored.
                if (null != mOnItemClickListener) {
                    mOnItemClickListener.setItemClickListener(holder.text.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mNames ? 0 : mNames.size();
    }

    class Holder extends RecyclerView.ViewHolder{
        TextView text;

        private Holder(View itemView) {
            super(itemView);
            // The layout's root view must be a TextView, or this cast fails.
            text = (TextView) itemView;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void setItemClickListener(@IdRes int resId);
    }
}
