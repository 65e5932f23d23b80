/*
 * Gets the current time from the network, first as an NTP client over UDP and then from the Date
 * header of HTTPS responses. A successful reply is stored as an offset against the monotonic
 * nanoTime clock, so getNtpTime keeps advancing without new requests and ignores changes to the
 * device clock. requestNetTime blocks on network I/O, so it belongs off the main thread;
 * refreshTime queries only while no time has been obtained.
 */
package com.ads.addons;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class NetTimeClient {
    /**
     * HTTPS fallback hosts; only the Date response header is used.
     */
    public static final String[] httpsRequestHosts = {"https://www.baidu.com", "https://www.sogou.com/", "https://www.qq.com", "https://www.aliyun.com/", "https://cloud.tencent.com/", "https://www.mi.com/", "https://www.huawei.com"};
    public static final String[] ntphosts = {"time.asia.apple.com", "time1.cloud.tencent.com", "time2.cloud.tencent.com", "time3.cloud.tencent.com", "time4.cloud.tencent.com", "time5.cloud.tencent.com", "ntp1.aliyun.com", "ntp2.aliyun.com", "ntp3.aliyun.com", "ntp4.aliyun.com", "ntp5.aliyun.com", "ntp6.aliyun.com", "ntp7.aliyun.com"};
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_PORT = 123;
    private static final int NTP_VERSION = 3;
    /**
     * Seconds between the NTP epoch (1900) and the Unix epoch (1970).
     */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    /**
     * Byte offsets of the originate, receive and transmit timestamps in the 48-byte NTP packet.
     */
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    private static final String Tag = "NetTimeClient";
    // Difference between network time and the monotonic clock, in milliseconds
    long monotonicOffset = 0;
    /**
     * Zero until the first success, which is what isValid checks.
     */
    private long mNtpTime;
    private long mNtpTimeReference;
    private long mRoundTripTime;

    /**
     * Reads four bytes as an unsigned big-endian 32-bit value; Java bytes are signed, so each
     * negative byte is mapped into 128..255, for example 0x80 (-128) becomes 128.
     */
    private long read32(byte[] buffer, int offset) {
        long b0 = buffer[offset];
        long b1 = buffer[offset + 1];
        long b2 = buffer[offset + 2];
        long b3 = buffer[offset + 3];
        if ((buffer[offset] & 128) == 128) {
            b0 = (buffer[offset] & 127) + 128;
        }
        if ((buffer[offset + 1] & 128) == 128) {
            b1 = (buffer[offset + 1] & 127) + 128;
        }
        if ((buffer[offset + 2] & 128) == 128) {
            b2 = (buffer[offset + 2] & 127) + 128;
        }
        if ((buffer[offset + 3] & 128) == 128) {
            b3 = (buffer[offset + 3] & 127) + 128;
        }
        // The sum is out of order but adds the same shifted bytes: b0 is the high byte and b3 the
        // low byte.
        return ((b3 + (b1 << 16)) + (b0 << 24)) + (b2 << 8);
    }

    private long readTimeStamp(byte[] buffer, int offset) {
        // Turns NTP seconds since 1900 into Unix milliseconds and adds the 32-bit fraction scaled
        // to milliseconds, so a fraction of 0x80000000 adds 500 ms.
        return ((read32(buffer, offset) - OFFSET_1900_TO_1970) * 1000) + ((read32(buffer, offset + 4) * 1000) / 4294967296L);
    }

    private void setNtpTime(long ntpTime) {
        this.mNtpTime = ntpTime;
        // Example: NTP time 1,000,000 ms at monotonic 400 ms gives an offset of 999,600; 250 ms
        // later getNtpTime returns 1,000,250.
        this.monotonicOffset = this.mNtpTime - TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
    }

    /**
     * Does the inverse of readTimeStamp: 500 ms becomes a fraction of 2^31, written as bytes 0x80,
     * 0, 0.
     */
    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000;
        long milliseconds = time - (1000 * seconds);
        seconds += OFFSET_1900_TO_1970;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);
        long fraction = (4294967296L * milliseconds) / 1000;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        // The lowest fraction byte is filled with random noise instead of the computed value.
        buffer[offset] = (byte) (Math.random() * 255.0d);
    }

    public long getNtpTime() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime()) + this.monotonicOffset;
    }

    public long getNtpTimeReference() {
        return this.mNtpTimeReference;
    }

    public long getRoundTripTime() {
        return this.mRoundTripTime;
    }

    public boolean isValid() {
        return this.mNtpTime != 0;
    }

    public boolean refreshTime() {
        Log.e(Tag, "refreshTime");
        // Queries only until a time has been set once; after that the monotonic offset is relied
        // on.
        if (this.mNtpTime == 0) {
            return requestNetTime();
        }
        return true;
    }

    public boolean requestNetTime() {
        boolean success = false;
        // Picks a random start between 0 and 99 so that calls spread across the host lists.
        int ntpHostIndex = (int) (Math.random() * 100.0d);
        int ntpHostCounter = ntphosts.length;
        int httpsHostCounter = httpsRequestHosts.length;
        Log.e(Tag, ntpHostIndex + " " + ntpHostCounter + " " + httpsHostCounter);
        int i = ntpHostIndex + 1;
        int i2 = ntpHostIndex % ntphosts.length;
        // The first NTP host is ntphosts[(start + 2) % 13]; a start of 50 begins at index 0. The
        // two values logged before this are not used for the choice.
        ntpHostIndex = i + 1;
        Log.e(Tag, i2 + " " + (i % httpsRequestHosts.length));
        // Tries each NTP host at most once, cycling by modulo, and returns on the first success.
        while (ntpHostCounter > 0) {
            String host = ntphosts[ntpHostIndex % ntphosts.length];
            i = ntpHostIndex + 1;
            success = requestTime(host, 5000);
            if (success) {
                return success;
            }
            ntpHostCounter--;
            Log.e(Tag, i + " " + host);
            ntpHostIndex = i;
        }
        // The HTTPS loop goes on from the index where the NTP loop stopped and also tries each
        // host once, so a full failure costs up to 20 attempts of up to 5 s each.
        while (httpsHostCounter > 0) {
            String httpsHost = httpsRequestHosts[ntpHostIndex % httpsRequestHosts.length];
            i = ntpHostIndex + 1;
            success = requestHttpTime(httpsHost, 5000);
            if (success) {
                return success;
            }
            httpsHostCounter--;
            Log.e(Tag, i + " " + httpsHost);
            ntpHostIndex = i;
        }
        return success;
    }

    public boolean requestTime(String host, int timeout) {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
            // Elapsed time is measured with the monotonic clock, so wall-clock changes during the
            // request don't skew the round trip.
            long requestTime = System.nanoTime() / 1000000;
            // 27 is (NTP_VERSION << 3) | NTP_MODE_CLIENT, with the leap indicator set to zero.
            buffer[0] = 27;
            long requestTicks = System.currentTimeMillis();
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTicks);
            socket.send(request);
            // The reply is read into the same buffer, which overwrites the request bytes.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTime = System.nanoTime() / 1000000;
            // Estimates the wall-clock receive time as the request wall time plus the monotonic
            // elapsed time.
            long responseTicks = (responseTime - requestTime) + requestTicks;
            socket.close();
            // The server echoes the client's transmit timestamp in the originate field.
            long originateTicks = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTicks = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTicks = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
            // Standard offset estimate: ((T2-T1)+(T3-T4))/2 + T4. With T1=1000, T2=1600, T3=1610
            // and T4=1100 it gives (600+510)/2 + 1100 = 1655.
            setNtpTime((((receiveTicks - originateTicks) + (transmitTicks - responseTicks)) / 2) + responseTicks);
            this.mNtpTimeReference = responseTime;
            // Network delay without the server's processing time: (T4-T1)-(T3-T2), which is 100-10
            // = 90 ms in the same example.
            this.mRoundTripTime = (responseTime - requestTime) - (transmitTicks - receiveTicks);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean requestHttpTime(String httpsHost, int timeout) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(httpsHost).openConnection();
            connection.setRequestMethod("GET");
            connection.setReadTimeout(timeout);
            connection.setConnectTimeout(timeout);
            // getDate opens the connection and returns the Date header in epoch milliseconds,
            // which has only whole-second precision.
            setNtpTime(connection.getDate());
            connection.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
