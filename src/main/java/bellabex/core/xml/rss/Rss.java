/*
 * Root element rss of a feed. version is written as an attribute and stays 2.0, since it has no
 * setter; the single channel is a required child element.
 */
package bellabex.core.xml.rss;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "channel"
})
@XmlRootElement(name = "rss")
public class Rss {

    @XmlElement(required = true)
    protected Channel channel;
    @XmlAttribute(required = true)
    protected String version = "2.0";

    public void setChannel(Channel value) {
        this.channel = value;
    }

}
