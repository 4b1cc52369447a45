/*
 * Checked exception carrying only a message, with no cause.
 */
package dressing.model;

@SuppressWarnings("serial")
public class DesignException extends Exception {
	
	public DesignException(String message) {		
		super(message);
	}

}
