/*
 * Stand-in for the app's back end (test code, not part of the app): the HTTP proxy that the JVM of
 * a run is pointed at (-Dhttp.proxyHost/-Dhttps.proxyHost=127.0.0.1, the ports = proxyPort()), so
 * that the host names the app's code fixes reach the stand-in server. A plain request goes on to
 * the server as it is (the server reads the absolute URI). A CONNECT, which an https URL makes,
 * is answered, the connection is taken over with TLS under the certificate of
 * stubs/server/tls/server.p12 (the names *.stagealert.example and *.alertsvc.example; the run
 * trusts it through -Djavax.net.ssl.trustStore=stubs/server/tls/trust.p12) and the decrypted
 * request goes on to the server, which tells the service apart by its Host header.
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
import java.util.Locale;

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
                pump(secure.getInputStream(), secure.getOutputStream(), server, new byte[0]);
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
                forwardRequests(fromClient, toServer, head);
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
     * Copies the client's requests to the server one by one, each request target with the
     * characters that the server's URI parser refuses ('|' of the app's filter queries, braces)
     * percent-encoded; the server decodes them again.
     */
    private static void forwardRequests(InputStream fromClient, OutputStream toServer, byte[] head) throws IOException {
        if (head.length == 0) head = readHead(fromClient);
        while (head.length > 0) {
            String text = new String(head, StandardCharsets.ISO_8859_1);
            int lineEnd = Math.max(0, text.indexOf("\r\n"));
            StringBuilder line = new StringBuilder();
            for (char ch : text.substring(0, lineEnd).toCharArray()) {
                if ("|{}^`\\\"<>".indexOf(ch) >= 0) line.append(String.format("%%%02X", (int) ch));
                else line.append(ch);
            }
            toServer.write((line + text.substring(lineEnd)).getBytes(StandardCharsets.ISO_8859_1));
            long length = 0;
            for (String header : text.split("\r\n")) {
                String h = header.toLowerCase(Locale.ROOT);
                if (h.startsWith("transfer-encoding:") && h.contains("chunked")) length = -1;
                else if (h.startsWith("content-length:") && length >= 0) length = Long.parseLong(h.substring(15).trim());
            }
            if (length < 0) {
                fromClient.transferTo(toServer);
                return;
            }
            toServer.write(fromClient.readNBytes((int) length));
            toServer.flush();
            head = readHead(fromClient);
        }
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
