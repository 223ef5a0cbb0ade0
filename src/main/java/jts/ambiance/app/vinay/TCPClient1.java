/*
 * Runs one TCP link to the device on the calling thread. run() opens the socket and publishes the
 * writer that sendMessage uses. It then blocks, passing each line to the listener, until the peer
 * ends the stream, a read fails, or stopClient clears mRun and closes the socket. The outcome
 * reaches tcp_test only through its static flags, with no callback.
 */
package jts.ambiance.app.vinay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * The link to the ESP8266. run() connects to the device, hands each line that it sends to the
 * listener and returns once stopClient() closes the link. The flags that tcp_test's poll reads are
 * set here. The system properties esp8266.host and esp8266.port point the client at another
 * address than tcp_test's, such as the device's stand-in on this machine.
 */
public class TCPClient1 {
    private final OnMessageReceived mMessageListener;
    private volatile boolean mRun = false;
    private volatile PrintWriter mBufferOut;
    private volatile Socket socket;

    public TCPClient1(OnMessageReceived listener) {
        mMessageListener = listener;
    }

    /**
     * Writes one command such as "$AN#" to the device. Before the link is up it sends nothing.
     */
    public void sendMessage(String message) {
        // Reads the volatile field once, so a stopClient on another thread cannot null it between
        // the check and the print.
        PrintWriter out = mBufferOut;
        if (out != null) {
            out.print(message);
            out.flush();
            // Only the add-node command raises tcp_test.adnd; every other command sets no flag.
            if (message.equals("$AN#"))
                tcp_test.adnd = true;
        }
    }

    public void stopClient() {
        mRun = false;
        // Nulling the writer first turns any later sendMessage into a no-op.
        mBufferOut = null;
        try {
            if (socket != null)
                socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        mRun = true;
        try {
            // The properties override tcp_test's ip and poart; Integer.getInteger falls back to
            // poart when esp8266.port is unset or not a number.
            socket = new Socket(System.getProperty("esp8266.host", tcp_test.ip), Integer.getInteger("esp8266.port", tcp_test.poart));
        } catch (IOException e) {
            // A failed connect raises only conxcp and dismis_prog; conec stays false and
            // mBufferOut stays null.
            tcp_test.conxcp = true;
            tcp_test.dismis_prog = true;
            return;
        }
        try {
            mBufferOut = new PrintWriter(socket.getOutputStream());
            tcp_test.conec = true;
            tcp_test.snd_dn = true;
            tcp_test.dismis_prog = true;
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String line;
            // mRun is checked only between lines; a read that is already blocked returns only when
            // the socket closes, which stopClient does.
            while (mRun && (line = in.readLine()) != null) {
                mMessageListener.messageReceived(line);
            }
        } catch (IOException e) {
            // stopClient closed the socket under the read.
        } finally {
            // Runs on every exit after a connect, end of stream included, so run() always returns
            // with the socket closed and mRun false.
            stopClient();
        }
    }

    public interface OnMessageReceived {
        void messageReceived(String message);
    }
}
