/*
 * Builds the IDE's standard dialogs: a modal customizer, confirm, message and option dialogs,
 * element selectors, file choosers and bare dialogs. Buttons come from setupStandardButton, which
 * reads label, mnemonic and shortcut from the i18n_ide_window bundle and binds Enter and Alt plus
 * the mnemonic. Option dialogs map a numeric type to a JOptionPane type, pass a button array to
 * ButtonOptionPane, and turn the chosen index back into a button or option string. The confirmed
 * flag is shared with OkAction and CancelAction, which set it while the modal customizer blocks.
 */
package unnamed;

import com.cyrenia.component.i18n.ResourceManager;
import com.cyrenia.openapi.ide.window.IdeButtonType;
import com.cyrenia.openapi.ide.window.IdeDialogButtonGroup;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.ide.window.IdeWindowManager;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.util.function.UnaryCondition;
import com.cyrenia.openapi.util.function.UnaryOperation;
import com.cyrenia.openapi.util.ui.KeyStrokeFormat;
import com.cyrenia.together.service.windowSystem.IdeDialog;
import com.cyrenia.together.service.windowSystem.IdeDialogEx;
import com.cyrenia.together.service.windowSystem.WindowSystemAccess;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ButtonDialogs implements IdeWindowManager {
  /**
   * A button's resource keys are prefix, button key and suffix; for key ok the lookups are
   * button.ok.text, button.ok.mnemonic and button.ok.shortcut.
   */
  public static final String BUTTON_KEY_PREFIX = "button.";
  public static final String CLASS_SUFFIX = ".class";
  public static final String TEXT_SUFFIX = ".text";
  public static final String MNEMONIC_SUFFIX = ".mnemonic";
  public static final String SHORTCUT_SUFFIX = ".shortcut";
  public static final String JBUTTON_CLASS_NAME = "javax.swing.JButton";
  public static final String BEAN_CUSTOMIZER_KEY = "bean_customizer";
  
  /**
   * Cached by getApplicationIconImage after the first load; while loading yields null it stays
   * null and is retried on each call.
   */
  public Image applicationIcon;
  
  /**
   * Outcome of the last customize call: reset to false before the dialog shows, then set by
   * OkAction or CancelAction through setConfirmed.
   */
  public boolean confirmed = false;
  public static final String I18N_BUNDLE = "i18n_ide_window";
  /**
   * Fallback start directory for createFileChooser, used when the given file name is null or names
   * no existing path.
   */
  public File directory = null;
  
  public static final int BUTTON_HEIGHT = 24;
  
  public static boolean isConfirmed(ButtonDialogs olddialogs) {
    return olddialogs.confirmed;
  }
  
  public static void setConfirmed(ButtonDialogs olddialogs, boolean newconfirmed) {
    olddialogs.confirmed = newconfirmed;
  }
  
  /**
   * Lets MnemonicSync reach the private registerMnemonic, passing the mnemonic the button had
   * before the change.
   */
  public static void applyMnemonic(ButtonDialogs olddialogs, AbstractButton button, Object old_mnemonic) {
    olddialogs.registerMnemonic(button, old_mnemonic);
  }
  
  public ButtonDialogs() {
  }
  
  /**
   * An existing path given as fileName wins; otherwise the stored directory is used if set. With
   * directory set and fileName naming a missing file, the chooser opens in directory.
   */
  public IdeFileChooser createFileChooser(String fileName) {
    File temp = null;
    IdeFileChooser result = new DialogFileChooser();
    if (fileName != null) {
      temp = new File(fileName);
      if (temp.exists()) {
        result.setCurrentDirectory(temp);
        return result;
      }
    }
    if (this.directory != null) {
      result.setCurrentDirectory(this.directory);
    }
    return result;
  }
  
  // Shows a modal customizer for the object; returns true when it was closed with OK.
  public boolean customize(Object object, String title, String helpTopic) {
    AbstractButton ok;
    AbstractButton cancel;
    AbstractButton apply;
    AbstractButton help;
    // The provider's current context is the editing panel; if it does not accept the object, no
    // dialog is shown and false is returned.
    UndoManagerProvider provider = UndoManagerHolder.getProvider();
    UndoContext panel = provider.getContext();
    if (!panel.accepts(object))
      return false;
    IdeDialog dialog = WindowSystemAccess.getWindowManager().createDialog(null, title);
    // Modal, so setVisible(true) below returns only after the dialog closes, and confirmed then
    // holds the outcome.
    dialog.setModal(true);
    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(panel.getComponent(), "Center");
    dialog.getContentPane().add(panel.getComponent(), "Center");
    String key = "ok";
    ok = setupStandardButton(new JButton(), key);
    key = "apply";
    apply = setupStandardButton(new JButton(), key);
    key = "cancel";
    cancel = setupStandardButton(new JButton(), key);
    key = "help";
    help = setupStandardButton(new JButton(), key);
    // Reset before showing so a value from an earlier call cannot leak in; closing the window
    // without OK or Cancel leaves it false.
    this.confirmed = false;
    // OK applies the panel, then confirms and closes; Cancel only closes; Apply calls apply
    // without closing; Help opens the topic.
    ok.addActionListener(new OkAction(panel, dialog, this));
    cancel.addActionListener(new CancelAction(dialog, this));
    apply.addActionListener(new ApplyAction(panel));
    help.addActionListener(new HelpAction(helpTopic));
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonPanel.add(ok);
    buttonPanel.add(apply);
    buttonPanel.add(cancel);
    // The Help button is created and wired either way but shown only for a non-blank topic; a
    // topic of spaces trims to empty and leaves it out.
    if (helpTopic != null && helpTopic.trim().length() > 0)
      buttonPanel.add(help);
    buttonPanel.doLayout();
    dialog.getContentPane().add(buttonPanel, "South");
    dialog.getContentPane().doLayout();
    dialog.pack();
    dialog.setVisible(true);
    return this.confirmed;
  }
  
  public Image getApplicationIconImage() {
    if (this.applicationIcon == null)
      this.applicationIcon = IconLoader.getInstance()
                               .loadImage("", "program-icon.gif", null);
    return this.applicationIcon;
  }
  
  private String lookupMessage(String key) {
    return ResourceManager.getMessage("i18n_ide_window", key);
  }
  
  /**
   * A result equal to the "Resource missing" marker counts as absent and is replaced by
   * default_value, which callers pass as null to mean no value.
   */
  private String lookupMessage(String key, String default_value) {
    String result = lookupMessage(key);
    if ("Resource missing".equals(result))
      result = default_value;
    return result;
  }
  
  public void setDirectory(File directory) {
    this.directory = directory;
  }
  
  private void registerShortcut(final AbstractButton button, KeyStroke shortcut) {
    ActionListener listener
      = new ActionListener() {
      public AbstractButton target = button;
          
      public void actionPerformed(ActionEvent event) {
        this.target.doClick();
      }
    };
    // The shortcut works from anywhere in the button's window.
    button.registerKeyboardAction(listener, shortcut, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }
  
  /**
   * A null button is replaced by a new one labelled "Resource missing", and the key becomes the
   * action command even when null; the configured button is returned.
   */
  public AbstractButton setupStandardButton(AbstractButton button, String key) {
    if (button == null)
      button = new JButton("Resource missing");
    final AbstractButton configured = button;
    configured.setActionCommand(key);
    if (key != null) {
      // The label lookup uses the one-argument form, so the missing-resource check of the
      // two-argument form does not apply to it.
      String string
        = lookupMessage(new StringBuffer("button.").append(key).append(".text").toString());
      if (string != null)
        configured.setText(string);
      string = lookupMessage(new StringBuffer().append("button.").append(key)
                               .append(".mnemonic").toString(),
                             null);
      if (string != null)
        configured.setMnemonic(string.charAt(0));
      string = lookupMessage(new StringBuffer().append("button.").append(key)
                               .append(".shortcut").toString(),
                             null);
      if (string != null)
        registerShortcut(configured, KeyStrokeFormat.fromString(string));
    }
    // Enter clicks the focused button unless a binding for it already exists.
    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
    // getConditionForKeyStroke returns a negative value when Enter has no binding on the button in
    // any condition.
    if (configured.getConditionForKeyStroke(enter) < 0) {
      ActionListener enterListener
        = new ActionListener() {
        public AbstractButton target = configured;
        
        
        public void actionPerformed(ActionEvent e) {
          this.target.doClick();
        }
      };
      configured.registerKeyboardAction(enterListener, enter, JComponent.WHEN_FOCUSED);
    }
    // Added after setMnemonic above, so that first mnemonic never reaches MnemonicSync; the
    // registerMnemonic call below binds it, and later changes rebind through the listener.
    configured.addPropertyChangeListener(new MnemonicSync(configured, this));
    registerMnemonic(configured, null);
    // Keeps the preferred width computed from the label but fixes the height at BUTTON_HEIGHT.
    configured.setPreferredSize(new Dimension(configured.getPreferredSize().width, BUTTON_HEIGHT));
    configured.setMinimumSize(new Dimension(-32768, BUTTON_HEIGHT));
    return configured;
  }
  
  public String showConfirmDialog(String message, Object relativeSource, String[] options) {
    return showConfirmDialog(null, message, relativeSource, options);
  }
  
  public Vector showElementsSelectorDialog(RwiElement root, int scope) {
    ElementsSelector selector = new ElementsSelector(root, scope);
    return selector.select();
  }
  
  public Vector showElementsSelectorDialog(RwiElement root, UnaryCondition element_predicate, UnaryCondition leaf_predicate, boolean is_multiple_selection_allowed, UnaryCondition category_predicate, UnaryOperation node_renderer) {
    ElementsSelector selector = new ElementsSelector(root, element_predicate, leaf_predicate, is_multiple_selection_allowed, category_predicate, node_renderer);
    return selector.select();
  }
  
  public void showMessageDialog(String title, int type, Object message) {
    showMessageDialog(null, title, type, message);
  }
  
  /**
   * Type 5 maps to JOptionPane.QUESTION_MESSAGE in showOptionDialog; the chosen option string is
   * returned, or null.
   */
  public String showConfirmDialog(Component parent, String message, Object relativeSource, String[] options) {
    return showOptionDialog(parent, message, 5, relativeSource,
                            options, null);
  }
  
  public void showMessageDialog(Component parent, String title, int type, Object message) {
    showOptionDialog(parent, title, type, message,
                     IdeButtonType.OK_BUTTONS, null);
  }
  
  /**
   * The window manager's dialog must be an IdeDialogEx, since it is cast to reach its JDialog; any
   * other implementation raises ClassCastException.
   */
  public JDialog createDialog(Component relativeSource) {
    IdeDialog ideDialog = WindowSystemAccess.getWindowManager().createDialog(relativeSource);
    return ((IdeDialogEx)ideDialog).getJDialog();
  }
  
  public AbstractButton showOptionDialog(Component parent, String message, int type, Object relativeSource, IdeDialogButtonGroup buttons, String helpTopic) {
    // Type mapping: 0 plain, 1 information, 2 warning, 5 question; any other value, such as 3 or
    // 7, keeps the ERROR_MESSAGE default.
    int ens_type = JOptionPane.ERROR_MESSAGE;
    switch (type) {
    case 0:
      ens_type = JOptionPane.PLAIN_MESSAGE;
      break;
    case 1:
      ens_type = JOptionPane.INFORMATION_MESSAGE;
      break;
    case 2:
      ens_type = JOptionPane.WARNING_MESSAGE;
      break;
    case 5:
      ens_type = JOptionPane.QUESTION_MESSAGE;
      break;
    default:
      break;
    }
    AbstractButton help = null;
    // The help button is added to the caller's own group, so it also becomes one of the returnable
    // choices.
    if (helpTopic != null) {
      help = setupStandardButton(new JButton(), "help");
      buttons.add(help);
    }
    // The group is read only through elements(), so it is enumerated once to count and again to
    // fill an array of that size.
    int count = 0;
    Enumeration elements = buttons.elements();
    while (elements.hasMoreElements()) {
      elements.nextElement();
      count++;
    }
    elements = buttons.elements();
    AbstractButton[] global_buttons = new AbstractButton[count];
    int i = 0;
    for (; i < count; i++)
      global_buttons[i] = (AbstractButton)elements.nextElement();
    i = ButtonOptionPane.showButtonDialog(parent, relativeSource, message, JOptionPane.DEFAULT_OPTION,
                              ens_type, global_buttons, help, helpTopic);
    if (i >= 0 && i < count)
      return global_buttons[i];
    return null;
  }
  
  public String showOptionDialog(Component parent, String message, int type, Object relativeSource, String[] options, String helpTopic) {
    int ens_type = JOptionPane.ERROR_MESSAGE;
    switch (type) {
    case 0:
      ens_type = JOptionPane.PLAIN_MESSAGE;
      break;
    case 1:
      ens_type = JOptionPane.INFORMATION_MESSAGE;
      break;
    case 2:
      ens_type = JOptionPane.WARNING_MESSAGE;
      break;
    case 5:
      ens_type = JOptionPane.QUESTION_MESSAGE;
      break;
    default:
      break;
    }
    if (options == null) {
      String[] ok_options = { "ok" };
      options = ok_options;
    }
    // A default help button is appended only when a topic is given and no option is already help;
    // options {yes, no} with a topic give three buttons, help at index 2.
    int add_default_help = helpTopic == null ? 0 : 1;
    if (helpTopic != null) {
      for (int i = 0; i < options.length; i++) {
        if (options[i].equals("help")) {
          add_default_help = 0;
          break;
        }
      }
    }
    AbstractButton[] buttons = new AbstractButton[options.length + add_default_help];
    AbstractButton help = null;
    IdeDialogButtonGroup button_group = createButtonGroup();
    for (int i = 0; i < options.length; i++) {
      buttons[i] = setupStandardButton(new JButton(), options[i]);
      button_group.add(buttons[i]);
      if (options[i].equals("help"))
        help = buttons[i];
    }
    if (add_default_help == 1) {
      buttons[options.length] = setupStandardButton(new JButton(), "help");
      button_group.add(buttons[options.length]);
      help = buttons[options.length];
    }
    int result = ButtonOptionPane.showButtonDialog(parent, relativeSource,
                                              message, JOptionPane.DEFAULT_OPTION, ens_type,
                                              buttons, help, helpTopic);
    // The appended help button's index equals options.length, so like any out-of-range result it
    // returns null.
    if (result >= 0 && result < options.length)
      return options[result];
    return null;
  }
  
  public IdeDialogButtonGroup createButtonGroup() {
    return new DialogButtonGroup();
  }
  
  /**
   * Drops the Alt binding of the previous mnemonic, if any, before binding Alt plus the current
   * one.
   */
  private void registerMnemonic(final AbstractButton button, Object old_mnemonic) {
    KeyStroke[] keysStrokes;
    // Only an Integer old value identifies a previous mnemonic; null, as passed by
    // setupStandardButton, skips the removal.
    if (old_mnemonic instanceof Integer) {
      KeyStroke key
        = KeyStroke.getKeyStroke(
                                 ((Integer) old_mnemonic).intValue(), KeyEvent.ALT_MASK);
      keysStrokes = button.getRegisteredKeyStrokes();
      for (int i = 0; i < keysStrokes.length; i++) {
        if (key.equals(keysStrokes[i]))
          button.unregisterKeyboardAction(keysStrokes[i]);
      }
    }
    KeyStroke key = KeyStroke.getKeyStroke(button.getMnemonic(), KeyEvent.ALT_MASK);
    ActionListener listener
      = new ActionListener() {
      public AbstractButton target = button;
          
      public void actionPerformed(ActionEvent event) {
        this.target.doClick();
      }
    };
    button.registerKeyboardAction(listener, key, JComponent.WHEN_IN_FOCUSED_WINDOW);
  }
}
