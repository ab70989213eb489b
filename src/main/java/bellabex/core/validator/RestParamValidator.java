package bellabex.core.validator;

import bellabex.core.annotation.RestParam;

import java.util.regex.Pattern;

/**
 * Classe estatica responsavel por validar os parametros das requisicoes REST definidas
 * com a annotattion @RestParam. 
 */
public class RestParamValidator {
	
	/**
	 * Realiza a validacao de um parametro de requisicao REST.
	 * @param methodName Nome do metodo REST
	 * @param value Instancia do parametro que foi definido com @RestParam
	 * @param annotation instancia da annotation @RestParam
	 * @param errors Lista de erros para adcionar qualquer erro na caso de um parametro invalido
	 * @return true se o parametro for validado com sucesso e false caso nao seja
	 */
	public static boolean validate( String methodName, Object value, RestParam annotation, RestParamErrors errors ){
		String description = annotation.description();
		// Emptiness is judged by toString(), so any value printing as "" counts as missing.
		if( value == null || value.toString().length() == 0 ){
			if( annotation.required() ){
				errors.add(methodName + "." + annotation.name(), description, "required");
				return false;
			} else {
				return true;
			}
		}
		// An array counts as empty when it has no element with a non-empty toString(); e.g. {null,
		// ""} is treated like a missing value.
		if( value instanceof Object[] ){
			boolean isEmpty = true;
			Object[] vals = (Object[])value;
			if( vals.length > 0 ){
				for( Object val : vals ){
					if( val != null && val.toString().length() > 0 ){
						isEmpty = false;
						break;
					}
				}
			}
			if( isEmpty ){
				if( annotation.required() ){
					errors.add(methodName + "." + annotation.name(), description, "required");
					return false;
				} else {
					return true;
				}
				
			}
		}
		// Each element is checked in turn and the first failing rule stops validation, so only one
		// error per parameter is recorded.
		if( value instanceof Object[] ){
			Object[] values =(Object[])value;
			// A null element is checked as an empty one.
			for( Object val : values ){
				val = val == null ? "" : val;
				if( !validateMaxLength(val, annotation) ){
					String[] params = new String[]{ String.valueOf(annotation.maxLength()) };
					errors.add(methodName + "." + annotation.name(), description, "max_length", params);
					return false;
				}
				if( !validateMinLength(val, annotation) ){
					String[] params = new String[]{ String.valueOf(annotation.minLength()) };
					errors.add(methodName + "." + annotation.name(), description, "min_length", params);
					return false;
				}
				if( !validatePattern(val, annotation) ){
					errors.add(methodName + "." + annotation.name(), description, "pattern");
					return false;
				}
			}
		} else {
			if( !validateMaxLength(value, annotation) ){
				String[] params = new String[]{ String.valueOf(annotation.maxLength()) };
				errors.add(methodName + "." + annotation.name(), description, "max_length", params);
				return false;
			}
			if( !validateMinLength(value, annotation) ){
				String[] params = new String[]{ String.valueOf(annotation.minLength()) };
				errors.add(methodName + "." + annotation.name(), description, "min_length", params);
				return false;
			}
			if( !validatePattern(value, annotation) ){
				errors.add(methodName + "." + annotation.name(), description, "pattern");
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Realiza a validacao para o tamanho maximo da String do parametro
	 * @param value Instancia do parametro
	 * @param annotation Instancia da annotation @RestParam
	 * @return true se a String do parametro esta no tamanho menor ou igual o definido no atributo maxLength, 
	 * 		   ou false caso contrario
	 */
	public static boolean validateMaxLength( Object value, RestParam annotation ){
		// A maxLength of zero or less disables this check.
		if( annotation.maxLength() > 0 && value.toString().length() > annotation.maxLength() ){
			return false;
		}
		return true;
	}
	
	/**
	 * Realiza a validacao para o tamanho minimo da String do parametro
	 * @param value Instancia do parametro
	 * @param annotation Instancia da annotation @RestParam
	 * @return true se a String do parametro esta no tamanho maior ou igual o definido no atributo minLength, 
	 * 		   ou false caso contrario
	 */
	public static boolean validateMinLength( Object value, RestParam annotation ){
		// A minLength of zero or less disables this check.
		if( annotation.minLength() > 0 && value.toString().length() < annotation.minLength() ){
			return false;
		}
		return true;
	}
	
	/**
	 * Realiza a validacao para a expressao regular definida pelo atributro pattern da String do parametro
	 * @param value Instancia do parametro
	 * @param annotation Instancia da annotation @RestParam
	 * @return true se a String do parametro for reconhecida na expressao regular definida pelo atributo pattern, 
	 * 		   ou false caso contrario
	 */
	public static boolean validatePattern( Object value, RestParam annotation ){
		// Pattern.matches needs the whole string to match, not a substring; an empty pattern
		// disables the check.
		if( annotation.pattern().length() > 0 && !Pattern.matches(annotation.pattern(), value.toString()) ){
			return false;
		}
		return true;
	}
}
