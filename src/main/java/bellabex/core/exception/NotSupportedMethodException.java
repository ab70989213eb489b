/*
 * RestServlet raises it for non-service classes or methods and answers with code 8.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class NotSupportedMethodException extends RuntimeException {

	public NotSupportedMethodException(String msg) {
		super(msg);
	}
	
	public NotSupportedMethodException(){};
}
