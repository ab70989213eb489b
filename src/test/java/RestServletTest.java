/*
 * Drives the rest servlet over HTTP against the sample services. It checks the envelope's status,
 * guid and validation errors, as well as binary, HTML, vars and multipart answers and the aspect
 * chain. Each test sends its own requests through WebApp, which starts the embedded server on
 * first use.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.HttpURLConnection;

import org.junit.Test;

public class RestServletTest {

	private static void assertStatus(int status, String body) {
		// The status is found by a substring match on the envelope text, with no XML parsing.
		assertTrue(body, body.contains("<status>" + status + "</status>"));
	}

	@Test
	public void helloWorld() throws Exception {
		String body = WebApp.get("method=HelloWorld.helloWorld");
		assertStatus(0, body);
		assertTrue(body, body.contains("<guid>userid</guid>"));
		// The name is percent-encoded UTF-8, and the guid must show the decoded text, so the query
		// has to be decoded as UTF-8.
		body = WebApp.get("method=HelloWorld.helloWorld2&name=%E5%A4%AA%E9%83%8E");
		assertTrue(body, body.contains("<guid>Hello 太郎</guid>"));
	}

	@Test
	public void validation() throws Exception {
		String body = WebApp.get("method=HelloWorld.helloWorld3");
		assertStatus(1, body);
		// The error key has the form Class.method.param, the same form ResourceGen writes into the
		// description bundle.
		assertTrue(body, body.contains("<validate_error><key>HelloWorld.helloWorld3.name</key><error>"));
		assertTrue(body, body.contains("は必須です。</error>"));
		// abc fails helloWorld4's rule while ab passes; ABC fails helloWorld5's rule while abc
		// passes.
		assertTrue(WebApp.get("method=HelloWorld.helloWorld4&name=abc").contains("は2文字以内で入力してください。"));
		assertTrue(WebApp.get("method=HelloWorld.helloWorld5&name=ABC").contains("の形式が正しくありません。"));
		assertStatus(0, WebApp.get("method=HelloWorld.helloWorld4&name=ab"));
		assertStatus(0, WebApp.get("method=HelloWorld.helloWorld5&name=abc"));

		// With validate=true, parameters that pass give status 0 and no guid, so the service's
		// result is not answered.
		body = WebApp.get("method=HelloWorld.helloWorld3&name=a&validate=true");
		assertStatus(0, body);
		assertFalse(body, body.contains("<guid>"));
	}

	@Test
	public void validationRules() throws Exception {
		// Every element of an array is checked; several bad parameters are reported together.
		String body = WebApp.get("method=SampleService.rules&list=abc&list=a&code=x1");
		assertStatus(1, body);
		// list=a is shorter than minLength 2 while abc passes, so list gets one error, and code x1
		// fails the pattern [0-9]+; the label shown is the key SampleService.rules.list.
		assertTrue(body, body.contains("<key>SampleService.rules.list</key><error>SampleService.rules.listは2文字以上で入力してください。</error>"));
		assertTrue(body, body.contains("<key>SampleService.rules.code</key>"));
		// An array of empty values counts as missing.
		assertTrue(WebApp.get("method=SampleService.rules&list=&list=").contains("SampleService.rules.listは必須です。"));
		// Two list values and code 12 give list.length + code, that is 2 followed by "12", so the
		// guid is "212".
		assertTrue(WebApp.get("method=SampleService.rules&list=ab&list=cd&code=12").contains("<guid>212</guid>"));
	}

	@Test
	public void binaryUpload() throws Exception {
		// Status 0 is expected when the name part is sent, and the guid repeats it; without the
		// part, validation gives status 1.
		assertStatus(0, upload("name=%E8%8A%B1%E5%AD%90", "花子"));
		assertStatus(1, upload("", null));
		// A plain GET with no multipart body to this binary method is expected to give status 9.
		assertStatus(9, WebApp.get("method=HelloWorld.binaryTest&name=a"));
	}

	private static String upload(String query, String name) throws Exception {
		HttpURLConnection con = WebApp.open("rest?method=HelloWorld.binaryTest");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		// The image part comes first with a filename; XyZ matches the boundary in the Content-Type
		// header, and --XyZ-- closes the body.
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"image\"; filename=\"a.png\"\r\n"
				+ "Content-Type: image/png\r\n\r\nPNG\r\n";
		if (name != null) {
			body += "--XyZ\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n" + name + "\r\n";
		}
		OutputStream os = con.getOutputStream();
		os.write((body + "--XyZ--\r\n").getBytes("UTF-8"));
		os.close();
		String answer = WebApp.read(con);
		if (name != null) {
			assertTrue(answer, answer.contains("<guid>" + name + "</guid>"));
		}
		return answer;
	}

	@Test
	public void errors() throws Exception {
		// An unknown class answers status 1 with the parameter-error message, the same status a
		// validation failure gives.
		assertTrue(WebApp.get("method=Unknown.method").contains("<status>1</status><message>パラメータエラー</message>"));
		// Status 8 is expected for a method that is not a rest service, such as
		// generator.DocGen.main or the inherited toString.
		assertStatus(8, WebApp.get("method=generator.DocGen.main"));
		assertStatus(8, WebApp.get("method=HelloWorld.toString"));
		String[] exceptions = {"InternalServerErrorException", "DataEmptyException", "AuthorizationRequiredException",
				"AuthenticationErrorException", "DuplicationException", "ForbiddenException"};
		// The array order sets the expected status: index 0 expects 2, so
		// InternalServerErrorException expects 2 and ForbiddenException expects 7.
		for (int i = 0; i < exceptions.length; i++) {
			assertStatus(i + 2, WebApp.get("method=SampleService.fail&exception=" + exceptions[i]));
		}
		// A binary method that fails still answers the error envelope.
		assertStatus(3, WebApp.get("method=SampleService.fail&exception=DataEmptyException&binary=1"));
		// ResponseCodeException sets the HTTP status itself, so code=418 gives response code 418.
		assertEquals(418, WebApp.open("rest?method=SampleService.fail&code=418").getResponseCode());
	}

	@Test
	public void aspects() throws Exception {
		// The class-level advice runs first and wraps the method-level one, which gives the
		// nesting class(method(service)).
		assertTrue(WebApp.get("method=AspectService.traced").contains("<guid>class(method(service))</guid>"));
		// The stop advice answers without calling chain.invoke(), so the service's exception is
		// never thrown.
		assertTrue(WebApp.get("method=AspectService.stopped").contains("<guid>class(stop(stopped))</guid>"));
	}

	@Test
	public void binaryAndHtmlAnswers() throws Exception {
		// In binary mode the returned bytes go out as they are, 255 included; when the service
		// returns null the answer is 404.
		assertArrayEquals(new byte[] {0, 1, 2, (byte)255}, WebApp.bytes(WebApp.open("rest?method=SampleService.bytes")));
		assertEquals(404, WebApp.open("rest?method=SampleService.bytes&none=1").getResponseCode());
		// With contentType text/html the string is sent without the XML envelope.
		assertEquals("<p>html</p>", WebApp.get("method=SampleService.html"));
	}

	@Test
	public void vars() throws Exception {
		HttpURLConnection con = WebApp.open("rest?method=HelloWorld.helloWorld2&name=Taro&response_type=vars");
		assertTrue(con.getContentType().startsWith("text/plain"));
		// Only status and guid appear, and the space in the guid is not encoded.
		assertEquals("status=0&guid=Hello Taro", WebApp.read(con));
	}

	@Test
	public void parameterForms() throws Exception {
		// a is missing and takes its def x, s is read from s1 and s2 through its suffixes, and the
		// repeated r gives both values, so the guid is x|p,q|1,2.
		assertTrue(WebApp.get("method=SampleService.forms&s1=p&s2=q&r=1&r=2").contains("<guid>x|p,q|1,2</guid>"));
	}
}
