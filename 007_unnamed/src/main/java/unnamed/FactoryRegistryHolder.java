/*
 * One static, process-wide registry slot; getRegistry returns null until setRegistry fills it, and
 * a later set replaces it.
 */
package unnamed;

/**
 * Stores <code>FactoryRegistry</code> implementation.
 * 
 * 
 */

public abstract class FactoryRegistryHolder {
	
	public static FactoryRegistry registry;
	
	/**
	 * @return - implementation of <code>FactoryRegistry</code>
	 */
	public static FactoryRegistry getRegistry() {
		return registry;
	}
	
	public static void setRegistry(FactoryRegistry newRegistry) {
		registry = newRegistry;
	}

}
