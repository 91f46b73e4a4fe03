/*
 * Measures this app's network traffic since init: per-UID byte counters saved in init are
 * subtracted from the current ones, and the result is given in kilobytes.
 */
package com.pelvolin.lighthouse.common.util;

import android.net.TrafficStats;
import android.os.Process;

/**
 * 统计本应用从启动以来使用的流量
 */
public class TrafficUtil {

    private static long startTxBytes;
    private static long startRxBytes;

    /**
     * 记录启动时的流量，App启动时调用
     */
    public static void init() {
        startTxBytes = uidTxBytes();
        startRxBytes = uidRxBytes();
    }

    /**
     * 本应用从启动以来的流量，单位KB
     *
     * @return [0]发送, [1]接收
     */
    public static double[] getAppLifCycleTraffic() {
        // For example, 3072 bytes sent since init gives 3.0 KB. A counter that has dropped below
        // its baseline gives a negative difference, which is clamped to 0 below.
        double tx = (uidTxBytes() - startTxBytes) / 1024.0;
        double rx = (uidRxBytes() - startRxBytes) / 1024.0;
        return new double[]{Math.max(tx, 0), Math.max(rx, 0)};
    }

    private static long uidTxBytes() {
        long bytes = TrafficStats.getUidTxBytes(Process.myUid());
        // UNSUPPORTED is mapped to 0, so on devices without per-UID statistics both results stay
        // 0.
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }

    private static long uidRxBytes() {
        long bytes = TrafficStats.getUidRxBytes(Process.myUid());
        return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
    }
}
