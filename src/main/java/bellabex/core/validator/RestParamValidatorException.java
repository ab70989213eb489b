package bellabex.core.validator;

/**
 * Excecao disparada para o caso de qualquer parametro obrigatorio nao estiver corretamente validade 
 */
public class RestParamValidatorException extends RuntimeException {

	private static final long serialVersionUID = 4948238593630629289L;
	
	private RestParamErrors errors = null;
	
	public RestParamValidatorException( RestParamErrors errors ){
		this.errors = errors;
	}
	
	@Override
	public String getMessage(){
		// The message comes entirely from the collected errors; with none set it is null.
		return errors == null ? null : errors.getMessage();
	}
}
