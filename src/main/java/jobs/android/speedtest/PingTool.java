/*
 * Runs the system ping for four packets against a domain and collects its combined output. Two
 * patterns then pull the loss percentage and the round-trip figures out into a PingResult.
 */
package jobs.android.speedtest;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a domain with the system's ping (4 packets) and reads its summary lines.
 */
public class PingTool {
    private static final Pattern LOSS = Pattern.compile("([\\d.]+)% packet loss");
    /**
     * On a summary like "rtt min/avg/max/mdev = 10.1/20.2/30.3/4.4 ms", group 1 is 20.2 and group
     * 2 is 4.4.
     */
    private static final Pattern RTT = Pattern.compile("= [\\d.]+/([\\d.]+)/[\\d.]+/([\\d.]+) ms");

    /** null when ping cannot be run or gives no summary */
    public static PingResult pingDomain(String domain) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", "4", "-W", "2", domain).redirectErrorStream(true).start();
            StringBuilder output = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                // Output is read to its end before waitFor, so the process cannot block on a full
                // pipe.
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            process.waitFor(15, TimeUnit.SECONDS);
            Matcher loss = LOSS.matcher(output);
            if (!loss.find()) {
                return null;
            }
            Matcher rtt = RTT.matcher(output);
            boolean hasRtt = rtt.find();
            // A loss line without an rtt line, as when every packet is lost, gives empty
            // round-trip values: "100% packet loss" yields "", "" and "100%".
            return new PingResult(hasRtt ? rtt.group(1) : "", hasRtt ? rtt.group(2) : "", loss.group(1) + "%");
        } catch (Exception e) {
            return null;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
