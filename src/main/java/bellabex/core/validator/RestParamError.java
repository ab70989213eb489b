/*
 * Holds one failed check on a request parameter and turns it into a localized message. Each
 * constructor first puts a display name for the parameter into params: the given description if it
 * is non-empty, else the param_resource entry for the key, else the key itself. The four-argument
 * constructor then appends any extra values after that name. getMessage looks up resourceKey in
 * the validator_resource bundle and passes params, in order, to that lookup.
 */
package bellabex.core.validator;

import bellabex.i18n.MessageResourceBundle;
import bellabex.i18n.ResourceBundleEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RestParamError {
	
	private String key = null;
	private String keyDescription = null;
	
	private List<String> params = new ArrayList<String>();
	
	private String resourceKey;
	
	/**
	 * This bundle loads with no catch, so a failure here stops the class from initializing; the
	 * parameter bundle below may fail and is then left null.
	 */
	private static MessageResourceBundle messageResource = new MessageResourceBundle(ResourceBundleEx.getBundle("resources/validator_resource"));
	
	private static MessageResourceBundle paramResource = null;
	
	static {
		try {
			paramResource = new MessageResourceBundle(ResourceBundleEx.getBundle("resources/param_resource"));
		}catch(Exception e){
			// With no parameter bundle, the constructors use the raw key as the display name.
			paramResource = null;
		}
	}
	
	public RestParamError( String key, String keyDescription, String resourceKey ){
		this.key = key;
		this.keyDescription = keyDescription;
		this.resourceKey = resourceKey;
		
		if( keyDescription != null && keyDescription.length() > 0){
			params.add(keyDescription);
		} else {
			if( paramResource != null ){
				// A null lookup falls back to the key, so new RestParamError("m.name", "",
				// "required") without a bundle entry gives params ["m.name"].
				String newKeyDescription = paramResource.getString(key);
				params.add(newKeyDescription != null ? newKeyDescription : key);
			} else {
				params.add(key);
			}
		}
	}
	
	public RestParamError( String key, String keyDescription, String resourceKey, String[] params ){
		this.key = key;
		this.keyDescription = keyDescription;
		this.resourceKey = resourceKey;
		
		if( keyDescription != null && keyDescription.length() > 0){
			this.params.add(keyDescription);
		} else {
			if( paramResource != null ){
				String newKeyDescription = paramResource.getString(key);
				this.params.add(newKeyDescription != null ? newKeyDescription : key);
			} else {
				this.params.add(key);
			}
		}
		
		// A null array adds nothing, leaving only the display name.
		if( params != null ){
			this.params.addAll(Arrays.asList(params));
		}
	}
	
	public void addParams( String val ){
		params.add(val);
	}

	public String getKey() {
		return key;
	}
	
	public String getKeyDescription() {
		return keyDescription;
	}
	
	public String[] getParams(){
		if( params.isEmpty() ){
			return null;
		}
		// This local array shadows the field; toArray fills it and returns it, so callers get a
		// new array and not the live list.
		String[] params = new String[this.params.size()];
		return this.params.toArray(params);
	}

	public String getResourceKey() {
		return resourceKey;
	}
	
	public String getMessage() {
		// For a max_length error the params are, for example, ["Name", "50"]: the display name
		// first, then the limit.
		return messageResource.getString(resourceKey , getParams());
	}

}
