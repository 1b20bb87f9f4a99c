package unnamed;

import com.cyrenia.openapi.util.ui.PopupTriggerHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Text property view that switches between an editable wrapped text area and a read-only HTML
 * preview, with a toolbar button to swap them.
 */
public class HtmlTextAreaPropertyView extends BasicInspectorPropertyView {

  /** Text mode flag, default mode of this property view. */
  public static final int TEXT_MODE = 1;

  /** HTML (rich text) mode. */
  public static final int HTML_MODE = 2;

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
    ),
  };

  /** Keymap holding the keyboard bindings. */
  public static Keymap keymap = null;

  /** Initializes keyboard bindings. */
  static {
    // One keymap, taken from a throwaway text area, is shared by all instances.
    final JTextArea textArea = new JTextArea();
    keymap = textArea.getKeymap();
    // Adds Ctrl+Insert copy, Shift+Insert paste and Shift+Delete cut.
    JTextComponent.loadKeymap(keymap, keyBindings, textArea.getActions());
  }

  /** Panel that contains text area and toggle button. */
  public JPanel panel = null;

  /** Text area. */
  public JTextArea textArea = null;

  /** Text pane that displays value in html format. */
  public JTextPane htmlPane = null;

  /** Tool bar that holds toggle button. */
  public JToolBar toolBar;

  /** Toggle button which switches between text and html modes. */
  public JButton toggleButton;

  /** Number of rows of the text area. */
  public int columns = 0;

  /** Current mode of this property view (text/html). */
  public int mode = TEXT_MODE;

  /** Scroll pane of the text area. */
  public JScrollPane textScrollPane;

  /** Scroll pane of the html text pane. */
  public JScrollPane htmlScrollPane;

  /** The document listener of the text document, responsible for changing the model. */
  public DocumentListener documentListener;

  /** Mouse handler that displays popup menu. */
  public MouseListener mouseListener;

  /**
   * Constructor.
   *
   * @param model the model of the property
   * @param columns the number of rows of the text area
   */
  public HtmlTextAreaPropertyView(PropertyModel model, int columns) {
    super(model);
    this.columns = columns;

    // call standard subclass initialization routine
    initComponent();
  }

  /**
   * Initializes text area, html pane and panel. It checks <code>panel</code>, and if it is <code>null</code>
   * creates and initializes components to display value of the model.
   */
  private void createComponents() {
    String value;
    // The panel shows whether the components exist; the editor and the label share them.
    if (panel == null) {
      String rawValue = null;
      if (getModel().getValue() != null) {
        rawValue = getModel().getValue().toString();
      }
      // May be null here; JTextArea takes null as empty text, but the HTML pane receives ""
      // explicitly below.
      value = rawValue;
      textArea = new JTextArea(value, columns, 0);
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      // register keyboard bindings
      textArea.setKeymap(keymap);
      // register document listener to track any changes in text area
      documentListener = createDocumentListener();
      textArea.getDocument().addDocumentListener(documentListener);
      // Unlike the plain text view, the area's enabled state is never set from the model here.
      textArea.setEditable(!getModel().isReadOnly());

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
      textScrollPane = new JScrollPane(textArea);
      htmlPane = new JTextPane();
      if (value == null) {
        value = "";
      }
      htmlPane.setText(value);
      htmlPane.setEditable(false);
      // Setting the editor kit after setText replaces the document, so the preview is empty until
      // setMode fills it again in HTML mode.
      htmlPane.setEditorKit(new HTMLEditorKit());
      htmlScrollPane = new JScrollPane(htmlPane);

      panel = new JPanel(new BorderLayout());
      toolBar = new JToolBar();
      toolBar.setFloatable(false);

      toggleButton = toolBar.add(
        new AbstractAction("View as HTML") {
          public void actionPerformed(ActionEvent e) {
            // The label is updated after setMode has switched mode, so it names the action the
            // next click will take.
            setMode(mode == TEXT_MODE ? HTML_MODE : TEXT_MODE);
            putValue(Action.NAME, mode == TEXT_MODE ? "View as HTML" : "Edit As Text");
          }
        }
      );
      panel.add(toolBar, BorderLayout.NORTH);
      // Puts the scroll pane for the current mode into the centre; this must come after the panel
      // and both panes exist.
      setMode(mode);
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
        // Every document change writes the full text to the model.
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
   * Creates editor component - a panel containing text area.
   *
   * @return the panel as editor component
   */
  public Component createEditorComponent() {
    createComponents();
    return panel;
  }

  /**
   * Creates label component - a panel containing text area.
   *
   * @return the panel as label component
   */
  public Component createLabelComponent() {
    createComponents();
    return panel;
  }

  /**
   * Disposes used resources.
   */
  public void dispose() {
    // The field is cleared only when the area still has a parent, so a detached area keeps its
    // reference.
    if (textArea != null) {
      textArea.getDocument().removeDocumentListener(documentListener);
      documentListener = null;
      textArea.removeMouseListener(mouseListener);
      mouseListener = null;
      if (textArea.getParent() != null) {
        textArea.getParent().remove(textArea);
        textArea = null;
      }
    }
    if (htmlPane != null && htmlPane.getParent() != null) {
      htmlPane.getParent().remove(htmlPane);
      htmlPane = null;
    }
    if (toolBar != null) {
      toolBar.remove(toggleButton);
      toggleButton = null;
      toolBar = null;
    }
    if (panel != null) {
      panel.removeAll();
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
      // Disabling here only makes the area non-editable; the area itself stays enabled.
      textArea.setEditable(value && !getModel().isReadOnly());
      if (!value) {
        textArea.setBackground(Color.lightGray);
      } else {
        textArea.setBackground(Color.white);
      }
    }
  }

  /** Initializes this instance. Sets empty/<code>null</code> value option indicator for this property view. */
  public void initComponent() {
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

    Action delete = new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        textArea.replaceSelection("");
      }
    };
    delete.putValue(Action.NAME, "Clear");
    delete.setEnabled(textArea.getSelectedText() != null);
    popupMenu.add(delete);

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

  /**
   * Sets the mode of this property view.
   *
   * @param mode the mode to set
   */
  private void setMode(int mode) {
    // The mode is stored even before the components exist, so createComponents applies it later.
    this.mode = mode;
    if (panel == null) {
      return; // components have not been initialized yet
    }
    switch (this.mode) {
      case TEXT_MODE:
        panel.remove(htmlScrollPane);
        panel.add(textScrollPane, BorderLayout.CENTER);
        break;
      case HTML_MODE:
        panel.remove(textScrollPane);
        // The preview reads the model, not the text area, so it shows the last value written to
        // the model.
        String value = null;
        if (getModel().getValue() != null) {
          value = getModel().getValue().toString();
        }
        if (value == null) {
          value = "";
        }
        // clear the pane before setting the new text
        htmlPane.setText("");
        htmlPane.setText(value);
        panel.add(htmlScrollPane, BorderLayout.CENTER);
        break;
    }
    // validate then repaint is needed because a child of the panel was swapped while it was
    // showing.
    panel.validate();
    panel.repaint();
  }

  /** Updates the UI of the components, e.g. after a Look&Feel change. */
  public void onLookAndFeelChanged() {
    if (textArea != null) {
      textArea.updateUI();
    }
    if (textScrollPane != null) {
      textScrollPane.updateUI();
    }
    if (htmlScrollPane != null) {
      htmlScrollPane.updateUI();
    }
    if (panel != null) {
      panel.updateUI();
    }
    if (textArea != null) {
      textArea.updateUI();
    }
    if (htmlPane != null) {
      htmlPane.updateUI();
    }
    if (toolBar != null) {
      toolBar.updateUI();
    }
    if (toggleButton != null) {
      toggleButton.updateUI();
    }
  }

  /**
   * Updates the view when the value of the model has changed.
   *
   * @param newValue new value of the model, or <code>null</code> if value is empty
   */
  public void onValueChanged(Object newValue) {
    // The text area is refreshed, and the HTML pane as well while HTML mode is showing.
    String value = "";
    String rawValue = newValue == null ? "" : newValue.toString();
    // if the editors have been initialized, set the text area value
    if (textArea != null) {
      // set the new value; remove document listener first, to avoid to run listener while setting text
      if (documentListener != null) {
        // Detaching the listener keeps this programmatic setText from being written back to the
        // model.
        textArea.getDocument().removeDocumentListener(documentListener);
      }
      textArea.setText(rawValue);
      // add document listener again that we removed earlier
      if (documentListener != null) {
        textArea.getDocument().addDocumentListener(documentListener);
      }
    }
    if (mode == HTML_MODE && htmlPane != null) {
      htmlPane.setText(rawValue);
    }
  }
}
