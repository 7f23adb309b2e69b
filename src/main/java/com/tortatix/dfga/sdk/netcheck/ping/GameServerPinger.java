package com.tortatix.dfga.sdk.netcheck.ping;

import android.os.Handler;

import com.tortatix.dfga.sdk.netcheck.bean.GamePingCfgBean;
import com.tortatix.dfga.sdk.netcheck.constants.CheckMessages;

/**
 * Pings the game server as often as its ping config says, on a thread of its own.
 */
public final class GameServerPinger {
    private static final int DEFAULT_TIMES = 4;

    /** Sends the handler 9000007 with the ping output, or 9000006 when the ping couldn't run or lost every packet. */
    public void pingGameServer(final Handler handler, final String ip, GamePingCfgBean cfg) {
        final int times = cfg != null && cfg.getTimes() > 0 ? cfg.getTimes() : DEFAULT_TIMES;
        new Thread("GameServerPinger") {
            @Override
            public void run() {
                String output = PingUtils.run(ip, "-c", String.valueOf(times));
                if (output == null) {
                    handler.sendMessage(handler.obtainMessage(9000006, CheckMessages.pingFailedMessage));
                } else if (PingParser.parsePacketLoss(output) == 100) {
                    handler.sendMessage(handler.obtainMessage(9000006, output));
                } else {
                    handler.sendMessage(handler.obtainMessage(9000007, output));
                }
            }
        }.start();
    }
}
