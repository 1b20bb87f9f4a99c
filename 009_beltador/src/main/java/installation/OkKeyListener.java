/*
 * Key listener for the license dialog's OK button: pressing Escape cancels the dialog, which exits
 * with status 1.
 */
package installation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class OkKeyListener
extends KeyAdapter {
			private final LicenseDialog dialog;

		  public OkKeyListener(LicenseDialog dialog) {
				this.dialog = dialog;
			}

     public void keyPressed(KeyEvent evt){
      if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
       dialog.onCancel();
     }
 } // end: class OkKeyListener
