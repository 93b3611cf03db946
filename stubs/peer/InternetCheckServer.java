// Stand-in for the internet reachability endpoint that NetworkChecker asks (a "generate_204"
// page): a tiny HTTP server on 127.0.0.1. Online it answers 204 with an explicit
// Content-Length: 0; as a captive portal it answers 200 with a page, which the app reads as offline.
package peer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class InternetCheckServer implements Runnable {
    public static final int DEFAULT_PORT = 18081;

    private final ServerSocket server;
    public volatile boolean online;
    public volatile int requests = 0;

    public InternetCheckServer(int port, boolean online) throws IOException {
        this.online = online;
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread thread = new Thread(this, "InternetCheckServer");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try (Socket client = server.accept()) {
                readRequestHead(client.getInputStream());
                requests++;
                String answer = online
                        ? "HTTP/1.1 204 No Content\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                        : "HTTP/1.1 200 OK\r\nContent-Type: text/html\r\nContent-Length: 13\r\nConnection: close\r\n\r\n<html></html>";
                OutputStream out = client.getOutputStream();
                out.write(answer.getBytes(StandardCharsets.US_ASCII));
                out.flush();
            } catch (IOException e) {
                // A closed server ends the loop; a broken client is skipped.
            }
        }
    }

    private static void readRequestHead(InputStream in) throws IOException {
        int matched = 0;
        int c;
        // Reads up to the blank line that ends the request head.
        while (matched < 4 && (c = in.read()) != -1) {
            matched = (c == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (c == '\r' ? 1 : 0);
        }
    }

    public void close() throws IOException {
        server.close();
    }

    /** Arguments: [port] [online|portal]. Runs until the process is ended. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        boolean online = args.length < 2 || !args[1].equals("portal");
        new InternetCheckServer(port, online);
        System.out.println("internet check stand-in on http://127.0.0.1:" + port + "/ answering " + (online ? "204" : "200 (portal)"));
        Thread.currentThread().join();
    }
}
