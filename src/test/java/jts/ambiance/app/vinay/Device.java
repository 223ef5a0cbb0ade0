package jts.ambiance.app.vinay;

import static org.junit.Assert.assertNotNull;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The ESP8266's stand-in from stubs/, started once on a free loopback port. The app is pointed at
 * it through the esp8266.host and esp8266.port settings, and what it prints is what it received.
 */
final class Device {
    private static final BlockingQueue<String> printed = new LinkedBlockingQueue<>();
    private static String port;

    private Device() {
    }

    static synchronized void start() throws IOException {
        if (port == null) {
            Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Esp8266Stub.java", "0")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
            BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
            port = out.readLine().replace("listening on ", "");
            Thread reader = new Thread(() -> {
                try {
                    for (String line; (line = out.readLine()) != null; )
                        printed.add(line);
                } catch (IOException e) {
                    // The stand-in stopped.
                }
            });
            reader.setDaemon(true);
            reader.start();
        }
        printed.clear();
        System.setProperty("esp8266.host", "127.0.0.1");
        System.setProperty("esp8266.port", port);
    }

    /** Waits for the stand-in to receive this command, passing over the others. */
    static void received(String command) throws InterruptedException {
        String line;
        do {
            line = printed.poll(5, TimeUnit.SECONDS);
            assertNotNull("the device never received " + command, line);
        } while (!line.equals(command));
    }
}
