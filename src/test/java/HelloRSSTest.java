import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import bellabex.core.util.DateUtil;

import java.net.HttpURLConnection;
import java.util.Date;

import org.junit.Test;

public class HelloRSSTest {

	@Test
	public void feed() throws Exception {
		HttpURLConnection post = WebApp.open("rest?method=HelloRSS.hello");
		post.setDoOutput(true);
		post.getOutputStream().close();
		for (String body : new String[] {WebApp.get("method=HelloRSS.hello"), WebApp.read(post)}) {
			assertTrue(body, body.contains("<rss version=\"2.0\"><channel><title>タイトル</title><link>リンク</link><description>概要</description><pubDate>"));
			String pubDate = body.substring(body.indexOf("<pubDate>") + 9, body.indexOf("</pubDate>"));
			assertTrue(Math.abs(DateUtil.rfc822toDate(pubDate).getTime() - System.currentTimeMillis()) < 60000);
			for (int i = 0; i < 10; i++) {
				assertTrue(body, body.contains("<item><title>アイテム" + i + "</title><description>アイテム概要</description><author>test@test.com</author></item>"));
			}
		}
		String vars = WebApp.get("method=HelloRSS.hello&response_type=vars");
		assertTrue(vars, vars.startsWith("title=タイトル&link=リンク&description=概要&pubDate="));
		assertTrue(vars, vars.endsWith("&title=アイテム9&description=アイテム概要&author=test@test.com"));
	}

	@Test
	public void rfc822RoundTrip() throws Exception {
		Date date = new Date(1785000000000L);
		assertEquals(date, DateUtil.rfc822toDate(DateUtil.rfc822(date)));
	}
}
