package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.io.InputStream;

/**
 * Loads the IDE's images and resource streams by package (or class) and path.
 */
public interface ResourceLoader2 {
	String getHomeDirectory();

	Image loadImage(Class cls, String path, Component component);

	Image loadImage(String packageName, String path, Component component);

	InputStream openStream(Class cls, String path);

	InputStream openStream(String packageName, String path);

	String resolvePath(Class cls, String path);

	String resolvePath(String packageName, String path);
}
