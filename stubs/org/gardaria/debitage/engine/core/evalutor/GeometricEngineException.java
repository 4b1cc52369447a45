// Stand-in for the error type of the vendor's geometric expression evaluator (débitage engine), not published.
package org.gardaria.debitage.engine.core.evalutor;

/**
 * Thrown when a geometric expression cannot be evaluated.
 */
public class GeometricEngineException extends Exception {

	private static final long serialVersionUID = 1L;

	public GeometricEngineException(String message) {
		super(message);
	}

	public GeometricEngineException(String message, Throwable cause) {
		super(message, cause);
	}
}
