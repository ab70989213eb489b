package bellabex.core.util;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

/**
 * The context of the current request, held per thread.
 */
public class AppContext {

	/**
	 * Each request thread sees only its own context. Passing null to setCurrentContext removes it,
	 * so a pooled thread keeps no earlier request.
	 */
	private static ThreadLocal<AppContext> currentContext = new ThreadLocal<AppContext>();

	private HttpServletRequest request;
	private HttpServletResponse response;
	// A service sets this to answer the bytes it returns as they are.
	private boolean binary = false;

	public static AppContext getCurrentContext() {
		return currentContext.get();
	}

	public static void setCurrentContext(AppContext context) {
		if (context == null) {
			currentContext.remove();
		} else {
			currentContext.set(context);
		}
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public String getParameter(String name) {
		return request.getParameter(name);
	}

	public String[] getParameters(String name) {
		return request.getParameterValues(name);
	}

	public boolean isMultipart() {
		String contentType = request.getContentType();
		// Lower-cased because media types ignore case. This matches every multipart subtype, such
		// as multipart/form-data.
		return contentType != null && contentType.toLowerCase().startsWith("multipart/");
	}

	/**
	 * The bytes of the uploaded part, or null when the request has no such part.
	 */
	public byte[] getBytes(String name) throws IOException, ServletException {
		// The servlet API's getPart throws ServletException when the request is not multipart.
		Part part = request.getPart(name);
		if (part == null) {
			return null;
		}
		// The stream is closed even when reading fails.
		InputStream is = part.getInputStream();
		try {
			return is.readAllBytes();
		} finally {
			is.close();
		}
	}

	public String getResponseEncoding() {
		return response.getCharacterEncoding();
	}

	public boolean isBinary() {
		return binary;
	}

	public void setBinary(boolean binary) {
		this.binary = binary;
	}
}
