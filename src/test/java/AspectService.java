import bellabex.core.annotation.Aspect;
import bellabex.core.annotation.RestMethod;
import bellabex.core.annotation.SimpleXml;
import bellabex.core.aspect.AspectBase;
import bellabex.core.aspect.AspectChain;

import java.lang.annotation.Annotation;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A framework user's service with aspects of its own, for the tests.
 */
@SimpleXml
@AspectService.Trace("class")
public class AspectService {

	/**
	 * Runtime retention lets the aspect be found by reflection at call time.
	 */
	@Retention(RetentionPolicy.RUNTIME)
	@Aspect(TraceAspect.class)
	public @interface Trace {
		String value();
	}

	/** Wraps the result in the annotation's value; "stop" answers without calling the service. */
	public static class TraceAspect extends AspectBase {
		@Override
		public Object invoke(AspectChain chain, Annotation annotation) throws Exception {
			String name = ((Trace)annotation).value();
			// The class-level advice runs before the method-level one, so traced() answers
			// class(method(service)).
			return name + "(" + (name.equals("stop") ? "stopped" : chain.invoke()) + ")";
		}
	}

	@RestMethod("GET")
	@Trace("method")
	public String traced() {
		return "service";
	}

	@RestMethod("GET")
	@Trace("stop")
	public String stopped() {
		// Never reached: the stop advice answers without calling chain.invoke().
		throw new IllegalStateException("not called");
	}
}
