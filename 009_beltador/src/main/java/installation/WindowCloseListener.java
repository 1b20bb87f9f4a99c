/*
 * Window listener for the license dialog: closing the window counts as cancel, with exit status 1,
 * and opening it moves focus to OK so that OkKeyListener receives Escape. After the window closes,
 * the listener detaches itself.
 */
package installation;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener
extends WindowAdapter {
            private final LicenseDialog dialog;

   		    public WindowCloseListener(LicenseDialog dialog) {
				this.dialog = dialog;
		  }

      public void windowClosing(WindowEvent evt){
       dialog.onCancel();
      }
     public void windowClosed(WindowEvent evt){
      dialog.removeWindowListener(this);
     }

     public void windowOpened(WindowEvent evt){
      dialog.myOk.requestFocus();
     }

    } // end: class WindowCloseListener
