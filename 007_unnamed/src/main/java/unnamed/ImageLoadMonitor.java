package unnamed;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ImageObserver;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;

/**
 * Loads images synchronously: starts the load of an image through the AWT toolkit and waits on
 * the one shared monitor until an ImageLoadObserver reports that the load has ended.
 */
public class ImageLoadMonitor {
    private static final ImageLoadMonitor instance = new ImageLoadMonitor();

    /** Set by ImageLoadObserver once the image waited for is loaded, has failed or was aborted. */
    public boolean done;

    public static ImageLoadMonitor getInstance() {
        return instance;
    }

    /**
     * Waits until the image is fully loaded (or its load failed) and returns it; null stays null.
     */
    public static Image prepareImage(Image image, Component owner) {
        if (image == null) {
            return null;
        }
        Toolkit toolkit = owner != null ? owner.getToolkit() : Toolkit.getDefaultToolkit();
        ImageLoadObserver observer = new ImageLoadObserver();
        synchronized (instance) {
            instance.done = false;
            while (!toolkit.prepareImage(image, -1, -1, observer) && !instance.done
                    && (toolkit.checkImage(image, -1, -1, null)
                        & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0) {
                try {
                    instance.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        return image;
    }

    /**
     * Loads the image file, found as a resource of baseClass when one is given and else relative
     * to baseURL; null when it cannot be found.
     */
    public static Image loadImage(String file, Component owner, URL baseURL, Class baseClass) {
        URL url = null;
        if (baseClass != null) {
            url = baseClass.getResource(file);
        } else {
            try {
                url = baseURL != null ? new URL(baseURL, file) : new URL(file);
            } catch (MalformedURLException e) {
                url = null;
            }
        }
        if (url == null) {
            return null;
        }
        return prepareImage(Toolkit.getDefaultToolkit().getImage(url), owner);
    }

    /** The icon with its strip image loaded, ready to paint. */
    public static Icon toIcon(ThumbnailIcon icon) {
        prepareImage(icon.getImage(), null);
        return icon;
    }
}
