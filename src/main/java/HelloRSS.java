/*
 * Builds an RSS object for RestServlet to return. It has a channel with fixed Japanese title, link
 * and description, the current time as its publication date, and ten generated items.
 */
import bellabex.core.annotation.RestMethod;
import bellabex.core.annotation.SimpleXml;
import bellabex.core.util.DateUtil;
import bellabex.core.xml.rss.Channel;
import bellabex.core.xml.rss.Item;
import bellabex.core.xml.rss.ObjectFactory;
import bellabex.core.xml.rss.Rss;

import java.util.Date;
import java.util.List;

@SimpleXml
public class HelloRSS {

	@RestMethod({"GET","POST"})
	public Rss hello() {
		
		ObjectFactory of = new ObjectFactory();
		Rss rss = of.createRss();
		Channel channel = of.createChannel();
		channel.setTitle("タイトル");
		channel.setLink("リンク");
		channel.setDescription("概要");
		channel.setPubDate(DateUtil.rfc822(new Date()));
		rss.setChannel(channel);
		// Items are added to the list returned by getItem(); no setter attaches them to the
		// channel.
		List<Item> itemList = channel.getItem();
		for (int i=0;i<10;i++) {
			Item item = of.createItem();
			item.setTitle("アイテム" + i);
			item.setAuthor("test@test.com");
			// Titles run from アイテム0 to アイテム9, but every item gets the same description string.
			item.setDescription("アイテム" + "概要");
			itemList.add(item);
		}
		
		return rss;
	}
	
}
