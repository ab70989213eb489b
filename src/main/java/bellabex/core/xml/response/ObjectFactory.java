/*
 * JAXB registry that builds the response types. It also wraps a Response as a root element named
 * response with no namespace. The class itself has no root-element annotation, so this wrapper is
 * what lets it be marshalled as a whole document.
 */
package bellabex.core.xml.response;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _Response_QNAME = new QName("", "response");

    public ObjectFactory() {
    }

    public Response createResponse() {
        return new Response();
    }

    public Response.ValidateErrors.ValidateError createResponseValidateErrorsValidateError() {
        return new Response.ValidateErrors.ValidateError();
    }

    public Response.ValidateErrors createResponseValidateErrors() {
        return new Response.ValidateErrors();
    }

    @XmlElementDecl(namespace = "", name = "response")
    public JAXBElement<Response> createResponse(Response value) {
        // The null scope makes this a global element declaration, not one tied to an enclosing
        // type.
        return new JAXBElement<Response>(_Response_QNAME, Response.class, null, value);
    }

}
