/*
 * Answers each request in handle. It counts the request, then sends /coloring/ paths to answer,
 * which builds its JSON from content.json, read afresh on every call. It sends /files/ paths to
 * file, which zips files from the data folder or draws PNG and GIF images on demand from a
 * picture's section_groups through render and pathOf. A preview is drawn with no group filled and
 * a finish with all of them. The frames of anim.gif go from none filled to all filled. Every link
 * in an answer is built by fileUrl from baseUrl, which start sets, so start must run before any
 * link is usable. Exceptions other than IllegalArgumentException give HTTP 500.
 */
package contentserver;

// Stand-in for the app's content server (CommonApi, coloring/*): a small HTTP server on
// 127.0.0.1 that answers the six endpoints from the data folder stubs/server/data and serves the
// pictures' files. Used by the tests and the driver; nothing here is canned per request: lists,
// pages and dates are computed from the request and the current date.

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

/**
 * Content server on 127.0.0.1.
 * <ul>
 * <li>GET coloring/getCateList?cateListKey=&live= : the categories ("cate_List").</li>
 * <li>GET coloring/getResourceListByCateKey?cateKey=&pageNum=&pageSize=&live=&isNew= : one page of a
 * category's pictures ("color_list"); an unknown category gives an empty list.</li>
 * <li>GET coloring/getModuleItems?moduleKey=&pageNum=&pageSize= : one page of a module's items, the
 * daily ones dated relative to today, newest first ("items").</li>
 * <li>GET coloring/getBannerData, coloring/getSkinList, coloring/getServerData (timestamp, seconds).</li>
 * <li>GET files/&lt;id&gt;.zip (the picture: &lt;id&gt;.json sections + &lt;id&gt;.svg outline),
 * files/&lt;id&gt;/preview.png (outline), files/&lt;id&gt;/finish.png (coloured),
 * files/&lt;id&gt;/anim.zip (anim.gif: the outline, then one colour filled a frame; only for a
 * picture whose data has "animation": true, whose brief names it as "gifZip"),
 * files/skins/&lt;id&gt;.zip.</li>
 * </ul>
 * Every answer is {"errorCode":0,"errorMsg":"ok","data":...}; a bad request gets HTTP 400, an
 * unknown path 404.
 */
public class ContentServer {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private final File dataDir;
    private final Gson gson = new Gson();
    private HttpServer server;
    private String baseUrl;
    private int requestCount;

    /** Serves the data folder named by the system property content.server.data, else stubs/server/data. */
    public ContentServer() {
        this(defaultDataDir());
    }

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    private static File defaultDataDir() {
        String configured = System.getProperty("content.server.data");
        if (configured != null && !configured.isEmpty()) {
            return new File(configured);
        }
        File fromProject = new File("stubs/server/data");
        if (fromProject.isDirectory()) {
            return fromProject;
        }
        return new File(System.getProperty("user.dir"), "../stubs/server/data");
    }

    /** Starts on the given port (0 = any free port) and returns the base URL, ending in "/". */
    public synchronized String start(int port) throws IOException {
        if (server != null) {
            return baseUrl;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Number of requests answered so far. */
    public synchronized int requestCount() {
        return requestCount;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ContentServer contentServer = new ContentServer();
        System.out.println(contentServer.start(port));
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        synchronized (this) {
            requestCount++;
        }
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (!"GET".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "text/plain", "GET only".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/coloring/")) {
                JsonElement data = answer(path.substring("/coloring/".length()), query);
                if (data == null) {
                    send(exchange, 404, "text/plain", "unknown endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject envelope = new JsonObject();
                envelope.addProperty("errorCode", 0);
                envelope.addProperty("errorMsg", "ok");
                envelope.add("data", data);
                send(exchange, 200, "application/json; charset=utf-8",
                        gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                byte[] file = file(path.substring("/files/".length()));
                if (file == null) {
                    send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "application/zip", file);
                }
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String endpoint, Map<String, String> query) throws IOException {
        JsonObject content = content();
        switch (endpoint) {
            case "getCateList":
                return categoryList(content);
            case "getResourceListByCateKey":
                return categoryPage(content, required(query, "cateKey"),
                        intParam(query, "pageNum", 1), intParam(query, "pageSize", 100));
            case "getModuleItems":
                return moduleItems(content, required(query, "moduleKey"),
                        intParam(query, "pageNum", 1), intParam(query, "pageSize", 100));
            case "getBannerData":
                return banners(content);
            case "getSkinList":
                return skins(content);
            case "getServerData": {
                JsonObject data = new JsonObject();
                data.addProperty("timestamp", System.currentTimeMillis() / 1000);
                return data;
            }
            default:
                return null;
        }
    }

    private JsonObject categoryList(JsonObject content) {
        JsonArray categories = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("categories")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject category = new JsonObject();
            category.add("id", source.get("id"));
            category.add("name", source.get("name"));
            category.add("channel", source.get("channel"));
            if (source.has("achievement")) {
                category.add("achievement", source.get("achievement"));
            }
            if (source.has("cover")) {
                category.addProperty("imgPreview", fileUrl(source.get("cover").getAsString() + "/finish.png"));
            }
            categories.add(category);
        }
        JsonObject data = new JsonObject();
        data.add("badge_guide", new JsonObject());
        data.add("cate_List", categories);
        return data;
    }

    private JsonObject categoryPage(JsonObject content, String cateKey, int pageNum, int pageSize) {
        List<String> ids = new ArrayList<>();
        for (JsonElement element : content.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            if (cateKey.equals(category.get("id").getAsString())) {
                for (JsonElement id : category.getAsJsonArray("pictures")) {
                    ids.add(id.getAsString());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (String id : page(ids, pageNum, pageSize)) {
            JsonObject brief = brief(content, id);
            if (brief != null) {
                list.add(brief);
            }
        }
        JsonObject data = new JsonObject();
        data.add("color_list", list);
        data.add("recent_list", new JsonArray());
        data.addProperty("ori_layout", 0);
        return data;
    }

    private JsonObject moduleItems(JsonObject content, String moduleKey, int pageNum, int pageSize) {
        JsonObject modules = content.getAsJsonObject("modules");
        List<JsonObject> entries = new ArrayList<>();
        if (modules.has(moduleKey)) {
            for (JsonElement element : modules.getAsJsonArray(moduleKey)) {
                entries.add(element.getAsJsonObject());
            }
        }
        // Newest first, as a calendar list reads.
        entries.sort((a, b) -> Integer.compare(a.get("daysAgo").getAsInt(), b.get("daysAgo").getAsInt()));
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        JsonArray items = new JsonArray();
        for (JsonObject entry : page(entries, pageNum, pageSize)) {
            JsonObject brief = brief(content, entry.get("id").getAsString());
            if (brief == null) {
                continue;
            }
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, -entry.get("daysAgo").getAsInt());
            brief.addProperty("date", format.format(day.getTime()));
            brief.addProperty("module_key", moduleKey);
            items.add(brief);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return data;
    }

    private JsonObject banners(JsonObject content) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("banners")) {
            JsonObject source = element.getAsJsonObject();
            JsonObject banner = new JsonObject();
            banner.add("id", source.get("id"));
            banner.add("type", source.get("type"));
            banner.addProperty("preview", fileUrl(source.get("picture").getAsString() + "/finish.png"));
            JsonObject link = new JsonObject();
            link.add("url", source.get("link"));
            banner.add("link", link);
            if (source.has("theme")) {
                banner.add("theme", source.get("theme"));
            }
            list.add(banner);
        }
        JsonObject data = new JsonObject();
        data.add("banner_list", list);
        return data;
    }

    private JsonObject skins(JsonObject content) {
        JsonArray list = new JsonArray();
        for (JsonElement element : content.getAsJsonArray("skins")) {
            JsonObject skin = element.getAsJsonObject().deepCopy();
            String picture = skin.remove("picture").getAsString();
            skin.addProperty("preview", fileUrl(picture + "/finish.png"));
            skin.addProperty("banner", fileUrl(picture + "/preview.png"));
            skin.addProperty("zip_url", fileUrl("skins/" + skin.get("id").getAsString() + ".zip"));
            list.add(skin);
        }
        JsonObject data = new JsonObject();
        data.add("skin_list", list);
        return data;
    }

    /** The brief of a picture as the app's mapper reads it, or null for an unknown id. */
    private JsonObject brief(JsonObject content, String id) {
        for (JsonElement element : content.getAsJsonArray("pictures")) {
            JsonObject source = element.getAsJsonObject();
            if (!id.equals(source.get("id").getAsString())) {
                continue;
            }
            JsonObject brief = source.deepCopy();
            String preview = fileUrl(id + "/preview.png");
            String finish = fileUrl(id + "/finish.png");
            brief.addProperty("preview", preview);
            brief.addProperty("preview_clean", preview);
            brief.addProperty("preview_square", preview);
            brief.addProperty("preview_finish", finish);
            brief.addProperty("finish", finish);
            brief.addProperty("url", fileUrl(id + ".zip"));
            if (brief.has("animation") && brief.remove("animation").getAsBoolean()) {
                brief.addProperty("gifZip", fileUrl(id + "/anim.zip"));
            }
            // The brief is read under both keys of the "new" flag (mapper and cached copies).
            int isNew = source.has("is_new") ? source.get("is_new").getAsInt() : 0;
            brief.addProperty("sub_new", isNew);
            if (!brief.has("date")) {
                brief.addProperty("date", "");
            }
            return brief;
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Files

    private byte[] file(String name) throws IOException {
        if (name.contains("..")) {
            throw new IllegalArgumentException("bad file name");
        }
        if (name.startsWith("skins/") && name.endsWith(".zip")) {
            File dir = new File(dataDir, "skins/" + name.substring(6, name.length() - 4));
            return dir.isDirectory() ? zipFolder(dir) : null;
        }
        if (name.endsWith("/anim.zip")) {
            String id = name.substring(0, name.length() - 9);
            JsonObject brief = brief(content(), id);
            if (brief == null || !brief.has("gifZip")) {
                return null;
            }
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put("anim.gif", animation(pictureFile(id, ".json")));
            return zip(entries);
        }
        if (name.endsWith(".zip")) {
            String id = name.substring(0, name.length() - 4);
            File json = pictureFile(id, ".json");
            File svg = pictureFile(id, ".svg");
            if (!json.exists() || !svg.exists()) {
                return null;
            }
            Map<String, byte[]> entries = new LinkedHashMap<>();
            entries.put(id + ".json", Files.readAllBytes(json.toPath()));
            entries.put(id + ".svg", Files.readAllBytes(svg.toPath()));
            return zip(entries);
        }
        int slash = name.indexOf('/');
        if (slash > 0 && name.endsWith(".png")) {
            String id = name.substring(0, slash);
            String kind = name.substring(slash + 1);
            File json = pictureFile(id, ".json");
            if (!json.exists() || !(kind.equals("preview.png") || kind.equals("finish.png"))) {
                return null;
            }
            JsonObject picture = readPicture(json);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(render(picture, kind.equals("finish.png")
                    ? picture.getAsJsonArray("section_groups").size() : 0), "png", bytes);
            return bytes.toByteArray();
        }
        return null;
    }

    private File pictureFile(String id, String extension) {
        return new File(dataDir, "pictures/" + id + extension);
    }

    private static byte[] zip(Map<String, byte[]> entries) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> entry : entries.entrySet()) {
                out.putNextEntry(new ZipEntry(entry.getKey()));
                out.write(entry.getValue());
                out.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] zipFolder(File dir) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    entries.put(file.getName(), Files.readAllBytes(file.toPath()));
                }
            }
        }
        return zip(entries);
    }

    private static JsonObject readPicture(File json) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /**
     * The painting of a picture as a GIF: the outline, then a frame for each colour filled in
     * turn, the finished picture held longest.
     */
    private static byte[] animation(File json) throws IOException {
        JsonObject picture = readPicture(json);
        int groups = picture.getAsJsonArray("section_groups").size();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            writer.prepareWriteSequence(null);
            for (int filled = 0; filled <= groups; filled++) {
                BufferedImage frame = render(picture, filled);
                IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(frame), null);
                String format = metadata.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
                IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
                control.setAttribute("disposalMethod", "none");
                control.setAttribute("userInputFlag", "FALSE");
                control.setAttribute("transparentColorFlag", "FALSE");
                control.setAttribute("delayTime", filled == groups ? "200" : "60");
                control.setAttribute("transparentColorIndex", "0");
                root.appendChild(control);
                metadata.setFromTree(format, root);
                writer.writeToSequence(new IIOImage(frame, null, metadata), null);
            }
            writer.endWriteSequence();
        } finally {
            writer.dispose();
        }
        return bytes.toByteArray();
    }

    /**
     * Draws a picture from its sections: on white, every section outlined, and the sections of the
     * first {@code filledGroups} groups filled with their group's colour.
     */
    private static BufferedImage render(JsonObject picture, int filledGroups) {
        int width = picture.has("width") ? picture.get("width").getAsInt() : 200;
        int height = picture.has("height") ? picture.get("height").getAsInt() : 200;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        JsonArray groups = picture.getAsJsonArray("section_groups");
        for (int i = 0; i < groups.size(); i++) {
            JsonObject group = groups.get(i).getAsJsonObject();
            Color color = group.has("delegate_color")
                    ? Color.decode(group.get("delegate_color").getAsString()) : Color.LIGHT_GRAY;
            for (JsonElement sectionElement : group.getAsJsonArray("section_list")) {
                Path2D shape = pathOf(sectionElement.getAsJsonObject().get("path").getAsString());
                if (i < filledGroups) {
                    g.setColor(color);
                    g.fill(shape);
                }
                g.setColor(Color.BLACK);
                g.setStroke(new BasicStroke(2f));
                g.draw(shape);
            }
        }
        g.dispose();
        return image;
    }

    /** SVG path data with absolute M, L, H, V, Q, C and Z commands. */
    static Path2D pathOf(String data) {
        Path2D path = new Path2D.Float();
        String[] tokens = data.replaceAll("([MLHVQCZmlhvqcz])", " $1 ").replace(',', ' ').trim().split("\\s+");
        char command = 'M';
        double x = 0;
        double y = 0;
        int i = 0;
        while (i < tokens.length) {
            String token = tokens[i];
            if (token.length() == 1 && Character.isLetter(token.charAt(0))) {
                command = Character.toUpperCase(token.charAt(0));
                i++;
                if (command == 'Z') {
                    path.closePath();
                }
                continue;
            }
            switch (command) {
                case 'M':
                    x = Double.parseDouble(tokens[i]);
                    y = Double.parseDouble(tokens[i + 1]);
                    path.moveTo(x, y);
                    command = 'L';
                    i += 2;
                    break;
                case 'L':
                    x = Double.parseDouble(tokens[i]);
                    y = Double.parseDouble(tokens[i + 1]);
                    path.lineTo(x, y);
                    i += 2;
                    break;
                case 'H':
                    x = Double.parseDouble(tokens[i]);
                    path.lineTo(x, y);
                    i += 1;
                    break;
                case 'V':
                    y = Double.parseDouble(tokens[i]);
                    path.lineTo(x, y);
                    i += 1;
                    break;
                case 'Q':
                    path.quadTo(Double.parseDouble(tokens[i]), Double.parseDouble(tokens[i + 1]),
                            x = Double.parseDouble(tokens[i + 2]), y = Double.parseDouble(tokens[i + 3]));
                    i += 4;
                    break;
                case 'C':
                    path.curveTo(Double.parseDouble(tokens[i]), Double.parseDouble(tokens[i + 1]),
                            Double.parseDouble(tokens[i + 2]), Double.parseDouble(tokens[i + 3]),
                            x = Double.parseDouble(tokens[i + 4]), y = Double.parseDouble(tokens[i + 5]));
                    i += 6;
                    break;
                default:
                    throw new IllegalArgumentException("unsupported path command " + command);
            }
        }
        return path;
    }

    // ---------------------------------------------------------------------------------------

    private JsonObject content() throws IOException {
        File file = new File(dataDir, "content.json");
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    private String fileUrl(String name) {
        return baseUrl + "files/" + name;
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        if (pageNum < 1 || pageSize < 1) {
            throw new IllegalArgumentException("pageNum and pageSize must be positive");
        }
        long from = (long) (pageNum - 1) * pageSize;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty()) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return query;
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private static int intParam(Map<String, String> query, String name, int fallback) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("bad " + name);
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
