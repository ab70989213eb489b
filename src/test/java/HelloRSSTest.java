/*
 * Checks the RSS feed service over GET, over POST and as vars text, and that DateUtil's RFC 822
 * formatting and parsing round-trip on many threads at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bellabex.core.util.DateUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Test;

public class HelloRSSTest {

	@Test
	public void feed() throws Exception {
		HttpURLConnection post = WebApp.open("rest?method=HelloRSS.hello");
		post.setDoOutput(true);
		// setDoOutput makes this a POST; closing the empty body sends it, with the method given
		// only in the query.
		post.getOutputStream().close();
		for (String body : new String[] {WebApp.get("method=HelloRSS.hello"), WebApp.read(post)}) {
			assertTrue(body, body.contains("<rss version=\"2.0\"><channel><title>タイトル</title><link>リンク</link><description>概要</description><pubDate>"));
			// pubDate is the time of the request, so it is parsed back and compared with now
			// within a minute; 9 is the length of the opening tag <pubDate>.
			String pubDate = body.substring(body.indexOf("<pubDate>") + 9, body.indexOf("</pubDate>"));
			assertTrue(Math.abs(DateUtil.rfc822toDate(pubDate).getTime() - System.currentTimeMillis()) < 60000);
			for (int i = 0; i < 10; i++) {
				assertTrue(body, body.contains("<item><title>アイテム" + i + "</title><description>アイテム概要</description><author>test@test.com</author></item>"));
			}
		}
		// vars flattens the feed into name=value pairs joined by &, channel fields first and then
		// each item's fields, so the text ends with item 9.
		String vars = WebApp.get("method=HelloRSS.hello&response_type=vars");
		assertTrue(vars, vars.startsWith("title=タイトル&link=リンク&description=概要&pubDate="));
		assertTrue(vars, vars.endsWith("&title=アイテム9&description=アイテム概要&author=test@test.com"));
	}

	@Test
	public void rfc822RoundTrip() throws Exception {
		// Requests format and parse dates on several threads at once.
		ExecutorService pool = Executors.newFixedThreadPool(8);
		List<Future<Object>> results = new ArrayList<Future<Object>>();
		for (int t = 0; t < 8; t++) {
			// Starts are an hour apart per thread, and each step adds 86401000 ms. Every value
			// stays a whole number of seconds, so equality holds as long as the format keeps
			// seconds.
			final long start = 1785000000000L + t * 3600000L;
			results.add(pool.submit(() -> {
				for (int i = 0; i < 1000; i++) {
					Date date = new Date(start + i * 86401000L);
					assertEquals(date, DateUtil.rfc822toDate(DateUtil.rfc822(date)));
				}
				return null;
			}));
		}
		for (Future<Object> result : results) {
			// get() rethrows a worker's assertion failure wrapped in ExecutionException, so a
			// failure on any thread fails the test.
			result.get();
		}
		pool.shutdown();
	}
}
