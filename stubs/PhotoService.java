// Stand-in for the app's photo service, for local runs and tests. Everything is kept in memory.
// It answers the requests the app makes (MainCanvas.dispatchAction, the upload) with replies of
// the form key:value#, and serves PNG images. Start it with:
// java -cp target/classes PhotoService 8080

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import javax.imageio.ImageIO;

/**
 * Listens on the loopback address: one daemon thread accepts connections, and each connection gets
 * its own daemon thread that reads one request, answers it and closes the socket. serve parses the
 * request line, the headers and either a chunked or a Content-Length body. handle then splits the
 * target into path and query, takes user_name or comment off the end of the query, and dispatches
 * on the screentype number. Users, photos, likes, comments and follows live in maps shared by
 * these threads and are read and changed under the instance lock. Uploads come as a multipart part
 * named uploadedfile and are stored as resized PNG copies, and images that do not exist are drawn
 * when asked for.
 */
public final class PhotoService {

    private static final int MAX_ITEMS = 12;

    private static final class User {
        final int id;
        final String name;
        final Set<Integer> following = new TreeSet<>();
        byte[] avatar; // 80x80 PNG, null until one is uploaded
        byte[] icon;   // 80x60 PNG

        User(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class Photo {
        final int id;
        final int owner;
        final long time = System.currentTimeMillis();
        final byte[] thumb; // 80x60 PNG
        final byte[] full;  // at most 224x168 PNG
        final Set<Integer> likers = new TreeSet<>();
        final List<Object[]> comments = new ArrayList<>(); // {Integer author, String text}

        Photo(int id, int owner, byte[] thumb, byte[] full) {
            this.id = id;
            this.owner = owner;
            this.thumb = thumb;
            this.full = full;
        }
    }

    private final ServerSocket server;
    private final Thread acceptor;
    private final Map<Integer, User> users = new TreeMap<>();
    private final Map<String, Integer> idByName = new HashMap<>();
    private final TreeMap<Integer, Photo> photos = new TreeMap<>();
    private int nextUserId = 1;
    private int nextPhotoId = 101;

    private PhotoService(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        acceptor = new Thread(this::acceptLoop, "photo-service");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the service on 127.0.0.1 at the given port (0 picks a free port). */
    public static PhotoService start(int port) throws IOException {
        return new PhotoService(port);
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public static void main(String[] args) throws Exception {
        PhotoService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Photo service on http://127.0.0.1:" + s.port() + "/service/get_base.aspx?geturlbase=1");
        s.acceptor.join();
    }

    // ---- read methods for tests ----

    /** The id of the user with this name, or -1. */
    public synchronized int userId(String name) {
        Integer id = idByName.get(name);
        return id == null ? -1 : id;
    }

    /** Ids of the user's photos, ascending. */
    public synchronized List<Integer> photoIds(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (Photo p : photos.values()) {
            if (p.owner == userId) {
                ids.add(p.id);
            }
        }
        return ids;
    }

    public synchronized int photoCount(int userId) {
        return photoIds(userId).size();
    }

    /** Likes of a photo, or -1 if there is no such photo. */
    public synchronized int likeCount(int photoId) {
        Photo p = photos.get(photoId);
        return p == null ? -1 : p.likers.size();
    }

    /** Comment texts of a photo, oldest first (empty if there is no such photo). */
    public synchronized List<String> comments(int photoId) {
        List<String> texts = new ArrayList<>();
        Photo p = photos.get(photoId);
        if (p != null) {
            for (Object[] c : p.comments) {
                texts.add((String) c[1]);
            }
        }
        return texts;
    }

    public synchronized boolean follows(int userId, int otherId) {
        User u = users.get(userId);
        return u != null && u.following.contains(otherId);
    }

    public synchronized boolean hasAvatar(int userId) {
        User u = users.get(userId);
        return u != null && u.avatar != null;
    }

    // ---- HTTP on a plain socket ----

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "photo-service-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // socket closed by stop()
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            InputStream in = new BufferedInputStream(sock.getInputStream());
            OutputStream out = sock.getOutputStream();
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            // METHOD SP target SP version, or a bad request. GET and POST are served alike.
            String[] parts = line.split(" ");
            if (parts.length != 3) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String target = parts[1];
            Map<String, String> headers = new HashMap<>();
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int c = h.indexOf(':');
                if (c > 0) {
                    headers.put(h.substring(0, c).trim().toLowerCase(), h.substring(c + 1).trim());
                }
            }
            byte[] body = readBody(in, headers);
            Object reply;
            try {
                reply = handle(target, headers.get("content-type"), body);
            } catch (RuntimeException e) {
                reply = "error#";
            }
            byte[] bytes = reply instanceof byte[] ? (byte[]) reply
                    : ((String) reply).getBytes(StandardCharsets.ISO_8859_1);
            String type = reply instanceof byte[] ? "image/png" : "text/plain";
            String head = "HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + bytes.length
                    + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // client went away
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            b.write(c);
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        String s = new String(b.toByteArray(), StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String te = headers.get("transfer-encoding");
        if (te != null && te.toLowerCase().contains("chunked")) {
            while (true) {
                String sizeLine = readLine(in);
                if (sizeLine == null) {
                    break;
                }
                int semi = sizeLine.indexOf(';');
                int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
                if (size == 0) {
                    for (String t = readLine(in); t != null && !t.isEmpty(); t = readLine(in)) {
                        // skip trailers
                    }
                    break;
                }
                copy(in, body, size);
                readLine(in);
            }
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) {
                throw new IOException("body cut short");
            }
            out.write(buf, 0, r);
            n -= r;
        }
    }

    // ---- routing ----

    private Object handle(String target, String contentType, byte[] body) {
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String query = q < 0 ? "" : target.substring(q + 1);
        if (path.equals("/service/get_base.aspx")) {
            return "baseurl:" + base() + "/service/api.aspx?#";
        }
        if (path.startsWith("/img/")) {
            return image(path.substring(5));
        }
        if (!path.equals("/service/api.aspx")) {
            return "error#";
        }
        // user_name and comment are the last parameter and their values are sent raw, so each
        // runs to the end of the query.
        Map<String, String> p = new HashMap<>();
        query = takeTail(query, p);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && !p.containsKey(pair.substring(0, eq))) {
                p.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
            }
        }
        synchronized (this) {
            switch (num(p.get("screentype"))) {
                case 1: return register(p.get("user_name"));
                case 2: return profile(num(p.get("user_id")));
                case 4: return uploadPhoto(num(p.get("user_id")), contentType, body);
                case 5: return like(num(p.get("photo_id")), num(p.get("com_user_id")));
                case 6:
                    if ("6".equals(p.get("actiontype"))) {
                        return commentList(num(p.get("photo_id")));
                    }
                    return addComment(num(p.get("photo_id")), num(p.get("com_user_id")), p.get("comment"));
                case 7: return follow(num(p.get("user_id")), num(p.get("follow_id")), num(p.get("actiontype")));
                case 8: return popular();
                case 9: return newest();
                case 10: return feed(num(p.get("user_id")));
                case 11: return uploadAvatar(num(p.get("user_id")), contentType, body);
                case 12: return delete(num(p.get("user_id")), num(p.get("photo_id")));
                case 13: return detail(num(p.get("photo_id")));
                case 15: return userPage(num(p.get("user_id")), num(p.get("com_user_id")));
                case 22: return myPhotos(num(p.get("user_id")));
                default: return "error#";
            }
        }
    }

    /** Moves the earlier of user_name= / comment= and the rest of the query into p; returns what precedes it. */
    private static String takeTail(String query, Map<String, String> p) {
        String query2 = "&" + query;
        int best = -1;
        String key = null;
        for (String k : new String[] {"user_name", "comment"}) {
            int at = query2.indexOf("&" + k + "=");
            if (at >= 0 && (best < 0 || at < best)) {
                best = at;
                key = k;
            }
        }
        if (key == null) {
            return query;
        }
        p.put(key, decode(query2.substring(best + key.length() + 2)));
        return query2.substring(Math.min(1, best), best);
    }

    /** Percent-decodes, one char per byte; a '%' not followed by two hex digits stays as it is. */
    private static String decode(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.append((char) (hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2))));
                i += 2;
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static int hex(char c) {
        return Character.digit(c, 16);
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return Integer.MIN_VALUE; // missing, "null" or not a number
        }
    }

    private String base() {
        return "http://127.0.0.1:" + port();
    }

    // ---- requests ----

    private String register(String name) {
        if (name == null) {
            name = "";
        }
        Integer id = idByName.get(name);
        if (id == null) {
            id = nextUserId++;
            users.put(id, new User(id, name));
            idByName.put(name, id);
        }
        return "user_id:" + id + "#";
    }

    private String profile(int userId) {
        User u = users.get(userId);
        if (u == null) {
            return "error#"; // makes the client's profile handler fail: "Server Error!"
        }
        int followers = 0;
        for (User o : users.values()) {
            if (o.following.contains(u.id)) {
                followers++;
            }
        }
        int comments = 0;
        int likes = 0;
        for (Photo p : photos.values()) {
            if (p.owner == u.id) {
                comments += p.comments.size();
                likes += p.likers.size();
            }
        }
        return "user_id:" + u.id + "#total_follower:" + followers + "#total_following:" + u.following.size()
                + "#total_comment:" + comments + "#total_like:" + likes + "#user_pic:" + base() + "/img/u" + u.id
                + ".png#user_name:" + clean(u.name) + "#";
    }

    private String uploadPhoto(int userId, String contentType, byte[] body) {
        if (!users.containsKey(userId)) {
            return "popup:User not found#";
        }
        BufferedImage img = uploadedImage(contentType, body);
        if (img == null) {
            return "popup:Upload failed#";
        }
        int id = nextPhotoId++;
        photos.put(id, new Photo(id, userId, png(cover(img, 80, 60)), png(fit(img, 224, 168))));
        return "popup:Uploaded Successfully#photo_id:" + id + "#";
    }

    private String uploadAvatar(int userId, String contentType, byte[] body) {
        User u = users.get(userId);
        if (u == null) {
            return "popup:User not found#";
        }
        BufferedImage img = uploadedImage(contentType, body);
        if (img == null) {
            return "popup:Upload failed#";
        }
        u.avatar = png(cover(img, 80, 80));
        u.icon = png(cover(img, 80, 60));
        return "popup:Uploaded Successfully#";
    }

    private String like(int photoId, int userId) {
        Photo p = photos.get(photoId);
        if (p == null) {
            return "popup:Photo not found#";
        }
        if (!users.containsKey(userId)) {
            return "popup:User not found#";
        }
        return p.likers.add(userId) ? "popup:Liked Successfully#" : "popup:0#";
    }

    private String commentList(int photoId) {
        Photo p = photos.get(photoId);
        List<Object[]> all = p == null ? Collections.<Object[]>emptyList() : p.comments;
        List<Object[]> shown = all.subList(Math.max(0, all.size() - MAX_ITEMS), all.size());
        StringBuilder b = new StringBuilder("listofitem:" + shown.size() + "#");
        for (int i = 0; i < shown.size(); i++) {
            b.append("com_user_name").append(i).append(':').append(clean(nameOf((Integer) shown.get(i)[0]))).append('#');
        }
        for (int i = 0; i < shown.size(); i++) {
            b.append("comments").append(i).append(':').append(clean((String) shown.get(i)[1])).append('#');
        }
        return b.toString();
    }

    private String addComment(int photoId, int userId, String text) {
        Photo p = photos.get(photoId);
        if (p == null) {
            return "popup:Photo not found#";
        }
        if (!users.containsKey(userId)) {
            return "popup:User not found#";
        }
        p.comments.add(new Object[] {userId, text == null ? "" : text});
        return "popup:Commented Successfully#";
    }

    private String follow(int userId, int otherId, int action) {
        User u = users.get(userId);
        if (u == null || !users.containsKey(otherId)) {
            return "popup:User not found#";
        }
        if (action == 1) {
            if (userId == otherId) {
                return "popup:You cannot follow yourself#";
            }
            u.following.add(otherId);
            return "popup:Followed Successfully#";
        }
        if (action == -1) {
            u.following.remove(otherId);
            return "popup:Unfollowed Successfully#";
        }
        return "popup:Unknown action#";
    }

    private String popular() {
        List<Photo> list = new ArrayList<>(photos.descendingMap().values());
        list.sort((a, b) -> b.likers.size() - a.likers.size()); // stable: newest first among equals
        return photoList(list, "iconurl", "like", "total_comment", true);
    }

    private String newest() {
        return photoList(new ArrayList<>(photos.descendingMap().values()), "iconimage", "like", "total_comment", true);
    }

    private String feed(int userId) {
        User u = users.get(userId);
        List<Photo> list = new ArrayList<>();
        if (u != null) {
            for (Photo p : photos.descendingMap().values()) {
                if (p.owner == userId || u.following.contains(p.owner)) {
                    list.add(p);
                }
            }
        }
        return photoList(list, "iconurl", "likes", "comment", true);
    }

    private String myPhotos(int userId) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.descendingMap().values()) {
            if (p.owner == userId) {
                list.add(p);
            }
        }
        return photoList(list, "imageicon", "total_likes", "total_comment", false);
    }

    /** listofitem first, then the structured fields of each item, then the free text of each item. */
    private String photoList(List<Photo> list, String iconKey, String likeKey, String commentKey, boolean withOwner) {
        List<Photo> shown = list.subList(0, Math.min(MAX_ITEMS, list.size()));
        StringBuilder b = new StringBuilder("listofitem:" + shown.size() + "#");
        for (int i = 0; i < shown.size(); i++) {
            Photo p = shown.get(i);
            b.append(iconKey).append(i).append(':').append(base()).append("/img/t").append(p.id).append(".png#");
            b.append("photo_id").append(i).append(':').append(p.id).append('#');
            if (withOwner) {
                b.append("user_id").append(i).append(':').append(p.owner).append('#');
            }
            b.append(likeKey).append(i).append(':').append(p.likers.size()).append('#');
            b.append(commentKey).append(i).append(':').append(p.comments.size()).append('#');
        }
        for (int i = 0; i < shown.size(); i++) {
            Photo p = shown.get(i);
            if (withOwner) {
                b.append("user_name").append(i).append(':').append(clean(nameOf(p.owner))).append('#');
            }
            b.append("datetime").append(i).append(':').append(age(p.time)).append('#');
        }
        return b.toString();
    }

    private String delete(int userId, int photoId) {
        Photo p = photos.get(photoId);
        if (p == null) {
            return "popup:Photo not found#";
        }
        if (p.owner != userId) {
            return "popup:You can only delete your own photos#";
        }
        photos.remove(photoId);
        return "popup:Deleted Successfully#";
    }

    private String detail(int photoId) {
        int id = photos.containsKey(photoId) ? photoId : 0; // 0 serves a placeholder image
        return "photo_nm:p" + id + ".jpg#fullphoto:" + base() + "/img/f" + id + ".png#";
    }

    private String userPage(int me, int other) {
        int state = me == other ? 2 : follows(me, other) ? 1 : 0;
        return "follow:" + state + "#iconurl:" + base() + "/img/i" + (users.containsKey(other) ? other : 0) + ".png#";
    }

    // ---- images ----

    /** name is t<photo>.png (80x60), f<photo>.png (full), u<user>.png (80x80) or i<user>.png (80x60). */
    private synchronized byte[] image(String name) {
        char kind = name.isEmpty() ? ' ' : name.charAt(0);
        int id = num(name.substring(Math.min(1, name.length())).replace(".png", ""));
        Photo p = photos.get(id);
        User u = users.get(id);
        switch (kind) {
            case 't': return p != null ? p.thumb : png(placeholder(80, 60));
            case 'f': return p != null ? p.full : png(placeholder(224, 168));
            case 'u': return u != null && u.avatar != null ? u.avatar : png(defaultAvatar(id, 80, 80));
            case 'i': return u != null && u.icon != null ? u.icon : png(defaultAvatar(id, 80, 60));
            default: return png(placeholder(80, 60));
        }
    }

    private static BufferedImage uploadedImage(String contentType, byte[] body) {
        byte[] jpeg = multipartPart(contentType, body, "uploadedfile");
        if (jpeg == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(jpeg));
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes of the named part of a multipart/form-data body, or null. */
    private static byte[] multipartPart(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return null;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        if (boundary.indexOf(';') >= 0) {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        boundary = "--" + boundary.trim().replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int headEnd = text.indexOf("\r\n\r\n", at);
            int next = text.indexOf("\r\n" + boundary, headEnd + 4);
            if (headEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(at, headEnd).contains("name=\"" + name + "\"")) {
                return text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next + 2;
        }
        return null;
    }

    /** Scales and crops to exactly w x h. */
    private static BufferedImage cover(BufferedImage src, int w, int h) {
        double scale = Math.max((double) w / src.getWidth(), (double) h / src.getHeight());
        int sw = (int) Math.round(w / scale);
        int sh = (int) Math.round(h / scale);
        int sx = (src.getWidth() - sw) / 2;
        int sy = (src.getHeight() - sh) / 2;
        return draw(src, w, h, sx, sy, sw, sh);
    }

    /** Scales down, keeping the aspect ratio, to fit in w x h. */
    private static BufferedImage fit(BufferedImage src, int w, int h) {
        double scale = Math.min(1.0, Math.min((double) w / src.getWidth(), (double) h / src.getHeight()));
        int tw = Math.max(1, (int) Math.round(src.getWidth() * scale));
        int th = Math.max(1, (int) Math.round(src.getHeight() * scale));
        return draw(src, tw, th, 0, 0, src.getWidth(), src.getHeight());
    }

    private static BufferedImage draw(BufferedImage src, int w, int h, int sx, int sy, int sw, int sh) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, sx, sy, sx + sw, sy + sh, null);
        g.dispose();
        return out;
    }

    private static BufferedImage placeholder(int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(200, 200, 200));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(150, 150, 150));
        g.drawLine(0, 0, w - 1, h - 1);
        g.drawLine(0, h - 1, w - 1, 0);
        g.dispose();
        return img;
    }

    /** A head-and-shoulders figure on a background colour that depends on the user id. */
    private static BufferedImage defaultAvatar(int id, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor((id * 0.137f) % 1f, 0.45f, 0.85f));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(245, 245, 245));
        int head = h * 2 / 5;
        g.fillOval((w - head) / 2, h / 8, head, head);
        g.fillOval(w / 2 - h * 3 / 8, h / 8 + head + 2, h * 3 / 4, h * 3 / 4);
        g.dispose();
        return img;
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- text helpers ----

    private String nameOf(int userId) {
        User u = users.get(userId);
        return u == null ? "" : u.name;
    }

    /**
     * Makes user text safe in a reply: printable ASCII only, no '#', and no key of an item
     * (stem followed by a digit, e.g. user_name1) left whole.
     */
    private static String clean(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c == '#' ? ' ' : c < 32 || c > 126 ? '?' : c);
        }
        return b.toString().replaceAll(
                "(iconurl|iconimage|imageicon|user_name|user_id|photo_id|like|likes|comment|comments|datetime)(\\d)",
                "$1 $2");
    }

    private static String age(long time) {
        long s = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (s < 60) {
            return s + " secs";
        }
        if (s < 3600) {
            return s / 60 + " mins";
        }
        if (s < 86400) {
            return s / 3600 + " hours";
        }
        return s / 86400 + " days";
    }
}
