/*
 * Wraps an inner property editor, which must be a SwingEditorSupport, and passes values straight
 * through to it. The constructor builds an ExtendedControl from the inner editor's custom
 * component, the chooser type from getChooserType and a listener that calls doAction. Subclasses
 * override doAction to open a chooser or dialog. The base doAction stops a SwingStringEditor from
 * firing on focus loss. The inner editor's stopped and canceled callbacks turn that back on and
 * then fire the event to this editor's own listeners.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.util.ui.ExtendedControl;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public abstract class ExtendedEditor extends SwingEditorSupport
implements CellEditorListener{
  
  private ExtendedControl myEditorControl;
  private ActionListener myActionListener;
  private PropertyEditor myInnerEditor;

  public ExtendedEditor(PropertyEditor innerEditor){
    myInnerEditor = innerEditor;
    myActionListener = new ActionListener(){
      public void actionPerformed(ActionEvent e){
        doAction();
      }
    };

    ((SwingEditorSupport)myInnerEditor).addCellEditorListener(this);

    // Without custom editor support, the panel is a plain empty JPanel.
    if(myInnerEditor.supportsCustomEditor()){
      final Component customEditor = myInnerEditor.getCustomEditor();
      myEditorControl = new ExtendedControl(getChooserType(), customEditor, myActionListener);
      if(customEditor != null){
        panel = new JPanel(){
          // Validating the panel also validates the inner editor's component, which is given to
          // the ExtendedControl rather than added to the panel directly.
          public void validate(){
            super.validate();
            customEditor.validate();
          }
        };

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(myEditorControl);
      }
    }else{
      panel = new JPanel();
    }
  }

  /**
   * Subclasses call this first so that moving focus into their chooser or dialog does not make a
   * string inner editor fire on focus loss.
   */
  protected void doAction(){
    PropertyEditor innerEditor = getInnerEditor();
    if(innerEditor instanceof SwingStringEditor){
      ((SwingStringEditor) (innerEditor)).setFireOnFocusLost(false);
    }
  }

  /**
   * Turns firing on focus loss back on after doAction turned it off, then passes the cancel on to
   * this editor's listeners.
   */
  public void editingCanceled(ChangeEvent e){
    if(getInnerEditor() instanceof SwingStringEditor){
      ((SwingStringEditor) (getInnerEditor())).setFireOnFocusLost(true);
    }
      fireEditingCanceled();
  }

  public void editingStopped(ChangeEvent e){
    if(getInnerEditor() instanceof SwingStringEditor){
      ((SwingStringEditor) (getInnerEditor())).setFireOnFocusLost(true);
    }
    fireEditingStopped();
  }

  /**
   * The constructor calls this while building the control, so an override runs before the
   * subclass's own fields are set and must not depend on them.
   */
  public int getChooserType() {
    return 0;
  }


  protected PropertyEditor getInnerEditor(){
    return myInnerEditor;
  }

  /**
   * Subclasses give focus back to this top-level ancestor of the panel once their dialog closes.
   */
  protected Component getRootComponent(){
    return SwingUtilities.getRoot(panel);
  }

  public Object getValue(){
    return myInnerEditor.getValue();
  }

  public void setValue(Object obj){
    myInnerEditor.setValue(obj);
  }
}
