/*
 * Runs one service call through its advices and then the method itself. Each invoke() hands
 * control to the next advice, and that advice calls invoke() again to go on. Because the position
 * lives in the chain, one instance serves a single call, and setMainMethod must be set before the
 * last advice proceeds.
 */
package bellabex.core.aspect;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The advices in the order added, then the service method.
 */
public class AspectChain {

	private Method method;
	private Object target;
	private Object[] params;

	private List<AspectBase> advices = new ArrayList<AspectBase>();
	private List<Annotation> annotations = new ArrayList<Annotation>();
	private int position = 0;

	public void setMainMethod(Method method, Object target, Object[] params) {
		this.method = method;
		this.target = target;
		this.params = params;
	}

	public void addAdvice(AspectBase advice, Annotation annotation) {
		advices.add(advice);
		annotations.add(annotation);
	}

	public Object invoke() throws Exception {
		if (position < advices.size()) {
			// The position is advanced before the advice runs, so the advice's nested invoke()
			// reaches the next entry.
			int i = position++;
			return advices.get(i).invoke(this, annotations.get(i));
		}
		try {
			return method.invoke(target, params);
		} catch (InvocationTargetException e) {
			// The service's own exception goes on as itself.
			if (e.getCause() instanceof Exception) {
				throw (Exception)e.getCause();
			}
			throw (Error)e.getCause();
		}
	}
}
