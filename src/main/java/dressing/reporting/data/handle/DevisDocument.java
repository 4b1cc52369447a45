/*
 * Holds three DocumentValuesGroup fields: orgGroup plus the client and project groups.
 */
package dressing.reporting.data.handle;

public class DevisDocument {
	
	private DocumentValuesGroup orgGroup; 
	/*
	 * client
	 */
	private DocumentValuesGroup clientGroup;
	/*
	 * projet
	 */
	private DocumentValuesGroup projectGroup;
	
	
	}
