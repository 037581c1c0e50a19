package com.telletec.server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Paths of the stub server for: home tab and me tab. */
public final class MeRoutes {

    static final String HOST = "http://www.coursesite.example";

    /** One commodity (a sku on sale) with its courses and its advertisement, from data/me/commodities.json. */
    static final class Commodity {
        int id;
        int skuId;
        int duiaSku;
        String name;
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

    static List<Commodity> commodities;
    /** Card codes that unlock a commodity: none unless a test adds one. Each code works once. */
    private static final Map<String, Integer> COUPONS = new ConcurrentHashMap<>();
    private static final AtomicInteger UPLOADS = new AtomicInteger();

    private MeRoutes() {
    }

    /** Lets a test hold a valid card code for the given commodity. */
    public static void addCoupon(String code, int commodityId) {
        COUPONS.put(code, commodityId);
    }

    static Commodity commodity(int id) {
        for (Commodity c : commodities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    static Map<String, Object> reply(int state, String info, Object resInfo) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("state", state);
        map.put("stateInfo", info);
        map.put("resInfo", resInfo);
        return map;
    }

    static Map<String, Object> ok(Object resInfo) {
        return reply(200, "成功", resInfo);
    }

    static Map<String, Object> fail(String info) {
        return reply(500, info, null);
    }

    static void register() {
        commodities = StubServer.json("me/commodities.json", new TypeToken<List<Commodity>>() {
        }.getType());
        for (Commodity c : commodities) {
            for (Course course : c.courses) {
                image(course.url);
            }
            if (c.advert != null) {
                image(c.advert.get("imagePath"));
            }
        }

        StubServer.route("/course/list", request -> {
            Commodity c = commodity(request.getInt("commodityId", 0));
            if (c == null) {
                return fail("没有该课程");
            }
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Course course : c.courses) {
                Map<String, Object> vo = new LinkedHashMap<>();
                vo.put("versionMark", course.versionMark);
                vo.put("name", course.name);
                vo.put("scroce", course.scroce);
                vo.put("stuNum", course.stuNum);
                vo.put("watchPart", 0);
                vo.put("totalPart", course.totalPart);
                vo.put("url", course.url);
                vo.put("part", null);
                courses.add(vo);
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("cateName", c.cateName);
            list.put("skuName", c.skuName);
            list.put("courses", courses);
            return ok(list);
        });

        StubServer.route("/class/advertise", request -> {
            int skuId = request.getInt("skuId", 0);
            for (Commodity c : commodities) {
                if (c.skuId == skuId && c.advert != null) {
                    return ok(c.advert);
                }
            }
            Map<String, String> none = new LinkedHashMap<>();
            none.put("path", "");
            none.put("imagePath", "");
            return ok(none);
        });

        StubServer.route("/center/finish/nums", request -> {
            Commodity c = commodity(request.getInt("commodityId", 0));
            if (c == null) {
                return fail("没有该课程");
            }
            // A course counts as finished once every part was watched (no watched part is recorded here).
            int finished = 0;
            for (Course course : c.courses) {
                if (0 >= course.totalPart) {
                    finished++;
                }
            }
            Map<String, Object> nums = new LinkedHashMap<>();
            nums.put("courseNum", finished);
            nums.put("trueTiNum", 0);
            nums.put("falseTiNum", 0);
            return ok(nums);
        });

        StubServer.route("/file/upload/image", request -> {
            byte[] file = request.parts.get("imageFile");
            if (file == null || file.length == 0) {
                return fail("没有图片");
            }
            String path = "/me/upload/" + UPLOADS.incrementAndGet() + ".jpg";
            StubServer.route(path, r -> new StubServer.Reply(200, "image/jpeg", file));
            Map<String, String> url = new LinkedHashMap<>();
            url.put("url", HOST + path);
            return ok(url);
        });
    }

    /** Serves a data/me image at the path of its URL. */
    private static void image(String url) {
        final String name = url.substring(url.lastIndexOf('/') + 1);
        StubServer.route(url.substring(HOST.length()), request -> {
            try (java.io.InputStream in = StubServer.data("me/" + name)) {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new StubServer.Reply(200, "image/png", out.toByteArray());
            }
        });
    }
}
