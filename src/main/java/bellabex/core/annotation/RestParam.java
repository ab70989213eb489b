package bellabex.core.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * REST Parameter
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface RestParam {
	// Request parameter name.
	String name();
	// Label used in validation messages; empty means the param bundle entry or the name.
	String description() default "";
	// When true, a missing value, or an array whose values are all empty, is reported as a
	// validation error.
	boolean required() default false;
	// Zero turns the length checks off.
	int maxLength() default 0;
	// Applies to each value, so every element of an array is checked.
	int minLength() default 0;
	// Empty turns the pattern check off.
	String pattern() default "";
	// One request value is read per suffix (name+suffix).
	String[] suffix() default {};
	// Default value for a missing parameter; empty means none.
	String def() default "";
	// The parameter takes the bytes of an uploaded part.
	boolean binary() default false;
}
