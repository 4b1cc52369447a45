/*
 * Puts a copy of the library's first cabinet into a temp project, with two CH-35 hinges as its
 * only accessory, then generates and exports the HTML report. Jetty serves the export folder, with
 * DevisServlet at /api/article. The test checks board rows, section order, the accessory list, SVG
 * plans and script placement on the fetched page. It then posts a quote line and expects an ok
 * reply, plus both the served page and the file on disk to show it, while a non-numeric quantity
 * gets 400 and a JSON error. The server is stopped in finally.
 */
package reporting.htmlReporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.config.persistence.ResourceManagers;
import dressing.model.ZaldaLixProject;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import param.AccessoireInstance;
import param.MechanicDesign;
import param.ParamFactory;

class SingleDocKitchenReportTest {

	private static final String URL = "http://" + JettyServer.HOST + ":" + JettyServer.PORT;

	@Test
	void servedReportTakesAQuoteLinePostedByItsPage(@TempDir Path dir) throws Exception {
		ZaldaLixProject project = new ZaldaLixProject(dir.toString());
		// Copying leaves the library's shared design untouched while the test replaces its
		// accessories.
		MechanicDesign cabinet = EcoreUtil.copy(ResourceManagers.getIntance().getModelroot().getClasses()
				.getDesignClasse().get(0).getCategorie().get(0).getMechanicdesign().get(0));
		AccessoireInstance hinge = ParamFactory.eINSTANCE.createAccessoireInstance();
		hinge.setAccessoire(ParamFactory.eINSTANCE.createArticle());
		hinge.getAccessoire().setName("CH-35");
		hinge.setNombreFix(2);
		// A fresh group replaces whatever accessories the design had, so CH-35 is the only one
		// listed.
		cabinet.setAccessoires(ParamFactory.eINSTANCE.createAccessoireInstanceGroup());
		cabinet.getAccessoires().getAccessoires().add(hinge);
		project.getProject().getDressings().add(cabinet);
		SingleDocKitchenReport report = new SingleDocKitchenReport(project);
		// The report is bound, generated and then exported, in this order, before anything is
		// served.
		report.bind();
		report.generate(false);
		String folder = dir + File.separator + "reporting";
		report.export(folder + File.separator + "report.html");

		HttpClient client = HttpClient.newHttpClient();
		try {
			// Restarting with the export folder as root maps /report.html to the file just
			// written.
			JettyServer.getInstance().restart(folder);
			JettyServer.getInstance().registerServlet(DevisServlet.class, "/api/article");
			// The servlet adds posted lines to this report, and that is why the page and the file
			// change afterwards.
			DevisServlet.setReport(report);

			String page = get(client, "/report.html");
			// a vertical, a horizontal and a front board: length and height seen from the largest face, then thickness
			for (String[] board : new String[][] { { "Côté gauche", "560", "702" }, { "Bas", "600", "560" }, { "Porte", "596", "716" } })
				assertTrue(page.contains("<td class=\"left\">" + board[0] + "</td><td class=\"left\">" + cabinet.getName() + "</td><td class=\"right\">"
						+ board[1] + "</td><td class=\"right\">" + board[2] + "</td><td class=\"right\">18</td>"), board[0]);
			assertTrue(page.indexOf("Porte") > page.indexOf("Façades"), page);
			assertTrue(page.contains("<h2>Accessoires : " + cabinet.getName() + "</h2>") && page.contains("CH-35"), page);
			assertTrue(page.indexOf("<svg") > page.indexOf("Plans des pièces"), page);
			assertTrue(page.indexOf("<script src=\"script_api.js\">") > page.indexOf("id=\"add-btn\""), page);

			HttpResponse<String> added = post(client, "{\"center\":\"Atelier\",\"reference\":\"PL-01\","
					+ "\"designation\":\"Plinthe alu\",\"quantity\":\"2,5\",\"price\":\"10\",\"remise\":\"\"}");
			assertEquals(200, added.statusCode());
			assertEquals("{\"status\":\"ok\"}", added.body());
			page = get(client, "/report.html");
			assertTrue(page.contains("Plinthe alu") && page.contains("25.000 TND"), page);
			assertTrue(Files.readString(Path.of(folder, "report.html")).contains("PL-01"));

			HttpResponse<String> refused = post(client, "{\"quantity\":\"deux\"}");
			assertEquals(400, refused.statusCode());
			assertTrue(refused.body().startsWith("{\"error\":"), refused.body());
		} finally {
			JettyServer.getInstance().stop();
		}
	}

	/**
	 * Sends a GET for the path on the test server and returns only the body text.
	 */
	private static String get(HttpClient client, String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(URL + path)).build(), HttpResponse.BodyHandlers.ofString())
				.body();
	}

	/**
	 * Posts the JSON to /api/article and returns the full response, so that callers can check the
	 * status as well as the body.
	 */
	private static HttpResponse<String> post(HttpClient client, String json) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(URL + "/api/article"))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build(),
				HttpResponse.BodyHandlers.ofString());
	}
}
