/*
 * Shows a list of label groups, each drawn as a parent name above a flow of child label chips, and
 * lets the user toggle chips on and off. The shared selectedList, set through setSelectedData
 * before binding, decides which chips are drawn red. A click sets the selected flag on every chip
 * with the same childId across all groups, adds or removes the label in selectedList, and then
 * redraws the whole list. Selection state therefore lives in the LabelBean objects and
 * selectedList, not in the views.
 */
package com.teldetor.businesscard.label.ui.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.teldetor.base.util.ListUtil;
import com.teldetor.base.util.StringUtil;
import com.teldetor.base.widget.FlowLayout;
import com.teldetor.businesscard.label.bean.LabelBean;
import com.teldetor.mobilecard.R;

import java.util.List;

public class SelectLabelAdapter extends RecyclerView.Adapter<SelectLabelAdapter.SelectLabelVH> {
    private final Context mContext;
    public List<LabelBean> beanList;

    /**
     * Labels currently chosen, matched to chips by childId. The adapter reads it on each bind and
     * adds to or removes from it on clicks, so the list object handed to setSelectedData is
     * changed in place.
     */
    public List<LabelBean> selectedList;

    public SelectLabelAdapter(Context context, List<LabelBean> beanList) {
        mContext = context;
        this.beanList = beanList;
    }

    private ViewGroup mGroup;

    @Override
    public SelectLabelVH onCreateViewHolder(ViewGroup parent, int viewType) {
        mGroup = parent;
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_label_item, parent, false);
        return new SelectLabelVH(view);
    }

    @Override
    public void onBindViewHolder(final SelectLabelVH holder, final int position) {
        // Rows are recycled, so chips left from an earlier bind are dropped before this group's
        // chips are added.
        holder.mFlowlayout.removeAllViews();
        holder.mTvParentName.setText(beanList.get(position).parentName);

        final List<LabelBean> childBeanList = beanList.get(position).childBeanList;
        for (int i = 0; i < childBeanList.size(); i++) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.select_label_border_white, holder.mFlowlayout, false);
            // The tag holds the chip's index in this group's child list; the click handler reads
            // it back to find the clicked LabelBean.
            view.setTag(i);
            TextView labelItemTv = (TextView) view.findViewById(R.id.tv_label_name);
            labelItemTv.setText(childBeanList.get(i).childName);

            // Each chip starts white; a childId match against selectedList below turns it red with
            // white text.
            setBg(view, com.teldetor.base.R.color.white);
            if (ListUtil.isNotEmpty(selectedList)) {
                for (int j = 0; j < selectedList.size(); j++) {
                    if (StringUtil.equals(selectedList.get(j).childId, childBeanList.get(i).childId)) {
                        selectedList.get(j).selected = true;
                        childBeanList.get(i).selected = true;
                        // Binding also copies the group's parentId onto the matching selected
                        // entry, so selectedList records which group each label came from.
                        selectedList.get(j).parentId = beanList.get(position).parentId;
                        view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_round_label_red));
                        labelItemTv.setTextColor(mContext.getResources().getColor(com.teldetor.base.R.color.white));
                    }
                }
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = (int) view.getTag();
                    LabelBean childBean = beanList.get(position).childBeanList.get(index);
                    if (childBean.selected) {
                        setLabelListSelect(childBean, false);
                        buildSelectedList(childBean);
                    } else {
                        setLabelListSelect(childBean, true);
                    }
                    // A full refresh is used because the same childId may appear in other groups,
                    // whose chips also need recoloring.
                    notifyDataSetChanged();
                }
            });
            holder.mFlowlayout.addView(view);
        }
    }

    public void setSelectedData(List<LabelBean> selectedData) {
        selectedList = selectedData;
    }

    /**
     * Removes entries from selectedList whose childId equals the given label's childId.
     */
    private void buildSelectedList(LabelBean labelBean) {
        for (int j = 0; j < selectedList.size(); j++) {
            if (StringUtil.equals(selectedList.get(j).childId, labelBean.childId)) {
                selectedList.remove(j);
            }
        }
    }


    /**
     * Sets the selected flag on children in any group whose childId matches. When selecting, it
     * adds the matching bean to selectedList only if no entry with that childId is there yet.
     * Finding such an entry ends the whole method, so groups further down are not visited.
     */
    private void setLabelListSelect(LabelBean labelBean, boolean isSelect) {
        for (int j = 0; j < beanList.size(); j++) {
            List<LabelBean> childBeanList = beanList.get(j).childBeanList;
            if (ListUtil.isNotEmpty(childBeanList)) {
                for (int i = 0; i < childBeanList.size(); i++) {
                    if (StringUtil.equals(childBeanList.get(i).childId, labelBean.childId)) {
                        childBeanList.get(i).selected = isSelect;
                        if (isSelect) {

                            for (int k = 0; k < selectedList.size(); k++) {
                                if (StringUtil.equals(childBeanList.get(i).childId, selectedList.get(k).childId)) {
                                    return;
                                }
                            }
                            selectedList.add(childBeanList.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Recolors the chip's existing background in place. The background must be a GradientDrawable,
     * otherwise the cast throws ClassCastException.
     */
    private void setBg(View view, int color) {
        GradientDrawable bg = (GradientDrawable) view.getBackground();
        bg.setColor(ContextCompat.getColor(mContext, color));
    }

    class SelectLabelVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_parent_name)
        TextView mTvParentName;
        @BindView(R.id.flowlayout)
        FlowLayout mFlowlayout;

        public SelectLabelVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

}
