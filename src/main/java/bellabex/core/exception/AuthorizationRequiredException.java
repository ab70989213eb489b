/*
 * Unchecked error that RestServlet answers with result code 4 and this message.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class AuthorizationRequiredException extends RuntimeException {

	public AuthorizationRequiredException(String msg) {
		super(msg);
	}
	
	public AuthorizationRequiredException(){};
}
