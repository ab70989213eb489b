/*
 * RestServlet answers it with code 1 and a fixed message; the error path is only logged.
 */
package bellabex.core.exception;

public class InvalidParameterException extends RuntimeException {

	private static final long serialVersionUID = -5803068946558018258L;

	public InvalidParameterException(String errorPath) {
		super(errorPath);
	}
	
	public InvalidParameterException(){};
}
