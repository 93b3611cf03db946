// Stand-in for the newsfeed server that MainAppService.checkForNewsFeeds asks (string resource
// newsfeed_service_url, http://127.0.0.1:18080/newsfeed): a small HTTP server on 127.0.0.1 only.
// GET /newsfeed answers an XML feed with one <newsfeed> element per NEWSFEED row, one child element
// per column (newsfeedHash, title, nId, text, btnText, btnTextColor, btnColor, url, imageUrl,
// endDate); GET /newsfeed/image.png answers the promotion image the feed points at.
// Start: NewsfeedServer.start(port) / stop(), or `java newsfeed.NewsfeedServer [port]`.
package newsfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

public class NewsfeedServer implements HttpHandler {
    public static final int DEFAULT_PORT = 18080;

    private static HttpServer server = null;
    /** Number of feed requests answered since start. */
    public static volatile int requests = 0;

    public static synchronized void start(int port) throws IOException {
        stop();
        requests = 0;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/newsfeed", new NewsfeedServer());
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The feed: one promotion with button texts, colours, a link and an image on this server. */
    public static String feed(int port) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<newsfeeds>\n"
                + "  <newsfeed>\n"
                + "    <newsfeedHash>promo-2024-spring</newsfeedHash>\n"
                + "    <title>Spring cleaning</title>\n"
                + "    <nId>7</nId>\n"
                + "    <text>Keep your desktop as clean as your phone.</text>\n"
                + "    <btnText>Show me</btnText>\n"
                + "    <btnTextColor>#FFFFFFFF</btnTextColor>\n"
                + "    <btnColor>#FF2E7D32</btnColor>\n"
                + "    <url>http://127.0.0.1:" + port + "/newsfeed/offer</url>\n"
                + "    <imageUrl>http://127.0.0.1:" + port + "/newsfeed/image.png</imageUrl>\n"
                + "    <endDate>2099-12-31</endDate>\n"
                + "  </newsfeed>\n"
                + "</newsfeeds>\n";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (path.equals("/newsfeed") || path.equals("/newsfeed/")) {
            requests++;
            body = feed(exchange.getLocalAddress().getPort()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        } else if (path.equals("/newsfeed/image.png")) {
            body = image();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] image() throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x2E7D32));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("Newsfeed stand-in on http://127.0.0.1:" + port + "/newsfeed");
    }
}
