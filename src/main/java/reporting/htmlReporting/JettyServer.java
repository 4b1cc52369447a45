package reporting.htmlReporting;

import jakarta.servlet.Servlet;

import java.io.IOException;
import java.nio.file.Path;

import org.eclipse.jetty.ee10.servlet.DefaultServlet;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * The HTTP server of the reports, on this machine only (localhost:8080): it serves the files of
 * one report folder and the servlets registered on it.
 */
public class JettyServer {

	public static final String HOST = "localhost";
	public static final int PORT = 8080;

	private static JettyServer instance;

	private Server server;
	private ServletContextHandler context;

	public static synchronized JettyServer getInstance() {
		if (instance == null)
			instance = new JettyServer();
		return instance;
	}

	/**
	 * Stops the running server, if any, and serves the folder's files from a new one; servlets
	 * registered before are gone.
	 */
	public synchronized void restart(String resourceBase) throws IOException {
		stop();
		server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost(HOST);
		connector.setPort(PORT);
		server.addConnector(connector);
		context = new ServletContextHandler("/");
		context.setBaseResourceAsPath(Path.of(resourceBase));
		// the report is rewritten while served: its file is read again at each request
		context.addServlet(DefaultServlet.class, "/").setInitParameter("maxCacheSize", "0");
		server.setHandler(context);
		try {
			server.start();
		} catch (Exception e) {
			stop();
			throw new IOException("le serveur des rapports ne d\u00e9marre pas sur " + HOST + ":" + PORT, e);
		}
	}

	/**
	 * Serves the path with a new instance of the servlet class, on the running server.
	 */
	public synchronized void registerServlet(Class<? extends Servlet> cls, String pathSpec) {
		if (context != null)
			context.addServlet(cls, pathSpec);
	}

	public synchronized void stop() {
		if (server == null)
			return;
		try {
			server.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		server = null;
		context = null;
	}
}
