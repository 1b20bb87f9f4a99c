/*
 * Edits a Vector of values that appears as one comma-separated string in a string inner editor.
 * Subclasses supply the MultiValueUI for list editing and may override how single values convert
 * to and from strings. setValue writes the joined text and marks the vector as not yet
 * recalculated. editingStopped rebuilds the vector, either from the UI's values or by parsing the
 * text, then filters and stores it. A later getValue parses the text first if that has not
 * happened.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import java.awt.Component;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.event.ChangeEvent;

public abstract class MultiValueEditor extends ExtendedEditor{

  public MultiValueEditor(){
    this(null);
  }

  public MultiValueEditor(String dialogTitle){
    super(new SwingStringEditor());
    myDialogTitle = dialogTitle;
  }

  /**
   * A null element becomes the string "null", which filterValues later drops.
   */
  protected String convertAtomicValueToString(Object atomicValue){
    return String.valueOf(atomicValue);
  }

  protected Object convertStringToAtomicValue(String stringValue){
    return stringValue;
  }

  /**
   * Example: a Vector of "a", null, "b" gives "a,null,b". Anything that is not a Vector, including
   * null, gives an empty string.
   */
  public String convertValueToString(Object value){
    if(value != null && value instanceof Vector){
      StringBuffer buffer = new StringBuffer();
      Vector vector = (Vector)value;
      for(int i =0; i< vector.size(); i++){
        buffer.append( convertAtomicValueToString(vector.elementAt(i)) );
        if(i < vector.size()-1){
          buffer.append(",");
        }
      }
      return buffer.toString();
    }else{
      return "";
    }
  }

  public void doAction(){
    Component rootComponent = getRootComponent();
    super.doAction();
    MultiValueUI ui = getUI();
    // With this editor as the UI's listener, editingStopped receives the UI as the event source
    // and takes the UI's values instead of parsing text.
    ui.addCellEditorListener(this);
    ui.editValues(myDialogTitle);

    rootComponent.requestFocus();
  }

  public void editingCanceled(ChangeEvent e){
    ((SwingStringEditor) (getInnerEditor())).setFireOnFocusLost(true);
    fireEditingCanceled();
  }

  /**
   * Example of the text path: " a , ,b" splits into " a ", " " and "b". Trimming gives "a", "" and
   * "b", and filterValues then drops the empty entry.
   */
  public void editingStopped(ChangeEvent e){
    Vector newValuesVector ;
    if(!(e.getSource() instanceof MultiValueUI)){
      newValuesVector = new java.util.Vector();
      StringTokenizer t = new StringTokenizer((String)getInnerEditor().getValue() , ",");
      while(t.hasMoreTokens()) {
        newValuesVector.add(convertStringToAtomicValue(t.nextToken().trim()));
      }
    }else{
      newValuesVector = ((MultiValueUI)e.getSource()).getValues();
    }
    // Filtering happens before setValue, so the inner editor's text is rewritten from the cleaned
    // list.
    filterValues(newValuesVector);
    setValue(newValuesVector);
    // This is set after setValue, which clears it, so the next getValue returns the stored vector
    // without parsing again.
    myValueHasBeenCalculated = true;
    ((SwingStringEditor) (getInnerEditor())).setFireOnFocusLost(true);
    fireEditingStopped();
  }

  /**
   * Drops entries whose string form is null, empty or "null". The index steps back after each
   * removal so that the element moved into the freed slot is checked too.
   */
  protected void filterValues(Vector valuesVector){
    String stringValue;
    for(int i =0; i<valuesVector.size(); i++){
      stringValue = convertAtomicValueToString(valuesVector.elementAt(i));
      if(stringValue== null || "".equals(stringValue) || "null".equals(stringValue)){
        valuesVector.remove(valuesVector.elementAt(i));
        i=i-1;
      }
    }
  }

  protected abstract MultiValueUI getUI();

  /**
   * Until the text has been parsed once, reading the value parses it through editingStopped, which
   * also fires editing stopped to the listeners.
   */
  public Object getValue(){
    if(!myValueHasBeenCalculated){
      editingStopped(new ChangeEvent(this));
    }
    return myValuesVector;
  }

  public void setValue(Object value){
    myValueHasBeenCalculated = false;
    String stringNewValue = convertValueToString(value);
    getInnerEditor().setValue(stringNewValue);

    myValuesVector = (Vector)value;
  }

  // Members:
  protected Vector myValuesVector;
  private MultiValueUI lnkMultipleRwiPropertyUI;
  private String myDialogTitle;
  private boolean myValueHasBeenCalculated;
}
