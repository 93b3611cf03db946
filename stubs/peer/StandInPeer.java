// Stand-in for the desktop program that couples with the phone (the peer of sync.md §5): it sends
// the peer's JSON requests as unicast datagrams to the phone on 127.0.0.1:18209 and reads the
// answers. Loopback only; it never sends to a multicast group or to any other address.
package peer;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInPeer {
    public static final String LOOPBACK = "127.0.0.1";
    public static final int PORT = 18209;

    public final String deviceId;
    private DatagramSocket answerSocket = null;

    public StandInPeer(String deviceId) {
        this.deviceId = deviceId;
    }

    public String identify() {
        return "{\"mt\":1001,\"did\":\"" + deviceId + "\",\"dn\":\"StandInPeer\"}";
    }

    public String couple() {
        return "{\"mt\":601,\"did\":\"" + deviceId + "\"}";
    }

    /** A check of the whole storage tile, or of the given tile codes (e.g. 201, 202). */
    public String check(int... tiles) {
        return withTiles(604, tiles);
    }

    /** A clean of the whole storage tile, or of the given tile codes. */
    public String solve(int... tiles) {
        return withTiles(606, tiles.length == 0 ? new int[]{200} : tiles);
    }

    private String withTiles(int mt, int[] tiles) {
        StringBuilder json = new StringBuilder("{\"mt\":" + mt + ",\"did\":\"" + deviceId + "\"");
        if (tiles.length > 0) {
            json.append(",\"subrsts\":[");
            for (int i = 0; i < tiles.length; i++) {
                json.append(i > 0 ? "," : "").append("{\"chid\":").append(tiles[i]).append("}");
            }
            json.append("]");
        }
        return json.append("}").toString();
    }

    /**
     * Sends one request to 127.0.0.1:18209 from a socket of its own, then binds 127.0.0.1:18209
     * for the answer. On loopback the request is queued at the phone's socket before send
     * returns; the phone answers to the sender's address on port 18209, which the more specific
     * bound socket then receives.
     */
    public void send(String json) throws IOException {
        closeAnswerSocket();
        byte[] data = json.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket out = new DatagramSocket(new InetSocketAddress(LOOPBACK, 0))) {
            out.send(new DatagramPacket(data, data.length, InetAddress.getByName(LOOPBACK), PORT));
        }
        answerSocket = new DatagramSocket(null);
        answerSocket.setReuseAddress(true);
        answerSocket.bind(new InetSocketAddress(LOOPBACK, PORT));
    }

    /** The next answer, or null when none came within timeoutMillis. */
    public String receive(int timeoutMillis) throws IOException {
        if (answerSocket == null) {
            return null;
        }
        byte[] buffer = new byte[4096];
        DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
        answerSocket.setSoTimeout(Math.max(1, timeoutMillis));
        try {
            answerSocket.receive(packet);
            return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
        } catch (SocketTimeoutException e) {
            return null;
        }
    }

    public void closeAnswerSocket() {
        if (answerSocket != null) {
            answerSocket.close();
            answerSocket = null;
        }
    }

    /** Sends a request and waits for the answer of a phone that runs on its own. */
    public String request(String json, int timeoutMillis) throws IOException {
        send(json);
        try {
            return receive(timeoutMillis);
        } finally {
            closeAnswerSocket();
        }
    }

    /** The integer under key at the top level of an answer, or -1. */
    public static int intField(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*(-?\\d+)").matcher(json == null ? "" : json);
        return m.find() ? Integer.parseInt(m.group(1)) : -1;
    }

    /** The string under key in an answer, or null. */
    public static String stringField(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json == null ? "" : json);
        return m.find() ? m.group(1) : null;
    }

    /**
     * A session against a phone that is already listening: identification, coupling (repeated
     * every 3 s while the prompt waits for the user, at most 10 times), check and clean.
     * Arguments: [device id].
     */
    public static void main(String[] args) throws Exception {
        StandInPeer peer = new StandInPeer(args.length > 0 ? args[0] : "STANDIN-PC");
        System.out.println("1001 -> " + peer.request(peer.identify(), 3000));

        String coupled = null;
        for (int i = 0; i < 10; i++) {
            coupled = peer.request(peer.couple(), 3000);
            System.out.println("601 -> " + coupled);
            int mt = intField(coupled, "mt");
            if (mt == 603 || mt == 602) {
                break;
            }
            Thread.sleep(3000);
        }
        if (intField(coupled, "mt") != 603) {
            System.out.println("not coupled, stopping");
            return;
        }

        System.out.println("604 -> " + peer.request(peer.check(), 10000));
        System.out.println("606 -> " + peer.request(peer.solve(), 10000));
    }
}
