/*
 * Sample services that RestServlet reaches through the method parameter, for example
 * HelloWorld.helloWorld2. The class has no package, so it resolves only when the servlet's package
 * parameter is unset or empty.
 */
import bellabex.core.annotation.RestMethod;
import bellabex.core.annotation.RestParam;
import bellabex.core.annotation.SimpleXml;

/**
 * Hello World REST Service
 */
@SimpleXml
public class HelloWorld {
	@RestMethod({"GET","POST"})
	public String helloWorld() {
		return "userid";
	}
	
	/**
	 * If name arrives as null, string concatenation returns "Hello null".
	 */
	@RestMethod({"GET","POST"})
	public String helloWorld2(@RestParam(name="name") String name) {
		return "Hello " + name;
	}
	
	@RestMethod({"GET","POST"})
	public String helloWorld3(@RestParam(name="name",required = true) String name) {
		return "Hello " + name;
	}
	
	@RestMethod({"GET","POST"})
	public String helloWorld4(@RestParam(name="name",maxLength=2) String name) {
		return "Hello " + name;
	}
	
	@RestMethod({"GET","POST"})
	public String helloWorld5(@RestParam(name="name",pattern="[a-z]+") String name) {
		return "Hello " + name;
	}
	
	/**
	 * POST only; image is filled from the upload only when the request is multipart.
	 */
	@RestMethod("POST")
	public String binaryTest(@RestParam(name="image",binary=true) byte[] image, @RestParam(name="name",required=true) String name) {
		System.err.print(name);
		return name;
	}
}
