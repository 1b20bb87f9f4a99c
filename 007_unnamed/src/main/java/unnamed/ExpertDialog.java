/*
 * Wraps an expert in an IDE dialog made by the window manager and wires the expert's actions to
 * that dialog. The constructor fetches actions by numeric group: in the first group the first
 * action supported by the model becomes the default button, actions of the second group dispose
 * the dialog, and those of the third re-pack it. A close-window listener is registered both with
 * the window manager and with the expert, so one object receives window events and acts as an
 * expert action. When the dialog is shown, focus goes to the model's current component if it can
 * take focus.
 */
package unnamed;

import com.cyrenia.openapi.expert.Expert;
import com.cyrenia.openapi.expert.ExpertAction;
import com.cyrenia.openapi.expert.ExpertComponent;
import com.cyrenia.openapi.expert.ExpertFocusableComponent;
import com.cyrenia.openapi.util.ui.DialogHelper;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeWindowEvent;
import com.cyrenia.together.service.windowSystem.IdeWindowListener;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * ExpertDialog
 * This class is used for wrapping an expert in a dialog.
 *
 * a) For setting the default button
 * b) For closing the dialog
 * c) For re-packing the dialog and focusing the active component when shown
 */
public class ExpertDialog {
  public IdeDialog dialog;
  public Expert expert;

  public static final String MODAL_KEY = "modal";
  public static final String RESIZABLE_KEY = "resizable";
  public static final String TITLE_KEY = "title";

  public ExpertDialog(Expert expert) {

    this.dialog = WindowSystemAccess.getWindowManager().createDialog(null);
    this.expert = expert;


    ActionListener forCloseDialog = new ActionListener() {
    
      public void actionPerformed(ActionEvent e) {
        ExpertSystemLog.log(2, "dialog closed");
        getDialog().dispose();
      }       
    };

    // An action qualifies when its type shares a bit with the supported mask: with mask 6 (binary
    // 110), type 4 gives 4 and is chosen, type 8 gives 0 and is skipped; the loop stops at the
    // first match, and the casts need an IdeDialogEx dialog and a JButton UI component.
    Enumeration docEnum = expert.expertActions(33);
    while (docEnum.hasMoreElements()){
      ExpertAction next = (ExpertAction) docEnum.nextElement();
      if ((expert.getExpertModel().getSupportedExpertActionMask() & next.getType()) != 0) {
        DialogHelper.setDefaultButton(((com.cyrenia.together.service.windowSystem.IdeDialogEx) dialog).getJDialog(), (JButton) ((ExpertComponent)next).getUIComponent());
        break;
      }
    }
	
    docEnum = expert.expertActions(35);
    while (docEnum.hasMoreElements()){
      ExpertAction cancelAction = (ExpertAction) docEnum.nextElement();
	
      // The same disposing listener is shared by every action of this group, so any of them closes
      // the dialog.
      cancelAction.addActionListener(forCloseDialog); 
    }

    docEnum = expert.expertActions(24);
    while(docEnum.hasMoreElements()) {
      ExpertAction action = (ExpertAction)docEnum.nextElement();
      // Each action gets its own listener; pack sizes the dialog to the preferred size of its
      // current content.
      action.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            ExpertSystemLog.log(3, "re-packing dialog.");
            getDialog().pack();
          }
        }
      );
    }

    // closing the window runs the expert's close action
    CloseWindowListener windowListener = new CloseWindowListener (2);
    // The same object is given to the window manager and to the expert as an action of type 2,
    // linking window events to the expert's actions.
    WindowSystemAccess.getWindowManager().addIdeWindowListener(getDialog(), windowListener);
    expert.addExpertAction(windowListener);

    // Five-pixel gaps in both directions; the expert's UI fills the center region.
    getDialog().getContentPane().setLayout(new BorderLayout (5,5));
    getDialog().getContentPane().add (BorderLayout.CENTER, expert.getUIComponent());

    getDialog().getUIComponent().addComponentListener (new ComponentAdapter () {
      public void componentShown(ComponentEvent ce) {
        // The model's component is read when the dialog appears, not at construction, so focus
        // goes to whichever component is current at that moment.
        ExpertComponent cnt = ExpertDialog.this.expert.getExpertModel().getExpertComponent();
        if (cnt instanceof ExpertFocusableComponent) {
          ((ExpertFocusableComponent) cnt).requestFocus();
        }
      }
    });
  }
    
  private Expert getExpertInstance() {
    return expert;
  }

  public IdeDialog getDialog () {
    return dialog;
  }

  private class CloseWindowListener extends ExpertActionGroup implements IdeWindowListener {
    public CloseWindowListener (int type) {
      super(type, "close_window");
    }

    public void windowActivated(IdeWindowEvent e) {}

    public void windowClosed(IdeWindowEvent e) {}

    /**
     * Only closing is handled: it fires this group's own actionPerformed with an event whose
     * source is this listener, id 0 and no command; the other window callbacks ignore their
     * events.
     */
    public void windowClosing(IdeWindowEvent e) {
      actionPerformed (new ActionEvent (this, 0, null));
    }

    public void windowDeactivated(IdeWindowEvent e) {}

    public void windowDeiconified(IdeWindowEvent e) {}

    public void windowHidden(IdeWindowEvent e) {}

    public void windowIconified(IdeWindowEvent e) {}

    public void windowOpened(IdeWindowEvent e) {}

    public void windowResized(IdeWindowEvent e) {}

    public void windowShown(IdeWindowEvent e) {}
  }
}
