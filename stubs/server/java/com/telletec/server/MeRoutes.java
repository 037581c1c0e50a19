package com.telletec.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paths of the stub server for: home tab and me tab. The courses and advertisement of each
 * commodity come from data/me/courses.json; users, their VIP lists and commodities from Accounts.
 */
public final class MeRoutes {

    static final String API = ShellRoutes.API;
    static final String HOST = "http://www.coursesite.example";

    /** The courses and advertisement of one commodity. */
    static final class Catalog {
        String cateName;
        String skuName;
        Map<String, String> advert;
        List<Course> courses;
    }

    static final class Course {
        int versionMark;
        String name;
        int scroce;
        int stuNum;
        int totalPart;
        String url;
    }

    private static Map<String, Catalog> catalogs;
    /** Card codes that unlock a commodity: none unless a test adds one. Each code works once. */
    private static final Map<String, Integer> COUPONS = new ConcurrentHashMap<>();
    private static final AtomicInteger UPLOADS = new AtomicInteger();
    private static final String[] PROFILE = {"picture", "nickName", "sex", "province", "address",
            "education", "profession", "courseBasis", "qq"};

    private MeRoutes() {
    }

    /** Lets a test hold a valid card code for the given commodity. */
    public static void addCoupon(String code, int commodityId) {
        COUPONS.put(code, commodityId);
    }

    static void register() {
        catalogs = StubServer.json("me/courses.json", new TypeToken<Map<String, Catalog>>() {
        }.getType());
        for (Catalog catalog : catalogs.values()) {
            for (Course course : catalog.courses) {
                image(course.url);
            }
            if (catalog.advert != null) {
                image(catalog.advert.get("imagePath"));
                image(catalog.advert.get("path"));
            }
        }

        StubServer.route(API + "/course/list", request -> {
            Accounts.User u = Accounts.byId(request.getInt("userId", 0));
            int commodityId = request.getInt("commodityId", 0);
            Catalog catalog = catalogs.get(String.valueOf(commodityId));
            if (u == null || catalog == null || !u.vips.contains(commodityId)) {
                return Accounts.fail("未购买该课程");
            }
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Course course : catalog.courses) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("versionMark", course.versionMark);
                vo.put("name", course.name);
                vo.put("scroce", course.scroce);
                vo.put("stuNum", course.stuNum);
                vo.put("watchPart", VideoRoutes.watchedLectures(u.id, course.versionMark));
                String last = VideoRoutes.lastLectureName(u.id, course.versionMark);
                if (last != null) {
                    vo.put("part", java.util.Collections.singletonMap("name", last));
                }
                vo.put("totalPart", course.totalPart);
                vo.put("url", course.url);
                courses.add(vo);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("cateName", catalog.cateName);
            list.put("skuName", catalog.skuName);
            list.put("courses", courses);
            return Accounts.ok(list);
        });

        StubServer.route(API + "/class/advertise", request -> {
            int skuId = request.getInt("skuId", 0);
            for (Accounts.Commodity c : Accounts.commodities()) {
                Catalog catalog = catalogs.get(String.valueOf(c.id));
                if (c.skuId == skuId && catalog != null && catalog.advert != null) {
                    return Accounts.ok(catalog.advert);
                }
            }
            Map<String, String> none = new LinkedHashMap<>();
            none.put("path", "");
            none.put("imagePath", "");
            return Accounts.ok(none);
        });

        StubServer.route(API + "/center/finish/nums", request -> {
            Catalog catalog = catalogs.get(String.valueOf(request.getInt("commodityId", 0)));
            Accounts.User u = Accounts.byId(request.getInt("userId", 0));
            if (u == null || catalog == null) {
                return Accounts.fail("未购买该课程");
            }
            // A course is finished once all its parts (lectures) are watched.
            int finished = 0;
            for (Course course : catalog.courses) {
                if (VideoRoutes.watchedLectures(u.id, course.versionMark) >= course.totalPart) {
                    finished++;
                }
            }
            Map<String, Object> nums = new LinkedHashMap<>();
            nums.put("courseNum", finished);
            return Accounts.ok(nums);
        });

        StubServer.route(API + "/user/modify", request -> {
            Accounts.User u = Accounts.byId(request.getInt("id", 0));
            if (u == null) {
                return Accounts.fail("用户不存在");
            }
            synchronized (Accounts.class) {
                for (String key : PROFILE) {
                    String value = request.get(key);
                    if (value != null) {
                        Accounts.User.class.getField(key).set(u, value);
                    }
                }
            }
            return Accounts.ok(Accounts.detail(u));
        });

        StubServer.route(API + "/user/logout", request -> {
            Accounts.User u = Accounts.byId(request.getInt("userId", 0));
            return u == null ? Accounts.fail("用户不存在") : Accounts.ok(new HashMap<>());
        });

        StubServer.route(API + "/exchange/coupon", request -> {
            Accounts.User u = Accounts.byId(request.getInt("userId", 0));
            if (u == null) {
                return Accounts.fail("请先登录");
            }
            Integer commodityId = COUPONS.remove(String.valueOf(request.get("couponCode")));
            if (commodityId == null) {
                return Accounts.fail("卡卷码无效");
            }
            Accounts.addVip(u, commodityId);
            return Accounts.ok(new HashMap<>());
        });

        StubServer.route(API + "/file/upload/image", request -> {
            byte[] file = request.parts.get("imageFile");
            if (file == null || file.length == 0) {
                return Accounts.fail("没有图片");
            }
            String path = "/me/upload/" + UPLOADS.incrementAndGet() + ".jpg";
            StubServer.route(path, r -> new StubServer.Reply(200, "image/jpeg", file));
            Map<String, String> url = new LinkedHashMap<>();
            url.put("url", HOST + path);
            return Accounts.ok(url);
        });
    }

    /** Serves a data/me file (image or page) at the path of its URL. */
    private static void image(String url) {
        final String name = url.substring(url.lastIndexOf('/') + 1);
        StubServer.route(url.substring(HOST.length()), request -> {
            try (InputStream in = StubServer.data("me/" + name)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new StubServer.Reply(200, name.endsWith(".png") ? "image/png" : "text/html; charset=utf-8",
                        out.toByteArray());
            }
        });
    }
}
