/*
 * Generates static HTML API pages and sample client code for annotated service classes found on
 * the class path. generate() creates the output folder and its form, php and smarty subfolders,
 * starts the index page in the indexHTML field, and calls scan(). scan() turns the package into a
 * directory through the class loader and walks it recursively, turning each .class file into a
 * class name for genClDoc. genClDoc skips any class without SimpleXml; for each public RestMethod
 * method it writes a description page, an HTML form, a PHP sample and a Smarty script/template
 * pair. Parameter labels come from an optional bundle keyed class.method.param and fall back to
 * the parameter name.
 */
package generator;

import bellabex.core.annotation.RestMethod;
import bellabex.core.annotation.RestParam;
import bellabex.core.annotation.SimpleXml;
import bellabex.i18n.MessageResourceBundle;
import bellabex.i18n.ResourceBundleEx;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URL;

public class DocGen {
	private String packageName = "bellabex.service";
	
	/**
	 * Every output path is this string plus a file name, so it must end with a slash; the
	 * constructor appends one, turning "out" into "out/" and giving "out/index.html".
	 */
	private String docRoot = "gen/sample/";
	/**
	 * Used as the action of the generated HTML form and printed on each method page; main never
	 * overrides it.
	 */
	private String endPoint = "http://localhost:8080/bellabex";

	/**
	 * Every line in the generated files ends with the platform separator.
	 */
	private static String lineSep = System.getProperty("line.separator");

	/**
	 * Loaded once per class; when it is null, every parameter label falls back to the raw
	 * RestParam name.
	 */
	private static MessageResourceBundle paramResource;

	static {
		try {
			paramResource = new MessageResourceBundle(
					ResourceBundleEx.getBundle("resources/param_resource"));
		} catch (Exception x) {
			// Any failure while loading the bundle only disables description lookups; generation
			// still runs.
			paramResource = null;
		}
	}

	public DocGen(){
	}

	/**
	 * A docRoot that already ends with "/" is kept unchanged, so "gen/sample/" does not become
	 * "gen/sample//".
	 */
	public DocGen(String packageName, String docRoot, String endPoint) {
		this.packageName = packageName;

		if (docRoot != null && !docRoot.endsWith("/")) {
			docRoot += "/";
		}
		this.docRoot = docRoot;
		this.endPoint = endPoint;
	}

	public static void main (String[] args) {
		// This first instance only supplies the field defaults; the second one, built below, does
		// the work.
		DocGen self = new DocGen();
		// Arguments: package, output folder; each keeps its default when not given.
		String packageName = args.length > 0 ? args[0] : self.packageName;
		String docRoot = args.length > 1 ? args[1] : self.docRoot;
		self = new DocGen(packageName, docRoot, self.endPoint);

		try {
			// generate() catches its own index-writing errors, so only exceptions thrown while
			// scanning reach this handler.
			self.generate();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void generate() {
		// indexHTML is rebuilt on each call, and genClDoc appends to it, so it must be set before
		// scan() runs.
		indexHTML = new StringBuffer("<html>" + lineSep +
				"<body>" + lineSep);

		indexHTML.append("<h1>API ドキュメント</h1>" + lineSep);
		indexHTML.append("<h2>サービス一覧</h2>" + lineSep);

		try {

			// mkdir creates only the last directory level, so the parent of docRoot must already
			// exist; if creation fails, the later FileWriter calls throw and each writer prints
			// the error.
			File root = new File(docRoot);
			if (!root.exists()) {
				root.mkdir();
			}
			File formRoot = new File(docRoot + "form");
			if (!formRoot.exists()) {
				formRoot.mkdir();
			}
			File phpRoot = new File(docRoot + "php");
			if (!phpRoot.exists()) {
				phpRoot.mkdir();
			}
			File smartyRoot = new File(docRoot + "smarty");
			if (!smartyRoot.exists()) {
				smartyRoot.mkdir();
			}

			// Everything except the index page is written during this call, one class at a time.
			scan(packageName);

		
		} finally {
			// Running in finally closes and writes the index even when scanning throws, listing
			// the classes linked so far.
			try {
				indexHTML.append("</body>" + lineSep +
				"</html>");

				String indexFileName = docRoot +  "index.html";
				PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(indexFileName)));
				pw.write(indexHTML.toString());
				pw.flush();
				pw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Walks the classes under the package, calling genClDoc with each class name.
	 */
	protected void scan(String packageName) {
		// "bellabex.service" becomes the resource path "bellabex/service"; getResource returns
		// null when no such resource is on the class path, and then the index holds only its
		// headings.
		URL serviceRoot = getClass().getClassLoader().getResource(packageName.replace('.', '/'));

		if (serviceRoot != null) {
			// For "bellabex.service" the parent passed on is "bellabex", and generate adds the
			// directory name back; a one-segment name such as "svc" yields "" because lastIndexOf
			// returns -1.
			File dir = new File(serviceRoot.getPath());
			// The package's own directory adds its last segment to the parent package.
			generate(dir, packageName.lastIndexOf('.') > 0 ? packageName.substring(0, packageName.lastIndexOf('.')) : "");
		}
	}

	/**
	 * parentPackage is the package of the directory that holds this file: for a directory it forms
	 * the package passed to its children, and for a class file it forms the class name.
	 */
	private void generate(File file, String parentPackage) {
		String filename = file.getName();
		if (file.isDirectory()) {
			File[] flist = file.listFiles();
			String packname = null;
			// "classes", the class path root of the default package, adds no package segment
			if (file.getName().equals("classes") && parentPackage.length() == 0) {
				packname = parentPackage;
			} else {
				// This call throws if parentPackage is null. It is never null here, because
				// scan() passes a package down the tree.
				packname = parentPackage.length() > 0 ? parentPackage + "." + file.getName() : file.getName();
			}
			// listFiles returns null on an I/O error, and such a directory is skipped.
			if (flist != null && flist.length > 0) {
				for (File childFile : flist) {
					generate(childFile, packname);
				}
			}
		}
		// Directories reach this check too after their children are processed, and return here
		// unless their name ends in ".class".
		if (!file.getName().endsWith(".class")) {
			return;
		}
		String clname = null;

		if (parentPackage != null && parentPackage.length() > 0) {
			// Cuts the file name at its last dot: "Foo.class" under "bellabex.service" gives
			// "bellabex.service.Foo", and a nested class file "Foo$Bar.class" gives the binary
			// name Class.forName accepts.
			clname = parentPackage + "." + filename.substring(0, filename.lastIndexOf('.'));
		} else {
			clname = filename.substring(0, filename.lastIndexOf('.'));
		}

		genClDoc(clname.replace('/', '.'));

	}

	/**
	 * Shared between generate, which opens and writes it, and genClDoc, which adds one link per
	 * documented class.
	 */
	private StringBuffer indexHTML = null;

	protected void genClDoc(String clName) {
		try {

			// Class.forName with one argument also initializes the class, so static initializers
			// of every scanned class run, annotated or not.
			Class cl = Class.forName(clName);

			// Keeps the text after the last dot, "bellabex.service.Foo" giving "Foo"; for a class
			// with no package, lastIndexOf is -1 and the whole name is kept.
			String clFileName = cl.getName().substring(cl.getName().lastIndexOf(".") + 1);

			// The class is loaded before this check, but a class without the annotation leaves no
			// link and no files.
			if (!cl.isAnnotationPresent(SimpleXml.class)) {
				return;
			}

			indexHTML.append("<a href=\"" + clFileName + ".html\">" + clFileName +
				"</a><br>" + lineSep);

			StringBuffer classDoc = new StringBuffer("<html>" + lineSep +
					"<body>" + lineSep);
			classDoc.append("<h1>" + clFileName + "</h1>" + lineSep);

			// getMethods returns public methods, inherited ones included, in no set order, so link
			// order on the class page can vary.
			Method[] methods = cl.getMethods();

			for (Method targetMethod : methods) {
				if (targetMethod.isAnnotationPresent(RestMethod.class)) {
					// Each annotated method gets five files, named class.method, in docRoot and
					// its form, php and smarty subfolders.
					genMethDoc(clFileName, targetMethod);
					genMethForm(clFileName, targetMethod);
					genPHP(clFileName, targetMethod);
					genSmarty(clFileName, targetMethod);

					classDoc.append("<a href=\"" + clFileName + "." +
									targetMethod.getName() + ".html\">" + clFileName +
									"." + targetMethod.getName() + "</a>" +
									"<br>" + lineSep);
				}
			}

			classDoc.append("</body>" + lineSep +
				"</html>" );

			// The class page sits beside index.html, so its relative links from the index resolve.
			String classDocName = docRoot +  clFileName + ".html";

			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(classDocName)));
			pw.write(classDoc.toString());
			pw.flush();

			pw.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Writes the method page: endpoint, the method parameter value, one line per RestParam
	 * parameter, and relative links to the four sample files the other generators write under the
	 * same class.method name.
	 */
	private void genMethDoc(String clName, Method method) {
		StringBuffer methodDoc = new StringBuffer("<html>" + lineSep +
				"<body>");

		methodDoc.append("<h1>" + clName + "." + method.getName() + "</h1>" + lineSep);

		methodDoc.append("<h2>エンドポイント</h2>" + lineSep);
		methodDoc.append(endPoint + "<br>" + lineSep);

		methodDoc.append("<h2>パラメータ</h2>" + lineSep);
		methodDoc.append("<strong>method</strong>: " + clName + "." + method.getName() + "<br>" + lineSep);

		// One inner array per parameter in declaration order; a parameter without RestParam gets
		// no line.
		Annotation[][] paramAnnotation = method.getParameterAnnotations();

		for (int i = 0; i < paramAnnotation.length; i++) {
			for (int j = 0; j < paramAnnotation[i].length; j++) {
				if (paramAnnotation[i][j].annotationType() ==  RestParam.class) {
					RestParam restParam = (RestParam)paramAnnotation[i][j];
					String key = restParam.name();
					String keyDescription = key;
					if (paramResource != null) {
						// For class Foo, method search and parameter query, the lookup key is
						// "Foo.search.query"; an empty result keeps the raw name.
						String description = paramResource.getString(clName + "." + method.getName() + "." + key);
						if (description != null && description.length() > 0) {
							keyDescription = description;
						}
					}

					methodDoc.append("<strong>" + key + "</strong>: " + keyDescription + "<br>" + lineSep);
				}
			}
		}

		methodDoc.append("<h2>サンプル</h2>" + lineSep);
		methodDoc.append("<a href=\"form/" + clName + "." + method.getName() + ".html" + "\">html</a><br>" + lineSep);
		methodDoc.append("<a href=\"php/" + clName + "." + method.getName() + ".php.txt" + "\">php</a><br>" + lineSep);
		
		methodDoc.append("smarty(<a href=\"smarty/" + clName + "." + method.getName() + ".php.txt" + "\">php</a>" + lineSep);
		methodDoc.append("<a href=\"smarty/" + clName + "." + method.getName() + ".tpl.txt" + "\">template</a>)" + lineSep);

		// The response example and error code sections are written as headings only.
		methodDoc.append("<h2>レスポンス例</h2>" + lineSep);

		methodDoc.append("<h2>エラー コード</h2>" + lineSep);
		methodDoc.append("</body></html>");


		String methodFileName = docRoot +  clName + "." + method.getName() + ".html";

		try {

			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(methodFileName)));

			pw.write(methodDoc.toString());
			pw.flush();

			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a form that submits straight to endPoint in a new "_result" window and writes it to
	 * form/class.method.html.
	 */
	private void genMethForm(String clName, Method method) {
		RestMethod restMethod = method.getAnnotation(RestMethod.class);

		String[] allowMethods = restMethod.value();

		StringBuffer methodDoc = new StringBuffer("");

		methodDoc.append("<h1>" + clName + "." + method.getName() + "</h1>" + lineSep);

		// The form uses the first entry of RestMethod.value(), lowercased, so {"POST","GET"} gives
		// method="post"; value() must hold at least one entry.
		methodDoc.append("<form action=\"" + endPoint + "\" method=\"" + allowMethods[0].toLowerCase() + "\" target=\"_result\">" + lineSep);
		// The hidden "method" field carries the same class.method string that genMethDoc shows as
		// the method parameter.
		methodDoc.append("<input type=\"hidden\" name=\"method\" value=\"" + clName + "." + method.getName() + "\"/>" + lineSep);

		Annotation[][] paramAnnotation = method.getParameterAnnotations();

		for (int i = 0; i < paramAnnotation.length; i++) {
			for (int j = 0; j < paramAnnotation[i].length; j++) {
				if (paramAnnotation[i][j].annotationType() ==  RestParam.class) {
					RestParam restParam = (RestParam)paramAnnotation[i][j];
					String key = restParam.name();
					String keyDescription = key;
					if (paramResource != null) {
						String description = paramResource.getString(clName + "." + method.getName() + "." + key);
						if (description != null && description.length() > 0) {
							keyDescription = description;
						}
					}

					methodDoc.append(keyDescription + ":<input type=\"text\" name=\"" + key + "\" value=\"\"/><br>" + lineSep);
				}
			}
		}

		methodDoc.append("<input type=\"submit\" name=\"submit\"/>" + lineSep);
		methodDoc.append("</form>" + lineSep);


		StringBuffer htmlText = new StringBuffer("<html>" + lineSep +
				"<body>");

		// The form markup is written twice: once live, then inside a plaintext element so its
		// source shows as text.
		htmlText.append(methodDoc +  lineSep);

		htmlText.append("<plainText>" + methodDoc + "</plainText>");

		htmlText.append("</body>" + lineSep +
				"</html>");

		String methodFileName = docRoot +  "form/" + clName + "." + method.getName() + ".html";

		try {

			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(methodFileName)));

			pw.write(htmlText.toString());
			pw.flush();

			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes a PHP script that reads each parameter from $_REQUEST and, on submit, sends them with
	 * a function whose name ends in the lowercased HTTP method, such as
	 * simplexml_load_file_with_post.
	 */
	private void genPHP(String clName, Method method) {
		RestMethod restMethod = method.getAnnotation(RestMethod.class);

		String[] allowMethods = restMethod.value();

		StringBuffer phpDoc = new StringBuffer();

		phpDoc.append("<h1>" + clName + "." + method.getName() + "</h1>" + lineSep);

		// An empty action makes the form submit back to the same script.
		phpDoc.append("<form action=\"\" method=\"" + allowMethods[0].toLowerCase() + "\">" + lineSep);

		StringBuffer phpFile = new StringBuffer();

		// The request block is built separately and appended after the variable assignments, so
		// every $key is set before the block reads it.
		StringBuffer phpReqStr = new StringBuffer("if ($isSubmit) {");
		phpReqStr.append(lineSep);
		phpReqStr.append("$submiturl = \"$serverUrl" + "?method=" + clName + "." + method.getName() + "\";" + lineSep);
		phpReqStr.append("$queries = array(" + lineSep);


		phpFile.append("<?php" + lineSep +
			"require_once('common.php');" + lineSep + lineSep);

		Annotation[][] paramAnnotation = method.getParameterAnnotations();

		// A comma goes before every RestParam entry after the first.
		String separator = "";
		for (int i = 0; i < paramAnnotation.length; i++) {
			for (int j = 0; j < paramAnnotation[i].length; j++) {
				if (paramAnnotation[i][j].annotationType() ==  RestParam.class) {
					RestParam restParam = (RestParam)paramAnnotation[i][j];
					String key = restParam.name();
					String keyDescription = key;
					if (paramResource != null) {
						String description = paramResource.getString(clName + "." + method.getName() + "." + key);
						if (description != null && description.length() > 0) {
							keyDescription = description;
						}
					}

					// The field value echoes the submitted value through htmlspecialchars, so the
					// form shows what was sent after a failed request.
					phpDoc.append(keyDescription + ":<input type=\"text\" name=\"" + key + "\" value=\"<?php echo htmlspecialchars($" + key + ");?>\"/><br>" + lineSep);

					phpFile.append("$" + key + " = $_REQUEST['" + key + "'];" + lineSep);
					phpReqStr.append(separator + "'" + key + "'=>" + "$" + key);
					// For keys a and b the array body becomes "'a'=>$a," then "'b'=>$b" on the
					// next line; with no RestParam parameters it is empty.
					separator = "," + lineSep;
				}
			}
		}

		phpDoc.append("<input type=\"submit\" name=\"submit\"/>" + lineSep);
		phpDoc.append("</form>" + lineSep);

		phpReqStr.append(");" + lineSep + lineSep);

		phpReqStr.append("$res = simplexml_load_file_with_" + allowMethods[0].toLowerCase() + "($submiturl, $queries, getwsseheader());" + lineSep);

		// A status of 0 redirects and exits; any other result falls through to the form below.
		phpReqStr.append("if ($res->status == 0) {" + lineSep);
		phpReqStr.append("header(\"Location: xxxx\". \"?\".htmlspecialchars( SID ));" + lineSep);
		phpReqStr.append("exit;" + lineSep + "}" + lineSep + "}" + lineSep);

		phpFile.append("$isSubmit = $_REQUEST['submit'];" + lineSep);

		// Order in the script: parameter reads, $isSubmit, request block, then the closing PHP tag
		// and the HTML form.
		phpFile.append(phpReqStr + lineSep);

		phpFile.append("?>" + lineSep + lineSep +
				"<html>" + lineSep +
				"<body>" + phpDoc);

		phpFile.append("</body>" + lineSep +
				"</html>");


		// The ".php.txt" suffix matches the link genMethDoc writes to this sample.
		String phpFileName = docRoot +  "php/" + clName + "." + method.getName() + ".php.txt";
		try {

			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(phpFileName)));

			pw.write(phpFile.toString());
			pw.flush();

			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Writes a PHP script and a matching Smarty template into smarty/; the script repeats genPHP's
	 * request logic and then passes each parameter to the template.
	 */
	private void genSmarty(String clName, Method method) {
		RestMethod restMethod = method.getAnnotation(RestMethod.class);

		String[] allowMethods = restMethod.value();

		StringBuffer assignStr = new StringBuffer("require_once('setup.php');" + lineSep);
		assignStr.append("$smarty = new Smarty_CGM();" + lineSep);
		StringBuffer templateStr = new StringBuffer("<html>" + lineSep +
				"<body>" + lineSep);

		templateStr.append("<h1>" + clName + "." + method.getName() + "</h1>" + lineSep);
		templateStr.append("<form action=\"\" method=\"" + allowMethods[0].toLowerCase() + "\">" + lineSep);

		StringBuffer phpFile = new StringBuffer();

		StringBuffer phpReqStr = new StringBuffer("if ($isSubmit) {");
		phpReqStr.append(lineSep);
		phpReqStr.append("$submiturl = \"$serverUrl" + "?method=" + clName + "." + method.getName() + "\";" + lineSep);
		phpReqStr.append("$queries = array(" + lineSep);

		phpFile.append("<?php" + lineSep +
			"require_once('common.php');" + lineSep + lineSep);

		Annotation[][] paramAnnotation = method.getParameterAnnotations();

		String separator = "";
		for (int i = 0; i < paramAnnotation.length; i++) {
			for (int j = 0; j < paramAnnotation[i].length; j++) {
				if (paramAnnotation[i][j].annotationType() ==  RestParam.class) {
					RestParam restParam = (RestParam)paramAnnotation[i][j];
					String key = restParam.name();
					String keyDescription = key;
					if (paramResource != null) {
						String description = paramResource.getString(clName + "." + method.getName() + "." + key);
						if (description != null && description.length() > 0) {
							keyDescription = description;
						}
					}

					assignStr.append("$smarty->assign('" + key + "', " + "$" + key + ");" + lineSep);
					// The template uses {{ }} delimiters, and the escape modifier does the HTML
					// escaping that htmlspecialchars does in genPHP.
					templateStr.append(keyDescription + ":<input type=\"text\" name=\"" + key + "\" value=\"{{$" + key + "|escape}}\"/><br>" + lineSep);

					phpFile.append("$" + key + " = $_REQUEST['" + key + "'];" + lineSep);

					phpReqStr.append(separator + "'" + key + "'=>" + "$" + key);
					separator = "," + lineSep;
				}
			}
		}

		assignStr.append(lineSep + "$smarty->display_ua('XXXXX.tpl');" + lineSep);

		templateStr.append("<input type=\"submit\" name=\"submit\"/>" + lineSep);
		templateStr.append("</form>" + lineSep);

		phpReqStr.append(");" + lineSep + lineSep);

		phpReqStr.append("$res = simplexml_load_file_with_" + allowMethods[0].toLowerCase() + "($submiturl, $queries, getwsseheader());" + lineSep);

		phpReqStr.append("if ($res->status == 0) {" + lineSep);
		phpReqStr.append("header(\"Location: xxxx\". \"?\".htmlspecialchars( SID ));" + lineSep);
		phpReqStr.append("exit;" + lineSep + "}" + lineSep + "}" + lineSep);

		phpFile.append("$isSubmit = $_REQUEST['submit'];" + lineSep);

		phpFile.append(phpReqStr + lineSep);

		// The assign and display code follows the request block, so it runs when no submit was
		// made or the status was not 0.
		phpFile.append(lineSep + assignStr + lineSep);

		phpFile.append("?>");

		templateStr.append("</body>" + lineSep +
				"</html>");

		String phpFileName = docRoot +  "smarty/" + clName + "." + method.getName() + ".php.txt";
		String templateFileName = docRoot +  "smarty/" + clName + "." + method.getName() + ".tpl.txt";

		try {

			PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(phpFileName)));

			pw.write(phpFile.toString());
			pw.flush();
			pw.close();

			// The template is opened only after the script is closed; if writing the script
			// throws, the template is not written.
			pw = new PrintWriter(new BufferedWriter(new FileWriter(templateFileName)));

			pw.write(templateStr.toString());
			pw.flush();
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}



}
