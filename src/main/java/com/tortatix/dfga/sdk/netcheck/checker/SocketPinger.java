package com.tortatix.dfga.sdk.netcheck.checker;

import com.tortatix.dfga.sdk.netcheck.listener.ServerListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Times TCP connects to a server's port, a few tries: each try is reported as a warning line, then the
 * end with what is left to say (the DNS failure, or nothing).
 */
public final class SocketPinger {
    private static final int TRIES = 3;
    private static final int TIMEOUT_MS = 6000;
    private static SocketPinger instance;

    public List<String> ports;
    private ServerListener listener;
    private volatile boolean stopped;

    private SocketPinger() {
    }

    public static synchronized SocketPinger getInstance() {
        if (instance == null) {
            instance = new SocketPinger();
        }
        instance.stopped = false;
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.stopped = true;
            instance = null;
        }
    }

    public void setServerListener(ServerListener listener) {
        this.listener = listener;
    }

    public void ping(InetAddress address, String port) {
        String rest = "";
        if (address == null) {
            rest = "DNS解析失败,主机地址不可达";
        } else {
            String target = address.getHostAddress() + ":" + port;
            for (int i = 0; i < TRIES && !stopped; i++) {
                String line;
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, Integer.parseInt(port)), TIMEOUT_MS);
                    line = "connect " + target + " time=" + (System.currentTimeMillis() - start) + "ms\n";
                } catch (IOException e) {
                    line = "connect " + target + " timeout\n";
                }
                if (listener != null) {
                    listener.onWarning(line);
                }
            }
        }
        if (listener != null) {
            listener.onMessage(rest);
        }
    }
}
