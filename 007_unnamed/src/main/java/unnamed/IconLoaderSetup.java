package unnamed;

import com.cyrenia.together.tools.ResourceLoader;

/**
 * Prepares IconLoader before the first icon is loaded: the resource loader with the home's image
 * folders, and its preloaded images.
 */
public class IconLoaderSetup {
    public static void initialize() {
        ResourceLoader.instance().preloadImages();
    }
}
