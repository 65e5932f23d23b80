/*
 * Stand-ins for the outside servers the code asks, on this machine (stubs/host/hosts points their
 * names here): the holiday service on HTTP port 80 and the NTP time service on UDP port 123. Both
 * compute their answers; started once, they run until the JVM ends.
 */
package host;

import com.sun.net.httpserver.HttpServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LocalServers {
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    /** Added to this machine's clock in the time server's answers. */
    public static volatile long ntpOffsetMillis;
    private static boolean started;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/jiari/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            byte[] body = String.valueOf(holidayType(query.substring(query.indexOf("d=") + 2))).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        DatagramSocket ntp = new DatagramSocket(new InetSocketAddress(loopback, 123));
        Thread ntpThread = new Thread(() -> serveNtp(ntp), "ntp-stand-in");
        ntpThread.setDaemon(true);
        ntpThread.start();
        started = true;
    }

    /** 0 a working day, 1 a weekend, 2 a fixed-date public holiday (New Year, Labour Day, National Day). */
    static int holidayType(String yyyyMMdd) {
        LocalDate date = LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE);
        int month = date.getMonthValue();
        int day = date.getDayOfMonth();
        if ((month == 1 && day == 1) || (month == 5 && day <= 5) || (month == 10 && day <= 7)) {
            return 2;
        }
        DayOfWeek weekday = date.getDayOfWeek();
        return weekday == DayOfWeek.SATURDAY || weekday == DayOfWeek.SUNDAY ? 1 : 0;
    }

    private static void serveNtp(DatagramSocket socket) {
        byte[] buffer = new byte[48];
        while (true) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                long now = System.currentTimeMillis() + ntpOffsetMillis;
                byte[] answer = new byte[48];
                answer[0] = 0x1c; // leap 0, version 3, mode 4 (server)
                answer[1] = 1;    // stratum 1
                System.arraycopy(buffer, 40, answer, 24, 8); // the client's transmit time as originate
                writeTimestamp(answer, 32, now);
                // Receive and transmit times are one instant and the reference time stays zero,
                // unlike a real NTP server, which stamps arrival and departure separately.
                writeTimestamp(answer, 40, now);
                socket.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
            } catch (Exception e) {
                return;
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + OFFSET_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
