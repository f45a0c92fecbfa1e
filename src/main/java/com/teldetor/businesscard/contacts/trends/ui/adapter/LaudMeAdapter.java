/*
 * Binds a list of ModelCardDynamic records to rows of the trends_laudme_item layout, showing each
 * person's name, position, time and company, a favorite toggle and a dot marker. The hosting
 * Context must be a TrendsBaseActivity, because taps on a row's right-hand area go to its
 * showDelSC or attentionUser methods with the record's id and row position. notifyDataSet swaps in
 * a new list, and isStopLoadImg pauses or resumes the FinalBitmap loader created with the adapter.
 */
package com.teldetor.businesscard.contacts.trends.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldetor.base.util.StringUtil;
import com.teldetor.businesscard.common.Constant;
import com.teldetor.businesscard.contacts.trends.bean.ModelCardDynamic;
import com.teldetor.businesscard.contacts.trends.ui.TrendsBaseActivity;
import com.teldetor.mobilecard.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class LaudMeAdapter extends BaseAdapter{
    private Context mContext;
    private List<ModelCardDynamic> data;
    FinalBitmap fb;

    public LaudMeAdapter(Context mContext,List<ModelCardDynamic> data) {
        this.mContext = mContext;
        this.data = data;
        // The loader caches under Constant.path_cache and shows the same placeholder drawable both
        // while an image loads and when a load fails.
        fb = FinalBitmap.create(this.mContext, Constant.path_cache);
        fb.configLoadfailImage(R.drawable.def_load_img_3_2);
        fb.configLoadingImage(R.drawable.def_load_img_3_2);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    /**
     * Returns the Integer position itself rather than the row's record, so callers get an index
     * back.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * The list reference is replaced before notifying, so the getCount and getView calls that the
     * notification triggers read the new list.
     */
    public void notifyDataSet(List<ModelCardDynamic> data2){
        this.data = data2;
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Keeps a row's child views on the row through setTag, so recycled rows skip the findViewById
     * lookups.
     */
    private final class Holder{
        private TextView tv_name;
        private TextView tv_gangwei;
        private TextView tv_time;
        private TextView tv_company;
        private ImageView img_state;
        private TextView tv_state;
        private RelativeLayout layout_right;
        private ImageView mPoint;
    }

    /**
     * 是否停止加载图片
     * @param isStop
     */
    public void isStopLoadImg(boolean isStop){
        // Hands the flag to FinalBitmap.pauseWork: true pauses loading and false resumes it.
        if(fb != null){
            if(isStop){
                fb.pauseWork(true);
            }else{
                fb.pauseWork(false);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means a new row must be inflated and its holder built. Otherwise the
        // holder stored in the recycled row's tag is reused.
        if(convertView == null){
            convertView = View.inflate(mContext, R.layout.trends_laudme_item, null);
            holder =new Holder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_gangwei = (TextView) convertView.findViewById(R.id.tv_gangwei);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
            holder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            holder.layout_right = (RelativeLayout) convertView.findViewById(R.id.layout_right);
            holder.mPoint = (ImageView) convertView.findViewById(R.id.mPoint);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        holder.tv_name.setText(data.get(position).getName());
        holder.tv_gangwei.setText(data.get(position).getPosition());
        holder.tv_time.setText(data.get(position).getTime());
        holder.tv_company.setText(data.get(position).getCompany());

        //是否已经收藏
        if(data.get(position).getAttention().equals("1")){
            holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin));
            holder.tv_state.setText("取消收藏");
        }else{
            holder.img_state.setImageDrawable(mContext.getResources().getDrawable(R.drawable.btn_contants_shoucang_shixin1));
            holder.tv_state.setText("收藏");
        }

        // A new listener is set on every bind, so a recycled row acts on its current position. The
        // record is read again at click time, so its latest attention value decides the action.
        holder.layout_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String id = data.get(position).getId();
                // Saved contacts go to showDelSC and the rest go to attentionUser. Its third
                // argument is false here, because this branch only runs when attention is not "1".
                if(data.get(position).getAttention().equals("1")){
                    ((TrendsBaseActivity)mContext).showDelSC(id, position);
                }else{
                    ((TrendsBaseActivity)mContext).attentionUser(id, position,!StringUtil.isBlank(data.get(position).getAttention()) && data.get(position).getAttention().equals("1"));
                }

            }
        });

        // "1".equals accepts a null flag. INVISIBLE rather than GONE keeps the dot's space, so the
        // row layout does not shift.
        if("1".equals(data.get(position).getFlag())){
            holder.mPoint.setVisibility(View.VISIBLE);
        }else{
            holder.mPoint.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
