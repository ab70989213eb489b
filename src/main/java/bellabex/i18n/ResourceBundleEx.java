/*
 * Loads .properties bundles for the default locale with a Control that accepts only the properties
 * format and opens each candidate file itself, reading it as UTF-8 text.
 */
package bellabex.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads .properties bundles as UTF-8.
 */
public class ResourceBundleEx {

	private static ResourceBundle.Control utf8Control = new ResourceBundle.Control() {
		@Override
		public List<String> getFormats(String baseName) {
			return FORMAT_PROPERTIES;
		}

		@Override
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IOException {
			// toBundleName adds the locale suffix, for example base_ja_JP for ja_JP. Returning
			// null for a missing file lets ResourceBundle try the next candidate and fall back to
			// the parent locale.
			InputStream is = loader.getResourceAsStream(toResourceName(toBundleName(baseName, locale), "properties"));
			if (is == null) {
				return null;
			}
			try {
				return new PropertyResourceBundle(new InputStreamReader(is, "UTF-8"));
			} finally {
				is.close();
			}
		}
	};

	public static ResourceBundle getBundle(String baseName) {
		return ResourceBundle.getBundle(baseName, Locale.getDefault(), ResourceBundleEx.class.getClassLoader(), utf8Control);
	}
}
