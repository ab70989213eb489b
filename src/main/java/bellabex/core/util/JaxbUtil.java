package bellabex.core.util;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes JAXB objects as text; failures come out as DataBindingException.
 */
public class JaxbUtil {

	// A context per package, made once: making one is slow.
	private static Map<String, JAXBContext> contexts = new ConcurrentHashMap<String, JAXBContext>();

	/**
	 * A type with no root element goes out under the element its package's ObjectFactory declares.
	 */
	public static String object2Xml(Object obj, String encoding) {
		try {
			Class<?> cl = obj.getClass();
			String packageName = cl.getPackage().getName();
			// Two threads may both build a context for a new package; the later put wins and
			// either one serves.
			JAXBContext context = contexts.get(packageName);
			if (context == null) {
				// Making a context from a package name needs that package's ObjectFactory or
				// jaxb.index, found through the object's own class loader.
				context = JAXBContext.newInstance(packageName, cl.getClassLoader());
				contexts.put(packageName, context);
			}
			if (!cl.isAnnotationPresent(XmlRootElement.class)) {
				Class<?> factoryCl = Class.forName(packageName + ".ObjectFactory", true, cl.getClassLoader());
				// For a class Foo this calls ObjectFactory.createFoo(Foo) and marshals the wrapper
				// it returns.
				obj = factoryCl.getMethod("create" + cl.getSimpleName(), cl).invoke(factoryCl.getDeclaredConstructor().newInstance(), obj);
			}
			Marshaller marshaller = context.createMarshaller();
			// This encoding is written in the XML declaration.
			marshaller.setProperty(Marshaller.JAXB_ENCODING, encoding);
			StringWriter sw = new StringWriter();
			marshaller.marshal(obj, sw);
			return sw.toString();
		} catch (Exception e) {
			throw new DataBindingException(e);
		}
	}

	/**
	 * The XML of obj transformed by the XSL found on the class path.
	 */
	public static String object2Html(Object obj, String xslResource, String encoding) {
		try {
			// getResource gives null when the XSL is absent; the resulting NullPointerException
			// comes out as DataBindingException.
			Transformer transformer = TransformerFactory.newInstance().newTransformer(
					new StreamSource(JaxbUtil.class.getClassLoader().getResource(xslResource).toString()));
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			StringWriter sw = new StringWriter();
			// The same encoding is used for the intermediate XML and for the output.
			transformer.transform(new StreamSource(new StringReader(object2Xml(obj, encoding))), new StreamResult(sw));
			return sw.toString();
		} catch (Exception e) {
			throw new DataBindingException(e);
		}
	}
}
