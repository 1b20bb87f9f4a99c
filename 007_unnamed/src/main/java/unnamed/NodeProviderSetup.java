package unnamed;

import com.cyrenia.together.impl.scriptLoader2.java.JavaNodeProvider;

/**
 * This class encapsulates the job of registering the various providers used by
 * this library.
 *
 */
public abstract class NodeProviderSetup {
    /**
     * Adds the script invoker, two class loader strategies, the Java node provider and the Java
     * file converter to the shared registry, in this order.
     */
    public static void registerProviders() {
        ServiceRegistry.getInstance().addFilter(new ScriptInvoker());
        ServiceRegistry.getInstance().addClassLoader(new UrlClassLoaderStrategy());
        ServiceRegistry.getInstance().addClassLoader(new InternalClassLoaderStrategy());
        ServiceRegistry.getInstance().addNodeProvider(new JavaNodeProvider());
        ServiceRegistry.getInstance().addSourceReader(new JavaFileConverter());
    }
}
