/*
 * Dispatches each HTTP request to a public method of a SimpleXml class named by the method
 * parameter. init reads the encodings and a package prefix, and may generate documentation.
 * service publishes an AppContext, resolves and checks the target, then converts and validates the
 * RestParam arguments. It then runs the call through an AspectChain built from Aspect
 * meta-annotations. Exceptions become XML envelopes with numeric result codes, except
 * ResponseCodeException. The context is cleared in finally, and the result is written as bytes, as
 * serialized JAXB XML or as plain text.
 */
package bellabex.core.servlet;

import bellabex.core.annotation.Aspect;
import bellabex.core.annotation.RestMethod;
import bellabex.core.annotation.RestParam;
import bellabex.core.annotation.SimpleXml;
import bellabex.core.aspect.AspectBase;
import bellabex.core.aspect.AspectChain;
import bellabex.core.exception.AuthenticationErrorException;
import bellabex.core.exception.AuthorizationRequiredException;
import bellabex.core.exception.DataEmptyException;
import bellabex.core.exception.DuplicationException;
import bellabex.core.exception.ForbiddenException;
import bellabex.core.exception.InternalServerErrorException;
import bellabex.core.exception.InvalidParameterException;
import bellabex.core.exception.NotSupportedMethodException;
import bellabex.core.exception.NotSupportedOperationException;
import bellabex.core.exception.ResponseCodeException;
import bellabex.core.provider.InstanceProvider;
import bellabex.core.provider.SingletonProvider;
import bellabex.core.provider.ThreadLocalProvider;
import bellabex.core.util.AppContext;
import bellabex.core.util.JaxbUtil;
import bellabex.core.util.ResponseGen;
import bellabex.core.validator.RestParamErrors;
import bellabex.core.validator.RestParamValidator;
import bellabex.core.validator.RestParamValidatorException;
import bellabex.core.xml.response.Response;

import generator.DocGen;
import generator.ResourceGen;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.InetAddress;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.annotation.XmlType;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * REST Servlet
 */
public class RestServlet extends HttpServlet {
	

	/**
	 * Field initializers have already set both encodings to UTF-8, so an absent init parameter
	 * keeps that default. Exceptions during generation are printed, not thrown, so the servlet
	 * still starts. super.init(sc) comes last to store the config.
	 */
	@Override
	public void init(ServletConfig sc) throws ServletException {
		if (sc.getInitParameter("requestEncoding") !=  null) {
			requestEncoding = sc.getInitParameter("requestEncoding");
		}
		if (sc.getInitParameter("responseEncoding") !=  null) {
			responseEncoding = sc.getInitParameter("responseEncoding");
		}
		
		// Null or empty means the method parameter must carry the full class name.
		rootPackage = sc.getInitParameter("package");
		
		String docGenStr = sc.getInitParameter("docgen");
		// Generation runs when docgen is absent or exactly "true"; "TRUE" or "false" turn it off.
		if (docGenStr == null || docGenStr.equals("true")) {
		
			// ドキュメントの自動生成
			try {
				String docRoot         = sc.getServletContext().getRealPath("");
				// The context path is the last segment of the deployed directory, e.g. a real path
				// ending in webapps/shop gives shop. A null real path throws here and is caught
				// below.
				String contextPath     = docRoot.substring(docRoot.lastIndexOf(System.getProperty("file.separator")) + 1);
				
				InetAddress inet = InetAddress.getLocalHost();
		        String endPoint        = "http://" + inet.getHostAddress() + ":8080/" + contextPath + "/" + sc.getServletName();
		        
				// Output goes under docRoot/services, the directory that service() redirects into
				// when no method is given.
				DocGen docGen = new DocGen(rootPackage, docRoot + "/services", endPoint);
				docGen.generate();
				
				ResourceGen resourceGen = new ResourceGen();
				// This path climbs one level above the deployed directory into src/main/resources.
				resourceGen.generate(rootPackage, docRoot+ "/../src/main/resources/");
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		super.init(sc);
	}



	private static Log log = LogFactory.getLog(RestServlet.class);
	private String requestEncoding = "UTF-8";
	private String responseEncoding = "UTF-8";
	private String rootPackage = null;
	
	protected InstanceProvider instanceProvider = new InstanceProvider();
	protected SingletonProvider singletonProvider = new SingletonProvider();
	

	private static final long serialVersionUID = 6807245574600933798L;

	@Override
	public void destroy() {
		// SingletonProvider and ThreadLocalProvider are cleared through static calls, not through
		// instance fields.
		instanceProvider.clear();
		SingletonProvider.clear();
		ThreadLocalProvider.clear();
		rootPackage = null;
		super.destroy();
	}
	
	/**
	 * Overriding service instead of doGet and doPost lets every HTTP method in; RestMethod.value
	 * is the only filter.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		
		// The request encoding must be set before any parameter is read, and the response encoding
		// before getWriter, or they have no effect.
		req.setCharacterEncoding(requestEncoding); 
		res.setCharacterEncoding(responseEncoding);
		
		String requestMethod = req.getMethod();
		
		AppContext appContext = new AppContext();
		appContext.setRequest(req);
		appContext.setResponse(res);
		// Published statically so code run during the call can reach the request; the finally
		// block resets it to null.
		AppContext.setCurrentContext(appContext);
		
		boolean isBinary = false;
		String responseType = null;
		Object resultData;
		// Collects the validation errors of all parameters and is passed into the error envelopes
		// below.
		RestParamErrors errors = new RestParamErrors();
		try {
			// Read first so the chosen format still applies when a later step fails.
			responseType = appContext.getParameter("response_type");
			String method = appContext.getParameter("method");
			// A missing or empty method redirects relative to the request URL; the return still
			// runs finally and skips response writing.
			if (method == null || method.length() <= 0) {
				res.sendRedirect("services/index.html");
				return;
			}
			int lastIndex = method.lastIndexOf(".");
			// Split at the last dot: HelloWorld.helloWorld2 gives class HelloWorld and method
			// helloWorld2, and with package app the class becomes app.HelloWorld. Without a dot,
			// substring(0,-1) throws StringIndexOutOfBoundsException, which is answered with code
			// 2.
			String className = (rootPackage != null && rootPackage.length() > 0) ? rootPackage + "." + method.substring(0,lastIndex) : method.substring(0,lastIndex);
			String methodName = method.substring(lastIndex+1);
			
			// An unknown class raises ClassNotFoundException, which is answered with code 1.
			Class<?> cl = Class.forName(className);
			
			if (!cl.isAnnotationPresent(SimpleXml.class)) {
				throw new NotSupportedMethodException(cl.getName() + " is not SimpleXml Class.");
			}
			
			// getMethods returns public methods, inherited ones included, in no particular order,
			// so with overloads the request cannot choose which one runs.
			Method[] ms = cl.getMethods();
			Method targetMethod = null;
			for (Method m : ms) {
				if (m.getName().equals(methodName)) {
					targetMethod = m;
					break;
				}
			}
			
			if (targetMethod == null || !targetMethod.isAnnotationPresent(RestMethod.class)) {
				throw new NotSupportedMethodException(methodName + " is not RestMethod.");
			}
			
			String contentType = targetMethod.getAnnotation(RestMethod.class).contentType();
			res.setContentType(contentType);
			
			String charset = targetMethod.getAnnotation(RestMethod.class).responseEncoding();
			if (charset.length() > 0) {
				res.setCharacterEncoding(charset);
			}
			
			String[] allowMethods = targetMethod.getAnnotation(RestMethod.class).value();
			boolean isAccessible = false;
			// Exact, case-sensitive match: a request method of get does not match GET.
			for (String allowMethod :allowMethods) {
				if (allowMethod.equals(requestMethod)) {
					isAccessible = true;
					break;
				}
			}
			
			if (!isAccessible) {
				throw new NotSupportedOperationException();
			}
			
			// params is indexed by parameter position; a parameter without RestParam stays null.
			Class[] paramTypes = targetMethod.getParameterTypes();
			Object[] params = new Object[paramTypes.length];
			Annotation[][] paramAnnotation = targetMethod.getParameterAnnotations();
			
			for (int i=0;i<paramAnnotation.length;i++) {
				for (int j=0;j<paramAnnotation[i].length;j++) {
					// Only RestParam counts, and the break below stops after the first one on each
					// parameter.
					if(paramAnnotation[i][j].annotationType() != RestParam.class) {
						continue;
					}
					RestParam restParam = (RestParam)paramAnnotation[i][j];
					String key = restParam.name();
					
					String[] suffixes = restParam.suffix();
					String[] val = null;
					// Suffix mode reads one value per suffix under key plus suffix, e.g. name date
					// with suffixes Y and M reads dateY and dateM. def is not applied here.
					if (suffixes != null && suffixes.length > 0 && suffixes[0] != null && suffixes[0].length() > 0) {
						val = new String[suffixes.length];
						for (int si=0;si<suffixes.length;si++) {
							val[si] = appContext.getParameter(key + suffixes[si]);
						}
					} else {
						val = appContext.getParameters(key);
						// A def replaces an absent parameter or a single empty value, e.g. name=
						// with def x yields x; several values are kept.
						if ((val == null || (val.length == 1 && (val[0] == null || val[0].length() == 0))) 
								&& restParam.def().length() > 0) {
							val = new String[1];
							val[0] = restParam.def();
						}
					}
					
					// Binary parameters take the uploaded bytes only in multipart requests;
					// otherwise they go through the string conversion below.
					if (appContext.isMultipart() && restParam.binary()) {
						params[i] = appContext.getBytes(key); 
					} else if (val == null) {
						params[i] = null;
					} else if (val.length ==1){
						// A single empty value becomes null instead of being converted; a
						// zero-length array matches no branch and also leaves null.
						params[i] = (val[0] != null && val[0].length() > 0) ? ConvertUtils.convert(val[0],paramTypes[i]) : null;
					} else if (val.length > 1) {
						params[i] = ConvertUtils.convert(val,paramTypes[i]);
					}
					// Every parameter, null ones included, is validated before any error is
					// raised, so one response can report several parameters.
					RestParamValidator.validate(method, params[i], restParam, errors);
					break;
				}
			}
			if (!errors.isEmpty()) {
				throw new RestParamValidatorException(errors);
			}
			
			// validate=true, in any letter case, checks the parameters and answers code 0 without
			// calling the service.
			boolean validateOnly = Boolean.parseBoolean(appContext.getParameter("validate"));
			if (validateOnly) {
				resultData = ResponseGen.generateXML(0,null);
			} else {
				Object restService = SingletonProvider.get(cl);
				AspectChain chain = new AspectChain();
				chain.setMainMethod(targetMethod,restService, params);
				
				// Class-level aspect annotations are added before method-level ones; the order
				// within each comes from getAnnotations.
				Annotation[] as = cl.getAnnotations();
				for (Annotation a : as) {
					Class aType = a.annotationType();
					if (aType != null && aType.isAnnotationPresent(Aspect.class)) {
						Aspect aspectType = (Aspect)aType.getAnnotation(Aspect.class);
						Class<? extends AspectBase> aspectCl = aspectType.value();
						AspectBase aspect = (AspectBase)instanceProvider.get(aspectCl);
						chain.addAdvice(aspect,a);
					}
				}
				Annotation[] methodAs = targetMethod.getAnnotations();
				for (Annotation methodA : methodAs) {
					Class aType = methodA.annotationType();
					if (aType != null && aType.isAnnotationPresent(Aspect.class)) {
						Aspect aspectType = (Aspect)aType.getAnnotation(Aspect.class);
						Class<? extends AspectBase> aspectCl = aspectType.value();
						AspectBase aspect = (AspectBase)instanceProvider.get(aspectCl);
						chain.addAdvice(aspect,methodA);
					}
				}
				
				resultData = chain.invoke();
				// A binary null stays null and is answered with 404.
				if (resultData == null && !appContext.isBinary()) {
					resultData = "";
				}
				// Plain results are wrapped in an XML envelope unless binary, JAXB-typed, or the
				// content type is text/html (with any charset the container adds).
				if (!appContext.isBinary() && !resultData.getClass().isAnnotationPresent(XmlType.class) && res.getContentType() != null && !res.getContentType().startsWith("text/html")) {
					// E.g. helloWorld2 with name Bob becomes a code 0 envelope holding Hello Bob.
					resultData = ResponseGen.generateXML(0, null, resultData.toString());
				}
			}
		} catch (NotSupportedMethodException e) { 
			// Codes: 8 unknown method, 9 disallowed HTTP method, 1 parameter errors, 2 internal
			// errors, 3 to 7 application errors. The compiler requires the specific catches before
			// RuntimeException.
			resultData = ResponseGen.generateXML(8, e.getMessage(), null, errors);
		} catch (NotSupportedOperationException e) {
			resultData = ResponseGen.generateXML(9, e.getMessage(), null, errors);
		} catch (ResponseCodeException e) { 
			// Sends the carried status with no body from this servlet; finally still runs before
			// the return.
			log.warn(e.toString());
			res.sendError(e.getResponseCode());
			return;
		} catch (RestParamValidatorException e) {
			resultData = ResponseGen.generateXML(1, e.getMessage(), null, errors);
		} catch (InvalidParameterException  e) { 			
			resultData = ResponseGen.generateXML(1, "パラメータエラー");
			log.warn(e.getMessage(),e);
		} catch (InternalServerErrorException  e) { 			
			resultData = ResponseGen.generateXML(2, "サーバ内部エラー");
			log.error(e.getMessage(),e);
		} catch (DataEmptyException  e) { 			
			resultData = ResponseGen.generateXML(3, e.getMessage());
			log.warn(e.getMessage(),e);
		} catch (AuthorizationRequiredException  e) { 			
			resultData = ResponseGen.generateXML(4, e.getMessage());
			log.warn(e.getMessage(),e);
		} catch (AuthenticationErrorException  e) { 			
			resultData = ResponseGen.generateXML(5, e.getMessage());
			log.warn(e.getMessage(),e);
		} catch (DuplicationException  e) { 			
			resultData = ResponseGen.generateXML(6, e.getMessage());
			log.warn(e.getMessage(),e);
		} catch (ForbiddenException  e) { 			
			resultData = ResponseGen.generateXML(7, e.getMessage());
			log.warn(e.getMessage(),e);
		} catch (ClassNotFoundException e) {
			resultData = ResponseGen.generateXML(1, "パラメータエラー");
			log.error(e.getMessage(),e);
		} catch (IllegalArgumentException e) {
			// Subtypes such as NumberFormatException also land here with code 1.
			resultData = ResponseGen.generateXML(1, "パラメータエラー");
			log.error(e.getMessage(),e);
		} catch (RuntimeException e) {
			resultData = ResponseGen.generateXML(2, "サーバ内部エラー");
			log.error(e.getMessage(),e);
		} catch (Exception e) {
			// Checked exceptions end up here; Errors are not caught and propagate once finally has
			// run.
			resultData = ResponseGen.generateXML(2, "サーバ内部エラー");
			log.error(e.getMessage(),e);
		} finally {
			// isBinary is captured on every path, then the static context is cleared so it does
			// not outlive this request.
			isBinary = appContext.isBinary();
			AppContext.setCurrentContext(null);
		}
		
		// 以下 レスポンス生成
		// An error envelope from the catch blocks is answered as XML even in binary mode.
		if (isBinary && !(resultData instanceof Response)) {
			OutputStream os = res.getOutputStream();
			if (resultData != null) {
				 // A binary result must be a byte[]; this cast is outside the try, so any other
				 // type ends the request with a ClassCastException instead of an envelope.
				 byte[] bytes = (byte[])resultData;
				 os.write(bytes,0,bytes.length);
				 os.close();
			} else {
				res.sendError(HttpServletResponse.SC_NOT_FOUND);
			}
		} else if (resultData.getClass().isAnnotationPresent(XmlType.class)) {
			String resStr = "";
			// An absent, xml or unknown response_type gives XML; vars renders through
			// resources/xml2vars.xsl as text/plain.
			if (responseType == null || responseType.equals("xml")) {
				resStr = JaxbUtil.object2Xml(resultData,appContext.getResponseEncoding());
			} else if (responseType.equals("vars")) {
				res.setContentType("text/plain");
				resStr = JaxbUtil.object2Html(resultData, "resources/xml2vars.xsl", appContext.getResponseEncoding());
			} else {
				resStr = JaxbUtil.object2Xml(resultData,appContext.getResponseEncoding());
			}
			PrintWriter pw = res.getWriter();
			pw.print(resStr);
			pw.flush();
			pw.close();
		} else {
			PrintWriter pw = res.getWriter();
			pw.print(resultData.toString());
			pw.flush();
			pw.close();
		}
		
		
		
	}

	
	
}
