import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web app (WebContent with its web.xml) in an embedded Jetty on a free port, started once for
 * all tests and called over HTTP.
 */
public class WebApp {

	private static Server server;

	/**
	 * Synchronized so that concurrent callers start one server. It is never stopped and serves
	 * every test class.
	 */
	public static synchronized String url() throws Exception {
		if (server == null) {
			// Port 0 lets the OS pick a free port; the URL reads back the one chosen.
			server = new Server(0);
			WebAppContext context = new WebAppContext("WebContent", "/WebContent");
			// The project's classes come first, as under mvn jetty:run; the test services after them.
			context.setExtraClasspath("target/classes;target/test-classes");
			server.setHandler(context);
			server.start();
		}
		return "http://localhost:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/WebContent/";
	}

	public static HttpURLConnection open(String path) throws Exception {
		return (HttpURLConnection)new URL(url() + path).openConnection();
	}

	public static byte[] bytes(HttpURLConnection con) throws Exception {
		// Answers of 400 and above are read from the error stream, since getInputStream throws for
		// them.
		InputStream is = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream();
		try {
			return is.readAllBytes();
		} finally {
			is.close();
		}
	}

	public static String read(HttpURLConnection con) throws Exception {
		// Answers are read as UTF-8.
		return new String(bytes(con), "UTF-8");
	}

	/** The answer to a GET of rest?query. */
	public static String get(String query) throws Exception {
		return read(open("rest?" + query));
	}
}
