/*
 * Fills the JAXB Response envelope from a status, a message, the plain result and the validation
 * errors; the shorter overloads pass null for what they omit. The result is an object for JaxbUtil
 * to marshal, not text.
 */
package bellabex.core.util;

import bellabex.core.validator.RestParamError;
import bellabex.core.validator.RestParamErrors;
import bellabex.core.xml.response.ObjectFactory;
import bellabex.core.xml.response.Response;

/**
 * Builds the XML envelope of an answer.
 */
public class ResponseGen {

	private static ObjectFactory of = new ObjectFactory();

	public static Response generateXML(int status, String message) {
		return generateXML(status, message, null, null);
	}

	public static Response generateXML(int status, String message, String guid) {
		return generateXML(status, message, guid, null);
	}

	/**
	 * @param guid the service's plain result
	 * @param errors written as validate_errors when there are any
	 */
	public static Response generateXML(int status, String message, String guid, RestParamErrors errors) {
		Response response = of.createResponse();
		response.setStatus(status);
		response.setMessage(message);
		response.setGuid(guid);
		// Null or empty errors leave validate_errors unset, so no element is written for them;
		// otherwise each error becomes one validate_error holding its key and message.
		if (errors != null && !errors.isEmpty()) {
			Response.ValidateErrors validateErrors = of.createResponseValidateErrors();
			for (RestParamError error : errors) {
				Response.ValidateErrors.ValidateError validateError = of.createResponseValidateErrorsValidateError();
				validateError.setKey(error.getKey());
				validateError.setError(error.getMessage());
				validateErrors.getValidateError().add(validateError);
			}
			response.setValidateErrors(validateErrors);
		}
		return response;
	}
}
