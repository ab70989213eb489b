/*
 * Java form of an Atom category element, bound by JAXB. Field access maps each field straight to
 * an XML attribute, in the Atom namespace set for the package. base and lang sit in the XML
 * namespace, so they are read and written as xml:base and xml:lang. Any attribute with no matching
 * field goes into otherAttributes.
 */
package bellabex.core.xml.atom;

import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.namespace.QName;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "categoryType")
public class CategoryType {

    @XmlAttribute
    protected String label;
    @XmlAttribute
    protected String scheme;
    /**
     * term is the only attribute marked required for schema generation.
     */
    @XmlAttribute(required = true)
    protected String term;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    protected String base;
    /**
     * CollapsedStringAdapter trims the value on unmarshal and folds inner whitespace runs to one
     * space, so " pt  BR " becomes "pt BR".
     */
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String lang;
    /**
     * The getter returns this live map, so to add extra attributes a caller puts them into it;
     * they are written back when the object is marshalled.
     */
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    public String getLabel() {
        return label;
    }
    public void setLabel(String value) {
        this.label = value;
    }

    public String getScheme() {
        return scheme;
    }
    public void setScheme(String value) {
        this.scheme = value;
    }

    public String getTerm() {
        return term;
    }
    public void setTerm(String value) {
        this.term = value;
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
