package unnamed;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * An interface implemented by dialog factories.
 */
public interface DialogFactory {
   /**
    * Creates a new dialog.
    * @param parent
    *   the parent frame for the dialog.
    * @param title
    *   the dialog title.
    * @return the dialog.
    */
   public JDialog createDialog( Frame parent, String title );


   /**
    * Prepares the specified dialog for displaying.
    * @param dialog
    *   the dialog.
    */
   public void prepareDialog( JDialog dialog );


   /**
    * Finishes the specified dialog to be ready for disposing.
    * @param dialog
    *   the dialog.
    */
   public void finishDialog( JDialog dialog );


   /**
    * Disposes the specified dialog.
    * @param dialog
    *   the dialog.
    */
   public void disposeDialog( JDialog dialog );


   /**
    * Called to display a custom confirmation dialog.
    * @param parentComponent
    *   the parent component of the dialog.
    * @param message
    *   the message.
    * @param title
    *   the title.
    * @param optionType
    *   the option type.
    * @return the choice element.
    */
   public int showConfirm( Component parentComponent, Object message, String title, int optionType );


   /**
    * Called to display a custom input dialog.
    * @param parentComponent
    *   the parent component of the dialog.
    * @param message
    *   the message.
    * @param title
    *   the title.
    * @param messageType
    *   the message type.
    * @return the input data.
    */
   public String showInput( Component parentComponent, Object message, String title, int messageType );


   /**
    * Called to display a custom input dialog with a specified default value.
    * @param parentComponent
    *   the parent component of the dialog.
    * @param message
    *   the message.
    * @param title
    *   the title.
    * @param messageType
    *   the message type.
    * @param initialSelectionValue
    *   the initial selection value.
    * @return the input data.
    */
   public Object showInputWithDefault( Component parentComponent, Object message, String title, int messageType, Object initialSelectionValue );


   /**
    * Called to display a custom message dialog.
    * @param parentComponent
    *   the parent component of the dialog.
    * @param message
    *   the message.
    * @param title
    *   the title.
    * @param messageType
    *   the message type.
    */
   public void showMessage( Component parentComponent, Object message, String title, int messageType );
}
