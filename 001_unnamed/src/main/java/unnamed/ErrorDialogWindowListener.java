package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Queries the plug-in's error info when a window is closing or closed.
 */
public final class ErrorDialogWindowListener extends WindowAdapter {
   public final ESpeakManager plugin;

   /**
    * Creates a new <code>WindowListener</code> object.
    * 
    */
   public ErrorDialogWindowListener(final ESpeakManager plugin) {
      this.plugin = plugin;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
    */
   public void windowClosed(final WindowEvent e) {
      // Reading the error info has no effect here; nothing is shown or cleared when the window
      // closes.
      plugin.getLibraries().getErrorInfo();
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
    */
   public void windowClosing(final WindowEvent e) {
      // Does the same as windowClosed, so both closing and closed events read the error info.
      plugin.getLibraries().getErrorInfo();
   }
}
