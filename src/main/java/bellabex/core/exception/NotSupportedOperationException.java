/*
 * RestServlet raises it without a message for a disallowed HTTP method and answers with code 9.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class NotSupportedOperationException extends RuntimeException {

	public NotSupportedOperationException(String errorPath) {
		super(errorPath);
	}
	
	public NotSupportedOperationException(){};
}
