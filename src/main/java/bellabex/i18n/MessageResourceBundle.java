package bellabex.i18n;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A ResourceBundle whose missing keys give null.
 */
public class MessageResourceBundle {

	private ResourceBundle bundle;

	public MessageResourceBundle(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	public String getString(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			// Null rather than an exception, so callers can fall back to another text.
			return null;
		}
	}

	/**
	 * The message of key with {0}, {1}... filled from params.
	 */
	public String getString(String key, String[] params) {
		String message = getString(key);
		if (message == null) {
			return null;
		}
		// MessageFormat treats single quotes as escapes, so a literal ' must be written '' in the
		// bundle.
		return MessageFormat.format(message, (Object[])params);
	}
}
