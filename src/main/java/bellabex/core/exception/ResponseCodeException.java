/*
 * RestServlet sends the carried HTTP status through sendError with no XML body; the only
 * constructor overwrites the default of 200.
 */
package bellabex.core.exception;

@SuppressWarnings("serial")
public class ResponseCodeException extends RuntimeException {

	private int responseCode = 200;

	public ResponseCodeException(int responseCode){
		super("response code: " + responseCode);
		this.responseCode = responseCode;
	}

	public int getResponseCode() {
		return responseCode;
	};

}
