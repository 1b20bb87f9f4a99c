/*
 * Swing panel that draws a splash image, up to three message lines and a progress bar. It listens
 * to the ValueProvider set through setEvent. Each progress notification turns the monitor's
 * fraction into a percent, and each loader event is turned into one of those notifications.
 * scheduleUpdate passes the percent to OISwingUtilities.invokeLater, which stores it with a
 * maximum of 100 and repaints. paint draws the frame, image and messages, then the bar, filled in
 * proportion to progress over progressMax.
 */
package unnamed;

import com.cyrenia.together.component.ide.license.IdeLicenseUtil;
import com.cyrenia.util.ui.OISwingUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.SystemColor;

import javax.swing.JPanel;

public class SplashPanel extends JPanel implements ProgressListener, ProgressView {
    public Image splashImage = null;
    public int progress = 0;
    /**
     * Starts at 1 rather than 0 because paintProgressBar divides by it; every update sets it to
     * 100.
     */
    public int progressMax = 1;
    /**
     * Messages are drawn bottom-up from the last index, and null entries are skipped.
     */
    public String[] messages = new String[3];
    /**
     * For any model that is not a ValueProvider, setEvent falls back to ValueProvider.DEFAULT.
     */
    public ValueProvider progressMonitor = ValueProvider.DEFAULT;
    public static final Color BAR_COLOR = new Color(120, 126, 182);
    public static final Dimension DEFAULT_SIZE = new Dimension(300, 50);

    public SplashPanel() {
      final ResourceLocator resLocator = ResourceLocator.getInstance();
      splashImage = resLocator.loadImage("", "splash.gif", null);
    }
    public static int getProgress(SplashPanel cur$) {
      return cur$.progress;
    }
    public static void setProgress(SplashPanel cur$, int newVal$) {
      cur$.progress = newVal$;
    }
    public static int getProgressMax(SplashPanel cur$) {
      return cur$.progressMax;
    }
    public static void setProgressMax(SplashPanel cur$, int newVal$) {
      cur$.progressMax = newVal$;
    }
    public void onStarted(ProgressEvent event) {
      updateProgress();
    }
    private void updateProgress() {
      scheduleUpdate(computePercent(), 100);
    }
    private int computePercent() {
      // getProgress is read as a fraction, so 0.429 becomes 42 after the cast truncates; before
      // the monitor starts, the bar shows 0.
      return progressMonitor.isStarted() ? (int)(100 * progressMonitor.getProgress()) : 0;
    };
    public void onProgress(ProgressEvent event) {
      updateProgress();
    }


    public void onFinished(ProgressEvent event) {
      updateProgress();
    }

    public void paintProgressBar(Graphics graphics) {
      int barHeight = 4;
      int yShift = 14;
      int xShift = 20;

      Rectangle bounds = getBounds();
      if (bounds == null) return;
      // The bar is 4 pixels high, sits 14 pixels above the bottom and keeps a 20-pixel margin on
      // each side. In a 300 by 50 panel it spans x 20 to 280 at y 36.
      Rectangle barArea = new Rectangle(xShift, bounds.height - yShift, bounds.width - xShift * 2, barHeight);
      graphics.setClip(barArea.x, barArea.y, barArea.width, barArea.height);
      Rectangle bar = graphics.getClipBounds();
      if (bar == null) return;
      graphics.translate(bar.x, bar.y);
      graphics.setColor(Color.white);
      graphics.fillRect(0, 0, bar.width, bar.height);
      graphics.setColor(BAR_COLOR);
      // Integer math: progress 42 of 100 on a 260-pixel bar fills 42*260/100 = 109 pixels.
      graphics.fillRect(0, 0, (getProgress(this) * bar.width / getProgressMax(this)), bar.height);
    }

    public ProgressModel getEvent() {
      return progressMonitor;
    }

    public Dimension getPreferredSize() {
      if (splashImage != null) {
        // Adds 4 to each dimension for the two 1-pixel frames around the image, which paint draws
        // at offset 2.
        return new Dimension(splashImage.getWidth(SplashPanel.this) + 4,
                             splashImage.getHeight(SplashPanel.this) + 4);
      } else {
        return DEFAULT_SIZE;
      }
    };

    public void paint(Graphics g) {
      if (g == null) return;
      Dimension d = getSize();
      Graphics graphics = g.create();
      graphics.setColor(SystemColor.controlShadow);
      graphics.drawRect(0, 0, d.width - 1, d.height - 1);
      graphics.drawRect(1, 1, d.width - 3, d.height - 3);
      if (splashImage != null) {
        graphics.drawImage(splashImage, 2, 2, this);
      }
      graphics.setColor(Color.black);
      // The last message sits 24 pixels above the bottom, and each earlier one goes 15 pixels
      // higher.
      int i = d.height - 24;

      for (int j = messages.length - 1; j >= 0; --j) {
        if (messages[j] != null) {
          String str = messages[j];
          int maxLen = d.width - 40;
          // Text that is too wide gets "..." appended, then each pass drops the last character
          // before the dots until it fits within the width minus 40.
          if (graphics.getFontMetrics().bytesWidth(str.getBytes(), 0, str.length()) > maxLen)
          {
            str = str + "...";
            do {
              String str2 = str.substring(0, str.length() - 4) + "...";
              str = str2;
            } while (graphics.getFontMetrics().bytesWidth(str.getBytes(), 0, str.length()) > maxLen);
          }
          graphics.drawString(str, 20, i);
          i -= 15;
        }
      }
      paintProgressBar(graphics);
      graphics.dispose();
    };


    public void setEvent(ProgressModel event) {
      // Detaches from the old monitor first, so its notifications no longer reach this panel.
      progressMonitor.removeProgressListener(this);
      
      if (event instanceof ValueProvider) {
        progressMonitor = (ValueProvider) event;
      } else {
        progressMonitor = ValueProvider.DEFAULT;
      }
          
      progressMonitor.addProgressListener(this);
    }

    private void scheduleUpdate(final int progress, final int progressMax) {

      OISwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setProgress(SplashPanel.this, progress);
          setProgressMax(SplashPanel.this, progressMax);
          repaint();
        }
      });
    }
    public void onCancelled(ProgressEvent event) {
      updateProgress();
    }

    public void refreshLicense() {
      messages = IdeLicenseUtil.getLicenseDescription();
      repaint();
    }

    // LoaderListener: the monitor's notifications

    public void onLoadStarted(LoaderEvent event) {
      onStarted(new ProgressEvent(getEvent()));
    }

    public void onLoadProgress(LoaderEvent event) {
      onProgress(new ProgressEvent(getEvent()));
    }

    public void onLoadFinished(LoaderEvent event) {
      onFinished(new ProgressEvent(getEvent()));
    }

    public void onLoadFailed(LoaderEvent event) {
      onCancelled(new ProgressEvent(getEvent()));
    }
}
