package com.teldetor.businesscard.discovery.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetor.businesscard.PageItem;
import com.teldetor.businesscard.common.PageItemAdapter;
import com.teldetor.businesscard.discovery.TabsActivity;
import com.teldetor.businesscard.group.ui.GroupSearchActivity;

/**
 * 社群列表: two pages, 推荐 (CircleListTJ) and 分类 (CircleListFL); the search icon opens the
 * group search. "extra_type" picks the first page shown.
 */
public class CircleList extends TabsActivity {

    /**
     * The pages' adapter; CircleListFL refreshes it after reloading the types.
     */
    public PageItemAdapter pageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageAdapter = pageItemAdapter;
    }

    @Override
    protected Boolean rightButtonIsText() {
        return false;
    }

    @Override
    protected String[] getPagerTitle() {
        return new String[]{"推荐", "分类"};
    }

    @Override
    protected PageItem[] getPageItems() {
        return new PageItem[]{new CircleListTJ(this), new CircleListFL(this)};
    }

    @Override
    protected Class<?>[] getPagerClass() {
        return new Class<?>[]{CircleListTJ.class, CircleListFL.class};
    }

    @Override
    protected void onRightButtonClick(View v) {
        startActivity(new Intent(this, GroupSearchActivity.class));
    }
}
