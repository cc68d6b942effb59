/*
 * Callbacks that report a socket connecting, disconnecting, or failing to connect.
 */
package com.renralio.voibookassistant.utils.socket;

/**
 * Socket 连接状态，回调在主线程
 */
public interface ConnectListener {
    void onConnected();

    void onDisconnect();

    void onConnectError();
}
