/*
 * Exercises the shop tab of one live in a group, hosted by a bare FragmentActivity, with the group
 * stored locally first so the tab knows the viewer's role: 2 for a member, 0 for a manager. A
 * member's path runs from a product row's buy button through the quantity screen and the address
 * form to the payment screen. Each next screen is built from the intent the previous one started.
 * The address form's checks, an emptied quantity and paging to the next 15 products are tested on
 * their own. A manager's path unbinds a product and checks that a newly opened member tab lists
 * one row fewer. Server state is read back through MallApi and PayApi.
 */
package com.teldetor.businesscard.group.shop.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.teldetor.base.widget.xlistview.XListView;
import com.teldetor.businesscard.common.utils.UserUtil;
import com.teldetor.businesscard.group.main.bean.GroupBean;
import com.teldetor.businesscard.group.main.bean.GroupProfileBean;
import com.teldetor.businesscard.group.main.provider.impl.GroupDaoImpl;
import com.teldetor.businesscard.group.shop.bean.ShopBean;
import com.teldetor.businesscard.pay.ui.PayMentActivity;
import com.teldetor.businesscard.pay.utils.Pay;
import com.teldetor.mobilecard.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MallApi;
import server.PayApi;
import testing.AppTest;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * P2: buy a product from a live's shop tab: the quantity, the order, the shipping address, then
 * payment (cancelled, as the stand-ins answer). P3 (shop tab): a manager takes a product off the
 * live, and members no longer see it.
 */
public class ShoppingFragmentTest extends AppTest {

    /**
     * Shared by every test except the paging one, which stores and fills its own group.
     */
    private static final String GROUP = "g-live-1";
    private static final int LIVE = 7001;

    @Before
    public void logIn() throws Exception {
        logIn("13800000001");
    }

    /** The group as the group home stores it, with my role in it. */
    private static void storeGroup(int role) {
        storeGroup(GROUP, role);
    }

    /**
     * Saves a minimal profile through the group DAO, with the id set on both the profile and its
     * basic bean, plus a name and the role. The manager test calls it again for the same id to
     * switch the stored role from 0 to 2 before opening the member's tab.
     */
    private static void storeGroup(String id, int role) {
        GroupProfileBean group = new GroupProfileBean();
        group.id = id;
        group.basic = new GroupBean();
        group.basic.id = id;
        group.basic.name = "测试圈";
        group.basic.role = role;
        new GroupDaoImpl().saveOrUpdateProfile(group);
    }

    /** The shop tab as LiveDetailActivity adds it, loaded. */
    private static ListView shopTab(FragmentActivity host, int role) throws Exception {
        // commitNow adds the fragment synchronously, so the list view can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShoppingFragment.newInstance(LIVE, role, GROUP)).commitNow();
        final ListView list = (ListView) host.findViewById(R.id.shop_list_view);
        // An adapter count above 2 is taken as the products having loaded into the list.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    /** Row i of the list as shown (the list's header comes first), the list scrolled to it. */
    private static View row(ListView list, int i) {
        // The index counts products only; adding getHeaderViewsCount turns it into a list
        // position, so with one header row(list, 0) is position 1.
        return shownRow(list, i + list.getHeaderViewsCount());
    }

    @Test
    public void memberBuysTwoAndGivesAnAddressThenPaymentIsCancelled() throws Exception {
        storeGroup(2);
        // A plain FragmentActivity is enough to host the tab, and it is where the started buy
        // intent is recorded.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListView list = shopTab(host, 2);
        View first = row(list, 0);
        assertEquals("创业实战课程", ((TextView) first.findViewById(R.id.text_shop_name)).getText().toString());
        // For a member this button reads 立即购买; the manager test finds the same id carrying the
        // unbind text.
        Button buy = (Button) first.findViewById(R.id.btn_shop_abolish);
        assertEquals("立即购买", buy.getText().toString());
        tap(buy);

        Intent buyIntent = shadowOf(host).getNextStartedActivity();
        final BuyFullScreen screen = Robolectric.buildActivity(BuyFullScreen.class, buyIntent).setup().get();
        // The banner shows the product's price with two decimals.
        assertEquals("￥99.00", ((TextView) screen.findViewById(R.id.text_banner_price)).getText().toString());
        EditText count = (EditText) screen.findViewById(R.id.edit_number);
        assertEquals("1", count.getText().toString());
        // readsWhole checks that the field is not clipped, both at the starting 1 and again after
        // it grows to 3.
        assertTrue("the quantity is cut", readsWhole(count));
        tap(screen.findViewById(R.id.btn_buy_add));
        tap(screen.findViewById(R.id.btn_buy_add));
        // Two adds from 1 give 3, and the subtract below brings it to 2, the quantity ordered.
        assertEquals("3", count.getText().toString());
        assertTrue("the quantity is cut", readsWhole(count));
        tap(screen.findViewById(R.id.btn_buy_subtract));
        assertEquals("2", count.getText().toString());
        tap(screen.findViewById(R.id.btn_buy));
        // The buy tap does not start the address page synchronously, so the wait peeks until the
        // intent is queued.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(LogisticsAddressActivity.class.getName(), order.getComponent().getClassName());
        // The price extra is the total, 2 × 99.00 = 198.0, while the server order records the
        // quantity 2 as its amount.
        assertEquals(198.0, order.getDoubleExtra("price", 0), 0.001);
        assertEquals(Pay.PayParams.SHOP_PAY_CODE, order.getIntExtra("payType", 0));
        String bizId = order.getStringExtra("bizId");
        assertEquals(2, PayApi.order(bizId).getInt("amount"));

        final LogisticsAddressActivity address = Robolectric.buildActivity(LogisticsAddressActivity.class, order)
                .setup().get();
        // the form is ready once the buyer's (blank) address and the regions are in
        await(() -> loaded(address));
        ((EditText) address.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) address.findViewById(R.id.edit_phone)).setText("13800000001");
        ((EditText) address.findViewById(R.id.edit_address)).setText("建国路1号");
        commit(address);
        // The address is saved on the server before payment starts, so once the payment intent is
        // queued the saved name and street can be read back.
        await(() -> shadowOf(address).peekNextStartedActivity() != null);
        JSONObject saved = MallApi.address(UserUtil.getId());
        assertEquals("张三", saved.getString("name"));
        assertEquals("建国路1号", saved.getString("address"));

        Intent pay = shadowOf(address).getNextStartedActivity();
        assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
        final PayMentActivity payment = Robolectric.buildActivity(PayMentActivity.class, pay).setup().get();
        // isShown, unlike a visibility check, requires the row and all its parents to be visible.
        await(() -> payment.findViewById(R.id.Rly_alipay).isShown());
        tap(payment.findViewById(R.id.Rly_alipay));
        tap(payment.findViewById(R.id.btn_swiftoPay));
        // The wait holds until the payment screen finishes itself after the Alipay answer.
        await(payment::isFinishing);
        // cancelled: the payment screen closes, the address page stays for another try
        assertEquals("Created", PayApi.paymentsOf(bizId).get(0).getString("orderStatus"));
        // The address page is not finished, so a retry can start from the filled form.
        assertTrue(!address.isFinishing());
    }

    @Test
    public void anEmptiedQuantityIsLeftAsItIs() throws Exception {
        storeGroup(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tap(row(shopTab(host, 2), 0).findViewById(R.id.btn_shop_abolish));
        BuyFullScreen screen = Robolectric.buildActivity(BuyFullScreen.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EditText count = (EditText) screen.findViewById(R.id.edit_number);
        // The field is emptied by hand, leaving no number for the add and subtract buttons to
        // change.
        count.setText("");
        tap(screen.findViewById(R.id.btn_buy_add));
        tap(screen.findViewById(R.id.btn_buy_subtract));
        // Neither button writes a number into the empty field, so its text stays empty.
        assertEquals("", count.getText().toString());
    }

    @Test
    public void loadingMoreShowsTheNextFifteenProducts() throws Exception {
        // A separate group id keeps these 20 products apart from the other tests' shop.
        String shop = "g-live-many";
        for (int i = 0; i < 20; i++) {
            // Ids 9100 to 9119 and names 商品0 to 商品19 give each product a distinct, ordered name.
            MallApi.addProduct(new JSONObject().put("id", 9100 + i).put("circleId", shop)
                    .put("name", "商品" + i).put("pic", "").put("price", "1.00"));
        }
        storeGroup(shop, 2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShoppingFragment.newInstance(LIVE, 2, shop)).commitNow();
        final XListView list = (XListView) host.findViewById(R.id.shop_list_view);
        // XListView wraps the products in a HeaderViewListAdapter; the wrapped adapter counts
        // products only, without header or footer rows.
        final ListAdapter products = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The first page holds 15 products, so the 20 added leave 5 for the next page.
        await(() -> products.getCount() == 15);
        list.startLoadMore();
        await(() -> products.getCount() == 20);
        // Index 15 is the first product of the second page, so 商品15 there shows the pages follow
        // on in order, without gaps or repeats.
        assertEquals("商品15", ((ShopBean) products.getItem(15)).name);
    }

    @Test
    public void addressNeedsAValidPhone() throws Exception {
        storeGroup(2);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tap(row(shopTab(host, 2), 0).findViewById(R.id.btn_shop_abolish));
        final BuyFullScreen screen = Robolectric.buildActivity(BuyFullScreen.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Buying at the default quantity of 1 is enough to reach the address form.
        tap(screen.findViewById(R.id.btn_buy));
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        final LogisticsAddressActivity address = Robolectric.buildActivity(LogisticsAddressActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        await(() -> loaded(address));

        // Submitting the blank form stops at the first missing field, the recipient's name.
        commit(address);
        assertEquals("请填写收件人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) address.findViewById(R.id.edit_phone)).setText("12345");
        // With a name present but a five-digit phone, the phone check is the one that fails.
        commit(address);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts payment or saves an address on the server.
        assertNull(shadowOf(address).getNextStartedActivity());
        assertNull(MallApi.address(UserUtil.getId()));
    }

    @Test
    public void managerTakesAProductOffTheLive() throws Exception {
        // Role 0 gives the tab its manager buttons.
        storeGroup(0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final ListView list = shopTab(host, 0);
        // Row 1, not row 0, is unbound, so the member tab below can still wait for 创业实战课程 at row 0
        // as its sign of having loaded.
        Button unbind = (Button) row(list, 1).findViewById(R.id.btn_shop_abolish);
        assertEquals("取消绑定", unbind.getText().toString());
        // before is the wrapping adapter's count, extra rows included; only one product row should
        // vanish from it.
        final int before = list.getAdapter().getCount();
        tap(unbind);
        // The unbind asks for confirmation in a dialog, and its right button confirms.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_right));
        await(() -> list.getAdapter().getCount() == before - 1);

        // a member opening the shop tab no longer sees it
        storeGroup(2);
        FragmentActivity member = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        member.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ShoppingFragment.newInstance(LIVE, 2, GROUP)).commitNow();
        final ListView shown = (ListView) member.findViewById(R.id.shop_list_view);
        // Waiting for the first product's name as well as the count makes the assertion below run
        // on a tab whose products have been bound.
        await(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > 2
                && "创业实战课程".contentEquals(((TextView) row(shown, 0).findViewById(R.id.text_shop_name)).getText()));
        assertEquals(before - 1, shown.getAdapter().getCount());
    }

    /** Whether the field is shown whole and its lines fit inside its paddings. */
    private static boolean readsWhole(TextView field) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is true only when some of the field is on screen. A visible height
        // equal to the view's height means nothing is cut off. The text layout's height must also
        // fit within the height left after the total top and bottom paddings.
        return field.getGlobalVisibleRect(shown) && shown.height() == field.getHeight()
                && field.getLayout().getHeight() <= field.getHeight() - field.getTotalPaddingTop()
                - field.getTotalPaddingBottom();
    }

    /** Taps submit; ButterKnife takes one tap per frame, so the frame is let run. */
    private static void commit(LogisticsAddressActivity address) {
        tap(address.findViewById(R.id.btn_commite));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether the address page has the buyer's address (it sends nothing before). */
    private static boolean loaded(LogisticsAddressActivity address) throws Exception {
        // getDeclaredField looks only at fields declared by LogisticsAddressActivity itself, not
        // by a superclass. A missing field throws NoSuchFieldException out of the wait.
        java.lang.reflect.Field bean = LogisticsAddressActivity.class.getDeclaredField("addressBean");
        bean.setAccessible(true);
        return bean.get(address) != null;
    }
}
