/*
 * Stand-in for the app's back end (test code, not part of the app): the HTTP proxy that the JVM of
 * a run is pointed at (-Dhttp.proxyHost/-Dhttps.proxyHost=127.0.0.1, the ports = proxyPort()), so
 * that the host names the app's code fixes reach the stand-in server. A plain request goes on to
 * the server as it is (the server reads the absolute URI). A CONNECT, which an https URL makes,
 * is answered, the connection is taken over with TLS under the certificate of
 * stubs/server/tls/server.p12 (the names *.stagealert.example and *.alertsvc.example; the run
 * trusts it through -Djavax.net.ssl.trustStore=stubs/server/tls/trust.p12) and the decrypted
 * request goes on to the server, which tells the service apart by its Host header. Characters
 * that a request's URI holds raw but the server's URI parser refuses (the '|' of the app's digital
 * alert filters) go on percent-encoded, as a web server reads them.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

final class Proxy {

    private static final char[] PASSWORD = "stand-in".toCharArray();

    private static final Pattern CONTENT_LENGTH = Pattern.compile("(?im)^content-length:\\s*(\\d+)");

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
                forwardRequests(new SequenceInputStream(new ByteArrayInputStream(head), fromClient), toServer);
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

    /** Copies request after request, each one's URI with the characters a URI can't hold raw encoded. */
    private static void forwardRequests(InputStream fromClient, OutputStream toServer) throws IOException {
        byte[] head;
        while ((head = readHead(fromClient)).length > 0) {
            String text = new String(head, StandardCharsets.ISO_8859_1);
            int uriStart = text.indexOf(' ') + 1;
            int uriEnd = text.lastIndexOf(' ', text.indexOf("\r\n"));
            if (uriStart > 0 && uriEnd > uriStart) {
                StringBuilder uri = new StringBuilder();
                for (char ch : text.substring(uriStart, uriEnd).toCharArray()) {
                    uri.append("|{}\"^`\\<>".indexOf(ch) >= 0 ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
                }
                text = text.substring(0, uriStart) + uri + text.substring(uriEnd);
            }
            toServer.write(text.getBytes(StandardCharsets.ISO_8859_1));
            Matcher length = CONTENT_LENGTH.matcher(text);
            if (text.toLowerCase(Locale.ROOT).contains("transfer-encoding: chunked")) {
                fromClient.transferTo(toServer);
                return;
            } else if (length.find()) {
                toServer.write(fromClient.readNBytes(Integer.parseInt(length.group(1))));
            }
            toServer.flush();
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
