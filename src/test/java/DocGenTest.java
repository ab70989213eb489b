/*
 * Tests the documentation the generators produce: the pages the running web app serves, DocGen run
 * in its own java process, and ResourceGen merging into an existing bundle. Both generator tests
 * put only the main classes and libraries on the class path, so test-classes stays out of what is
 * scanned.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DocGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void docsAtStart() throws Exception {
		// rest with no method redirects to the index that the servlet wrote at start.
		String index = WebApp.read(WebApp.open("rest"));
		assertTrue(index, index.contains("<a href=\"HelloWorld.html\">HelloWorld</a>"));
		assertTrue(index, index.contains("<a href=\"HelloRSS.html\">HelloRSS</a>"));
		// Each service page links one page per method, named Class.method.html.
		assertTrue(WebApp.read(WebApp.open("services/HelloWorld.html")).contains("<a href=\"HelloWorld.helloWorld3.html\">"));
		String method = WebApp.read(WebApp.open("services/HelloWorld.helloWorld3.html"));
		// The request URL shown on the page uses port 8080 and the context path, whatever port the
		// test server listens on.
		assertTrue(method, method.contains(":8080/WebContent/rest<br>"));
		// Parameters are listed by name in bold, followed by their description.
		assertTrue(method, method.contains("<strong>name</strong>: "));
	}

	/** The compile class path, without the tests' classes, as the README's command gives it. */
	private static List<String> classPath() {
		List<String> classPath = new ArrayList<String>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// Only entries ending in test-classes are dropped; target/classes and the libraries
			// are kept.
			if (!entry.endsWith("test-classes")) {
				classPath.add(entry);
			}
		}
		return classPath;
	}

	@Test
	public void commandLine() throws Exception {
		File out = tmp.newFolder("docs");
		// The child JVM inherits the test's output streams, so generator messages show in the
		// build log, and exit code 0 is checked below.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				String.join(File.pathSeparator, classPath()), "generator.DocGen", "", out.getPath()).inheritIO().start();
		assertEquals(0, process.waitFor());
		String index = read(new File(out, "index.html"));
		assertTrue(index, index.contains("HelloWorld.html") && index.contains("HelloRSS.html"));
		// One file of each kind is checked: a method page, an HTML form, and the PHP and Smarty
		// samples saved as .txt.
		for (String file : new String[] {"HelloRSS.hello.html", "form/HelloWorld.helloWorld2.html",
				"php/HelloWorld.helloWorld2.php.txt", "smarty/HelloWorld.helloWorld2.tpl.txt"}) {
			assertTrue(file, new File(out, file).exists());
		}
		// The samples echo the submitted values escaped.
		assertTrue(read(new File(out, "php/HelloWorld.helloWorld2.php.txt")).contains("value=\"<?php echo htmlspecialchars($name);?>\""));
		assertTrue(read(new File(out, "smarty/HelloWorld.helloWorld2.tpl.txt")).contains("value=\"{{$name|escape}}\""));
	}

	@Test
	public void resourceGenKeepsValues() throws Exception {
		File file = new File(tmp.getRoot(), "resources/param_resource.properties");
		file.getParentFile().mkdirs();
		// The file holds one non-ASCII value written ahead of time, which must survive the run and
		// the UTF-8 read and write unchanged.
		Files.write(file.toPath(), "HelloWorld.helloWorld3.name=お名前\n".getBytes(StandardCharsets.UTF_8));
		List<URL> urls = new ArrayList<URL>();
		for (String entry : classPath()) {
			urls.add(new File(entry).toURI().toURL());
		}
		// Loaded apart from the tests' classes, so that the package is found in target/classes.
		ClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
		Object resourceGen = loader.loadClass("generator.ResourceGen").getDeclaredConstructor().newInstance();
		// The folder ends in a slash because generate appends resources/param_resource.properties
		// to it directly.
		resourceGen.getClass().getMethod("generate", String.class, String.class).invoke(resourceGen, "", tmp.getRoot().getPath() + "/");
		String resources = read(file);
		assertTrue(resources, resources.contains("HelloWorld.helloWorld3.name=お名前"));
		// A key missing from the file gets the parameter's name as its value.
		assertTrue(resources, resources.contains("HelloWorld.helloWorld2.name=name"));
	}
}
