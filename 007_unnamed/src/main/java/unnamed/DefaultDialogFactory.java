/*
 * Creates modal JDialogs with hooks that do nothing, and shows confirm, input and message boxes
 * through JOptionPane, parenting each box to the debugger's main window when the caller passes no
 * parent.
 */
package unnamed;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The default dialog factory.
 */
public class DefaultDialogFactory implements DialogFactory {
   /**
    * Creates a new instance.
    */
   public DefaultDialogFactory() {
   }


   public JDialog createDialog( Frame parent, String title ) {
      // The third argument makes the dialog modal, so showing it blocks the caller until it
      // closes.
      return new JDialog( parent, title, true );
   }


   /**
    * These three hooks do nothing here, so disposeDialog does not dispose the dialog.
    */
   public void prepareDialog( JDialog dialog ) { }

   public void finishDialog( JDialog dialog ) { }

   public void disposeDialog( JDialog dialog ) { }


   public int showConfirm( Component parentComponent, Object message, String title, int optionType ) {
      // A null parent is replaced with the environment's main window, so the box is placed
      // relative to it.
      if( parentComponent == null ) {
         parentComponent = DebuggerEnvironment.getInstance().getMainWindow();
      }

      // Returns the chosen option constant, or CLOSED_OPTION if the box is closed.
      return JOptionPane.showConfirmDialog( parentComponent, message, title, optionType );
   }


   public String showInput( Component parentComponent, Object message, String title, int messageType ) {
      if( parentComponent == null ) {
         parentComponent = DebuggerEnvironment.getInstance().getMainWindow();
      }

      return JOptionPane.showInputDialog( parentComponent, message, title, messageType );
   }


   public Object showInputWithDefault( Component parentComponent, Object message, String title, int messageType, Object initialSelectionValue ) {
      if( parentComponent == null ) {
         parentComponent = DebuggerEnvironment.getInstance().getMainWindow();
      }

      // With null icon and selection values, this shows a text field prefilled with
      // initialSelectionValue and returns the entered string, or null on cancel.
      return JOptionPane.showInputDialog( parentComponent, message, title, messageType, null, null, initialSelectionValue );
   }


   public void showMessage( Component parentComponent, Object message, String title, int messageType ) {
      if( parentComponent == null ) {
         parentComponent = DebuggerEnvironment.getInstance().getMainWindow();
      }

      JOptionPane.showMessageDialog( parentComponent, message, title, messageType );
   }
}
