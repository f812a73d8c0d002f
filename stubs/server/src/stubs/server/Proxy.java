/*
 * Stand-in for the app's back end (test code, not part of the app): the HTTP proxy that the JVM of
 * a run is pointed at (-Dhttp.proxyHost/-Dhttps.proxyHost=127.0.0.1, the ports = proxyPort()), so
 * that the host names the app's code fixes reach the stand-in server. A plain request goes on to
 * the server as it is (the server reads the absolute URI). A CONNECT, which an https URL makes,
 * is answered, the connection is taken over with TLS under the certificate of
 * stubs/server/tls/server.p12 (the names *.stagealert.example and *.alertsvc.example; the run
 * trusts it through -Djavax.net.ssl.trustStore=stubs/server/tls/trust.p12) and the decrypted
 * request goes on to the server, which tells the service apart by its Host header. Each request
 * line's characters that a strict URI has no place for (the API gateway's filters, e.g.
 * "id==1|3", "Timestamp>=...") go on percent-encoded: the JDK's HTTP server refuses such a line.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class Proxy {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private final ServerSocket listener;
    private final int serverPort;
    private final SSLSocketFactory tls;

    Proxy(int serverPort, Path keyStore) throws IOException {
        this.serverPort = serverPort;
        this.tls = tlsFactory(keyStore);
        this.listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "stand-in proxy");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return listener.getLocalPort();
    }

    void stop() throws IOException {
        listener.close();
    }

    private static SSLSocketFactory tlsFactory(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, PASSWORD);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), null, null);
            return context.getSocketFactory();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                Thread t = new Thread(() -> serve(client), "stand-in proxy connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), serverPort)) {
            InputStream in = c.getInputStream();
            byte[] head = readHead(in);
            String firstLine = new String(head, StandardCharsets.ISO_8859_1).split("\r\n", 2)[0];
            if (firstLine.startsWith("CONNECT ")) {
                OutputStream out = c.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket secure = (SSLSocket) tls.createSocket(c, null, c.getPort(), false);
                secure.setUseClientMode(false);
                pump(secure.getInputStream(), secure.getOutputStream(), server, readHead(secure.getInputStream()));
            } else {
                pump(in, c.getOutputStream(), server, head);
            }
        } catch (IOException e) {
            // The client or the server closed the connection.
        }
    }

    /** Copies what the client sends to the server (after head) and the server's answer back. */
    private static void pump(InputStream fromClient, OutputStream toClient, Socket server, byte[] head)
            throws IOException {
        OutputStream toServer = server.getOutputStream();
        Thread upstream = new Thread(() -> {
            try {
                copyRequests(fromClient, toServer, head);
            } catch (IOException e) {
                // closed
            } finally {
                try {
                    server.shutdownOutput();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }, "stand-in proxy upstream");
        upstream.setDaemon(true);
        upstream.start();
        server.getInputStream().transferTo(toClient);
        toClient.flush();
    }

    /**
     * Copies request after request (head, then its Content-Length of body), each request line
     * strictly encoded; a chunked body and all after it go on as they are.
     */
    private static void copyRequests(InputStream from, OutputStream to, byte[] head) throws IOException {
        while (head.length > 0) {
            String text = new String(head, StandardCharsets.ISO_8859_1);
            int eol = text.indexOf("\r\n");
            String line = eol < 0 ? text : text.substring(0, eol);
            to.write((strict(line) + text.substring(line.length())).getBytes(StandardCharsets.ISO_8859_1));
            String lower = text.toLowerCase(java.util.Locale.ROOT);
            if (lower.contains("\r\ntransfer-encoding: chunked")) break;
            int at = lower.indexOf("\r\ncontent-length:");
            long length = at < 0 ? 0 : Long.parseLong(lower.substring(at + 17, lower.indexOf("\r\n", at + 2)).trim());
            to.write(from.readNBytes((int) length));
            to.flush();
            head = readHead(from);
        }
        to.flush();
        from.transferTo(to);
    }

    private static String strict(String requestLine) {
        StringBuilder out = new StringBuilder();
        for (char c : requestLine.toCharArray()) {
            if ("|<>\"{}^`\\".indexOf(c) >= 0) out.append('%').append(String.format("%02X", (int) c));
            else out.append(c);
        }
        return out.toString();
    }

    /** Reads up to and including the blank line that ends a request's head. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }
}
