/*
 * Stand-in for the app's backend and for the PC program (neither can be had here): one local server
 * with the REST paths the app calls and a Socket.IO endpoint on the same origin. It keeps its state
 * in memory, seeded from stubs/backend/seed.json, and computes every answer from that state.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.handler.codec.http.multipart.DefaultHttpDataFactory;
import io.netty.handler.codec.http.multipart.FileUpload;
import io.netty.handler.codec.http.multipart.HttpPostRequestDecoder;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StubBackend {

    /** The JVM system property that HttpsUrlConstructor.BASE_URL reads. */
    public static final String BASE_URL_PROPERTY = "voibook.base.url";

    private static StubBackend running;

    private final JSONObject seed;
    private final Map<String, JSONObject> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<String, JSONObject> qrTokens = new HashMap<>();
    private final Map<String, JSONObject> bindings = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();
    private final SocketIOServer server;
    private final String baseUrl;

    /** Starts the backend once per JVM on a free local port and points the app's base URL at it. */
    public static synchronized StubBackend start() throws IOException {
        if (running == null) {
            running = new StubBackend();
        }
        return running;
    }

    private StubBackend() throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/backend/seed.json")), StandardCharsets.UTF_8));
        for (Object item : seed.getJSONArray("accounts")) {
            JSONObject account = (JSONObject) item;
            accounts.put(account.getString("account"), account);
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        baseUrl = "http://127.0.0.1:" + port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setMaxHttpContentLength(8 * 1024 * 1024);
        config.setAuthorizationListener(data -> new AuthorizationResult(
                isBound(data.getSingleUrlParam("mobileBindCode"))));
        server = new SocketIOServer(config);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(PACKET_HANDLER, "stubRest", new RestHandler());
            }
        });
        addSocketEvents();
        server.start();
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        System.out.println("[stub] backend at " + baseUrl);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    // ============================ the PC side ============================

    /** The PC program shows a QR code for binding a phone microphone to this account: its text. */
    public synchronized String createBindingQr(String account) {
        String token = UUID.randomUUID().toString();
        JSONObject qr = new JSONObject();
        qr.put("account", account);
        qr.put("status", 0);
        qrTokens.put(token, qr);
        JSONObject text = new JSONObject(true);
        text.put("token", token);
        text.put("type", "mobileMicBind");
        return Base64.getEncoder().encodeToString(text.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    public synchronized int qrStatus(String qrText) {
        String token = JSON.parseObject(new String(Base64.getDecoder().decode(qrText), StandardCharsets.UTF_8)).getString("token");
        return qrTokens.get(token).getIntValue("status");
    }

    /** What the PC has received from its phones, in order: event names, and "sendMsg" with its data. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The PC changes who records: its clients with this binding code get the new record type. */
    public void pushRecordType(String mobileBindCode, int type) {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type);
        for (SocketIOClient client : clientsOf(mobileBindCode)) {
            client.sendEvent("recordType", data);
        }
    }

    private List<SocketIOClient> clientsOf(String mobileBindCode) {
        List<SocketIOClient> clients = new ArrayList<>();
        for (SocketIOClient client : server.getAllClients()) {
            if (mobileBindCode.equals(client.getHandshakeData().getSingleUrlParam("mobileBindCode"))) {
                clients.add(client);
            }
        }
        return clients;
    }

    /** The SMS gateway's outbox: the last code sent to this phone. */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    /** The picture that this account's profile shows, as uploaded. */
    public synchronized byte[] avatarOf(String account) {
        String url = accounts.get(account).getString("avatar");
        return url == null ? null : avatars.get(url.substring(url.lastIndexOf('/') + 1));
    }

    public synchronized String nicknameOf(String account) {
        return accounts.get(account).getString("nickname");
    }

    public synchronized boolean isBound(String mobileBindCode) {
        JSONObject binding = mobileBindCode == null ? null : bindings.get(mobileBindCode);
        return binding != null && binding.getBooleanValue("active");
    }

    private void addSocketEvents() {
        for (String event : new String[]{"startRecord", "endRecord", "clearSession"}) {
            server.addEventListener(event, Map.class, (client, data, ack) -> {
                received.add(event);
                if ("clearSession".equals(event)) {
                    client.disconnect();
                }
            });
        }
        server.addEventListener("sendMsg", Map.class, (client, data, ack) -> received.add("sendMsg " + JSON.toJSONString(data)));
        server.addEventListener("pcOut", Map.class, (client, data, ack) -> {
            received.add("pcOut");
            boolean bound = isBound(client.getHandshakeData().getSingleUrlParam("mobileBindCode"));
            Map<String, Object> answer = new HashMap<>();
            answer.put("code", bound ? 0 : 2001);
            answer.put("errMsg", bound ? "" : "电脑端未绑定");
            answer.put("data", Collections.singletonMap("recordType", 1));
            ack.sendAckData(answer);
        });
    }

    // ============================ REST ============================
    // (answered under the lock that RestHandler takes)

    private JSONObject answer(String path, Map<String, String> headers, byte[] body, FullHttpRequest request) throws Exception {
        // parameters come as JSON, as a form or in the query
        JSONObject in = new JSONObject();
        String text = new String(body, StandardCharsets.UTF_8);
        new QueryStringDecoder(request.uri()).parameters().forEach((k, v) -> in.put(k, v.get(0)));
        if (text.startsWith("{")) {
            in.putAll(JSON.parseObject(text));
        } else if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
            new QueryStringDecoder(text, false).parameters().forEach((k, v) -> in.put(k, v.get(0)));
        }
        JSONObject account = accounts.get(sessions.get(headers.get("authorization")));
        switch (path) {
            case "/bfts/login/password": {
                JSONObject match = accounts.get(in.getString("account"));
                if (match == null || !sha256(match.getString("password")).equals(in.getString("password"))) {
                    return error(1001, "账号或密码错误");
                }
                return ok(newSession(match));
            }
            case "/bfts/sms": {
                String phone = decrypt(in.getString("phonenumber"));
                if (byPhone(phone) == null) {
                    return error(1002, "手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("[stub-sms] " + phone + " " + code);
                return ok(new JSONObject());
            }
            case "/bfts/login/code": {
                String phone = in.getString("account");
                if (byPhone(phone) == null || !in.getString("code").equals(smsCodes.get(phone))) {
                    return error(1003, "验证码错误");
                }
                smsCodes.remove(phone);
                return ok(newSession(byPhone(phone)));
            }
            case "/bfts/app/base-info": {
                JSONObject h5 = new JSONObject();
                h5.put("userAgreement", baseUrl + "/h5/user-agreement");
                h5.put("privacyPolicy", baseUrl + "/h5/privacy-policy");
                JSONObject data = new JSONObject();
                data.put("qq", seed.getString("qq"));
                data.put("h5", h5);
                return ok(data);
            }
            case "/bfts/translation/engine/no-auth": {
                JSONObject data = new JSONObject();
                data.put("platform", seed.getIntValue("platform"));
                return ok(data);
            }
            case "/bfts/mobile-mic/bind/qr-code/modify":
                return modifyQr(in.getString("token"), in.getString("deviceCode"), in.getIntValue("status"));
            case "/bfts/mobile-mic/bind/unbind/mobile-mic": {
                String code = in.getString("mobileBindCode");
                if (!isBound(code)) {
                    return error(1008, "未绑定电脑");
                }
                bindings.get(code).put("active", false);
                for (SocketIOClient client : clientsOf(code)) {
                    client.disconnect();
                }
                return ok(new JSONObject());
            }
        }
        if (account == null) {
            return error(1004, "登录已失效");
        }
        switch (path) {
            case "/bfts/info":
                return ok(profile(account, headers.get("authorization")));
            case "/bfts/info/modify/nickname":
                account.put("nickname", in.getString("nickname"));
                return ok(new JSONObject());
            case "/bfts/account/file/avatar": {
                HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
                try {
                    FileUpload upload = (FileUpload) decoder.getBodyHttpData("avatar");
                    String id = UUID.randomUUID() + ".jpg";
                    avatars.put(id, upload.get());
                    account.put("avatar", baseUrl + "/avatar/" + id);
                } finally {
                    decoder.destroy();
                }
                JSONObject data = new JSONObject();
                data.put("avatar", account.getString("avatar"));
                return ok(data);
            }
            case "/bfts/additional-services/list": {
                JSONArray list = new JSONArray();
                for (Object uid : account.getJSONArray("services")) {
                    list.add(Collections.singletonMap("uid", uid));
                }
                return ok(list);
            }
            case "/bfts/hot-word/list": {
                JSONArray list = new JSONArray();
                for (Object word : account.getJSONArray("hotWords")) {
                    list.add(Collections.singletonMap("word", word));
                }
                JSONObject data = new JSONObject();
                data.put("list", list);
                return ok(data);
            }
        }
        return null;
    }

    private JSONObject modifyQr(String token, String deviceCode, int status) {
        JSONObject qr = token == null ? null : qrTokens.get(token);
        if (qr == null) {
            return error(1005, "二维码已失效");
        }
        int current = qr.getIntValue("status");
        boolean inOrder = (status == 1 && current == 0) || ((status == 2 || status == 3) && current == 1);
        if (!inOrder) {
            return error(1006, "二维码状态错误");
        }
        qr.put("status", status);
        JSONObject data = new JSONObject();
        if (status == 2) {
            String code = UUID.randomUUID().toString().replace("-", "");
            JSONObject binding = new JSONObject();
            binding.put("account", qr.getString("account"));
            binding.put("deviceCode", deviceCode);
            binding.put("active", true);
            bindings.put(code, binding);
            data.put("account", qr.getString("account"));
            data.put("mobileBindCode", code);
        }
        return ok(data);
    }

    private JSONObject newSession(JSONObject account) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, account.getString("account"));
        return profile(account, sessionId);
    }

    private static JSONObject profile(JSONObject account, String sessionId) {
        JSONObject data = new JSONObject();
        data.put("sessionId", sessionId);
        data.put("account", account.getString("account"));
        data.put("nickname", account.getString("nickname"));
        data.put("avatar", account.getString("avatar"));
        return data;
    }

    private JSONObject byPhone(String phone) {
        for (JSONObject account : accounts.values()) {
            if (account.getString("phone").equals(phone)) {
                return account;
            }
        }
        return null;
    }

    private String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(seed.getString("aesKey").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(seed.getString("aesIv").getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static JSONObject ok(Object data) {
        JSONObject result = error(0, "");
        result.put("data", data);
        return result;
    }

    private static JSONObject error(int code, String errMsg) {
        JSONObject result = new JSONObject(true);
        result.put("code", code);
        result.put("errMsg", errMsg);
        return result;
    }

    private class RestHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            try {
                String path = request.uri().split("\\?")[0];
                byte[] body = new byte[request.content().readableBytes()];
                request.content().getBytes(request.content().readerIndex(), body);
                byte[] out;
                String type = "application/json; charset=utf-8";
                HttpResponseStatus status = HttpResponseStatus.OK;
                synchronized (StubBackend.this) {
                    if (path.startsWith("/avatar/") && avatars.containsKey(path.substring(8))) {
                        out = avatars.get(path.substring(8));
                        type = "image/jpeg";
                    } else if (path.startsWith("/h5/")) {
                        out = ("<html><body><h1>" + path.substring(4) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
                        type = "text/html; charset=utf-8";
                    } else {
                        Map<String, String> headers = new HashMap<>();
                        request.headers().forEach(h -> headers.put(h.getKey().toLowerCase(), h.getValue()));
                        JSONObject answer;
                        try {
                            answer = answer(path, headers, body, request);
                        } catch (Exception e) {
                            answer = error(1009, "请求有误: " + e.getMessage());
                        }
                        if (answer == null) {
                            status = HttpResponseStatus.NOT_FOUND;
                            answer = error(404, "not found");
                        }
                        out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
                    }
                }
                FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, status, Unpooled.wrappedBuffer(out));
                response.headers().set("Content-Type", type).set("Content-Length", out.length).set("Connection", "close");
                ctx.channel().writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            } finally {
                request.release();
            }
        }
    }
}
