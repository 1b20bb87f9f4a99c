/*
 * Edits a string property in a single text field that commits on Enter and can end the edit when
 * focus leaves. The constructor calls the overridable createTextField before attaching listeners,
 * so subclasses change the field type but share the key, focus and panel wiring.
 * setFireOnFocusLost controls whether a permanent focus loss stops editing.
 */
package com.cyrenia.openapi.ide.inspector.util.editors;

import com.cyrenia.openapi.ide.inspector.IdeInspectorProperty;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SwingStringEditor extends SwingEditorSupport {

    private boolean myFireOnFocusLost = true;

    JTextField myTextField;


    public SwingStringEditor() {
        // Runs during construction, so an override executes before subclass fields are initialized
        // and must not rely on them.
        myTextField = createTextField();

        myTextField.addKeyListener(new KeyAdapter(){
                public void keyPressed(KeyEvent keyEvent) {
                    if( keyEvent.getKeyCode() == KeyEvent.VK_ENTER ) {
                        setValue(myTextField.getText());
                        // A plain Enter is consumed so no later handler sees it, while Ctrl+Enter
                        // passes on.
                        if (!keyEvent.isControlDown()){
                            keyEvent.consume();
                        }
                        fireEditingStopped();
                    }
                }
            });
        myTextField.addFocusListener(new FocusListener(){
                public void focusGained(FocusEvent e) {
                }

                // Focus loss stops editing only when the field is valid, the loss is permanent
                // rather than temporary, and the flag allows it. It signals the stop without
                // copying the text into the value.
                public void focusLost(FocusEvent e) {
                    if (!myTextField. isValid()){
                        return;
                    }else{
                        if (e.isTemporary()){
                            return;
                        }else{
                            if (!myFireOnFocusLost){
                                return;
                            }else{
                                fireEditingStopped();
                            }
                        }
                    }
                }
            });
        // keeps the text field focused whenever the panel is laid out
        panel = new JPanel(){
                public void validate() {
                    super.validate();
                    myTextField.requestFocus();
                }
            };
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(myTextField);
    }

    protected JTextField createTextField() {
        return new JTextField();
    }

    public Component getCustomEditor() {
        // Moving the caret to 0 shows the start of long text when the editor appears.
        myTextField.setCaretPosition(0);
        myTextField.requestFocus();
        return super.getCustomEditor();
    }

    public Object getValue() {
        return myTextField.getText();
    }

    public void setFireOnFocusLost(boolean fireOnFocusLost) {
        myFireOnFocusLost = fireOnFocusLost;
    }

    public void setValue(Object value) {
        // The undefined placeholder is shown as an empty field and stored as "".
        if (IdeInspectorProperty.UNDEFINED_VALUE.equals(value))
            value = "";

        super.setValue(value);

        if(value != null)
            myTextField.setText(value.toString());
        else
            myTextField.setText("");
    }
}
