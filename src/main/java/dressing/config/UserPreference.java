package dressing.config;

/**
 * Settings of the current user (the camera settings among them), kept in the user preferences
 * file of the workspace.
 */
public class UserPreference extends PreferencesProporties {

	private static final long serialVersionUID = 1L;

	private static UserPreference preference;

	public static UserPreference getPreference() {
		synchronized (UserPreference.class) {
			if (preference == null)
				preference = new UserPreference();
			return preference;
		}
	}

	@Override
	protected String getPath() {
		return WorkspaceConfiguration.getUserPrefs();
	}
}
