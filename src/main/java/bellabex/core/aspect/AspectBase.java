package bellabex.core.aspect;

import java.lang.annotation.Annotation;

/**
 * An advice run around a service method by the annotation that names it.
 */
public abstract class AspectBase {

	/**
	 * Calls chain.invoke() to go on to the next advice and the service method, or answers without
	 * calling it.
	 * @param chain the rest of the call
	 * @param annotation the annotation that named this aspect
	 * @return the result to answer
	 */
	public abstract Object invoke(AspectChain chain, Annotation annotation) throws Exception;
}
