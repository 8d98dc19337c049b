/*
 * The server side of one WebSocket (RFC 6455) for the call service stand-in: the opening handshake
 * on an accepted socket, then frames: text and binary messages (fragments joined), ping answered
 * with pong, close answered with close. Written from the RFC; no extensions, no subprotocols.
 */
package org.miledex.stubs;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Locale;

final class WebSocketConn {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    interface Listener {
        void onText(WebSocketConn conn, String text);
        void onBinary(WebSocketConn conn, byte[] bytes);
        /** The socket is gone: closed by either side (code, or 1006 without a close frame). */
        void onClosed(WebSocketConn conn, int code);
    }

    private final Socket socket;
    private final DataInputStream in;
    private final OutputStream out;
    private boolean closeSent;

    private WebSocketConn(Socket socket, InputStream in) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(in);
        this.out = socket.getOutputStream();
    }

    /**
     * Reads the upgrade request from in (its request line included) and answers 101, or 400 and
     * closes when it is no WebSocket upgrade. Returns null in that case.
     */
    static WebSocketConn accept(Socket socket, InputStream in) throws IOException {
        String key = null;
        for (String line; !(line = readLine(in)).isEmpty(); ) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.ROOT).equals("sec-websocket-key")) {
                key = line.substring(colon + 1).trim();
            }
        }
        OutputStream out = socket.getOutputStream();
        if (key == null) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            socket.close();
            return null;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        return new WebSocketConn(socket, in);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) throw new EOFException();
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.US_ASCII);
    }

    /** Reads frames until the socket closes; runs on the connection's own thread. */
    void run(Listener listener) {
        int code = 1006;
        try {
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            int messageOpcode = 0;
            while (true) {
                int b0 = in.readUnsignedByte(), b1 = in.readUnsignedByte();
                boolean fin = (b0 & 0x80) != 0;
                int opcode = b0 & 0x0F;
                long len = b1 & 0x7F;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i & 3];
                if (opcode == 8) {
                    code = payload.length >= 2 ? ((payload[0] & 0xFF) << 8) | (payload[1] & 0xFF) : 1005;
                    close(code == 1005 ? 1000 : code, "");
                    break;
                } else if (opcode == 9) {
                    send(10, payload);
                } else if (opcode == 10) {
                    // a pong needs no answer
                } else {
                    if (opcode != 0) messageOpcode = opcode;
                    message.write(payload);
                    if (fin) {
                        byte[] whole = message.toByteArray();
                        message.reset();
                        if (messageOpcode == 1) listener.onText(this, new String(whole, StandardCharsets.UTF_8));
                        else listener.onBinary(this, whole);
                    }
                }
            }
        } catch (IOException e) {
            // the peer went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            listener.onClosed(this, code);
        }
    }

    void sendText(String text) { trySend(1, text.getBytes(StandardCharsets.UTF_8)); }

    void sendBinary(byte[] bytes) { trySend(2, bytes); }

    /** Sends a close frame once; the peer's close frame then ends run. */
    synchronized void close(int code, String reason) {
        if (closeSent) return;
        byte[] r = reason.getBytes(StandardCharsets.UTF_8);
        byte[] payload = new byte[2 + r.length];
        payload[0] = (byte) (code >> 8);
        payload[1] = (byte) code;
        System.arraycopy(r, 0, payload, 2, r.length);
        trySend(8, payload);
        closeSent = true;
    }

    /** Drops the connection without a close frame (as a network loss does). */
    void drop() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private void trySend(int opcode, byte[] payload) {
        try {
            send(opcode, payload);
        } catch (IOException e) {
            drop();
        }
    }

    private synchronized void send(int opcode, byte[] payload) throws IOException {
        if (closeSent) return;
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 10);
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) frame.write((int) ((long) payload.length >> shift));
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }
}
