/*
 * Lists selectable goods and tracks which ids the user has checked. showSelect marks the models
 * whose id appears in a given list and rebuilds selectedList from them. After that, a click on a
 * row's select image adds or removes that id and flips the model's selectable flag. The
 * SelectShopingModle objects belong to the caller and are changed in place. getDataList hands back
 * the live selectedList, so showSelect should run before it is read.
 */
package com.teldetor.businesscard.distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示所有可选择商品的adapter
 */
public class SelectShopingAdapter extends BaseAdapter {

    private List<SelectShopingModle> selectShopingMoudles;
    private List<String> mDataList;
    /**
     * Ids currently checked, kept in step with each model's selectable flag; final so the
     * reference handed out by getDataList stays valid across showSelect calls.
     */
    private final List<String> selectedList;
    private Context mCon;
    private LayoutInflater mLaInflater;

    public SelectShopingAdapter(List<SelectShopingModle> selectShopingMoudles,
            Context context) {
        this.selectShopingMoudles = selectShopingMoudles;
        this.mCon = context;
        this.mLaInflater = LayoutInflater.from(context);
        selectedList = new ArrayList<String>();
    }

    /**
     * 展示已选择过的内容
     */
    public void showSelect(List<String> datalist) {
        this.mDataList = datalist;
        // Clearing first makes the result depend only on datalist; a null datalist unchecks every
        // model and leaves selectedList empty.
        selectedList.clear();
        for (int i = 0; i < selectShopingMoudles.size(); i++) {
            if (datalist != null && datalist.contains(selectShopingMoudles.get(i).id)) {
                selectShopingMoudles.get(i).selectable = true;
                selectedList.add(selectShopingMoudles.get(i).id);
            } else {
                selectShopingMoudles.get(i).selectable = false;
            }
        }
    }

    @Override
    public int getCount() {
        return selectShopingMoudles.size();
    }

    @Override
    public Object getItem(int position) {
        return selectShopingMoudles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so code relying on stable item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored as the tag, skipping inflate and findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLaInflater.inflate(R.layout.select_shoping_item,
                    parent, false);
            holder.mIamgeShoping = (GYImageView) convertView
                    .findViewById(R.id.gyImage_shoping);
            holder.mTextPrice = (TextView) convertView
                    .findViewById(R.id.tv_shoping_price);
            holder.mTextName = (TextView) convertView
                    .findViewById(R.id.tv_shoping_name);
            holder.mImageSelect = (ImageView) convertView
                    .findViewById(R.id.image_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SelectShopingModle modle = selectShopingMoudles.get(position);
        holder.mImageSelect.setSelected(modle.selectable);
        holder.mIamgeShoping.setImage(modle.pic);
        holder.mTextPrice.setText("\uffe5" + modle.price);
        holder.mTextName.setText(modle.name);
        final ViewHolder holder2 = holder;
        // The listener is replaced on every bind, so a recycled row toggles the model now at this
        // position, not the one it showed before.
        holder.mImageSelect.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The id is added or removed before the flag flips: with selectable false the id
                // is added, then the flag becomes true.
                if (!modle.selectable) {
                    selectedList.add(modle.id);
                } else {
                    selectedList.remove(modle.id);
                }
                modle.selectable = !modle.selectable;  
                holder2.mImageSelect.setSelected(modle.selectable);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView mImageSelect;// 是否选中该条内容
        GYImageView mIamgeShoping;// 商品的图片
        TextView mTextName;// 商品的名字
        TextView mTextPrice;// 商品的金额

    }

    /**
     * 获取选中的list数据
     */
    public List<String> getDataList() {
        return selectedList;
    }
}
