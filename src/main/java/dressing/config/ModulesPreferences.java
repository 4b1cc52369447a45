/*
 * Holds the modules preferences as one shared instance, built on the first getInstance call under
 * a class lock. getPath takes its location from WorkspaceConfiguration.getModulesPrefs().
 */
package dressing.config;

public class ModulesPreferences extends PreferencesProporties{

	private static final long serialVersionUID = 1L;
	
	private static ModulesPreferences instance;
	   
    /**
     * Lazy initialization with synchronized.
     */
	public static ModulesPreferences getInstance() {
        synchronized (ModulesPreferences.class) {
            if (instance == null)
            	instance = new ModulesPreferences();
            return instance;
        }
    }
	@Override
	protected String getPath() {
		return WorkspaceConfiguration.getModulesPrefs();
	}
	
}
