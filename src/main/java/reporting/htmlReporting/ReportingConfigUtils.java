/*
 * Holds the text alignment choices shared by the HTML report column settings.
 */
package reporting.htmlReporting;

public class ReportingConfigUtils {

	/**
	 * Text aligment
	 *
	 */
	public enum Alignment {
		LEFT, RIGHT, CENTER
	};

}
