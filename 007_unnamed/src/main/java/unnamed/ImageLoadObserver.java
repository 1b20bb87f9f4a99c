package unnamed;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Observer that wakes the threads waiting on the image load monitor
 * once loading of an image has ended.
 */
public final class ImageLoadObserver implements ImageObserver
{
  /**
   * Called whenever loading of the current image is progressing.
   */
  public boolean imageUpdate(Image img,
                             int infoflags,
                             int x, int y,
                             int width, int height) {

    // if image loading is complete, aborted or failed ...
    if(  (infoflags & ImageObserver.ALLBITS) != 0
      || (infoflags & ImageObserver.ABORT) != 0
      || (infoflags & ImageObserver.ERROR) != 0) {

      // the image load monitor is used as lock for thread sync
      synchronized(ImageLoadMonitor.getInstance()){
        try {
          // The flag is set under the monitor's lock before notifyAll, so a thread waiting on it
          // sees the change.
          ImageLoadMonitor.getInstance().done = true;
          ImageLoadMonitor.getInstance().notifyAll();
        } catch(Exception e) {}
      }
      // Returning false tells the image producer that no more updates are needed.
      return false;
    }
    return true;
  }

}
