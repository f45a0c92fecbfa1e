/*
 * Builds a tab strip and a pager of fragments from one module entity's items. The constructor
 * looks up both views inside the parent, so they must already exist there. setData stores the
 * group, the entity and the page modules, then initPager turns each item into a fragment through
 * ModuleFactory. Items that cannot become a suitable fragment are dropped, and titles and
 * fragments are added together so that tab positions match page positions.
 */
package com.teldetor.businesscard.templates.modules.ui;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.teldetor.businesscard.base.ui.BaseFragment;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.templates.ModuleFactory;
import com.teldetor.businesscard.templates.entity.ModuleEntity;
import com.teldetor.businesscard.templates.entity.ModuleItemEntity;
import com.teldetor.businesscard.templates.items.TemplateItem;
import com.teldetor.businesscard.templates.ui.TemplateFragment;
import com.teldetor.businesscard.widget.adapter.FragmentStatePagerAdapter;
import com.teldetor.library.tablayout.CommonTabLayout;
import com.teldetor.library.tablayout.adapter.TitleTabAdapter;
import com.teldetor.library.tablayout.indicator.StripTabIndicator;
import com.teldetor.utils.basic.ListUtil;
import com.teldetor.zm.component.UiModule;

import java.util.ArrayList;
import java.util.List;

public class TabsUiModule extends UiModule {

    private FragmentManager mFragmentManager;

    private ViewGroup mParent;

    private GroupProfileBean mGroup;
    private ModuleEntity mEntity;

    private ViewPager mLayoutPager;
    private CommonTabLayout mLayoutTabs;

    /**
     * Handed to each page whose type has bit value 2 set.
     */
    private List<ModuleEntity> mPageData;

    public TabsUiModule(LifecycleOwner owner, FragmentManager fragmentManager, ViewGroup parent) {
        super(owner);
        this.mFragmentManager = fragmentManager;
        this.mParent = parent;

        initViews();
    }

    private void initViews() {
        mLayoutTabs = (CommonTabLayout) mParent.findViewById(com.teldetor.mobilecard.R.id.layout_tabs);
        mLayoutPager = (ViewPager) mParent.findViewById(com.teldetor.mobilecard.R.id.layout_pager);
    }


    public void setData(GroupProfileBean group, ModuleEntity entity, List<ModuleEntity> pageData) {
        this.mGroup = group;
        this.mEntity = entity;
        this.mPageData = pageData;

        initPager();
    }

    private void initPager() {
        List<ModuleItemEntity> items = mEntity.getItems();
        // With no items, the previous pager and tabs stay untouched.
        if (ListUtil.isEmpty(items)) {
            return;
        }
        //标题
        List<BaseFragment> fragments = new ArrayList<>(items.size());
        List<String> titles = new ArrayList<>(items.size());
        for (ModuleItemEntity item : items) {
            BaseFragment fragment = createFragment(item);
            // A skipped item adds neither a title nor a fragment, so the two lists stay
            // index-aligned.
            if (fragment == null) {
                continue;
            }
            titles.add(item.getName());
            fragments.add(fragment);
        }
        mLayoutPager.setAdapter(new FragmentStatePagerAdapter(mFragmentManager, fragments));
        // The limit equals the page count, so no page is destroyed when swiping away; if every
        // item was dropped it is 0, which ViewPager raises to 1.
        mLayoutPager.setOffscreenPageLimit(fragments.size());

        //绑定适配器
        mLayoutTabs.setTabAdapter(new TitleTabAdapter(getContext(), titles));
        //设置Indicator
        StripTabIndicator stripTabIndicator = new StripTabIndicator(getContext(), 3);
        stripTabIndicator.setIndicatorWidth(
                getContext().getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_width));
        stripTabIndicator.setIndicatorMargin(
                getContext().getResources().getDimensionPixelSize(com.teldetor.library.zm.R.dimen.tab_layout_indicator_strip_margin));
        mLayoutTabs.setTabIndicator(stripTabIndicator);
        //关联ViewPager
        mLayoutTabs.setViewPager(mLayoutPager);
        //显示第一个Fragment
        mLayoutTabs.setCurrentItem(0);
        //绘制
        mLayoutTabs.setup();
    }

    private BaseFragment createFragment(ModuleItemEntity entity) {
        // Items are rejected in this order: no module registered for the code, bit value 1 clear,
        // no permission for the group and role, and finally a bound result that is not a
        // BaseFragment.
        TemplateItem item = ModuleFactory.getModuleItem(entity.getCode());
        if (item == null) {
            return null;
        }
        // For example, type 2 gives 2 & 1 = 0 and is dropped, while types 1 and 3 pass.
        if ((item.type() & 1) == 0) {
            return null;
        }
        if (!item.hasAuth(mGroup, entity.getRole())) {
            return null;
        }
        Object fragment = item.bindData(mGroup, entity);
        if (fragment instanceof BaseFragment) {
            // For type 3 the fragment must be a TemplateFragment, which receives the page modules;
            // for type 1 any BaseFragment is used as is.
            if ((item.type() & 2) > 0) {
                if (fragment instanceof TemplateFragment) {
                    ((TemplateFragment) fragment).setModules(mPageData);
                } else {
                    return null;
                }
            }
            return (BaseFragment) fragment;
        }
        return null;
    }
}
