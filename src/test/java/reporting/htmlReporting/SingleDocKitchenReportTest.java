package reporting.htmlReporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dressing.model.DesignTrees;
import dressing.model.Space3DFree;
import dressing.model.ZaldaLixProject;
import dressing.model.stock.ModelAccessoire;
import dressing.model.types.PieceType;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import param.AccessoireInstance;
import param.ParamFactory;

class SingleDocKitchenReportTest {

	private static final String URL = "http://localhost:8080";

	@Test
	void servedReportTakesAQuoteLinePostedByItsPage(@TempDir Path dir) throws Exception {
		Space3DFree caisson = new Space3DFree();
		caisson.setName("Bas 600");
		DesignTrees.board(caisson, "Côté gauche", PieceType.COTE_GAUCHE, 18, 720, 560, 0, 0, 0);
		DesignTrees.board(caisson, "Porte", PieceType.PORTE, 596, 716, 18, 0, 0, 560);
		AccessoireInstance hinge = ParamFactory.eINSTANCE.createAccessoireInstance();
		hinge.setAccessoire(ParamFactory.eINSTANCE.createArticle());
		hinge.getAccessoire().setName("CH-35");
		caisson.getAccessoires().add(new ModelAccessoire(hinge, 2));
		SingleDocKitchenReport report = new SingleDocKitchenReport(new ZaldaLixProject(dir.toString()), List.of(caisson));
		report.bind();
		report.generate(false);
		String folder = dir + File.separator + "reporting";
		report.export(folder + File.separator + "report.html");

		HttpClient client = HttpClient.newHttpClient();
		try {
			JettyServer.getInstance().restart(folder);
			JettyServer.getInstance().registerServlet(DevisServlet.class, "/api/article");
			DevisServlet.setReport(report);

			String page = get(client, "/report.html");
			assertTrue(page.contains("<td class=\"left\">Côté gauche</td><td class=\"left\">Bas 600</td>"), page);
			assertTrue(page.indexOf("Porte") > page.indexOf("Façades"), page);
			assertTrue(page.contains("<h2>Accessoires : Bas 600</h2>") && page.contains("CH-35"), page);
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

	private static String get(HttpClient client, String path) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(URL + path)).build(), HttpResponse.BodyHandlers.ofString())
				.body();
	}

	private static HttpResponse<String> post(HttpClient client, String json) throws Exception {
		return client.send(HttpRequest.newBuilder(URI.create(URL + "/api/article"))
				.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build(),
				HttpResponse.BodyHandlers.ofString());
	}
}
