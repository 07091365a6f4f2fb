/*
 * Part of the hospital server replacement (see HospitalServer): the hospital's push server.
 * UDP on 127.0.0.1 and a free port takes the app's heartbeat (71 bytes: 01 00 01, sn, app id,
 * the 52-byte token "<uguid>\0<time>\0...", the first 8 bytes of SHA1(token + push password)),
 * checks its signature with the user's push password (the token of one of the user's login
 * sessions) and answers with the user's unread count in the layout PushMessage reads (72 bytes,
 * signed the same way); a message queued for a user whose phone has beaten is announced at once
 * (command UdpClient.CMD_NEW_MSG). HTTP under "{server}Push/": api/acc/Login and
 * api/msg/ListMessages, with the form AppSecret and Header (the hex of the heartbeat's bytes 7..70);
 * a pull hands over the user's messages and forgets them. Each hospital's configlist entry
 * PUSH_API_CONFIG gets the UDP address and port. send() queues a message (tests, the start).
 */
package hospitalserver;

import com.ralbedor.service.Push.MandalaTPush;
import com.ralbedor.service.Push.protool.client.UdpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushApi {
    private final HospitalServer server;
    private final DatagramSocket udp;
    private final Set<String> secrets = new HashSet<>();
    /** uguid to the messages not yet pulled */
    private final Map<String, JSONArray> inbox = new HashMap<>();
    /** uguid to the address of the phone's last good heartbeat and the password that signed it */
    private final Map<String, Object[]> phones = new HashMap<>();

    private PushApi(HospitalServer server) throws IOException, JSONException {
        this.server = server;
        udp = new DatagramSocket(new InetSocketAddress("127.0.0.1", 0));
        JSONArray hospitals = server.data.getJSONArray("hospitals");
        for (int i = 0; i < hospitals.length(); i++) {
            JSONArray configlist = hospitals.getJSONObject(i).getJSONObject("appinfo").getJSONArray("configlist");
            for (int j = 0; j < configlist.length(); j++) {
                if (configlist.getJSONObject(j).getString("k").equals("PUSH_API_CONFIG")) {
                    JSONObject config = configlist.getJSONObject(j).getJSONObject("v");
                    config.put("UdpServer", udp.getLocalAddress().getHostAddress()).put("UdpPort", udp.getLocalPort());
                    secrets.add(config.getString("AppSecret"));
                }
            }
        }
        server.route("acc/Login", request ->
                signer(request) == null ? HospitalServer.fail("推送账号验证失败") : HospitalServer.ok(""));
        server.route("msg/ListMessages", request -> {
            String[] signer = signer(request);
            if (signer == null) {
                return HospitalServer.fail("推送账号验证失败");
            }
            JSONArray messages = inbox.remove(signer[0]);
            return HospitalServer.ok(messages == null ? new JSONArray() : messages);
        });
        Thread thread = new Thread(this::receive, "push server");
        thread.setDaemon(true);
        thread.start();
    }

    static PushApi register(HospitalServer server) throws IOException {
        try {
            return new PushApi(server);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    void stop() {
        udp.close();
    }

    /** Whether the phone of the user with this uguid has sent a good heartbeat. */
    public boolean online(String uguid) {
        synchronized (server) {
            return phones.containsKey(uguid);
        }
    }

    /** Queues a message for the user with this uguid and tells the user's phone. */
    public void send(String uguid, String fromUser, String body) throws Exception {
        synchronized (server) {
            if (!inbox.containsKey(uguid)) {
                inbox.put(uguid, new JSONArray());
            }
            inbox.get(uguid).put(new JSONObject().put("fromUser", fromUser).put("body", body));
            answer(uguid, UdpClient.CMD_NEW_MSG);
        }
        HospitalServer.log("push: queued for " + uguid);
    }

    private void receive() {
        byte[] buffer = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                udp.receive(packet);
                synchronized (server) {
                    boolean beat = packet.getLength() == 71 && buffer[0] == 1 && buffer[1] == 0 && buffer[2] == 1;
                    String[] signer = beat ? signer(Arrays.copyOfRange(buffer, 7, 71)) : null;
                    HospitalServer.log("push: heartbeat " + (signer == null ? "refused" : "from " + signer[0]));
                    if (signer != null) {
                        phones.put(signer[0], new Object[]{packet.getSocketAddress(), signer[1]});
                        answer(signer[0], buffer[2]);
                    }
                }
            } catch (Exception e) {
                if (!udp.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Sends the user's phone, if it has beaten, the unread count, signed with its push password. */
    private void answer(String uguid, byte command) throws Exception {
        Object[] phone = phones.get(uguid);
        if (phone == null) {
            return;
        }
        String token = (System.currentTimeMillis() + "\0" + UUID.randomUUID() + UUID.randomUUID()).substring(0, 52);
        JSONArray unread = inbox.get(uguid);
        ByteBuffer message = ByteBuffer.allocate(72).put((byte) 1).put((byte) 0).put(command).putInt(0)
                .putInt(MandalaTPush.MANDALAT_APPCLIENTID).put(token.getBytes(StandardCharsets.UTF_8))
                .put(sign(token, (String) phone[1])).put((byte) Math.min(127, unread == null ? 0 : unread.length()));
        udp.send(new DatagramPacket(message.array(), 72, (SocketAddress) phone[0]));
    }

    /** The {uguid, password} whose password signs the request's Header, or null. */
    private String[] signer(HospitalServer.Request request) throws Exception {
        String hex = request.param("Header");
        if (!secrets.contains(request.param("AppSecret")) || hex.length() != 128) {
            return null;
        }
        byte[] block = new byte[64];
        for (int i = 0; i < 64; i++) {
            block[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return signer(block);
    }

    /** For a 64-byte block (app id, token, signature): {uguid, password} of its signer, or null. */
    private String[] signer(byte[] block) throws Exception {
        String token = new String(block, 4, 52, StandardCharsets.UTF_8);
        JSONObject user = server.find("users", "uguid", token.substring(0, Math.max(0, token.indexOf('\0'))));
        if (user == null) {
            return null;
        }
        for (Map.Entry<String, String> session : server.sessions.entrySet()) {
            if (session.getValue().equals(user.getString("telephone"))
                    && Arrays.equals(sign(token, session.getKey()), Arrays.copyOfRange(block, 56, 64))) {
                return new String[]{user.getString("uguid"), session.getKey()};
            }
        }
        return null;
    }

    private static byte[] sign(String token, String password) throws Exception {
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((token + password).getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(sha1, 8);
    }
}
