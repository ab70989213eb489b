package bellabex.core.provider;

/**
 * One instance per class, shared by every servlet.
 */
public class SingletonProvider {

	/**
	 * Static, so instances live for the class loader until clear().
	 */
	private static InstanceProvider instances = new InstanceProvider();

	public static Object get(Class<?> cl) throws ReflectiveOperationException {
		return instances.get(cl);
	}

	public static void clear() {
		instances.clear();
	}
}
