/*
 * Key listener for the license text area: a typed newline accepts through onOk, exiting with 0,
 * while Escape cancels through onCancel, exiting with 1.
 */
package installation;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class TextKeyListener
extends KeyAdapter {
			private final LicenseDialog dialog;

			public TextKeyListener(LicenseDialog dialog) {
				this.dialog = dialog;
			}

     public void keyTyped(KeyEvent evt){

      if (evt.getKeyChar()=='\n')
           dialog.onOk();
     }
     public void keyPressed(KeyEvent evt){
      if (evt.getKeyCode()==KeyEvent.VK_ESCAPE)
           dialog.onCancel();
     }
 } // end: class TextKeyListener
