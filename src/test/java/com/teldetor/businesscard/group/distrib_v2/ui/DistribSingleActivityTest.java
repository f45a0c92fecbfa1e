/*
 * Walks the single-product commission page as the group's creator: it reaches the page from the
 * rules list's footer and adds a member rule and a shop-product rule. It then sets the product
 * rule's rates and products and reads both rules back from a reopened page. The page's list is a
 * ListView with headers and shows the newest rule first, so rows are found by header count plus
 * position. Results of the rate and product pickers are passed back by hand with receiveResult.
 */
package com.teldetor.businesscard.group.distrib_v2.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.businesscard.group.GroupSteps;
import com.teldetor.businesscard.group.distrib.ui.SelectDistrbShop;
import com.teldetor.businesscard.group.distrib.ui.SelectDistrbVip;
import com.teldetor.businesscard.group.distrib.ui.SettingProportion;
import com.teldetor.businesscard.widget.GYImageView;
import com.teldetor.mobilecard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

import static com.teldetor.businesscard.live.LiveTest.GROUP_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 单品分销: a group's creator adds a 会员 and a 商城宝贝 rule on 单品分销设置 (分销中心, 分销规则), turns
 * the second on, sets its rates (more than 50 % added up is refused) and its products; the page
 * opened again lists both with their rates. g-live-1 sells two products (stubs/server/seed-mall.json).
 */
public class DistribSingleActivityTest extends AppTest {

    private final GroupSteps mSteps = new GroupSteps(AppTest::await);

    @Before
    public void ownGroup() throws Exception {
        mSteps.logIn(GroupSteps.OWNER);
    }

    @After
    public void closeScreens() {
        mSteps.closeAll();
    }

    @Test
    public void rulesAddedWithTheirRatesAndProductsAreListedAgain() throws Exception {
        DistribHomeActivity home = mSteps.open(DistribHomeActivity.class,
                mSteps.openApp(GROUP_ID, "分销中心"));
        click(home.findViewById(R.id.tv_rule_setting));
        final DistribRuleSettingActivity rules = mSteps.open(DistribRuleSettingActivity.class,
                shadowOf(home).getNextStartedActivity());
        final RecyclerView ruleList = rules.findViewById(R.id.recycler_listview);
        // The footer with 单品分销设置 appears once the rules load; awaitAnswers then lets the remaining
        // answers arrive before the footer is read.
        await(() -> find(ruleList, "单品分销设置") != null);
        awaitAnswers();
        View footer = find(ruleList, "单品分销设置");
        // The click goes to the parent of the footer's text.
        click((View) footer.getParent());
        Intent toSingle = shadowOf(rules).getNextStartedActivity();
        final DistribSingleActivity single = mSteps.open(DistribSingleActivity.class, toSingle);
        awaitAnswers();
        // no rule yet: the page says so above 添加
        View none = find(single.findViewById(R.id.lly_nothing), "暂无佣金规则");
        assertTrue(none != null && none.isShown());

        add(single, "会员佣金规则");
        add(single, "商城宝贝佣金规则");
        final ListView list = single.findViewById(R.id.single_list_view);
        // Rule rows start after the list's headers, so first is the index of the top rule.
        int first = list.getHeaderViewsCount();
        // The rule added last is listed first.
        assertEquals("商城宝贝佣金规则", name(shownRow(list, first)));

        // Turns the product rule on before its rates and products are set.
        click(shownRow(list, first).findViewById(R.id.tlb_switch));
        awaitAnswers();
        click(shownRow(list, first).findViewById(R.id.tv_setting));
        Intent toRates = shadowOf(single).getNextStartedActivity();
        SettingProportion rates = mSteps.open(SettingProportion.class, toRates);
        ((EditText) rates.findViewById(R.id.tv_setting_name)).setText("课程佣金");
        ((EditText) rates.findViewById(R.id.et_fir)).setText("30");
        ((EditText) rates.findViewById(R.id.et_sec)).setText("15");
        ((EditText) rates.findViewById(R.id.et_thr)).setText("10");
        // 30 + 15 + 10 = 55 % exceeds the 50 % cap, so the save is refused with the toast and the
        // page stays open.
        click(rates.findViewById(R.id.right_button));
        assertEquals("佣金比例相加不能大于50.0%", ShadowToast.getTextOfLatestToast());
        assertFalse(rates.isFinishing());
        ((EditText) rates.findViewById(R.id.et_thr)).setText("5");
        // With 5 the sum is 30 + 15 + 5 = 50 %, which is at the cap, and the save goes through.
        click(rates.findViewById(R.id.right_button));
        await(rates::isFinishing);
        // The rates page's result is passed back by hand; the row then shows its first rate as
        // 一级:30%.
        shadowOf(single).receiveResult(toRates, shadowOf(rates).getResultCode(),
                shadowOf(rates).getResultIntent());
        assertEquals("一级:30%", text(shownRow(list, first), R.id.tv_fir));

        click(shownRow(list, first).findViewById(R.id.rly_selec));
        Intent toProducts = shadowOf(single).getNextStartedActivity();
        final SelectDistrbShop products = mSteps.open(SelectDistrbShop.class, toProducts);
        final ListView productList = products.findViewById(R.id.shoping_list_view);
        // The adapter's count includes headers and footers, so the wait passes once at least one
        // product row exists.
        await(() -> productList.getAdapter().getCount() > productList.getHeaderViewsCount()
                + productList.getFooterViewsCount());
        View product = shownRow(productList, productList.getHeaderViewsCount());
        // the picker's title; a product's picture has its placeholder where the product has none
        assertTrue(find(products.getWindow().getDecorView(), "选择宝贝").isShown());
        assertTrue(((GYImageView) product.findViewById(R.id.gyImage_shoping)).getHierarchy()
                .hasPlaceholderImage());
        // Selects one product, so the rule's row then shows a count of one in 商城宝贝:(1).
        click(product.findViewById(R.id.image_select));
        click(products.findViewById(R.id.right_button));
        await(products::isFinishing);
        shadowOf(single).receiveResult(toProducts, shadowOf(products).getResultCode(),
                shadowOf(products).getResultIntent());
        assertEquals("商城宝贝:(1)", text(shownRow(list, first), R.id.tv_single_name));

        // the page opened again reads both rules back
        DistribSingleActivity again = mSteps.open(DistribSingleActivity.class, toSingle);
        final ListView listAgain = again.findViewById(R.id.single_list_view);
        // Two rule rows plus headers and footers means both rules were read back.
        await(() -> listAgain.getAdapter().getCount() == 2 + listAgain.getHeaderViewsCount()
                + listAgain.getFooterViewsCount());
        View shop = shownRow(listAgain, first);
        // The shop rule keeps the name typed on the rates page; the member rule keeps its default
        // name and a first rate of 0%.
        assertEquals("课程佣金", name(shop));
        assertEquals("商城宝贝:(1)", text(shop, R.id.tv_single_name));
        assertEquals("二级:15%", text(shop, R.id.tv_sec));
        assertEquals("三级:5%", text(shop, R.id.tv_thr));
        View vip = shownRow(listAgain, first + 1);
        assertEquals("会员佣金规则", name(vip));
        assertEquals("一级:0%", text(vip, R.id.tv_fir));

        // the 会员 rule turned on, its 选择 opens the members' picker, titled as such
        click(vip.findViewById(R.id.tlb_switch));
        // awaitAnswers lets the switch's answer arrive, and the row is fetched again before its 选择
        // is clicked.
        awaitAnswers();
        click(shownRow(listAgain, first + 1).findViewById(R.id.rly_selec));
        SelectDistrbVip vips = mSteps.open(SelectDistrbVip.class, shadowOf(again).getNextStartedActivity());
        assertTrue(find(vips.getWindow().getDecorView(), "选择会员").isShown());
    }

    /** Taps 添加 and the rule type named in its dialog; waits for the new rule's row. */
    private void add(DistribSingleActivity single, String type) throws Exception {
        // rows is the count before the dialog, so the wait passes once the adapter has grown by
        // the new rule.
        final ListView list = single.findViewById(R.id.single_list_view);
        final int rows = list.getAdapter().getCount();
        click(single.findViewById(R.id.lly_add));
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type));
        await(() -> list.getAdapter().getCount() > rows);
    }

    private static String name(View row) {
        return text(row, R.id.tv_name);
    }

    /**
     * Reads the text of the view with this id in the row; the cast fails if that view is not a
     * TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * A tap, then a run of the main looper so that what the tap posted is done before the next
     * step.
     */
    private static void click(View view) {
        tap(view);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
