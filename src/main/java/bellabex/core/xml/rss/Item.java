/*
 * JAXB mapping of one RSS item; its fields are always written as title, description, author,
 * whatever order the setters are called in.
 */
package bellabex.core.xml.rss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "item", propOrder = {
    "title",
    "description",
    "author"
})
public class Item {

    protected String title;
    protected String description;
    protected String author;

    public void setTitle(String value) {
        this.title = value;
    }

    public void setAuthor(String value) {
        this.author = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}
