package unnamed;

import com.cyrenia.together.tools.ResourceLoader;

import java.awt.Component;
import java.awt.Image;

/**
 * Loads the IDE's images (icons) by package and file name through the resource loader, which
 * caches them; also tells the IDE's default home directory.
 */
public class IconLoader {
    private static final IconLoader instance = new IconLoader();

    public static IconLoader getInstance() {
        return instance;
    }

    public static IconLoader getLoader() {
        return instance;
    }

    /** The home directory of the IDE, as the resource loader finds it. */
    public static String getDefaultHomeDirectory() {
        return ResourceLoader.defaultHome();
    }

    /**
     * The image fileName in the resource package packageName ("" for the images root), or null
     * when there is none; component is used to wait for the image (null for none).
     */
    public static Image load(String packageName, String fileName, Component component) {
        return ResourceLoader.instance().loadImageFromPackage(packageName, null, fileName, component);
    }

    public static Image loadImage(String packageName, String fileName, Component component) {
        return load(packageName, fileName, component);
    }

    public static Image getImage(String packageName, String fileName, Component component) {
        return load(packageName, fileName, component);
    }

    public static Image getResource(String packageName, String fileName, Component component) {
        return load(packageName, fileName, component);
    }

    public static Image getImageResource(String packageName, String fileName, Component component) {
        return load(packageName, fileName, component);
    }

    public static Image getIconLocation(String packageName, String fileName, Component component) {
        return load(packageName, fileName, component);
    }
}
