/*
 * Answers lecture, video-URL and watch-record requests from a course catalogue that register loads
 * once, and serves two bundled clips on each media host. register must run before any route or
 * course-row helper is used, because they all read the courses map it fills. Watch records are
 * kept only in a static in-memory map keyed by user and then lecture, so they vanish when the
 * process ends.
 */
package com.telletec.server;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Paths of the stub server for: video lectures, files and watch records. */
final class VideoRoutes {

    /** The two sources (CDNs) of the video files, by dataRes. */
    private static final String[] SOURCES = {"", "http://media1.lecturecdn.example/media/", "http://media2.lecturecdn.example/media/"};

    static class Lecture {
        int id;
        int courseId;
        String chapterName;
        String lectureName;
        String teacherName;
        String file;
        String videoSize;
    }

    static class Course {
        int courseId;
        String courseName;
        String picpath;
        List<Lecture> lectures;
    }

    /** Watch records per user: lectureId to {courseId, lectureId, progress, time}. */
    private static final Map<Integer, Map<Integer, long[]>> RECORDS = new ConcurrentHashMap<>();

    private static Map<String, Course> courses;

    private VideoRoutes() {
    }

    static void register() {
        courses = StubServer.json("video/lectures.json", new TypeToken<Map<String, Course>>() {
        }.getType());
        for (Map.Entry<String, Course> entry : courses.entrySet()) {
            Course course = entry.getValue();
            course.courseId = Integer.parseInt(entry.getKey());
            for (Lecture lecture : course.lectures) {
                lecture.courseId = course.courseId;
                lecture.videoSize = String.valueOf(file(lecture.file).length);
            }
        }
        StubServer.route("api.video.example/video/lectures", request -> {
            Course course = courses.get(String.valueOf(request.getInt("courseId", 0)));
            return course == null ? answer(-1, "课程不存在", null) : answer(0, "", course);
        });
        StubServer.route("api.video.example/video/urls", request -> {
            Lecture lecture = lecture(request.getInt("courseId", 0), request.getInt("lessonId", 0));
            int source = request.getInt("dataRes", 1);
            if (lecture == null || source < 1 || source >= SOURCES.length) {
                return answer(-1, "视频不存在", null);
            }
            List<Map<String, Object>> urls = new ArrayList<>();
            for (int definition = 3; definition >= 1; definition--) {
                Map<String, Object> url = new LinkedHashMap<>();
                url.put("videoDefinition", definition);
                url.put("videoUrl", SOURCES[source] + lecture.file + "?definition=" + definition);
                urls.add(url);
            }
            return answer(0, "", urls);
        });
        StubServer.route("api.video.example/video/record", request -> {
            int userId = request.getInt("userId", 0);
            int lectureId = request.getInt("lectureId", 0);
            RECORDS.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).put(lectureId, new long[]{
                    request.getInt("courseId", 0), lectureId, Long.parseLong(request.get("progress")), System.currentTimeMillis()});
            return answer(0, "", null);
        });
        StubServer.route("api.video.example/video/records", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (long[] record : RECORDS.getOrDefault(request.getInt("userId", 0), new ConcurrentHashMap<>()).values()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("courseId", record[0]);
                item.put("lectureId", record[1]);
                item.put("progress", record[2]);
                list.add(item);
            }
            return answer(0, "", list);
        });
        for (int source = 1; source < SOURCES.length; source++) {
            String host = SOURCES[source].substring("http://".length(), SOURCES[source].indexOf("/media/"));
            for (String name : Arrays.asList("clip1.mp4", "clip2.mp4")) {
                StubServer.route(host + "/media/" + name, request -> serve(file(name), request.header("Range")));
            }
        }
    }

    /** How many lectures of a course a user has watched (for the course rows). */
    static int watchedLectures(int userId, int courseId) {
        int count = 0;
        for (long[] record : RECORDS.getOrDefault(userId, new ConcurrentHashMap<>()).values()) {
            if (record[0] == courseId) {
                count++;
            }
        }
        return count;
    }

    /** The name of the lecture a user watched last in a course, or null (for the course rows). */
    static String lastLectureName(int userId, int courseId) {
        long[] last = null;
        for (long[] record : RECORDS.getOrDefault(userId, new ConcurrentHashMap<>()).values()) {
            if (record[0] == courseId && (last == null || record[3] > last[3])) {
                last = record;
            }
        }
        Lecture lecture = last == null ? null : lecture(courseId, (int) last[1]);
        return lecture == null ? null : lecture.lectureName;
    }

    private static Lecture lecture(int courseId, int lectureId) {
        Course course = courses.get(String.valueOf(courseId));
        if (course != null) {
            for (Lecture lecture : course.lectures) {
                if (lecture.id == lectureId) {
                    return lecture;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> answer(int state, String stateInfo, Object resInfo) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("state", state);
        answer.put("stateInfo", stateInfo);
        answer.put("resInfo", resInfo);
        return answer;
    }

    private static byte[] file(String name) {
        try (InputStream in = StubServer.data("video/" + name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file, or the part a "Range: bytes=FROM-[TO]" header asks for (206), as resumed downloads do. */
    private static StubServer.Reply serve(byte[] data, String range) {
        StubServer.Reply reply;
        if (range != null && range.startsWith("bytes=")) {
            // Only a single FROM-TO range is handled: a suffix range such as bytes=-500, which
            // HTTP reads as the last 500 bytes, fails here in parseInt on the empty start.
            String[] bounds = range.substring(6).split("-", -1);
            int from = Integer.parseInt(bounds[0].trim());
            int to = bounds[1].trim().isEmpty() ? data.length - 1 : Math.min(Integer.parseInt(bounds[1].trim()), data.length - 1);
            if (from >= data.length) {
                reply = new StubServer.Reply(416, "text/plain", new byte[0]);
                reply.headers.put("Content-Range", "bytes */" + data.length);
                return reply;
            }
            reply = new StubServer.Reply(206, "video/mp4", Arrays.copyOfRange(data, from, to + 1));
            reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        } else {
            reply = new StubServer.Reply(200, "video/mp4", data);
        }
        reply.headers.put("Accept-Ranges", "bytes");
        return reply;
    }
}
