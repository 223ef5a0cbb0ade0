/*
 * Stand-in for the ESP8266 light controller, a device that is not rebuilt here. A plain TCP server
 * on this machine's loopback, on the port given as its argument (0 picks a free one; the first line
 * printed names it). It prints each "$...#" command that it receives on a line of its own and
 * echoes it back to the sender as a line.
 *
 *     java stubs/Esp8266Stub.java 8888
 */

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class Esp8266Stub {
    public static void main(String[] args) throws IOException {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        System.out.println("listening on " + server.getLocalPort());
        while (true) {
            Socket client = server.accept();
            new Thread(() -> serve(client)).start();
        }
    }

    private static void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StringBuilder command = null;
            int b;
            while ((b = in.read()) != -1) {
                if (b == '$')
                    command = new StringBuilder();
                if (command == null)
                    continue;
                command.append((char) b);
                if (b == '#') {
                    System.out.println(command);
                    out.write((command + "\n").getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    command = null;
                }
            }
        } catch (IOException e) {
            // The app closed the link.
        }
    }
}
