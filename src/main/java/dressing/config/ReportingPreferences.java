/*
 * Holds the reporting preferences as one shared instance, built on the first getInstance call
 * under a class lock. getPath takes its location from WorkspaceConfiguration.getReportingPrefs().
 */
package dressing.config;

public class ReportingPreferences extends PreferencesProporties{

	private static final long serialVersionUID = 1L;
	
	private static ReportingPreferences instance;
	   
    /**
     * Lazy initialization with synchronized.
     */
	public static ReportingPreferences getInstance() {
        synchronized (ReportingPreferences.class) {
            if (instance == null)
            	instance = new ReportingPreferences();
            return instance;
        }
    }
	@Override
	protected String getPath() {
		return WorkspaceConfiguration.getReportingPrefs();
	}
	
}
