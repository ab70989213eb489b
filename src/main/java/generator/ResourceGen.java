package generator;

import bellabex.core.annotation.RestMethod;
import bellabex.core.annotation.RestParam;
import bellabex.core.annotation.SimpleXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Properties;

/**
 * Writes resources/param_resource.properties, the bundle of parameter descriptions that DocGen and
 * RestParamError read: one key "Class.method.param" for every RestParam of the SimpleXml classes
 * under a package, its value the parameter's name. Keys and values already in the file are kept,
 * so descriptions written by hand survive.
 */
public class ResourceGen extends DocGen {

	private Properties resources = new Properties();

	public void generate(String packageName, String folder) throws IOException {
		// folder is joined by plain concatenation and must end with a separator: "out/" gives
		// out/resources/param_resource.properties.
		File file = new File(folder + "resources/param_resource.properties");
		if (file.exists()) {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				// Loaded before the scan, so values already present win over generated ones.
				resources.load(reader);
			} finally {
				reader.close();
			}
		}

		scan(packageName);

		file.getParentFile().mkdirs();
		Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			resources.store(writer, null);
		} finally {
			writer.close();
		}
	}

	@Override
	protected void genClDoc(String clName) {
		try {
			Class<?> cl = Class.forName(clName);
			if (!cl.isAnnotationPresent(SimpleXml.class)) {
				return;
			}
			// The part after the last dot. Example: HelloWorld for any package.
			String clFileName = cl.getName().substring(cl.getName().lastIndexOf(".") + 1);

			// getMethods also lists inherited public methods; only those marked RestMethod are
			// used.
			for (Method method : cl.getMethods()) {
				if (!method.isAnnotationPresent(RestMethod.class)) {
					continue;
				}
				for (Annotation[] annotations : method.getParameterAnnotations()) {
					for (Annotation annotation : annotations) {
						if (annotation instanceof RestParam) {
							String key = ((RestParam)annotation).name();
							String resourceKey = clFileName + "." + method.getName() + "." + key;
							if (!resources.containsKey(resourceKey)) {
								resources.setProperty(resourceKey, key);
							}
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
			// A class that cannot be loaded is printed and skipped; the other classes still get
			// keys.
			e.printStackTrace();
		}
	}
}
