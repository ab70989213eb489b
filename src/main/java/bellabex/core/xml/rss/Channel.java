/*
 * JAXB mapping of an RSS channel. FIELD access binds the fields directly, and propOrder writes
 * title, link, description and pubDate before the items. There are only setters; items are added
 * through the live list that getItem returns.
 */
package bellabex.core.xml.rss;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "channel", propOrder = {
    "title",
    "link",
    "description",
    "pubDate",
    "item"
})
public class Channel {

    protected String title;
    protected String link;
    protected String description;
    protected String pubDate;
    protected List<Item> item;

    public void setTitle(String value) {
        this.title = value;
    }

    public void setLink(String value) {
        this.link = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setPubDate(String value) {
        this.pubDate = value;
    }

    public List<Item> getItem() {
        // The list is made on the first call, so callers can add to it without any setter.
        if( item == null ){
            item = new ArrayList<Item>();
        }
        return item;
    }

}
