package bellabex.core.validator;

import java.util.ArrayList;

/**
 * The errors found in the parameters of one request.
 */
public class RestParamErrors extends ArrayList<RestParamError> {

	private static final long serialVersionUID = -2290911447015498813L;

	public void add( String key, String description, String resourceKey ){
		add(new RestParamError(key, description, resourceKey));
	}

	public void add( String key, String description, String resourceKey, String[] params ){
		add(new RestParamError(key, description, resourceKey, params));
	}

	/**
	 * The messages of all errors, one a line.
	 */
	public String getMessage(){
		// Example: two errors a and b give "a\nb". There is no trailing newline, and an empty list
		// gives "".
		StringBuilder message = new StringBuilder();
		for( RestParamError error : this ){
			if( message.length() > 0 ){
				message.append("\n");
			}
			message.append(error.getMessage());
		}
		return message.toString();
	}
}
