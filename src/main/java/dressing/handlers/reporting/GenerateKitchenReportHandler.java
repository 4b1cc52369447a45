/*
 * Builds an HTML report for the current project, writes it and a companion script into the
 * project's reporting folder, serves that folder through the embedded Jetty server and opens it in
 * the system browser. A servlet at /api/article receives the data the script posts and is handed
 * the same report object. The order matters: bind runs before generate, the files are written
 * before the server restart, and servlet registration comes after the restart. The command is
 * enabled only for a loaded project shown on the 3D room screen.
 */
package dressing.handlers.reporting;

import dressing.model.ProjectManager;
import dressing.model.ZaldaLixProject;

import melrorio.scenes.Scene;
import melrorio.screens.room3d.Room3DScreen;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

import reporting.htmlReporting.DevisServlet;
import reporting.htmlReporting.JettyServer;
import reporting.htmlReporting.SingleDocKitchenReport;

public class GenerateKitchenReportHandler {

	@Execute
	public void execute(Shell shell) {
		ZaldaLixProject project = ProjectManager.getManager().getCurrentProject();

		SingleDocKitchenReport report = new SingleDocKitchenReport(project);
		report.setShell(shell);
		// A bind failure is shown to the user with the exception message and ends the command
		// before anything is written.
		try {
			report.bind();
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialog.openError(shell, "erreur lors de cr\u00e9ation de rapport", e.getMessage());
			return;
		}
		
		report.generate(false);
		// With project directory /p, the report lands at /p/reporting/report.html and the script
		// sits beside it as script_api.js.
		String reportFolder = project.getProjectDirectory() + File.separator + "reporting";
		report.export(reportFolder + File.separator + "report.html");
		writeScriptFile(reportFolder);
		try {
			// The server is restarted on the report folder before the browser opens.
			JettyServer.getInstance().restart(reportFolder);
			// The address is built from JettyServer's HOST and PORT constants, pointing at the
			// exported report.html.
			URI url = new URI("http://" + JettyServer.HOST + ":" + JettyServer.PORT + "/report.html");
			// The article servlet is registered and given this report 2000 ms after scheduling, on
			// the Timer's own thread, whether or not a browser can be opened; the Timer then ends.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					JettyServer.getInstance().registerServlet(DevisServlet.class, "/api/article");
					DevisServlet.setReport(report);					
					timer.cancel();
				}
			},2000);
			// browse() throws IOException when no handler is found and
			// UnsupportedOperationException where browsing is not supported. Both are only
			// printed, and the scheduled timer task still runs.
			Desktop.getDesktop().browse(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}catch(IOException | UnsupportedOperationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a fixed browser script that reads the add form's six inputs, posts them as JSON to
	 * /api/article and then reloads the page. The servlet registered in execute serves that path.
	 */
	private void writeScriptFile(String reportFolder) {
		String script = "\t\t// Add event listener to the \"ajouter\" button\n"
				+ "\t\tdocument.getElementById(\"add-btn\").addEventListener(\"click\", function(event) {\n"
				+ "\t\t// Prevent default behavior (optional, depending on your needs)\n"
				+ "\t\tevent.preventDefault();\n\n" + "    // Capture the input values\n" + "    const data = {\n"
				+ "        center: document.getElementById(\"input-center\").value,\n"
				+ "        reference: document.getElementById(\"input-reference\").value,\n"
				+ "        designation: document.getElementById(\"input-designation\").value,\n"
				+ "        quantity: document.getElementById(\"input-qty\").value,\n"
				+ "        price: document.getElementById(\"input-price\").value,\n"
				+ "        remise: document.getElementById(\"input-remise\").value\n" + "    };\n\n"
				+ "    // Send the data to the API using Fetch API\n"
				+ "    fetch(\"/api/article\", { // Replace this with your actual API endpoint\n"
				+ "        method: \"POST\",\n" + "        headers: {\n"
				+ "            \"Content-Type\": \"application/json\"\n" + "        },\n"
				+ "        body: JSON.stringify(data)\n" + "    })\n" + "    .then(response => response.json())\n"
				+ "    .then(data => {\n" + "        location.reload();\n"
				+ "         document.getElementById(\"input-center\").value = \"\";\n"
				+ "         document.getElementById(\"input-reference\").value = \"\";\n"
				+ "         document.getElementById(\"input-designation\").value = \"\";\n"
				+ "         document.getElementById(\"input-qty\").value = \"\";\n"
				+ "         document.getElementById(\"input-price\").value = \"\";\n"
				+ "         document.getElementById(\"input-remise\").value = \"\";\n"
				+ "        console.log(\"Success:\", data);\n"
				+ "        // You can handle updating the UI here\n" + "    })\n" + "    .catch(error => {\n"
				+ "        console.error(\"Error:\", error);\n" + "    });\n" + "});\n";
		File file = new File(reportFolder + File.separator + "script_api.js");
		try {
			// mkdirs creates the folder if it is missing. createNewFile does nothing when the file
			// already exists, and FileOutputStream then truncates it, so each run replaces the old
			// script. getBytes uses the platform default charset.
			file.getParentFile().mkdirs();
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(script.getBytes());
			fos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@CanExecute
	public boolean canExecute() {
		// Enabled only when a current project exists and the game's screen is the 3D room screen.
		if (ProjectManager.getManager().getCurrentProject() == null)
			return false;

		if (!(Scene.game.getScreen() instanceof Room3DScreen))
			return false;

		return true;
	}
}
