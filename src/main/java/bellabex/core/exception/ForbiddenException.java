/*
 * Unchecked error that RestServlet answers with result code 7 and this message.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class ForbiddenException extends RuntimeException {

	public ForbiddenException(String msg) {
		super(msg);
	}
	
	public ForbiddenException(){};
}
