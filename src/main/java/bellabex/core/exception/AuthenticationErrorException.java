/*
 * Unchecked error that RestServlet answers with result code 5 and this message.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class AuthenticationErrorException extends RuntimeException {

	public AuthenticationErrorException(String msg) {
		super(msg);
	}
	
	public AuthenticationErrorException(){};
}
