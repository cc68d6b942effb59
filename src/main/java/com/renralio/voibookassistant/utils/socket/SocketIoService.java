/*
 * Keeps one static Socket.IO connection to the server, tagged with the mobile bind code in its
 * query string. init builds and connects the socket, resets the shared recordType and reconnect
 * flag, and turns connection events into ConnectListener calls on the main thread and into RxBus
 * events. The server's recordType event updates recordType and goes out on the bus with that value
 * as its event type. The emit helpers send recording control and recognized text, doing nothing
 * while no socket exists, and release tears the connection down.
 */
package com.renralio.voibookassistant.utils.socket;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renralio.voibookassistant.utils.https.urlconstructor.HttpsUrlConstructor;
import com.renralio.voibookassistant.utils.rxbus.BusEventEntity;
import com.renralio.voibookassistant.utils.rxbus.RxBus;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机麦克风与电脑端之间的 Socket.IO 连接
 */
public class SocketIoService {

    /**
     * 2：手机在为电脑录音；1：已交由电脑端录音
     */
    public static int recordType = 2;

    /**
     * Replaced on each successful init and cleared by release.
     */
    private static Socket socket;
    /**
     * False until the first connect after init; every later connect event counts as a reconnect.
     */
    private static boolean hasConnected;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void init(final ConnectListener listener, String mobileBindCode) {
        IO.Options options = new IO.Options();
        // forceNew gives each init its own connection instead of reusing a cached one for the same
        // URL.
        options.forceNew = true;
        // 只用 WebSocket：先轮询再升级时，刚连上就发出的事件可能丢失
        options.transports = new String[]{WebSocket.NAME};
        options.query = "mobileBindCode=" + mobileBindCode;
        try {
            // Only a malformed BASE_URL fails here; the listener then gets onConnectError directly
            // on the calling thread and no handlers are attached.
            socket = IO.socket(HttpsUrlConstructor.BASE_URL, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            listener.onConnectError();
            return;
        }
        // Reset before handlers are attached so the first connect of this socket is not taken as a
        // reconnect.
        hasConnected = false;
        recordType = 2;
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // On the first connect only onConnected runs; on each later connect the bus event
                // 777777 is posted first.
                if (hasConnected) {
                    // 断线重连后恢复录音
                    RxBus.getDefault().post(new BusEventEntity(777777, null));
                }
                hasConnected = true;
                // Socket.IO runs these handlers on its own thread, so listener calls are posted to
                // the main looper while bus posts happen on the socket thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnected();
                    }
                });
            }
        }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Posted on every disconnect, before the listener's call runs on the main thread.
                RxBus.getDefault().post(new BusEventEntity(888888, null));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDisconnect();
                    }
                });
            }
        }).on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnectError();
                    }
                });
            }
        }).on("recordType", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Expects a JSONObject as the first argument; a missing type reads as 0. The bus
                // event type is that same number, so subscribers get e.g. 1 or 2 together with the
                // whole object.
                JSONObject data = (JSONObject) args[0];
                recordType = data.optInt("type");
                RxBus.getDefault().post(new BusEventEntity(recordType, data));
            }
        });
        socket.connect();
    }

    public static void release() {
        if (socket != null) {
            // off removes every handler before disconnect, so the disconnect handler posts no
            // 888888 and the listener is not told.
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    public static boolean isAlive() {
        // False between init and the connect event, and after release.
        return socket != null && socket.connected();
    }

    public static void emitStartRecord() {
        emit("startRecord", new JSONObject());
    }

    public static void emitEndRecord() {
        emit("endRecord", new JSONObject());
    }

    /**
     * 思必驰识别结果
     */
    public static void emitSendMsg(String text, boolean isLast, Context context) {
        // Delegates to the three-argument overload with isStop false.
        emitSendMsg(text, isLast, false);
    }

    /**
     * 讯飞识别结果，isStop 为停止录音时发送的最后一段
     */
    public static void emitSendMsg(String text, boolean isLast, boolean isStop) {
        // Builds a payload such as {"text":"hello","isLast":true,"isStop":false}.
        JSONObject data = new JSONObject();
        try {
            data.put("text", text);
            data.put("isLast", isLast);
            data.put("isStop", isStop);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emit("sendMsg", data);
    }

    /**
     * 请求电脑端接管录音，应答交给 callback
     */
    public static void setPcOut(final Callback callback) {
        // With no socket the method returns and the callback is never called.
        if (socket == null) {
            return;
        }
        socket.emit("pcOut", new JSONObject(), new Ack() {
            @Override
            public void call(Object... args) {
                // The ack runs on the socket thread, not the main looper, and expects a JSONObject
                // first argument; missing fields read as 0, an empty string and null.
                JSONObject answer = (JSONObject) args[0];
                callback.call(answer.optInt("code"), answer.optString("errMsg"), answer.optJSONObject("data"));
            }
        });
    }

    /**
     * 通知服务端结束本机会话
     */
    public static void clearServerSession() {
        emit("clearSession", new JSONObject());
    }

    private static void emit(String event, JSONObject data) {
        // Emits are dropped while no socket exists; the Socket.IO client buffers emits made after
        // init but before the connection opens.
        if (socket != null) {
            socket.emit(event, data);
        }
    }
}
