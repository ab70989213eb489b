/*
 * RestServlet answers it with code 2 and a fixed message; this message is only logged.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class InternalServerErrorException extends RuntimeException {

	public InternalServerErrorException(String msg) {
		super(msg);
	}
	
	public InternalServerErrorException(){};
}
