package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/**
 * Stand-in for the servers the code names and that can't be had here (the BaoKu list server
 * wap.server.example, the push server push.example): one small HTTP server on this machine,
 * serving from the data files in stubs/. stubs/hosts points those host names at it
 * (-Djdk.net.hosts.file). Tests and the start bring it up with {@link #start()}.
 */
public class StubServer {

	public static final String ADDRESS = "127.0.0.1";
	public static final int PORT = 80;

	private static HttpServer server;

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(ADDRESS, PORT), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext(BaoKuHandler.PATH, new BaoKuHandler());
		server.start();
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in server on http://" + ADDRESS + ":" + PORT);
	}
}
