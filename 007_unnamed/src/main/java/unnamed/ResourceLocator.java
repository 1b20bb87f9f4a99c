package unnamed;

import java.awt.Component;
import java.awt.Image;

/**
 * Gives access to the resource loader installed at start-up (ResourceLoaderSetup) and loads the
 * IDE's images through it.
 */
public class ResourceLocator {
	public static ResourceLoader2 loader = null;
	public static final ResourceLocator INSTANCE = new ResourceLocator();

	public static ResourceLocator getInstance() {
		return INSTANCE;
	}

	public static ResourceLoader2 getLoader() {
		return loader;
	}

	protected static void setLoader(ResourceLoader2 aLoader) {
		loader = aLoader;
	}

	/** The image at path in the given package; null when there is no loader or no such image. */
	public static Image getImage(String packageName, String path, Component component) {
		return loader == null ? null : loader.loadImage(packageName, path, component);
	}

	public static Image getResource(String packageName, String path, Component component) {
		return getImage(packageName, path, component);
	}

	public static Image findResource(String packageName, String path, Component component) {
		return getImage(packageName, path, component);
	}

	public Image loadImage(String packageName, String path, Component component) {
		return getImage(packageName, path, component);
	}
}
