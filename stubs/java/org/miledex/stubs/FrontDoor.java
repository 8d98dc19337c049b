/*
 * The stand-in server's public port. The JDK's HttpServer (which serves the HTTP routes on a port
 * of its own) cannot hand a connection over to a WebSocket, and the app opens the call socket on
 * the same host and port as everything else (ws + <server>/call/v1/ws). So each accepted
 * connection is read up to its request line: GET /call/v1/ws goes to the call service's socket,
 * any other connection is relayed byte for byte to the HttpServer. OkHttp opens its WebSocket
 * connections apart from its pooled HTTP ones (they differ in protocols), so a connection that
 * starts with a socket upgrade carries nothing else.
 */
package org.miledex.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

final class FrontDoor {
    private final ServerSocket server;
    private final int backendPort;
    private final CallHost calls;
    private final ExecutorService pool;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    /** The relayed connections whose last bytes were the server's: answered, waiting for a request. */
    private final Set<Socket> answered = ConcurrentHashMap.newKeySet();

    FrontDoor(int port, int backendPort, CallHost calls, ExecutorService pool) throws IOException {
        this.server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.backendPort = backendPort;
        this.calls = calls;
        this.pool = pool;
        Thread accept = new Thread(this::acceptLoop, "stub-front");
        accept.setDaemon(true);
        accept.start();
    }

    int port() { return server.getLocalPort(); }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) close(s);
    }

    /** Closes the relayed connections that wait for their next request, as a server's keep-alive timeout does. */
    void closeIdle() {
        for (Socket s : answered) close(s);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException | java.util.concurrent.RejectedExecutionException e) {
                // closed
            }
        }
    }

    private void serve(Socket client) {
        Socket backend = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            in.mark(8192);
            String requestLine = requestLine(in);
            in.reset();
            if (requestLine.startsWith("GET /call/v1/ws ") || requestLine.startsWith("GET /call/v1/ws?")) {
                calls.serve(client, in);
                return;
            }
            backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
            open.add(backend);
            Socket b = backend;
            pool.execute(() -> pipe(inputOf(b), outputOf(client), client, b, true));
            pipe(in, backend.getOutputStream(), client, backend, false);
        } catch (IOException e) {
            // either side went away
        } finally {
            close(client);
            if (backend != null) close(backend);
        }
    }

    /** Copies until either side ends, then closes both; a is the app's side, and answering copies to it. */
    private void pipe(InputStream from, OutputStream to, Socket a, Socket b, boolean answering) {
        byte[] buf = new byte[16384];
        try {
            if (from == null || to == null) return;
            for (int n; (n = from.read(buf)) >= 0; ) {
                to.write(buf, 0, n);
                to.flush();
                if (answering) answered.add(a); else answered.remove(a);
            }
        } catch (IOException e) {
            // either side went away
        } finally {
            close(a);
            close(b);
        }
    }

    private static String requestLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n' && b >= 0 && line.size() < 8000; ) line.write(b);
        return line.toString(StandardCharsets.US_ASCII);
    }

    private static InputStream inputOf(Socket s) {
        try {
            return s.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    private static OutputStream outputOf(Socket s) {
        try {
            return s.getOutputStream();
        } catch (IOException e) {
            return null;
        }
    }

    private void close(Socket s) {
        open.remove(s);
        answered.remove(s);
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
