/*
 * Services that exercise the servlet's rules: validation of array elements and patterns, default,
 * suffix and repeated parameters, exceptions mapped to statuses, binary answers and an HTML
 * content type. The tests call each method by Class.method over HTTP.
 */
import bellabex.core.annotation.RestMethod;
import bellabex.core.annotation.RestParam;
import bellabex.core.annotation.SimpleXml;
import bellabex.core.exception.ResponseCodeException;
import bellabex.core.util.AppContext;

/**
 * A framework user's service, for the tests.
 */
@SimpleXml
public class SampleService {

	@RestMethod("GET")
	public String rules(@RestParam(name="list", required=true, minLength=2) String[] list, @RestParam(name="code", pattern="[0-9]+") String code) {
		// An int joined to a String makes text rather than a sum: 2 and "12" give "212".
		return list.length + code;
	}

	@RestMethod("GET")
	public String forms(@RestParam(name="a", def="x") String a, @RestParam(name="s", suffix={"1", "2"}) String[] s, @RestParam(name="r") String[] r) {
		return a + "|" + String.join(",", s) + "|" + String.join(",", r);
	}

	/** Throws bellabex.core.exception's exception of that name, or ResponseCodeException(code); in binary mode if binary is given. */
	@RestMethod("GET")
	public String fail(@RestParam(name="exception") String exception, @RestParam(name="code") Integer code, @RestParam(name="binary") String binary) throws Exception {
		// Binary mode is set before the throw, so the test can show that a failing binary method
		// still answers the envelope.
		AppContext.getCurrentContext().setBinary(binary != null);
		if (code != null) {
			throw new ResponseCodeException(code);
		}
		// Every exception named this way needs a public constructor that takes one message string.
		throw (Exception)Class.forName("bellabex.core.exception." + exception).getConstructor(String.class).newInstance("failed");
	}

	@RestMethod("GET")
	public byte[] bytes(@RestParam(name="none") String none) {
		AppContext.getCurrentContext().setBinary(true);
		// Any value for none makes the method return null, which the test expects to answer as
		// 404.
		return none == null ? new byte[] {0, 1, 2, (byte)255} : null;
	}

	@RestMethod(value="GET", contentType="text/html")
	public String html() {
		return "<p>html</p>";
	}
}
