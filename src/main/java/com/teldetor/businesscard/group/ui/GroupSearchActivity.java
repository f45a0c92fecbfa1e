/*
 * Specializes the shared search screen for groups: the hint depends on the extra_type extra,
 * results are shown with GroupListAdapter, and data comes from a paged factory requesting the
 * group list endpoint with listType=find, parsed by ReqGroupList.
 */
package com.teldetor.businesscard.group.ui;

import android.widget.BaseAdapter;

import com.teldetor.businesscard.common.datafactory.DataFactory;
import com.teldetor.businesscard.common.datafactory.PageDataFactory;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.provider.req.ReqGroupList;
import com.teldetor.businesscard.group.ui.adapter.GroupListAdapter;
import com.teldetor.businesscard.search.ui.CommonSearchActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupSearchActivity extends CommonSearchActivity<GroupBean> {

    @Override
    protected String getHints() {
        // The type defaults to 1 when the extra is absent; types other than 1 and 2 give no hint.
        int type = getIntent().getIntExtra("extra_type", 1);
        if (type == 1) {
            return "输入社群名称或群号";
        } else if (type == 2) {
            return "输入掌门号名称或群号";
        }
        return null;
    }

    @Override
    protected BaseAdapter getAdapter(List<GroupBean> data) {
        return new GroupListAdapter(this, data);
    }

    @Override
    protected DataFactory<List<GroupBean>> getDataFactory() {
        // A new factory is built on each call, with listType fixed to find; paging is left to
        // PageDataFactory.
        PageDataFactory<List<GroupBean>> factory=new PageDataFactory<>();
        Map<String, String> params=new HashMap<String, String>();
        params.put("listType","find");
        factory.setRequest("https://m.groups.example/api/app/circle/list/",params,new ReqGroupList());
        return factory;
    }

}
