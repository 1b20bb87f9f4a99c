/*
 * Edits a string in a text area dialog opened from the extended control, optionally read-only. A
 * dialog result of 1 stores the dialog's text and stops editing, and any other result cancels.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.util.ui.TextAreaDialog;

public class ExtendedStringEditor extends ExtendedEditor{

  public ExtendedStringEditor(){
    this("");
  }

  public ExtendedStringEditor(String title){
    this(title, false);
  }

  public ExtendedStringEditor(String title, boolean itsReadOnly){
    super(new SwingStringEditor());
    myTitle = title;
    myReadOnly = itsReadOnly;
  }

  public void doAction(){
    super.doAction();
    Object value = super.getValue();
    // A null value opens the dialog with null text rather than the word "null".
    String textToEdit = null;
    if(value != null){
      textToEdit = value.toString();
    }
    TextAreaDialog taDialog = new TextAreaDialog(myTitle, textToEdit, myReadOnly);
    int result =  taDialog.show(panel);
    getRootComponent().requestFocus();

    if(result == 1){
      setValue(taDialog.getText());
      fireEditingStopped();
    }else{
      fireEditingCanceled();
    }
  }
  /**
   * Every constructor reaches the three-argument one, which overwrites this default.
   */
  private String myTitle = "Edit string";
  private boolean myReadOnly;
}
