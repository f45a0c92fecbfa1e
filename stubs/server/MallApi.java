// Stand-in for the app's backend: the mall (a group's products, the one it promotes, the products a
// live shows; buying, which makes an order to pay through PayApi; the buyer's shipping address; the
// region list is BossApi's). The products and what each group promotes are operator data from
// stubs/server/seed-mall.json; what managers stop promoting and the addresses are kept here.
// See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class MallApi {

    /** A request a member may not make. */
    static final int FORBIDDEN = 403;

    /** Groups whose promoted product a manager closed: "circleId:productId". */
    static final Set<String> STOPPED = new HashSet<>();
    /** Products a manager took off a live: "liveId:productId". */
    static final Set<String> UNBOUND = new HashSet<>();
    /** Each buyer's shipping address, by user id. */
    static final Map<String, JSONObject> ADDRESSES = new HashMap<>();

    private static JSONObject seed = new JSONObject();

    private MallApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-mall.json"));
        // 商品详情: the products of the ids sent (comma separated)
        Backend.on("GET", "api/mall/product", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONArray found = new JSONArray();
                for (String id : call.param("productId", "").split(",")) {
                    JSONObject product = product(id.trim());
                    if (product != null) {
                        found.put(product);
                    }
                }
                if (found.length() == 0) {
                    return error(NOT_FOUND, "商品不存在");
                }
                return ok("results", found);
            }
        });
        // 直播商品: every id of the group's products still on the live, and the first page
        Backend.on("GET", "api/mall/live/productlist", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                String liveId = call.param("liveId", "0");
                int size = call.number("products", 15);
                JSONArray ids = new JSONArray();
                JSONArray page = new JSONArray();
                for (JSONObject product : products(call.param("circleId"))) {
                    synchronized (STOPPED) {
                        if (UNBOUND.contains(liveId + ":" + product.getInt("id"))) {
                            continue;
                        }
                    }
                    ids.put(product.getInt("id"));
                    if (page.length() < size) {
                        page.put(product);
                    }
                }
                return ok("results", ids, "products", page);
            }
        });
        // 取消直播商品绑定 (managers)
        Backend.on("DELETE", "api/w/mall/live/productlist", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject product = product(call.param("productId", ""));
                call.signedIn();
                if (product == null || !product.getString("circleId").equals(call.param("circleId", ""))) {
                    return error(NOT_FOUND, "商品不存在");
                }
                if (!manages(call.user(), product.getString("circleId"))) {
                    return error(FORBIDDEN, "只有群主和管理员可以操作");
                }
                synchronized (STOPPED) {
                    UNBOUND.add(call.param("liveId", "0") + ":" + product.getInt("id"));
                }
                return ok();
            }
        });
        // 圈子推荐商品: the product the group promotes, while no manager closed it
        Backend.on("GET", "api/mall/pushlist", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                String circleId = call.param("bizId", "");
                JSONObject product = product(String.valueOf(seed.optJSONObject("pushed").optInt(circleId)));
                if (product == null || stopped(circleId, product.getInt("id"))) {
                    return error(NOT_FOUND, "没有推荐商品");
                }
                return ok("result", product);
            }
        });
        // 停止推荐 (managers): no member sees the banner again
        Backend.on("DELETE", "api/w/mall/pushlist", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                String circleId = call.param("bizId", "");
                JSONObject product = product(call.param("productId", ""));
                if (product == null || !product.getString("circleId").equals(circleId)) {
                    return error(NOT_FOUND, "商品不存在");
                }
                if (!manages(call.user(), circleId)) {
                    return error(FORBIDDEN, "只有群主和管理员可以操作");
                }
                synchronized (STOPPED) {
                    STOPPED.add(circleId + ":" + product.getInt("id"));
                }
                return ok();
            }
        });
        // 购买商品: an order of amount pieces, to be paid through the wallet
        Backend.on("PUT", "api/w/mall/orders/mall-buy", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject product = need(product(call.param("productId", "")), NOT_FOUND, "商品不存在");
                int amount = call.number("amount", 0);
                if (amount < 1) {
                    return error(BAD_REQUEST, "购买数量至少为1");
                }
                String price = new java.math.BigDecimal(product.getString("price"))
                        .multiply(new java.math.BigDecimal(amount)).toPlainString();
                JSONObject order = PayApi.newOrder("mall", price, product.getString("name") + " x" + amount,
                        user, product.getString("circleId"), "https://m.example/spa/mall/#/order");
                order.put("productId", product.getInt("id")).put("amount", amount)
                        .put("followerId", call.param("followerId", ""));
                return PayApi.answer(order);
            }
        });
        // 收货地址: the buyer's last address (blank the first time)
        Backend.on("GET", "api/mall/address", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject address;
                synchronized (ADDRESSES) {
                    address = ADDRESSES.get(user.id);
                }
                if (address == null) {
                    address = new JSONObject().put("id", "").put("userId", user.id).put("name", "")
                            .put("tel", "").put("weixinCode", "").put("provinceCode", "0")
                            .put("cityCode", "0").put("areaCode", "0").put("address", "")
                            .put("remarks", "");
                }
                return ok("result", address);
            }
        });
        // 保存收货地址 of an order
        Backend.on("POST", "api/w/mall/address", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject order = need(PayApi.order(call.param("orderNum", "")),
                        NOT_FOUND, "订单不存在");
                if (call.missing("name") || call.missing("tel")) {
                    return error(BAD_REQUEST, "请填写收件人姓名和电话");
                }
                JSONObject address = new JSONObject().put("id", "A" + user.id).put("userId", user.id);
                for (String name : new String[]{"name", "tel", "weixinCode", "provinceCode", "cityCode",
                        "address", "remarks"}) {
                    address.put(name, call.param(name, ""));
                }
                address.put("areaCode", "0");
                synchronized (ADDRESSES) {
                    ADDRESSES.put(user.id, address);
                }
                synchronized (PayApi.ORDERS) {
                    order.put("address", address);
                }
                return ok();
            }
        });
    }

    /**
     * Whether the user may change what the group sells: its creator or a manager; a group this
     * backend does not hold (its lives' groups) is left to the app's own role check.
     */
    static boolean manages(Store.User user, String circleId) {
        GroupApi.Group group = GroupApi.group(circleId);
        if (group == null) {
            return true;
        }
        synchronized (GroupApi.GROUPS) {
            Integer role = group.members.get(user.id);
            return role != null && role <= 1;
        }
    }

    /** A seeded product by id, or null. */
    static JSONObject product(String id) throws Exception {
        JSONArray products = seed.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            if (String.valueOf(products.getJSONObject(i).getInt("id")).equals(id)) {
                return products.getJSONObject(i);
            }
        }
        return null;
    }

    /** Adds a product to the seeded ones, for a test that needs a long list. */
    public static void addProduct(JSONObject product) {
        seed.optJSONArray("products").put(product);
    }

    /** The group's seeded products. */
    static List<JSONObject> products(String circleId) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        JSONArray products = seed.optJSONArray("products");
        for (int i = 0; products != null && i < products.length(); i++) {
            if (products.getJSONObject(i).getString("circleId").equals(circleId)) {
                found.add(products.getJSONObject(i));
            }
        }
        return found;
    }

    /** Whether a manager closed the group's promoted product. */
    public static boolean stopped(String circleId, int productId) {
        synchronized (STOPPED) {
            return STOPPED.contains(circleId + ":" + productId);
        }
    }

    /** The shipping address a buyer saved, or null. */
    public static JSONObject address(String userId) {
        synchronized (ADDRESSES) {
            return ADDRESSES.get(userId);
        }
    }
}
