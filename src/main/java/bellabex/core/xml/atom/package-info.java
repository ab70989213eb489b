/**
 * Makes the Atom namespace the default for this package's JAXB types.
 */
@XmlSchema(namespace = "http://www.w3.org/2005/Atom")
package bellabex.core.xml.atom;

import javax.xml.bind.annotation.XmlSchema;
