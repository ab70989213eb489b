/*
 * Gives each thread its own InstanceProvider, made on the thread's first get(); clear() drops that
 * thread's provider, so its next get() builds fresh instances.
 */
package bellabex.core.provider;

/**
 * One instance per class and thread.
 */
public class ThreadLocalProvider {

	private static ThreadLocal<InstanceProvider> instances = new ThreadLocal<InstanceProvider>() {
		@Override
		protected InstanceProvider initialValue() {
			return new InstanceProvider();
		}
	};

	public static Object get(Class<?> cl) throws ReflectiveOperationException {
		return instances.get().get(cl);
	}

	public static void clear() {
		instances.remove();
	}
}
