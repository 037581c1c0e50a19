/*
 * Registers the account and app-shell paths that StubServer.start installs before it opens its
 * ports. Account handlers read request fields, look the user up through Accounts, and reply with
 * an Accounts.ok or Accounts.fail map. The welcome-banner path rereads shell-banners.json on every
 * call and returns the first banner that matches the app type, the sku (a banner sku of 0 matches
 * any sku) and the current time. When none matches, it returns a failure that carries state 1001.
 * The two remaining paths serve fixed data files as bytes.
 */
package com.telletec.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Paths of the stub server for: app shell and account (issue App shell). */
final class ShellRoutes {

    static final String API = "api.appserver.example";
    static final String PARAM = "param.service.example";
    /** BaseModle.STATE_WELCOME_BANNER_NO_INFO of the banner module: no banner for this app. */
    static final int STATE_WELCOME_BANNER_NO_INFO = 1001;

    /** A welcome banner as the app's WelcomeBanner reads it. */
    static final class Banner {
        int id;
        int appType;
        long beginTime;
        long clickNum;
        int clickType;
        int delType;
        long endTime;
        int isVipShow;
        String logoImg;
        String name;
        int showLevel;
        int skuId;
        int status;
        String toValue;
        int viewNum;
        String params;
    }

    private ShellRoutes() {
    }

    static void register() {
        StubServer.route(API + "/user/captcha/sms", r -> {
            String mobile = r.get("mobile");
            int type = r.getInt("type", 1);
            if (mobile == null || mobile.length() != 11) {
                return Accounts.fail("手机号格式不正确");
            }
            boolean taken = Accounts.byMobile(mobile) != null;
            if (type == 1 && taken) {
                return Accounts.fail("该手机号已注册");
            }
            if (type == 2 && !taken) {
                return Accounts.fail("该手机号未注册");
            }
            return Accounts.ok(java.util.Collections.singletonMap("captcha", Accounts.newCaptcha(mobile, type)));
        });
        StubServer.route(API + "/user/register", r -> {
            String mobile = r.get("mobile");
            if (Accounts.byMobile(mobile) != null) {
                return Accounts.fail("该手机号已注册");
            }
            if (!Accounts.useCaptcha(mobile, 1, r.get("captcha"))) {
                return Accounts.fail("验证码错误");
            }
            return Accounts.ok(Accounts.detail(Accounts.register(mobile, r.get("password"))));
        });
        StubServer.route(API + "/user/login", r -> {
            Accounts.User u = Accounts.byMobile(r.get("mobile"));
            if (u == null) {
                return Accounts.fail("该手机号未注册");
            }
            if (!u.password.equals(r.get("password"))) {
                return Accounts.fail("密码错误");
            }
            return Accounts.ok(Accounts.detail(u));
        });
        StubServer.route(API + "/user/detail", r -> {
            Accounts.User u = Accounts.byId(r.getInt("id", 0));
            return u == null ? Accounts.fail("用户不存在") : Accounts.ok(Accounts.detail(u));
        });
        StubServer.route(API + "/user/password/modify", r -> {
            Accounts.User u = Accounts.byMobile(r.get("mobile"));
            if (u == null) {
                return Accounts.fail("该手机号未注册");
            }
            if (!Accounts.useCaptcha(u.mobile, 2, r.get("captcha"))) {
                return Accounts.fail("验证码错误");
            }
            u.password = r.get("password");
            return Accounts.ok(null);
        });
        StubServer.route(API + "/user/vip/list", r -> {
            Accounts.User u = Accounts.byId(r.getInt("userId", 0));
            return u == null ? Accounts.fail("用户不存在") : Accounts.ok(Accounts.vips(u));
        });
        StubServer.route(API + "/course/watch/query", r -> {
            Accounts.User u = Accounts.byId(r.getInt("userId", 0));
            return u == null ? Accounts.fail("用户不存在") : Accounts.ok(Accounts.watch(u));
        });
        StubServer.route(API + "/course/watch/save", r -> {
            Accounts.User u = Accounts.byId(r.getInt("userId", 0));
            Accounts.Commodity c = Accounts.commodity(r.getInt("commodityId", 0));
            if (u == null || c == null || !u.vips.contains(c.id)) {
                return Accounts.fail("未购买该课程");
            }
            Accounts.saveWatch(u, c);
            return Accounts.ok(new java.util.HashMap<>());
        });
        StubServer.route(PARAM + "/appBack/getWelcomeBanner", r -> {
            int appType = r.getInt("appType", -1);
            int skuId = r.getInt("skuId", -1);
            List<Banner> banners = StubServer.json("shell-banners.json", new TypeToken<ArrayList<Banner>>() {
            }.getType());
            long now = System.currentTimeMillis();
            for (Banner b : banners) {
                if (b.appType == appType && (b.skuId == 0 || b.skuId == skuId) && b.beginTime <= now && b.endTime >= now) {
                    return Accounts.ok(b);
                }
            }
            Map<String, Object> none = Accounts.fail("暂无欢迎页");
            none.put("state", STATE_WELCOME_BANNER_NO_INFO);
            return none;
        });
        StubServer.route(PARAM + "/image/welcome_banner.png", r -> image("shell-welcome-banner.png", "image/png"));
        StubServer.route(PARAM + "/page/banner.html", r -> image("shell-banner.html", "text/html; charset=utf-8"));
    }

    private static StubServer.Reply image(String name, String type) throws java.io.IOException {
        try (InputStream in = StubServer.data(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new StubServer.Reply(200, type, out.toByteArray());
        }
    }
}
