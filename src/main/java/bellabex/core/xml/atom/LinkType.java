/*
 * Java form of an Atom link element, bound by JAXB with field access. The element's text becomes
 * content, and every other field maps to an attribute. href is the one attribute marked required.
 * base and lang are xml:base and xml:lang, and any attribute the class does not know lands in
 * otherAttributes. Unmarshalling fills the fields, and marshalling writes them back out in the
 * same shape.
 */
package bellabex.core.xml.atom;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "linkType", propOrder = {"content"})
public class LinkType {

    // With an @XmlValue field the type holds only text and attributes, not child elements.
    @XmlValue
    protected String content;
    @XmlAttribute(required = true)
    protected String href;
    // Whitespace is collapsed on unmarshal, the same as for lang.
    @XmlAttribute
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String hreflang;
    // BigInteger takes integer text of any size, so "12345678901234567890" parses even though it
    // is larger than a long.
    @XmlAttribute
    protected BigInteger length;
    @XmlAttribute
    protected String rel;
    @XmlAttribute
    protected String title;
    @XmlAttribute
    protected String type;
    // This is written as xml:base, not as an Atom attribute.
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    protected String base;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lang;
    // The getter returns this live map, so unknown attributes read on unmarshal can be kept and
    // are marshalled back out.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getContent() {
        return content;
    }
    public void setContent(String value) {
        this.content = value;
    }

    public String getHref() {
        return href;
    }
    public void setHref(String value) {
        this.href = value;
    }

    public String getHreflang() {
        return hreflang;
    }
    public void setHreflang(String value) {
        this.hreflang = value;
    }

    public BigInteger getLength() {
        return length;
    }
    public void setLength(BigInteger value) {
        this.length = value;
    }

    public String getRel() {
        return rel;
    }
    public void setRel(String value) {
        this.rel = value;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String value) {
        this.title = value;
    }

    public String getType() {
        return type;
    }
    public void setType(String value) {
        this.type = value;
    }

    public String getBase() {
        return base;
    }
    public void setBase(String value) {
        this.base = value;
    }

    public String getLang() {
        return lang;
    }
    public void setLang(String value) {
        this.lang = value;
    }

    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }
}
