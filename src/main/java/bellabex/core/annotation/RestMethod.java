/*
 * Marks methods RestServlet may call; value lists the allowed HTTP methods, matched
 * case-sensitively.
 */
package bellabex.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * REST Method
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RestMethod {
	String[] value();
	// Plain results are wrapped in XML unless this starts with text/html.
	String contentType() default "text/xml";
	String responseEncoding() default "";
}
