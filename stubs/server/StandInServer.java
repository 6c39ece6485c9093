// Stand-in for the servers the app downloads from, which cannot be reached here: the species-list
// server (http://downloads.example/android/..., named by UkTaxonSource and GlobalTaxonSource) and the
// map tile servers (osmdroid's TileSourceFactory, com.Fenletia.Osm.MapTileSources). The app reaches it
// through the JVM's proxy settings (http.proxyHost / http.proxyPort on 127.0.0.1), so no address in
// the code changes. It answers GET and HEAD:
// - /android/<name>.zip: a zip holding Rodis_<name>.sqlite, built with SQLite from the sample list
//   stubs/dictionaries/Rodis_<name>.sql and keyed as the SQLCipher stand-in checks it;
// - a map tile, .../<z>/<x>/<y>.<ext>, a Bing quadkey .../<a|h|r><quadkey>.<ext> or a WMS
//   request=GetMap (USGS): a 256 x 256 PNG of one plain colour (no map art);
// - anything else: 404.
// Start: StandInServer.start(port) (0 picks a free port), or main with the port as argument.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** The species lists' passphrase: what TaxonDatabase.deriveKey() yields (its key material is not in the project). */
    static final String LIST_KEY = "";

    private static final Pattern LIST = Pattern.compile("/android/([A-Za-z_]+)\\.zip");
    private static final Pattern TILE = Pattern.compile(".*/(\\d+/\\d+/\\d+|[ahr][0-3]+)\\.(png|jpe?g)");

    private final HttpServer server;
    private final Map<String, byte[]> archives = new HashMap<String, byte[]>();
    private byte[] tile;

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public static StandInServer start(int port) throws IOException {
        StandInServer s = new StandInServer(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Serving on 127.0.0.1:" + s.server.getAddress().getPort()
                + "; set the app's http.proxyHost/http.proxyPort to it");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            Matcher list = LIST.matcher(path);
            if (list.matches())
                body = archive(list.group(1));
            else if (TILE.matcher(path).matches()
                    || String.valueOf(exchange.getRequestURI().getQuery()).contains("request=GetMap"))
                body = tile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    /** The zip of a species list, built once from its SQL text; null when there is no such list. */
    private synchronized byte[] archive(String name) throws Exception {
        String database = "Rodis_" + name;
        File sql = new File("stubs/dictionaries", database + ".sql");
        if (!archives.containsKey(name) && sql.exists()) {
            File file = File.createTempFile(database, ".sqlite");
            file.delete();
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
                 Statement statement = db.createStatement()) {
                StringBuilder text = new StringBuilder();
                for (String line : Files.readAllLines(sql.toPath(), StandardCharsets.UTF_8))
                    if (!line.startsWith("--"))
                        text.append(line).append('\n');
                for (String part : text.toString().split(";\\s*\n"))
                    if (part.trim().length() > 0)
                        statement.executeUpdate(part);
                statement.executeUpdate("CREATE TABLE cipher_key_check(hash TEXT)");
                PreparedStatement insert = db.prepareStatement("INSERT INTO cipher_key_check(hash) VALUES (?)");
                insert.setString(1, hash(LIST_KEY));
                insert.executeUpdate();
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(database + ".sqlite"));
                zip.write(Files.readAllBytes(file.toPath()));
                zip.closeEntry();
            }
            file.delete();
            archives.put(name, bytes.toByteArray());
        }
        return archives.get(name);
    }

    /** The key hash as the SQLCipher stand-in keeps it: SHA-256 of the key, in hex. */
    private static String hash(String key) throws Exception {
        StringBuilder text = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")))
            text.append(String.format("%02x", b));
        return text.toString();
    }

    private synchronized byte[] tile() throws IOException {
        if (tile == null) {
            BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(0xC8E6C9));
            g.fillRect(0, 0, 256, 256);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(image, "png", bytes);
            tile = bytes.toByteArray();
        }
        return tile;
    }
}
