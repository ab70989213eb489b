/*
 * Caches one instance per class, made on the first get() through the no-argument constructor; get
 * and clear lock the provider, so two threads asking at once receive the same instance.
 */
package bellabex.core.provider;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes and keeps one instance per class.
 */
public class InstanceProvider {

	private Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	public synchronized Object get(Class<?> cl) throws ReflectiveOperationException {
		Object instance = instances.get(cl);
		if (instance == null) {
			instance = cl.getDeclaredConstructor().newInstance();
			instances.put(cl, instance);
		}
		return instance;
	}

	public synchronized void clear() {
		instances.clear();
	}
}
