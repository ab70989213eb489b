/*
 * JAXB registry for the rss package; JAXBContext.newInstance on the package name finds this
 * factory by its name.
 */
package bellabex.core.xml.rss;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Rss createRss() {
        return new Rss();
    }

    public Channel createChannel() {
        return new Channel();
    }

    public Item createItem() {
        return new Item();
    }

}
