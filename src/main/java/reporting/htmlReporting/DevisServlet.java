package reporting.htmlReporting;

import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * POST /api/article: adds the quote line sent by the report page (JSON of the form's strings:
 * center, reference, designation, quantity, price, remise) to the report, which is written again.
 * The answer is JSON: {"status":"ok"} or {"error":message}.
 */
public class DevisServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static volatile SingleDocKitchenReport report;

	public static void setReport(SingleDocKitchenReport report) {
		DevisServlet.report = report;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		JSONObject answer = new JSONObject();
		SingleDocKitchenReport current = report;
		try {
			if (current == null)
				throw new IllegalStateException("aucun rapport ouvert");
			JSONObject line = (JSONObject) new JSONParser().parse(request.getReader());
			current.addArticle(text(line, "center"), text(line, "reference"), text(line, "designation"),
					number(line, "quantity", 1), number(line, "price", 0), number(line, "remise", 0));
			answer.put("status", "ok");
			response.setStatus(HttpServletResponse.SC_OK);
		} catch (ParseException | ClassCastException | IllegalArgumentException e) {
			answer.put("error", "ligne refus\u00e9e : " + e.getMessage());
			response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
		} catch (IllegalStateException e) {
			answer.put("error", e.getMessage());
			response.setStatus(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
		}
		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().write(answer.toJSONString());
	}

	private static String text(JSONObject line, String key) {
		Object value = line.get(key);
		return value == null ? "" : value.toString().trim();
	}

	/**
	 * The field as a number, with a dot or a comma before the decimals; an empty field gives the
	 * default value.
	 *
	 * @throws NumberFormatException when it is not a number
	 */
	private static double number(JSONObject line, String key, double defaultValue) {
		String value = text(line, key);
		return value.isEmpty() ? defaultValue : Double.parseDouble(value.replace(',', '.'));
	}
}
