// Stand-in for the servers that cannot be had here: the ad server, the app CDN, the update source.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app asks and that can't be had here: the ad server
 * (startpage.example), the app CDN (cdn.app-host.example) and the update source. Runs and tests
 * make it the app's HTTPS proxy (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=PORT) and trust its
 * certificate (-Djavax.net.ssl.trustStore=target/stub-trust.p12, which the build makes with the key
 * target/stub-server.p12), so the app's own URLs stay as they are. It opens the tunnel that a
 * CONNECT asks for to its own TLS server, which answers for every host by the path alone:
 * - a file below stubs/server/www/ at the path, or at the path plus ".json", as it is;
 * - for a path ending ".png", an icon: a small PNG of one colour made from the path;
 * - for a path ending ".apk", a package: 200 KB made from the path, sent slowly (about 1 s) so
 *   that a download shows its progress;
 * - 404 for anything else.
 *
 * Start beside the app, from the project folder: java stubs/server/StubServer.java PORT
 */
public class StubServer {

  static final Path WWW = Paths.get("stubs", "server", "www");

  public static void main(String[] args) throws Exception {
    int port = start(Integer.parseInt(args[0]));
    System.out.println("stand-in server on 127.0.0.1:" + port + ", serving " + WWW.toAbsolutePath());
  }

  /**
   * Starts the server on the port (0 for any free one) and gives the port it listens on.
   */
  public static int start(int port) throws Exception {
    char[] password = "stubserver".toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(Paths.get("target", "stub-server.p12"))) {
      keys.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    SSLContext tls = SSLContext.getInstance("TLS");
    tls.init(keyManagers.getKeyManagers(), null, null);
    ExecutorService threads = Executors.newCachedThreadPool();
    HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/", StubServer::serve);
    server.setExecutor(threads);
    server.start();
    ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    threads.execute(() -> {
      while (true) {
        try {
          Socket app = proxy.accept();
          threads.execute(() -> tunnel(app, server.getAddress().getPort(), threads));
        } catch (IOException e) {
          return;
        }
      }
    });
    return proxy.getLocalPort();
  }

  /**
   * Reads the app's CONNECT and then passes the bytes both ways between the app and the TLS server.
   */
  static void tunnel(Socket app, int tlsPort, ExecutorService threads) {
    try {
      InputStream in = app.getInputStream();
      StringBuilder head = new StringBuilder();
      for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) >= 0; ) {
        head.append((char) b);
      }
      // Only CONNECT is served; a plain HTTP request gets 405 and is not forwarded, as a
      // forwarding proxy would do.
      if (!head.toString().startsWith("CONNECT ")) {
        app.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n"
            .getBytes(StandardCharsets.US_ASCII));
        app.close();
        return;
      }
      // The host and port named in the CONNECT line are never read: every tunnel ends at the one
      // local TLS server, unlike a real HTTPS proxy, which connects to the host the client names.
      Socket tls = new Socket(InetAddress.getLoopbackAddress(), tlsPort);
      app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
      threads.execute(() -> pipe(tls, app));
      pipe(app, tls);
    } catch (IOException e) {
      System.out.println("tunnel: " + e);
    }
  }

  /**
   * Copies until the sender closes, then closes both.
   */
  static void pipe(Socket from, Socket to) {
    try (Socket a = from; Socket b = to) {
      from.getInputStream().transferTo(to.getOutputStream());
    } catch (IOException e) {
      // the other direction closed the sockets
    }
  }

  static void serve(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Path file = WWW.resolve(path.substring(1));
    if (!Files.isRegularFile(file)) {
      file = WWW.resolve(path.substring(1) + ".json");
    }
    int code = 200;
    try (OutputStream out = exchange.getResponseBody()) {
      if (Files.isRegularFile(file)) {
        byte[] body = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type",
            file.toString().endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length);
        out.write(body);
      } else if (path.endsWith(".png")) {
        byte[] body = icon(path);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(code, body.length);
        out.write(body);
      } else if (path.endsWith(".apk")) {
        // The body is the path's bytes repeated in 20 parts of 10 KB each, 204800 bytes in all,
        // with a 50 ms pause after each part, about 1 s in all; it is not a ZIP archive, as a real
        // APK is.
        byte[] part = new byte[10 * 1024];
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < part.length; i++) {
          part[i] = name[i % name.length];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(code, 20L * part.length);
        for (int i = 0; i < 20; i++) {
          out.write(part);
          out.flush();
          Thread.sleep(50);
        }
      } else {
        code = 404;
        exchange.sendResponseHeaders(code, -1);
      }
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + code);
  }

  /**
   * A 16 by 16 PNG in one colour, which the path picks.
   */
  static byte[] icon(String path) throws IOException {
    int rgb = path.hashCode();
    ByteArrayOutputStream pixels = new ByteArrayOutputStream();
    try (DeflaterOutputStream rows = new DeflaterOutputStream(pixels)) {
      for (int y = 0; y < 16; y++) {
        rows.write(0);
        for (int x = 0; x < 16; x++) {
          rows.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
      }
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
    // 16 by 16, 8 bits a sample, RGB, no interlace
    chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
    chunk(png, "IDAT", pixels.toByteArray());
    chunk(png, "IEND", new byte[0]);
    return png.toByteArray();
  }

  private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
    CRC32 crc = new CRC32();
    crc.update(type.getBytes(StandardCharsets.US_ASCII));
    crc.update(data);
    DataOutputStream out = new DataOutputStream(png);
    out.writeInt(data.length);
    out.writeBytes(type);
    out.write(data);
    out.writeInt((int) crc.getValue());
  }
}
