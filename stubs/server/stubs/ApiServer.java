/*
 * Stand-in for the app's API server (the real hosts do not exist): answers every ApiInterface call
 * for www.eduportal.example, learning.example and www.videolessons.example on 127.0.0.1:443 over
 * TLS, computing each reply from stubs/data.json, and serves the files under stubs/files. The
 * settings that point the app at it are -Djdk.net.hosts.file=stubs/hosts and
 * -Djavax.net.ssl.trustStore=stubs/server.p12 (pom.xml).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

    private static final String API = "/student_apis/cbseapp/";
    private static final String[] FACILITIES = {"partner", "lib", "class", "cafe", "hostel", "sport", "gym",
            "medical", "wifi", "shuttle", "audi", "music", "dance", "lab", "computer", "swim", "security"};

    private static HttpsServer server;
    private static JsonObject data;
    /** The parameters of the last request of each call, by call name. */
    public static final Map<String, Map<String, String>> lastRequest = new ConcurrentHashMap<>();
    /** The package names that install reports were received for. */
    public static final List<String> installs = Collections.synchronizedList(new ArrayList<String>());

    private ApiServer() {}

    /** Starts the server once per JVM; later calls only reload the data and forget the requests. */
    public static synchronized void start() throws Exception {
        reset();
        if (server != null) {
            return;
        }
        char[] password = "stubpass".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", ApiServer::handle);
        server.start();
    }

    /** Reloads stubs/data.json, so a test's change to data() lasts until the next start. */
    public static synchronized void reset() throws IOException {
        try (FileReader reader = new FileReader("stubs/data.json")) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        lastRequest.clear();
        installs.clear();
    }

    public static JsonObject data() {
        return data;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json";
        Path file = Paths.get("stubs", path);
        if (path.startsWith("/files/") && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            type = path.endsWith(".pdf") ? "application/pdf" : "image/png";
        } else if (path.startsWith(API)) {
            String call = path.substring(API.length());
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            lastRequest.put(call, params);
            body = (answer(call, params).toString() + "\n").getBytes(StandardCharsets.UTF_8);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static synchronized JsonObject answer(String call, Map<String, String> p) {
        switch (call) {
            case "getCategory": return grades();
            case "getCourse": return courses(p.get("grade_id"));
            case "getAdvertisement": return advertisements(p.get("latitude"), p.get("longitude"));
            case "getRecentCourse": return recentVideos(p.get("grade_id"));
            case "getRecentQuestions": return recentQuestions(p.get("grade_id"));
            case "getAppIns": return install(p.get("package"));
            case "getAllchapter": return chapters(p.get("course_id"), p.get("language_id"));
            case "getVideos": return videos(p.get("chapter_id"));
            case "getVideoDetail": return videoDetail(p.get("video_id"));
            case "shikshaAdnew": return sponsor(p.get("last_id"), p.get("latitude"), p.get("longitude"));
            case "getToppers": return toppers(p.get("ad_id"));
            default: return status("fail");
        }
    }

    private static JsonObject status(String status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        return reply;
    }

    private static JsonObject list(JsonArray items) {
        JsonObject reply = status("success");
        reply.add("data", items);
        return reply;
    }

    private static List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (value != null && value.equals(str(row.getAsJsonObject(), key))) {
                rows.add(row.getAsJsonObject());
            }
        }
        return rows;
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : null;
    }

    private static JsonObject copy(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            out.add(key, row.get(key));
        }
        return out;
    }

    private static int chapterCount(String courseId) {
        return where("chapters", "course_id", courseId).size();
    }

    private static JsonObject grades() {
        JsonArray items = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("grades")) {
            JsonObject grade = copy(element.getAsJsonObject(), "id", "name", "sname", "image");
            List<JsonObject> courses = where("courses", "grade_id", str(grade, "id"));
            int chapters = 0;
            for (JsonObject course : courses) {
                chapters += chapterCount(str(course, "id"));
            }
            grade.addProperty("course_count", String.valueOf(courses.size()));
            grade.addProperty("chap_count", String.valueOf(chapters));
            items.add(grade);
        }
        return list(items);
    }

    private static JsonObject courses(String gradeId) {
        if (where("grades", "id", gradeId).isEmpty()) {
            return status("fail");
        }
        JsonArray items = new JsonArray();
        for (JsonObject course : where("courses", "grade_id", gradeId)) {
            JsonObject item = copy(course, "id", "name", "image");
            item.addProperty("cat_id", gradeId);
            item.addProperty("chap_count", String.valueOf(chapterCount(str(course, "id"))));
            items.add(item);
        }
        return list(items);
    }

    /** Institutions nearest first from the given point; in stored order when no point is given. */
    private static List<JsonObject> institutions(String latitude, String longitude) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : data.getAsJsonArray("institutions")) {
            rows.add(row.getAsJsonObject());
        }
        if (latitude != null && longitude != null) {
            final double lat = Double.parseDouble(latitude);
            final double lon = Double.parseDouble(longitude);
            rows.sort((a, b) -> Double.compare(distance(a, lat, lon), distance(b, lat, lon)));
        }
        return rows;
    }

    private static double distance(JsonObject institution, double lat, double lon) {
        double dLat = Math.toRadians(Double.parseDouble(str(institution, "lati")) - lat);
        double dLon = Math.toRadians(Double.parseDouble(str(institution, "longi")) - lon) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLon * dLon;
    }

    private static JsonObject advertisements(String latitude, String longitude) {
        JsonArray items = new JsonArray();
        for (JsonObject institution : institutions(latitude, longitude)) {
            items.add(copy(institution, "id", "name", "image", "city", "rating", "lati", "longi", "admopen", "qcmeter"));
        }
        JsonObject reply = status(items.size() > 0 ? "true" : "false");
        reply.add("data", items);
        return reply;
    }

    private static List<JsonObject> gradeVideos(String gradeId) {
        List<JsonObject> videos = new ArrayList<>();
        for (JsonObject course : where("courses", "grade_id", gradeId)) {
            for (JsonObject chapter : where("chapters", "course_id", str(course, "id"))) {
                videos.addAll(where("videos", "chapter_id", str(chapter, "chapter_id")));
            }
        }
        return videos;
    }

    private static JsonObject recentVideos(String gradeId) {
        if (where("grades", "id", gradeId).isEmpty()) {
            return status("fail");
        }
        List<JsonObject> videos = gradeVideos(gradeId);
        videos.sort((a, b) -> str(b, "added").compareTo(str(a, "added")));
        JsonArray items = new JsonArray();
        for (JsonObject video : videos) {
            JsonObject item = new JsonObject();
            item.add("id", video.get("video_id"));
            item.add("name", video.get("video_name"));
            item.add("image", video.get("image"));
            item.addProperty("category_id", gradeId);
            item.add("isYouVid", video.get("isYouVid"));
            items.add(item);
        }
        return list(items);
    }

    private static JsonObject recentQuestions(String gradeId) {
        if (where("grades", "id", gradeId).isEmpty()) {
            return status("fail");
        }
        JsonArray items = new JsonArray();
        for (JsonObject question : where("questions", "grade_id", gradeId)) {
            JsonObject item = copy(question, "id", "description", "askname", "askimg", "qbyid");
            JsonArray answers = question.getAsJsonArray("answers");
            JsonObject last = answers.size() > 0 ? answers.get(answers.size() - 1).getAsJsonObject() : null;
            item.addProperty("answer_count", String.valueOf(answers.size()));
            item.addProperty("showlast", last != null ? "1" : "0");
            item.addProperty("lastansby", last != null ? str(last, "by") : "");
            item.addProperty("lastansimg", last != null ? str(last, "img") : "");
            item.addProperty("lastans", last != null ? str(last, "text") : "");
            items.add(item);
        }
        return list(items);
    }

    private static JsonObject install(String packageName) {
        for (JsonElement app : data.getAsJsonArray("apps")) {
            if (app.getAsString().equals(packageName)) {
                installs.add(packageName);
                return status("true");
            }
        }
        return status("false");
    }

    private static JsonObject chapters(String courseId, String languageId) {
        if (where("courses", "id", courseId).isEmpty()) {
            return status("fail");
        }
        JsonArray items = new JsonArray();
        for (JsonObject chapter : where("chapters", "course_id", courseId)) {
            if (!str(chapter, "language_id").equals(languageId)) {
                continue;
            }
            JsonObject item = copy(chapter, "chapter_id", "chapter_name", "book", "hasbook");
            for (String key : new String[]{"lesson_sts", "has_practice", "lsts"}) {
                item.addProperty(key, chapter.has(key) ? str(chapter, key) : "0");
            }
            item.addProperty("has_video", where("videos", "chapter_id", str(chapter, "chapter_id")).isEmpty() ? "0" : "1");
            items.add(item);
        }
        return list(items);
    }

    private static JsonObject videos(String chapterId) {
        if (where("chapters", "chapter_id", chapterId).isEmpty()) {
            return status("fail");
        }
        JsonArray items = new JsonArray();
        for (JsonObject video : where("videos", "chapter_id", chapterId)) {
            JsonObject item = copy(video, "video_id", "teacher_name", "teacher_id", "t_img", "video_name", "image",
                    "views", "likes", "isYouVid");
            item.addProperty("isfav", "0");
            items.add(item);
        }
        return list(items);
    }

    private static JsonObject videoDetail(String videoId) {
        List<JsonObject> found = where("videos", "video_id", videoId);
        if (found.isEmpty()) {
            return status("false");
        }
        JsonObject video = found.get(0);
        JsonObject chapter = where("chapters", "chapter_id", str(video, "chapter_id")).get(0);
        List<JsonObject> siblings = where("videos", "chapter_id", str(video, "chapter_id"));
        int next = siblings.indexOf(video) + 1;
        JsonObject reply = status("true");
        reply.add("video_name", video.get("video_name"));
        reply.add("video_url", video.get("video_url"));
        reply.add("video_image", video.get("image"));
        reply.add("teacher_id", video.get("teacher_id"));
        reply.add("teacher_name", video.get("teacher_name"));
        reply.add("teacher_image", video.get("t_img"));
        reply.addProperty("follow", "0");
        reply.addProperty("like_sts", "0");
        reply.addProperty("fav_sts", "0");
        boolean hasNext = next < siblings.size();
        reply.addProperty("nxt_vid_id", hasNext ? str(siblings.get(next), "video_id") : "");
        reply.addProperty("nxt_vid_name", hasNext ? str(siblings.get(next), "video_name") : "");
        reply.addProperty("nxt_vid_image", hasNext ? str(siblings.get(next), "image") : "");
        reply.addProperty("nxt_vid_show", hasNext ? "1" : "0");
        reply.add("chapter_id", chapter.get("chapter_id"));
        reply.add("chapter_name", chapter.get("chapter_name"));
        reply.addProperty("updtime", "0");
        return reply;
    }

    /** The institution after lastId in nearest-first order; the first one for "0". */
    private static JsonObject sponsor(String lastId, String latitude, String longitude) {
        List<JsonObject> order = institutions(latitude, longitude);
        int index = 0;
        if (!"0".equals(lastId)) {
            index = order.size();
            for (int i = 0; i < order.size(); i++) {
                if (str(order.get(i), "id").equals(lastId)) {
                    index = i + 1;
                }
            }
        }
        if (index >= order.size()) {
            return status("false");
        }
        JsonObject institution = order.get(index);
        JsonObject reply = status("true");
        reply.add("vsadid", institution.get("id"));
        reply.add("vsadname", institution.get("name"));
        reply.add("vsadimage", institution.get("image"));
        reply.add("vsowner", institution.get("owner_image"));
        List<String> facilities = new ArrayList<>();
        for (JsonElement facility : institution.getAsJsonArray("facilities")) {
            facilities.add(facility.getAsString());
        }
        for (String facility : FACILITIES) {
            reply.addProperty("inf" + facility, facilities.contains(facility) ? "1" : "0");
        }
        reply.add("courses", institution.get("courses"));
        reply.add("affiliate", institution.get("affiliate"));
        reply.add("feeprice", institution.get("feeprice"));
        reply.add("vsaddetail", institution.get("detail"));
        reply.add("vsadlat", institution.get("lati"));
        reply.add("vsadlon", institution.get("longi"));
        reply.add("rating", institution.get("rating"));
        reply.add("qcmeter", institution.get("qcmeter"));
        return reply;
    }

    private static JsonObject toppers(String adId) {
        if (where("institutions", "id", adId).isEmpty()) {
            return status("fail");
        }
        JsonArray items = new JsonArray();
        for (JsonObject topper : where("toppers", "institution_id", adId)) {
            items.add(copy(topper, "id", "name", "category", "percent", "image"));
        }
        return list(items);
    }
}
