package com.cyrenia.component.inspector.util.propertyView;

import com.cyrenia.component.diagnostic.Diagnostic;
import com.cyrenia.openapi.util.ui.PopupTriggerHandler;
import com.cyrenia.util.exception.CastNotSupportedException;
import com.cyrenia.util.ui.SingleLineTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import unnamed.FieldView;
import unnamed.ActionHandlerImpl;

/** Text field representation of attribute property
*/
public class TextFieldPropertyView extends ActionHandlerImpl {
    /**
     * Starts true; the focus listener keeps it current, and Escape restores savedText only while
     * it is true.
     */
    public boolean                  focused         = true;
    public JTextField newValueField = null;
    /**
     * Text restored on Escape; set when the field is created and again on each focus gain.
     */
    public String                   savedText;
    public JTextField textField = null;
    public KeyListener              keyListener;
    public MouseListener            mouseListener;
    public FocusListener            focusListener;
    public DocumentListener         documentListener;
    /**
     * Set only after this(fieldView) has run initialize(), so it is false during construction; it
     * is read only by createLabelComponent.
     */
    public boolean                  newValueMode    = false;


    public TextFieldPropertyView( FieldView fieldView) {
        super(fieldView);
        initialize();
    }

    //~ static ---------------------------------------------------------------------------------------------------------

    public static void commitText( TextFieldPropertyView tfpv, String text) {
        // Called on every document change, so each keystroke is written to the model.
        tfpv.setModelText(text);
    }

    public static boolean isFocused( TextFieldPropertyView v) {
        return v.focused;
    }

    public static void setFocused( TextFieldPropertyView v, boolean value) {
        v.focused = value;
    }

    //~ constructors ---------------------------------------------------------------------------------------------------

    /**
    * Creates the view; in new value mode the label component is a
    * field for entering a new value.
    */
    public TextFieldPropertyView( FieldView fieldView, boolean newValueMode) {
        this(fieldView);
        this.newValueMode = newValueMode;
    }

    //~ methods --------------------------------------------------------------------------------------------------------

    public static Class class$(String name) {
        // A class that cannot be found becomes NoClassDefFoundError, an Error rather than a
        // checked exception.
        try {
            return Class.forName(name);
        }
        catch ( ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
    * Copies the selected text to the clipboard.
    */
    public void copySelection() {
        // The text field must already exist, created through createEditorComponent,
        // createLabelComponent or getTextField.
        textField.copy();
    }

    /**
    * Sets correctness of the data in the property view
    *@param  correct - If <code>true</code>, the data is correct.
    * If <code>false</code>, data entered by the user is incorrect.
    */
    public void setCorrect( boolean correct) {
        if (textField == null) {
            return;
        }

        // An empty field has no text to colour, so an error is shown in the background; otherwise
        // it is shown in the text colour.
        if ((textField.getText() == null) || (textField.getText().length() == 0)) {
            textField.setBackground( correct ? Color.white : Color.red);
        } else {
            textField.setBackground(Color.white);
            textField.setForeground( correct ? Color.black : Color.red);
        }
    }

    /**
     * Creates text field
     */
    public void createTextField() {
        // Creates the field only once; later calls return without adding listeners again.
        if (textField == null) {
            String text = "";

            try {
                // String.class is resolved on first use and cached in the static stringClass; if
                // the value cannot be cast, the field starts empty.
                text = (String)getModel().getValueAs( (stringClass != null) ? stringClass : (stringClass = class$( "java.lang.String")));
            }
            catch ( CastNotSupportedException e) {
                Diagnostic.trace( "TextFieldPropertyView", "Model value is not of String type");
            }

            savedText = text;
            textField = new SingleLineTextField();
            // Text is set before the document listener is attached, so filling the field does not
            // write back to the model.
            textField.setText(text);
            textField.setEditable( !getModel().isReadOnly());
            textField.setEnabled( getModel().isEnabled());
            documentListener = createDocumentListener();
            textField.getDocument().addDocumentListener(documentListener);

            keyListener = createKeyListener();
            textField.addKeyListener(keyListener);

            focusListener = createFocusListener();
            textField.addFocusListener(focusListener);

            // Coordinates are relative to the text field, which is where showPopupMenu places the
            // menu.
            mouseListener = new PopupTriggerHandler() {
                public void invokePopup(MouseEvent e) {
                    showPopupMenu( e.getPoint().x, e.getPoint().y);
                }
            };

            textField.addMouseListener(mouseListener);
        }
    }
    /**
     * Shared by all instances; filled on first use by class$.
     */
    public static Class stringClass;

    /**
     * Creates the listener that writes every text change into the model.
     */
    public DocumentListener createDocumentListener() {
        return new DocumentListener() {
            public void changedUpdate( DocumentEvent e) {
                commitText( TextFieldPropertyView.this, textField.getText());
            }

            public void insertUpdate( DocumentEvent e) {
                commitText( TextFieldPropertyView.this, textField.getText());
            }

            public void removeUpdate( DocumentEvent e) {
                commitText( TextFieldPropertyView.this, textField.getText());
            }
        };
    }

    /**
     * Creates the listener that tracks focus and remembers the text on focus gain.
     */
    public FocusListener createFocusListener() {
        return new FocusAdapter() {
            public void focusGained( FocusEvent e) {
                setFocused( TextFieldPropertyView.this, true);
                // Captures the text at focus gain; Escape reverts to it.
                savedText = textField.getText();
            }

            public void focusLost( FocusEvent e) {
                setFocused( TextFieldPropertyView.this, false);
            }
        };
    }
    /**
    * Returns the text field used as editor.
    */
    public Component createEditorComponent() {
        createTextField();

        return textField;
    }

    /**
    * Returns the new value field in new value mode, the text field otherwise.
    */
    public Component createLabelComponent() {
        if ( newValueMode) {
            if ( newValueField == null) {
                newValueField = new SingleLineTextField();
                // The new value field starts enabled only if the model is both enabled and
                // writable.
                updateNewValueField( getModel().isEnabled() && !getModel().isReadOnly());
            }

            return newValueField;
        } else {
            createTextField();

            return textField;
        }
    }


    /**
    * Creates the listener that restores the saved text on Escape.
    */
    public KeyListener createKeyListener() {
        return new KeyAdapter() {
            public void keyPressed( KeyEvent e) {
                // setText goes through the document listener, so the restored text is also written
                // to the model.
                if ((e.getKeyCode() == KeyEvent.VK_ESCAPE) && isFocused( TextFieldPropertyView.this)) {
                    textField.setText(savedText);
                }
            }
        };
    }

    /**
    * Cuts the selected text to the clipboard.
    */
    public void cutSelection() {
        textField.cut();
    }

    /**
     * Removes listeners added to property fields when editors are created.
     */
    public void dispose() {
        // Listeners are attached only when textField is created, so nothing is removed if it never
        // was.
        if (textField != null) {
            textField.getDocument().removeDocumentListener(documentListener);
            textField.removeFocusListener(focusListener);
            textField.removeKeyListener(keyListener);
            textField.removeMouseListener(mouseListener);
        }

        super.dispose();
    }

    /**
    * Sets enabled state to event based renderer.
    */
    public void setEnabled( boolean enabled) {
        if (textField != null) {
            // Editable only if enabled and the model is writable; the component's own enabled
            // state is left unchanged.
            textField.setEditable( enabled && !getModel().isReadOnly());
        }

        // The new value field follows this argument alone, without checking read-only.
        updateNewValueField( enabled);
    }

    /**
    * Returns the text of the text field, or <code>null</code> if it is not created.
    */
    public String getCurrentText() {
        if (textField != null) {
            return textField.getText();
        }

        return null;
    }

    /**
    * Returns the text field, creating it if needed.
    */
    public JTextField getTextField() {
        createTextField();

        return textField;
    }

    public void initialize() {
        setValid(true);
    }

    /**
     * Writes value of this property into the model.
     * @param text the new value
     */
    private void setModelText( String text) {
        updateModel(text);
    }

    /**
    * Updates the UI of the fields after a look and feel change.
    */
    public void onLookAndFeelChanged() {
        if (textField != null) {
            textField.updateUI();
        }

        if (newValueField != null) {
            newValueField.updateUI();
        }
    }

    /**
     * Shows the model value without writing it back to the model.
     */
    public void onValueChanged( Object newValueToDisplay) {
        String text = "";
        try {
            text = (String)getModel().getValueAs( (stringClass != null) ? stringClass : (stringClass = class$( "java.lang.String")));
        }
        catch ( CastNotSupportedException e) {
            Diagnostic.trace( "TextFieldPropertyView", "Model value is not of String type");
        }

        // If the field has not been created yet, nothing happens; createTextField reads the model
        // when it runs.
        if (textField != null) {
            if (documentListener != null) {
                // The listener is detached while the model value is displayed, so showing it does
                // not write it back to the model.
                textField.getDocument().removeDocumentListener(documentListener);
            }
            textField.setText(text);
            if (documentListener != null) {
                textField.getDocument().addDocumentListener( documentListener);
            }
        }
    }


    /**
    * Pastes the clipboard contents.
    */
    public void pasteSelection() {
        textField.paste();
    }

    /**
    * Replaces the selected text.
    */
    public void replaceSelectedText(String text) {
        textField.replaceSelection(text);
    }


    /**
     * Selects all text.
     */
    public void selectAllText() {
        textField.selectAll();
    }

    /**
    * Sets the read-only state of the fields.
    */
    public void setReadOnly( boolean readOnly) {
        if (textField != null) {
            // Editable only if writable and the model is enabled, matching setEnabled.
            textField.setEditable( !readOnly && getModel().isEnabled());
        }

        updateNewValueField( !readOnly);
    }

    /**
    * Shows the edit popup menu at the given position.
    */
    public void showPopupMenu( int x, int y) {
        JPopupMenu menu = new JPopupMenu();

        Action cut = new AbstractAction() {
            public void actionPerformed( ActionEvent e) {
                textField.cut();
            }
        };

        cut.putValue( "Name", "Cut");
        // Cut, Copy and Clear need a selection; Paste and Select All are always enabled.
        cut.setEnabled(textField.getSelectedText() != null);
        menu.add(cut);

        Action copy = new AbstractAction() {
            public void actionPerformed( ActionEvent e) {
                textField.copy();
            }
        };

        copy.putValue( "Name", "Copy");
        copy.setEnabled(textField.getSelectedText() != null);
        menu.add(copy);

        Action paste = new AbstractAction() {
            public void actionPerformed( ActionEvent e) {
                textField.paste();
            }
        };

        paste.putValue( "Name", "Paste");
        menu.add(paste);

        Action del = new AbstractAction() {
            public void actionPerformed( ActionEvent e) {
                textField.replaceSelection("");
            }
        };

        del.putValue( "Name", "Clear");
        del.setEnabled(textField.getSelectedText() != null);
        menu.add(del);
        menu.addSeparator();

        Action selectAll = new AbstractAction() {
            public void actionPerformed( ActionEvent e) {
                textField.selectAll();
            }
        };

        selectAll.putValue( "Name", "Select All");
        menu.add(selectAll);
        menu.show(textField, x, y);
    }
    /**
    * Updates text and state of the new value field.
    */
    private void updateNewValueField( boolean fieldEnabled) {
        if (newValueField != null) {
            if ( fieldEnabled) {
                // The prompt is set as real text while enabled; when disabled the text is cleared,
                // but the background set here is not reset.
                newValueField.setText("Click here to add new value...");
                newValueField.setEnabled(true);
                newValueField.setEditable(true);
                newValueField.setBackground( new Color( 200, 220, 200));
            } else {
                newValueField.setText(null);
                newValueField.setEditable(false);
                newValueField.setEnabled(false);
            }
        }
    }

}
