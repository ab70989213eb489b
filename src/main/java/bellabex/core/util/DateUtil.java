package bellabex.core.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	
	/**
	 * Shared SimpleDateFormat is not thread-safe, so rfc822 and rfc822toDate take turns on it.
	 */
	private static SimpleDateFormat rfc822Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
	
	/**
	 * Retorna uma data no Formato RFC822
	 * 
	 * EEE - nome dia da semana 
	 * dd - Dia 
	 * MM - Mes
	 * yyyy - Ano com 4 digitos
	 * HH - Hora padrao 24 horas
	 * mm - Minuto
	 * ss - Segundo
	 */
	public static synchronized String rfc822( Date date ){
		// A null date formats the current time instead of failing.
		if( date == null ){
			date = new Date();
		}
		return rfc822Format.format(date);
	}
    
    public static synchronized Date rfc822toDate( String date ) throws ParseException{
    	// Null input gives null rather than a ParseException.
    	if( date == null ){
    		return null;
    	}
    	return rfc822Format.parse(date);
    }
}
