// Stand-in for the app's backend: the in-memory store behind the stand-in server (see Backend).
// Accounts, their cards and the verification codes sent live here, created by the app's own
// requests or read from stubs/server/seed.json at start.
package server;

import com.netease.nimlib.NimServer;
import com.netease.nimlib.NimUserInfoImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {

    /** How long a token lasts, in milliseconds. */
    static final long TOKEN_LIFE = 30L * 24 * 60 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    static final List<User> USERS = new ArrayList<>();
    /** Verification code last sent to each mobile number. */
    static final Map<String, String> CAPTCHAS = new HashMap<>();
    /** Files uploaded, by the path they are read back at. */
    static final Map<String, Backend.Part> FILES = new HashMap<>();
    /** What operators set up: app config and the like, by name, from the seed file. */
    static JSONObject seed = new JSONObject();

    private static int sNextId = 10001;
    private static int sNextItemId = 1;

    private Store() {
    }

    /**
     * One account: its mobile (the user name it signs in with), its password as the app sends it
     * (MD5 of what was typed), its token, and its card as the card requests write and read it.
     */
    public static final class User {
        public final String id;
        public String username;
        public String password;
        public String token;
        public long tokenExpire;
        public boolean firstLogin = true;
        public String deviceToken;
        public final JSONObject card = new JSONObject();
        /** Who sees the mobile, details, may chat (1 all, 2 interacted, 3 collected), find, share. */
        public final JSONObject privacy = new JSONObject();
        /** The secret code (暗号) others add the user with, or null when off. */
        public String privacyCode;
        /** The last identity verification sent (实名认证), or null. */
        public JSONObject verification;
        /** What operators made the user in the agent programme, from the seed, or null. */
        public JSONObject agent;
        /** The user's industry channel and role in it (kindergarten principal…), or null. */
        public JSONObject industry;

        User(String id, String username, String password) {
            this.id = id;
            this.username = username;
            this.password = password;
        }
    }

    static void load(File file) throws IOException, JSONException {
        seed = readJson(file);
        JSONArray accounts = seed.optJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            User user = addUser(account.getString("username"), account.getString("password"));
            user.firstLogin = false;
            user.agent = account.optJSONObject("agent");
            user.industry = account.optJSONObject("industry");
            putAll(user.card, account.optJSONObject("card"));
            nim(user);
        }
    }

    /** The JSON object a seed file holds, or an empty one when there is no such file. */
    static JSONObject readJson(File file) throws IOException, JSONException {
        if (!file.isFile()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    static synchronized User addUser(String username, String password) throws JSONException {
        User user = new User(String.valueOf(sNextId++), username, password);
        user.card.put("mobile", username);
        for (String name : new String[]{"mobile", "detail", "chat", "find", "share"}) {
            user.privacy.put(name, 1);
        }
        USERS.add(user);
        nim(user);
        return user;
    }

    /**
     * Registers the account with the NIM cloud stand-in (com.netease.nimlib.NimServer), or updates
     * it, with its card's name and logo, as the app's server does when an account is made or its
     * card saved: chats and team member lists show that name.
     */
    static void nim(User user) {
        NimServer.putUser(new NimUserInfoImpl(user.id, user.card.optString("name"),
                user.card.optString("logo"), null));
    }

    /**
     * The account of a seed file's entry: the one of its username when there is one, else a new
     * one with the entry's password and card.
     */
    static User seedAccount(JSONObject account) throws JSONException {
        User user = userByName(account.getString("username"));
        if (user == null) {
            user = addUser(account.getString("username"), account.getString("password"));
            user.firstLogin = false;
            putAll(user.card, account.optJSONObject("card"));
            nim(user);
        }
        return user;
    }

    /** Puts every field of from, when there is one, into to. */
    static void putAll(JSONObject to, JSONObject from) throws JSONException {
        JSONArray names = from == null ? null : from.names();
        for (int j = 0; names != null && j < names.length(); j++) {
            to.put(names.getString(j), from.get(names.getString(j)));
        }
    }

    /** The first of the items whose field has the value, or null. */
    static JSONObject find(List<JSONObject> items, String field, String value) {
        for (JSONObject item : items) {
            if (item.optString(field).equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** A new id for anything else a request creates. */
    static synchronized int nextItemId() {
        return sNextItemId++;
    }

    public static synchronized User userByName(String username) {
        for (User user : USERS) {
            if (user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized User userById(String id) {
        for (User user : USERS) {
            if (user.id.equals(id)) {
                return user;
            }
        }
        return null;
    }

    public static synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User user : USERS) {
            if (token.equals(user.token) && user.tokenExpire > System.currentTimeMillis()) {
                return user;
            }
        }
        return null;
    }

    /** Gives the user a new token, valid for TOKEN_LIFE. */
    static synchronized String signIn(User user) {
        user.token = randomHex(16);
        user.tokenExpire = System.currentTimeMillis() + TOKEN_LIFE;
        return user.token;
    }

    /** A new random code of the given length, digits and capitals. */
    static synchronized String randomCode(int length) {
        String chars = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** Makes and keeps a new six-digit code for the mobile number. */
    static synchronized String newCaptcha(String mobile) {
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        CAPTCHAS.put(mobile, code);
        return code;
    }

    static synchronized boolean checkCaptcha(String mobile, String code) {
        return code != null && code.equals(CAPTCHAS.get(mobile));
    }

    /** Forgets the code once an account change has used it. */
    static synchronized void useCaptcha(String mobile) {
        CAPTCHAS.remove(mobile);
    }

    /**
     * The verification code last sent to a mobile number: what the stand-in would have sent by
     * SMS, or null.
     */
    public static synchronized String sentCaptcha(String mobile) {
        return CAPTCHAS.get(mobile);
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
