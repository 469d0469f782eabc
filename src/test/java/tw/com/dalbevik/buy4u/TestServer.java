/*
 * Returns a local HTTP server's base URL, starting the server only while the buy4u.api property is
 * unset and then storing the URL there, so later calls return it at once. The server is the
 * python3 script named by buy4u.server, run on a free port and destroyed at JVM shutdown.
 */
package tw.com.dalbevik.buy4u;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/** Starts the replacement server (stubs/server) once per test JVM and points the app's API host at it. */
public final class TestServer {
    private TestServer() {
    }

    public static synchronized String start() throws Exception {
        String url = System.getProperty("buy4u.api");
        if (url != null) {
            return url;
        }
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        final Process process = new ProcessBuilder("python3", System.getProperty("buy4u.server"),
                "--port", String.valueOf(port)).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        // Blocks until the script prints a first line; null means its output closed before that
        // happened.
        String line = out.readLine();
        if (line == null) {
            throw new IllegalStateException("the server did not start");
        }
        // Drains the rest of the output so the process cannot stall on a full pipe.
        new Thread(() -> {
            try {
                while (out.readLine() != null) {
                    // keep the pipe drained
                }
            } catch (Exception ignored) {
            }
        }).start();
        url = "http://127.0.0.1:" + port + "/";
        System.setProperty("buy4u.api", url);
        return url;
    }
}
