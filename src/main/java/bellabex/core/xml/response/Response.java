/*
 * Response body bound by JAXB with field access. The elements are written in the propOrder
 * sequence: status, link, guid, message, then validate_errors. Nested classes model the errors
 * block as a list of validate_error entries, each with a key and an error text, in that order.
 */
package bellabex.core.xml.response;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Response", propOrder = {
    "status",
    "link",
    "guid",
    "message",
    "validateErrors"
})
public class Response {

    // Boxed types let a field stay null, and JAXB leaves null fields out of the output, so unset
    // values produce no element.
    protected Integer status;
    protected String link;
    protected String guid;
    protected String message;
    // The Java name differs from the XML element, which is validate_errors.
    @XmlElement(name = "validate_errors")
    protected ValidateErrors validateErrors;

    public Integer getStatus() {
        return status;
    }
    public void setStatus(Integer value) {
        this.status = value;
    }

    public String getLink() {
        return link;
    }
    public void setLink(String value) {
        this.link = value;
    }

    public String getGuid() {
        return guid;
    }
    public void setGuid(String value) {
        this.guid = value;
    }

    public String getMessage() {
        return message;
    }
    public void setMessage(String value) {
        this.message = value;
    }

    public ValidateErrors getValidateErrors() {
        return validateErrors;
    }
    public void setValidateErrors(ValidateErrors value) {
        this.validateErrors = value;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "validateError"
    })
    public static class ValidateErrors {

        // With no setter, a caller changes the errors only through the list that the getter
        // returns.
        @XmlElement(name = "validate_error", required = true)
        protected List<ValidateError> validateError;

        public List<ValidateError> getValidateError() {
            // The list is created lazily, so the getter never returns null, and callers add
            // entries directly to the returned list.
            if( validateError == null ){
                validateError = new ArrayList<ValidateError>();
            }
            return validateError;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "key",
            "error"
        })
        public static class ValidateError {
            protected String key;
            protected String error;

            public String getKey() {
                return key;
            }
            public void setKey(String value) {
                this.key = value;
            }

            public String getError() {
                return error;
            }
            public void setError(String value) {
                this.error = value;
            }

        }

    }

}
