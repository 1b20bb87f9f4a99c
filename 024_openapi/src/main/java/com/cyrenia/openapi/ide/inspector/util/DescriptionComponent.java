/*
 * Shows an editable, word-wrapped text area holding one string property of an RwiElement, exposed
 * as a UI component through a scroll pane that never scrolls horizontally. update() reads the
 * property into the area. Losing focus writes the text back through the IDE command queue, storing
 * null when the text is empty or whitespace only. The component registers itself as its own
 * UIComponentService and takes the given display name.
 */
package com.cyrenia.openapi.ide.inspector.util;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.inspector.IdeInspectorComponent;
import com.cyrenia.openapi.ide.util.UIComponentService;
import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class DescriptionComponent extends IdeInspectorComponent implements UIComponentService {

    String myPropertyName;
    RwiElement myRwiElement;
    private String myName;
    private JScrollPane myScrollPane;
    JTextArea myEditorPane;
    boolean isAnyKeyPressed = false;

    /**
     * Uses the display name "Description" and the property "$doc".
     */
    public DescriptionComponent(RwiElement rwiElement) {
        this(rwiElement, "Description", "$doc");
    }

    public DescriptionComponent(RwiElement rwiElement, String name, String propertyName) {
        super();
        myRwiElement = rwiElement;
        myName = name;
        myPropertyName = propertyName;
        myEditorPane = new JTextArea();
        myEditorPane.setEditable(true);
        myEditorPane.setWrapStyleWord(true);
        myEditorPane.setLineWrap(true);
        myEditorPane.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                // The text is written back only while the text area is valid, that is, laid out;
                // otherwise this focus loss does nothing.
                if (!myEditorPane.isValid())
                    return;

                String documentationText = myEditorPane.getText();
                // For example, "   " trims to length 0 and becomes null, while " abc " is stored
                // unchanged, untrimmed.
                final String propertyValue =
                        "".equals(documentationText) ||
                            documentationText != null && documentationText.trim().length() == 0 ?
                        null : documentationText;
                // The write runs later on the IDE command queue, so the value is captured in a
                // final local first; with no element, nothing is written.
                IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
                    public void run() {
                        if (myRwiElement != null)
                            myRwiElement.setProperty(myPropertyName, propertyValue);
                    }
                }, null);
            }
        });
        myEditorPane.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Escape is consumed only once some key has already been pressed here; any other
                // key sets the flag, which is never cleared.
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE && isAnyKeyPressed) {
                    e.consume();
                } else {
                    isAnyKeyPressed = true;
                }
            }
        });

        // add description content
        myScrollPane = new JScrollPane(myEditorPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // Registering this object as the service lets callers reach the scroll pane through
        // getUIComponent().
        setService(
                UIComponentService.class,
                this
        );
        setName(myName);
    }

    public Component getUIComponent() {
        return myScrollPane;
    }

    public void update() {
        String descriptionValue = null;
        // Without an element, setText receives null.
        if (myRwiElement != null)
            descriptionValue = myRwiElement.getProperty(myPropertyName);
        // Failures from setText are printed rather than thrown, so update() returns normally.
        try {
            myEditorPane.setText(descriptionValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
