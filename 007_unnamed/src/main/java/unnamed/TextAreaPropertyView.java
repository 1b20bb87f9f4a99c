package unnamed;

import com.cyrenia.openapi.util.ui.PopupTriggerHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

/**
 * Multi-line text property view: a word-wrapping JTextArea inside a scroll pane, and every edit is
 * written straight back to the model.
 */
public class TextAreaPropertyView extends BasicInspectorPropertyView {

  /** Text area. */
  public JTextArea textArea = null;

  /** Number of rows of the text area. */
  public int columns = 0;

  /** Scroll pane. */
  public JScrollPane scrollPane;

  /** The document listener of the text document, responsible for changing the model. */
  public DocumentListener documentListener;

  /** Mouse handler that displays popup menu. */
  public MouseListener mouseListener;

  /** Keyboard bindings. */
  public static final JTextComponent.KeyBinding[] keyBindings = {
    new JTextComponent.KeyBinding(
      KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.CTRL_MASK),
      DefaultEditorKit.copyAction
    ),
    new JTextComponent.KeyBinding(
      KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK),
      DefaultEditorKit.pasteAction
    ),
    new JTextComponent.KeyBinding(
      KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.SHIFT_MASK),
      DefaultEditorKit.cutAction
    )
  };

  /** Keymap holding the keyboard bindings. */
  public static Keymap keymap = null;

  /** Initializes keyboard bindings. */
  static {
    // All text areas of this view share one keymap built from a throwaway area, so a change to it
    // reaches every instance.
    final JTextArea textArea = new JTextArea();
    keymap = textArea.getKeymap();
    // Adds Ctrl+Insert copy, Shift+Insert paste and Shift+Delete cut to the default bindings.
    JTextComponent.loadKeymap(keymap, keyBindings, textArea.getActions());
  }

  /**
   * Constructor.
   *
   * @param model the model of the property
   * @param columns the number of rows of the text area
   */
  public TextAreaPropertyView(PropertyModel model, int columns) {
    super(model);
    // columns is passed to JTextArea as its row count, so it sets the height, not the width.
    this.columns = columns;

    // call standard subclass initialization routine
    initComponent();
  }

  /**
   * Returns the text to display for the given value; the value is returned unmodified.
   *
   * @param value value to display
   * @return the input value
   */
  private static String toDisplayText(String value) {
    return value;
  }

  /**
   * Initializes text area and scroll pane. It checks <code>scrollPane</code>, and if it is <code>null</code>
   * creates and initializes components to display value of the model.
   */
  private void createComponents() {
    String value;
    // The editor and the label both call this method; the null check makes them share one scroll
    // pane and text area.
    if (scrollPane == null) {
      String rawValue = null;
      if (getModel().getValue() != null) {
        rawValue = getModel().getValue().toString();
      }

      value = toDisplayText(rawValue);

      // Zero columns lets the layout choose the width; with line wrap on, the text wraps at that
      // width.
      textArea = new JTextArea(value, columns, 0);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      textArea.setKeymap(keymap);

      // register document listener to track any changes in text area
      documentListener = createDocumentListener();
      // The listener is attached only after the initial text is set, so building the area never
      // writes back to the model.
      textArea.getDocument().addDocumentListener(documentListener);

      // Editable and enabled are set apart here, while setEnabled and setReadOnly later combine
      // them; read-only also greys the background.
      textArea.setEditable(!getModel().isReadOnly());
      // Disable the text area if the property isn't enabled
      textArea.setEnabled(getModel().isEnabled());
      if (getModel().isReadOnly()) {
        textArea.setBackground(Color.lightGray);
      }

      // handle popup menu for text area
      mouseListener = new PopupTriggerHandler() {
        public void invokePopup(MouseEvent e) {
          showPopupMenu(e.getPoint().x, e.getPoint().y);
        }
      };
      textArea.addMouseListener(mouseListener);

      // create scroll pane for text area, and initialize it with text area
      scrollPane = new JScrollPane(textArea);
    }
  }

  /**
   * Creates the document listener of the text document, responsible for changing the model.
   *
   * @return the document listener
   */
  public DocumentListener createDocumentListener() {
    return new DocumentListener() {

      /**
       * Handles the change of the text in the text area (using document) and updates model with text from the text area.
       *
       * @param e the document event
       */
      public void changedUpdate(DocumentEvent e) {
        // Every insert, remove or attribute change pushes the whole text to the model, one update
        // per keystroke.
        setTextValue(textArea.getText());
      }

      /**
       * Handles the change of the text in the text area (using document) and updates model with text from the text area.
       *
       * @param e the document event
       */
      public void insertUpdate(DocumentEvent e) {
        setTextValue(textArea.getText());
      }

      /**
       * Handles the change of the text in the text area (using document) and updates model with text from the text area.
       *
       * @param e the document event
       */
      public void removeUpdate(DocumentEvent e) {
        setTextValue(textArea.getText());
      }
    };
  }

  /**
   * Creates editor component - a scroll pane containing the text area.
   *
   * @return the scroll pane as editor component
   */
  public Component createEditorComponent() {
    createComponents();
    return scrollPane;
  }

  /**
   * Creates label component - a scroll pane containing the text area.
   *
   * @return the scroll pane as label component
   */
  public Component createLabelComponent() {
    createComponents();
    return scrollPane;
  }

  /**
   * Disposes used resources.
   */
  public void dispose() {
    // The listeners are removed before the reference is dropped, so the document no longer calls
    // back into a disposed view; the scroll pane is left as it is.
    if (textArea != null) {
      textArea.getDocument().removeDocumentListener(documentListener);
      textArea.removeMouseListener(mouseListener);
      if (textArea.getParent() != null) {
        textArea.getParent().remove(textArea);
      }
      textArea = null;
    }
    super.dispose();
  }

  /**
   * Sets this property and its components to be enabled or disabled.
   *
   * @param value the enable flag to set
   */
  public void setEnabled(boolean value) {
    if (textArea != null) {
      // A read-only model keeps the area disabled even when it is enabled here.
      textArea.setEnabled(value && !getModel().isReadOnly());
      if (!value) {
        textArea.setBackground(Color.lightGray);
      } else {
        textArea.setBackground(Color.white);
      }
    }
  }

  /** Initializes this instance. Sets empty/<code>null</code> value option indicator for this property view. */
  public void initComponent() {
    // Marks empty text to be treated as null by the base view.
    setEmptyAsNull(true);
  }

  /**
   * Displays popup menu with options to cut, copy, paste, clear and select all.
   *
   * @param x coordinate x of the popup menu
   * @param y coordinate y of the popup menu
   */
  private void showPopupMenu(int x, int y) {
    JPopupMenu popupMenu = new JPopupMenu();

    Action cut = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textArea.cut();
      }
    };
    cut.putValue(Action.NAME, "Cut");
    // Cut, copy and clear are enabled only while text is selected; paste and select all are always
    // enabled.
    cut.setEnabled(textArea.getSelectedText() != null);
    popupMenu.add(cut);

    Action copy = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textArea.copy();
      }
    };
    copy.putValue(Action.NAME, "Copy");
    copy.setEnabled(textArea.getSelectedText() != null);
    popupMenu.add(copy);

    Action paste = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textArea.paste();
      }
    };
    paste.putValue(Action.NAME, "Paste");
    popupMenu.add(paste);

    Action clear = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textArea.replaceSelection("");
      }
    };
    clear.putValue(Action.NAME, "Clear");
    clear.setEnabled(textArea.getSelectedText() != null);
    popupMenu.add(clear);

    popupMenu.addSeparator();

    Action selectAll = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textArea.selectAll();
      }
    };
    selectAll.putValue(Action.NAME, "Select All");
    popupMenu.add(selectAll);

    popupMenu.show(textArea, x, y);
  }

  /**
   * Sets the text area read-only or editable.
   *
   * @param readOnly the read-only flag to set
   */
  public void setReadOnly(boolean readOnly) {
    if (textArea != null) {
      // The area becomes editable only when it is not read-only and the model is enabled.
      textArea.setEditable(!readOnly && getModel().isEnabled());
      if (readOnly) {
        textArea.setBackground(Color.lightGray);
      } else {
        textArea.setBackground(Color.white);
      }
    }
  }

  /**
   * Sets <code>rawText</code> as new text value to the model by calling {@link #writeValue(Object)}.
   *
   * @param rawText the "raw" text obtained from the text area (using the document)
   */
  private void setTextValue(final String rawText) {
    writeValue((Object) rawText);
  }

  /** Updates the UI of the components, e.g. after a Look&Feel change. */
  public void onLookAndFeelChanged() {
    if (textArea != null) {
      textArea.updateUI();
    }
    if (scrollPane != null) {
      scrollPane.updateUI();
    }
  }

  /**
   * Updates the view when the value of the model has changed.
   *
   * @param newValue new value of the model, or <code>null</code> if value is empty
   */
  public void onValueChanged(Object newValue) {
    // A null value is shown as empty text.
    String value = "";
    String rawValue = newValue == null ? "" : newValue.toString();

    // if the editors have been initialized, set the text area value
    if (textArea != null) {

      // set the new value; remove document listener first, to avoid to run listener while setting text
      if (documentListener != null) {
        // Without this detach, setText would fire the listener and write the value straight back
        // to the model, feeding the change into itself.
        textArea.getDocument().removeDocumentListener(documentListener);
      }

      value = toDisplayText(rawValue);

      textArea.setText(value);

      // add document listener again that we removed earlier
      if (documentListener != null) {
        // The listener is attached again even if setText throws nothing, so later user edits still
        // reach the model.
        textArea.getDocument().addDocumentListener(documentListener);
      }
    }
  }
}
