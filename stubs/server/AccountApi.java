// Stand-in for the app's backend: the account and start-up endpoints (sign in and out, register,
// verification codes, passwords, bound mobile, wake-up, token expiry, device token, wallet
// profile, agent status and messages, privacy and secret code) over the shared Store. See Backend.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import static server.Backend.BAD_REQUEST;
import static server.Backend.error;
import static server.Backend.need;
import static server.Backend.ok;

final class AccountApi {

    /** The number is already registered (check-username, captcha for register or bind). */
    static final int REGISTERED = 10001;
    /** The number is not registered (check-username, captcha for reset, sign in). */
    static final int NOT_REGISTERED = 10002;
    /** The password does not match. */
    static final int WRONG_PASSWORD = 10003;
    /** The number to bind belongs to another account. */
    static final int MOBILE_TAKEN = 14003;
    /** The verification code does not match the one sent. */
    static final int WRONG_CAPTCHA = 14012;

    private AccountApi() {
    }

    static void register() {
        // 账号密码登录: answers the token and the user as RequestLogin reads them
        Backend.on("POST", "api/zm/w/account/login", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("username") || call.missing("password")) {
                    return error(BAD_REQUEST, "请输入账号和密码");
                }
                Store.User user = need(Store.userByName(call.param("username")),
                        NOT_REGISTERED, "该账号未注册");
                if (!user.password.equalsIgnoreCase(call.param("password"))) {
                    return error(WRONG_PASSWORD, "账号或密码错误");
                }
                String token = Store.signIn(user);
                JSONObject result = loginResult(user);
                user.firstLogin = false;
                return ok("token", token, "userName", user.username, "result", result);
            }
        });
        // 退出登录
        Backend.on("DELETE", "api/zm/w/account/login", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                user.token = null;
                user.tokenExpire = 0;
                return ok();
            }
        });
        // 检查手机号是否注册
        Backend.on("GET", "api/zm/w/account/account/check-username", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("username", BAD_REQUEST, "请输入手机号");
                return Store.userByName(call.param("username")) != null
                        ? error(REGISTERED, "该手机号已经注册")
                        : error(NOT_REGISTERED, "该手机号未注册");
            }
        });
        // 发送验证码: type 1 register or bind (number must be free), 2 reset (must be registered),
        // 0 change password. No SMS here: the code is answered in result.verifyCode, which the
        // app fills in.
        Backend.on("PUT", "api/zm/w/captcha", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.required("username", BAD_REQUEST, "请输入手机号");
                String mobile = call.param("username");
                String type = call.param("type", "0");
                boolean registered = Store.userByName(mobile) != null;
                if ("1".equals(type) && registered) {
                    return error(REGISTERED, "该手机号已经注册");
                }
                if ("2".equals(type) && !registered) {
                    return error(NOT_REGISTERED, "该手机号未注册");
                }
                String code = Store.newCaptcha(mobile);
                System.out.println("backend: verification code for " + mobile + " is " + code);
                return ok("result", new JSONObject().put("verifyCode", code));
            }
        });
        // 校验验证码; the code stays until an account change uses it
        Backend.on("POST", "api/zm/w/captcha", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("username") || call.missing("captcha")) {
                    return error(BAD_REQUEST, "请输入验证码");
                }
                if (!Store.checkCaptcha(call.param("username"), call.param("captcha"))) {
                    return error(WRONG_CAPTCHA, "验证码错误");
                }
                return ok();
            }
        });
        // 注册 (type 1) or 找回密码 (type 2): mobile, code, password (MD5)
        Backend.on("PUT", "api/zm/w/account/password", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                if (call.missing("username") || call.missing("password")
                        || call.missing("captcha")) {
                    return error(BAD_REQUEST, "请填写手机号、验证码和密码");
                }
                String mobile = call.param("username");
                if (!Store.checkCaptcha(mobile, call.param("captcha"))) {
                    return error(WRONG_CAPTCHA, "验证码错误");
                }
                Store.User user = Store.userByName(mobile);
                if ("2".equals(call.param("type"))) {
                    if (user == null) {
                        return error(NOT_REGISTERED, "该手机号未注册");
                    }
                    user.password = call.param("password");
                } else {
                    if (user != null) {
                        return error(MOBILE_TAKEN, "该手机号已经注册");
                    }
                    user = Store.addUser(mobile, call.param("password"));
                }
                Store.useCaptcha(mobile);
                return ok("userId", user.id, "isFirstLogin", user.firstLogin ? 1 : 0,
                        "loginGuide", user.firstLogin ? 1 : 0);
            }
        });
        // 设置密码: the signed-in user's number and a code sent to it
        Backend.on("POST", "api/zm/w/account/password/set", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("password") || call.missing("captcha")) {
                    return error(BAD_REQUEST, "请填写验证码和密码");
                }
                if (!user.username.equals(call.param("username"))
                        || !Store.checkCaptcha(user.username, call.param("captcha"))) {
                    return error(WRONG_CAPTCHA, "验证码错误");
                }
                user.password = call.param("password");
                Store.useCaptcha(user.username);
                return ok();
            }
        });
        // 绑定手机号 (oper 1, may set the password too) or 更换手机号 (oper 2)
        Backend.on("POST", "api/zm/w/account/bind-mobile", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                if (call.missing("username") || call.missing("captcha")) {
                    return error(BAD_REQUEST, "请填写手机号和验证码");
                }
                String mobile = call.param("username");
                if (!Store.checkCaptcha(mobile, call.param("captcha"))) {
                    return error(WRONG_CAPTCHA, "验证码错误");
                }
                Store.User owner = Store.userByName(mobile);
                if (owner != null && owner != user) {
                    return error(MOBILE_TAKEN, "该手机号已经注册");
                }
                user.username = mobile;
                user.card.put("mobile", mobile);
                if ("1".equals(call.param("oper")) && !call.missing("password")) {
                    user.password = call.param("password");
                }
                Store.useCaptcha(mobile);
                return ok();
            }
        });
        // 唤醒: the user's limits and the token's expiry; operators' settings from the seed
        Backend.on("POST", "api/zm/w/account/wake-up", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONObject result = copy(Store.seed.optJSONObject("wakeUp"));
                result.put("expirationTime", user.tokenExpire);
                result.put("paySound", SettingApi.paySound(user, result.optInt("paySound")));
                return ok("result", result);
            }
        });
        // 刷新token时间
        Backend.on("POST", "api/zm/w/token/expiretime", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                user.tokenExpire = System.currentTimeMillis() + Store.TOKEN_LIFE;
                return ok("result", new JSONObject().put("expirationTime", user.tokenExpire));
            }
        });
        // 推送设备号
        Backend.on("POST", "api/zm/w/account/device-token", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                call.required("deviceToken", BAD_REQUEST, "缺少 deviceToken");
                user.deviceToken = call.param("deviceToken");
                return ok();
            }
        });
        // 我的钱包: which wallet features are on, as operators set them in the seed
        Backend.on("GET", "api/zm/profile/wallet", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                call.signedIn();
                return ok("result", copy(Store.seed.optJSONObject("wallet")));
            }
        });
        // 代理身份: what operators made the user in the agent programme
        Backend.on("GET", "api/agent/*/sign", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = need(Store.userById(call.segment(2)), BAD_REQUEST, "用户不存在");
                JSONObject result = copy(user.agent);
                result.put("isAgentOwner", result.optBoolean("isAgentOwner"));
                result.put("isPromoter", result.optBoolean("isPromoter"));
                return ok("result", result);
            }
        });
        // 代理消息: the operators' messages to agent owners, newest first, by page
        Backend.on("GET", "api/messages", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                JSONArray all = user.agent != null && user.agent.optBoolean("isAgentOwner")
                        ? Store.seed.optJSONArray("agentMessages") : null;
                return ok("results", page(all, call));
            }
        });
        // 隐私设置
        Backend.on("GET", "api/zm/account/privacy", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                return ok("accountPrivacy", copy(user.privacy));
            }
        });
        // 保存一项隐私设置: privacyName, privacyValue
        Backend.on("POST", "api/zm/w/account/privacy", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String name = call.param("privacyName", "");
                if (!user.privacy.has(name) || !isLevel(call.param("privacyValue"))) {
                    return error(BAD_REQUEST, "隐私设置有误");
                }
                user.privacy.put(name, Integer.parseInt(call.param("privacyValue")));
                return ok();
            }
        });
        // 保存手机号、详情、聊天三项隐私设置
        Backend.on("POST", "api/zm/w/account/privacy-batch", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                String[] names = {"mobile", "detail", "chat"};
                for (String name : names) {
                    if (!isLevel(call.param(name))) {
                        return error(BAD_REQUEST, "隐私设置有误");
                    }
                }
                for (String name : names) {
                    user.privacy.put(name, Integer.parseInt(call.param(name)));
                }
                return ok();
            }
        });
        // 暗号: read, turn on (a new code) and off
        Backend.on("GET", "api/zm/account/privacy-code", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                return ok("privacyCode", user.privacyCode == null ? "" : user.privacyCode);
            }
        });
        Backend.on("PUT", "api/zm/w/account/privacy-code", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                user.privacyCode = Store.randomCode(6);
                return ok("privacyCode", user.privacyCode);
            }
        });
        Backend.on("DELETE", "api/zm/w/account/privacy-code", new Backend.Handler() {
            @Override
            public JSONObject handle(Backend.Call call) throws Exception {
                Store.User user = call.signedIn();
                user.privacyCode = null;
                return ok();
            }
        });
    }

    /** The user as the sign-in answer's "result" gives it. */
    private static JSONObject loginResult(Store.User user) throws Exception {
        JSONObject card = user.card;
        return new JSONObject()
                .put("userId", user.id)
                .put("token", user.token)
                .put("password", user.password)
                .put("mobile", user.username)
                .put("name", card.optString("name"))
                .put("position", card.optString("position"))
                .put("company", card.optString("company"))
                .put("logo", card.optString("logo"))
                .put("nickName", card.optString("nikeName"))
                .put("isBindMobile", 1)
                .put("isFirstLogin", user.firstLogin ? 1 : 0)
                .put("loginGuide", user.firstLogin ? 1 : 0)
                .putOpt("userIndustryVo", user.industry == null ? null : copy(user.industry));
    }

    private static boolean isLevel(String value) {
        return "1".equals(value) || "2".equals(value) || "3".equals(value);
    }

    /** Page "page" (from 0) of "pageSize" items of a list. */
    static JSONArray page(JSONArray all, Backend.Call call) {
        JSONArray page = new JSONArray();
        int size = Math.max(1, call.number("pageSize", 20));
        int from = Math.max(0, call.number("page", 0)) * size;
        for (int i = from; all != null && i < all.length() && i < from + size; i++) {
            page.put(all.opt(i));
        }
        return page;
    }

    static JSONObject copy(JSONObject from) throws Exception {
        return from == null ? new JSONObject() : new JSONObject(from.toString());
    }
}
