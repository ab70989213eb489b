/*
 * Unchecked error that RestServlet answers with result code 3 and this message.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class DataEmptyException extends RuntimeException {

	public DataEmptyException(String msg) {
		super(msg);
	}
	
	public DataEmptyException(){};
}
