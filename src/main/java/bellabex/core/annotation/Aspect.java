/*
 * Meta-annotation: when an annotation type that carries it sits on a service class or method,
 * RestServlet adds the named AspectBase to the call chain.
 */
package bellabex.core.annotation;

import bellabex.core.aspect.AspectBase;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Aspect
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE})
public @interface Aspect {
	Class<? extends AspectBase> value();
}
