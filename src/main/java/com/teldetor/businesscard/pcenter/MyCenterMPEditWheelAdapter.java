/*
 * A wheel adapter over a list of city models that shows each entry's name. The count comes from
 * ListUtil.getSize. An index for which ListUtil.get yields null shows an empty string.
 */
package com.teldetor.businesscard.pcenter;

import com.teldetor.base.util.ListUtil;
import com.teldetor.businesscard.widget.wheelview.WheelAdapter;

import java.util.List;

public class MyCenterMPEditWheelAdapter implements WheelAdapter {

    List<ModelCitys> data;

    public MyCenterMPEditWheelAdapter(List<ModelCitys> data) {
        super();
        this.data = data;
    }

    @Override
    public int getItemsCount() {
        return ListUtil.getSize(data);
    }

    @Override
    public String getItem(int index) {
        ModelCitys model = ListUtil.get(data, index);
        return model == null ? "" : model.name;
    }

    @Override
    public int getMaximumLength() {
        // Returns -1 for every list.
        return -1;
    }
}
