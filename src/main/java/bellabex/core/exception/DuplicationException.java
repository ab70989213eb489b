/*
 * Unchecked error that RestServlet answers with result code 6 and this message.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class DuplicationException extends RuntimeException {

	public DuplicationException(String msg) {
		super(msg);
	}
	
	public DuplicationException(){};
}
