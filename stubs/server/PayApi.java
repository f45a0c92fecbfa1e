// Stand-in for the app's backend: the wallet (the payment ways, a payment for an order, its state)
// and the orders that the paying screens create (bizId, price, payer), kept here. No payment is
// ever completed: the payment SDK stand-ins answer cancelled, so a payment stays "Created". The
// payment ways and the disclaimer, which operators set, come from stubs/server/seed-pay.json.
// See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.Backend.BAD_REQUEST;
import static server.Backend.NOT_FOUND;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

public final class PayApi {

    /** Orders waiting for payment, by bizId: bizId, bizType, price, description, payerId, payeeId. */
    static final Map<String, JSONObject> ORDERS = new LinkedHashMap<>();
    /** Payments asked of the wallet, by payId: payId, bizId, payCategory, price, orderStatus. */
    static final Map<String, JSONObject> PAYMENTS = new LinkedHashMap<>();

    private static JSONObject seed = new JSONObject();

    private PayApi() {
    }

    static void register() throws Exception {
        seed = Store.readJson(new File(Backend.DIR, "seed-pay.json"));
        registerPackets();
        registerPacketRecords();
        // 支付方式
        Backend.on("GET", "api/payment/provider", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                return ok("result", new JSONObject().put("providers", seed.optJSONArray("providers")));
            }
        });
        // 支付说明 of an order
        Backend.on("GET", "api/mall/order/disclaimer", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (order(call.param("orderNo", "")) == null) {
                    return error(NOT_FOUND, "订单不存在");
                }
                return ok("result", new JSONObject().put("content", seed.optString("disclaimer")));
            }
        });
        // 钱包下单: a payment of the order by the way chosen, with what that way's SDK is given
        Backend.on("PUT", "api/payment/order", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                JSONObject order = need(order(call.param("bizId", "")), NOT_FOUND, "订单不存在");
                call.required("category", BAD_REQUEST, "缺少 category");
                String category = call.param("category");
                String payId = "P" + Store.nextItemId();
                JSONObject payment = new JSONObject().put("payId", payId)
                        .put("orderId", payId)
                        .put("bizId", order.getString("bizId"))
                        .put("bizType", order.optString("bizType"))
                        .put("payerId", call.user().id)
                        .put("payCategory", category)
                        .put("price", order.get("price"))
                        .put("orderStatus", "Created")
                        .put("updateTime", String.valueOf(System.currentTimeMillis()));
                synchronized (PAYMENTS) {
                    PAYMENTS.put(payId, payment);
                }
                String body;
                if ("wxpaycommon".equals(category)) {
                    body = new JSONObject().put("appId", call.param("wxAppId", ""))
                            .put("partnerId", "stand-in")
                            .put("prepayId", "wx" + payId)
                            .put("package", "Sign=WXPay")
                            .put("nonceStr", Store.randomCode(16))
                            .put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                            .put("signType", "MD5")
                            .put("paySign", Store.randomCode(32)).toString();
                } else {
                    body = "out_trade_no=\"" + payId + "\"&total_fee=\"" + order.get("price") + "\"";
                }
                return ok("result", new JSONObject().put("payId", payId)
                        .put("walletNotifyUrl", order.optString("callback")).put("payBody", body));
            }
        });
        // 支付结果: the payment's state as the wallet knows it
        Backend.on("GET", "api/payment/order", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject payment;
                synchronized (PAYMENTS) {
                    payment = PAYMENTS.get(call.param("orderId", ""));
                }
                if (payment == null) {
                    return error(NOT_FOUND, "支付单不存在");
                }
                // the provider's notice (paid) has reached the wallet
                JSONObject order = order(payment.optString("bizId"));
                if (order != null && "paid".equals(order.optString("state"))) {
                    payment.put("orderStatus", "Finished");
                }
                return ok("result", payment);
            }
        });
    }

    /** Red packets made, by id (the order's bizId): not sent until their payment completes. */
    static final Map<String, JSONObject> PACKETS = new LinkedHashMap<>();

    private static void registerPackets() {
        // 发红包: the packet is kept with an order for its total, to be paid through the wallet
        Backend.on("PUT", "restful/redEnvelopesProxyService/createRedEnvelopes", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("circleId", BAD_REQUEST, "缺少 circleId");
                int count = call.number("totalCount", 0);
                double total;
                try {
                    total = Double.parseDouble(call.param("totalPrice", ""));
                } catch (NumberFormatException e) {
                    total = 0;
                }
                if (count <= 0 || !(total > 0)) {
                    return error(BAD_REQUEST, "红包个数和金额须大于0");
                }
                if (total / count < 0.01) {
                    return error(BAD_REQUEST, "单个红包金额不可低于0.01元");
                }
                JSONObject order = newOrder("redpacket", call.param("totalPrice"),
                        "红包", user, "", "https://m.app.example/spa/h5-custom/#/redpacket/result");
                JSONObject packet = new JSONObject().put("id", order.getString("bizId"))
                        .put("circleId", call.param("circleId"))
                        .put("creator", user.id)
                        .put("photo", call.param("photo", ""))
                        .put("totalCount", count)
                        .put("totalPrice", total)
                        .put("memo", call.param("memo", ""))
                        .put("typeCode", call.param("typeCode", "random"))
                        .put("state", "unpaid")
                        .put("createTime", String.valueOf(System.currentTimeMillis()));
                synchronized (PACKETS) {
                    PACKETS.put(packet.getString("id"), packet);
                }
                return answer(order);
            }
        });
    }

    /** The answer to an order's creation: code 0 and the order's fields, as Pay.goPay reads them. */
    static JSONObject answer(JSONObject order) throws Exception {
        JSONObject answer = ok();
        synchronized (ORDERS) {
            for (java.util.Iterator<String> keys = order.keys(); keys.hasNext(); ) {
                String key = keys.next();
                answer.put(key, order.get(key));
            }
        }
        return answer;
    }

    /** Records of a red packet's takers: packetId, userId, userName, logo, price, receiveDate. */
    static final List<JSONObject> TAKEN = new ArrayList<>();

    private static void registerPacketRecords() {
        // 红包详情: a packet once sent (paid); an unpaid one was never sent
        Backend.on("GET", "restful/redEnvelopesProxyService/details", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                JSONObject packet = packet(call.param("redEnvelopesId", ""));
                if (packet == null || "unpaid".equals(packet.optString("state"))) {
                    return error(NOT_FOUND, "红包未发出");
                }
                JSONObject summary = summary(packet, takersOf(packet.getString("id"), null));
                Store.User sender = Store.userById(packet.getString("creator"));
                summary.put("userName", sender == null ? "" : sender.card.optString("name", sender.username))
                        .put("logo", sender == null ? "" : sender.card.optString("logo"));
                // what the one asking took of it
                for (JSONObject record : takersOf(packet.getString("id"), call.user() == null ? "" : call.user().id)) {
                    summary.put("receivePrice", record.getDouble("price"));
                }
                return ok("result", summary);
            }
        });
        // 抢红包: only a sent packet with shares left
        Backend.on("POST", "restful/redEnvelopesProxyService/popRedEnvelopes", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject packet = packet(call.param("redEnvelopesId", ""));
                if (packet == null || "unpaid".equals(packet.optString("state"))) {
                    return error(NOT_FOUND, "红包未发出");
                }
                // status 4: taken by me before; 2: all shares gone; 1: my share now
                List<JSONObject> takers = takersOf(packet.getString("id"), null);
                for (JSONObject record : takers) {
                    if (user.id.equals(record.getString("userId"))) {
                        return ok("result", new JSONObject().put("status", 4).put("price", record.getDouble("price")));
                    }
                }
                int left = packet.getInt("totalCount") - takers.size();
                if (left <= 0) {
                    return ok("result", new JSONObject().put("status", 2));
                }
                long cents = Math.round(packet.getDouble("totalPrice") * 100);
                for (JSONObject record : takers) {
                    cents -= Math.round(record.getDouble("price") * 100);
                }
                // the last share takes what is left; a random one up to twice the average of
                // what is left, an even one the average, each at least 0.01
                long share = cents;
                if (left > 1) {
                    long most = "random".equals(packet.optString("typeCode")) ? cents * 2 / left : cents / left;
                    share = Math.max(1, Math.min(cents - (left - 1),
                            "random".equals(packet.optString("typeCode"))
                                    ? 1 + (long) (Math.random() * most) : most));
                }
                JSONObject record = new JSONObject().put("packetId", packet.getString("id"))
                        .put("userId", user.id).put("userName", user.card.optString("name", user.username))
                        .put("logo", user.card.optString("logo")).put("price", share / 100.0)
                        .put("receiveDate", System.currentTimeMillis());
                synchronized (TAKEN) {
                    TAKEN.add(record);
                }
                return ok("result", new JSONObject().put("status", 1).put("price", share / 100.0)
                        .put("time", String.valueOf(System.currentTimeMillis())));
            }
        });
        // 我发出的红包 (sent, that is paid) and 我收到的红包, with their totals
        Backend.on("GET", "restful/redEnvelopesProxyService/findRedEnvLopesListByUserId", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray sent = new JSONArray();
                double total = 0;
                synchronized (PACKETS) {
                    for (JSONObject packet : PACKETS.values()) {
                        if (packet.getString("creator").equals(user.id) && !"unpaid".equals(packet.optString("state"))) {
                            sent.put(new JSONObject().put("typeCode", packet.getString("typeCode"))
                                    .put("totalCount", packet.getInt("totalCount"))
                                    .put("totalPrice", packet.getDouble("totalPrice"))
                                    .put("createTime", Long.parseLong(packet.optString("createTime", "0"))));
                            total += packet.getDouble("totalPrice");
                        }
                    }
                }
                return ok("result", records(user, sent, total));
            }
        });
        Backend.on("GET", "restful/redEnvelopesProxyService/findDetailsByUserId", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray taken = new JSONArray();
                double total = 0;
                for (JSONObject record : takersOf(null, user.id)) {
                    taken.put(record);
                    total += record.getDouble("price");
                }
                return ok("result", records(user, taken, total));
            }
        });
    }

    private static List<JSONObject> takersOf(String packetId, String userId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (TAKEN) {
            for (JSONObject record : TAKEN) {
                if ((packetId == null || packetId.equals(record.optString("packetId")))
                        && (userId == null || userId.equals(record.optString("userId")))) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    private static JSONObject summary(JSONObject packet, List<JSONObject> takers) throws Exception {
        double taken = 0;
        for (JSONObject record : takers) {
            taken += record.getDouble("price");
        }
        return new JSONObject().put("userName", "").put("logo", "")
                .put("totalCount", packet.getInt("totalCount"))
                .put("receiveCount", takers.size())
                .put("totalPrice", packet.getDouble("totalPrice"))
                .put("typeCode", packet.getString("typeCode"))
                .put("memo", packet.getString("memo"))
                .put("photo", packet.getString("photo"))
                .put("status", takers.size() >= packet.getInt("totalCount") ? 2 : 1)
                .put("receiveCountPrice", String.format(Locale.US, "%.2f", taken))
                .put("details", new JSONArray(takers));
    }

    /** A record list as both record tabs read it: who, how many, how much, and the rows. */
    private static JSONObject records(Store.User user, JSONArray rows, double total) throws Exception {
        return new JSONObject().put("logo", user.card.optString("logo"))
                .put("userName", user.card.optString("name", user.username))
                .put("totalCount", rows.length())
                .put("totalPrice", total)
                .put("receiveCountPrice", String.valueOf(total))
                .put("details", rows);
    }

    /**
     * The payment provider's notice that an order was paid: the wallet then answers its payments
     * Finished, a red packet's order makes the packet sent, and a group's entry fee makes its
     * payer a member. Nothing in the app calls it; only a test's own call does.
     */
    public static void paid(String bizId) throws Exception {
        JSONObject order = order(bizId);
        if (order == null) {
            return;
        }
        synchronized (ORDERS) {
            order.put("state", "paid");
        }
        JSONObject packet = packet(bizId);
        if (packet != null) {
            synchronized (PACKETS) {
                packet.put("state", "sent");
            }
        }
        if ("circlejoin".equals(order.optString("bizType"))) {
            GroupApi.joinPaid(order);
        }
    }

    /** A red packet made through createRedEnvelopes, or null. */
    public static JSONObject packet(String id) {
        synchronized (PACKETS) {
            return PACKETS.get(id);
        }
    }

    /**
     * Keeps an order to be paid for: the answer Pay.goPay reads (bizId, price, description,
     * payer, payee, appKey, callback and redirect), with code 0.
     */
    public static JSONObject newOrder(String bizType, String price, String description, Store.User payer,
                               String payeeId, String redirect) throws Exception {
        String bizId = bizType + Store.nextItemId();
        JSONObject order = new JSONObject().put("bizId", bizId)
                .put("bizType", bizType)
                .put("price", Double.parseDouble(price))
                .put("description", description)
                .put("payerId", payer.id)
                .put("payeeId", payeeId)
                .put("appKey", "zm-" + bizType)
                .put("callback", "https://m.example/api/pay/notify/" + bizId)
                .put("redirect", redirect);
        synchronized (ORDERS) {
            ORDERS.put(bizId, order);
        }
        return order;
    }

    /** An order kept by newOrder, or null. */
    public static JSONObject order(String bizId) {
        synchronized (ORDERS) {
            return ORDERS.get(bizId);
        }
    }

    /** The payments asked of the wallet for an order. */
    public static List<JSONObject> paymentsOf(String bizId) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (PAYMENTS) {
            for (JSONObject payment : PAYMENTS.values()) {
                if (bizId.equals(payment.optString("bizId"))) {
                    found.add(payment);
                }
            }
        }
        return found;
    }
}
