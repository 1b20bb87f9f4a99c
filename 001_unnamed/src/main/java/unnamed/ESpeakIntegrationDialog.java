/*
 * Builds a modal Swing dialog in which the user turns the integration on or off, chooses whether
 * to launch the core, and edits the installation and repository paths stored in the IDE's
 * "$default" config. Each component is created lazily by its getter and cached in a public field,
 * so every getter call returns the same instance. showDialog lays the panels out, wires OK and
 * Cancel, loads the stored settings, validates them and then registers the dialog as a listener so
 * later edits revalidate. It returns `result` once the modal dialog is closed. updateState enables
 * OK only when the manager reports that it is initialized and the activation inputs pass their
 * checks.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.window.IdeFileChooser;
import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;
import com.cyrenia.openapi.util.ui.ExtendedControl;
import com.cyrenia.openapi.util.ui.RadioButtonGroup;
import com.cyrenia.openapi.util.ui.StackLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ESpeakIntegrationDialog implements IntegrationDialog, ActionListener, DocumentListener {
  public static final String PRODUCT_NAME = "HP E-Speak";
  /**
   * Status kinds for setStatus: MSG_ERROR shows red text, any other value shows blue.
   */
  public static final int MSG_ERROR = 0;
  public static final int MSG_INFO = 1;
  /**
   * Config name and property keys; loadSettings and saveSettings use literal strings with these
   * same values.
   */
  public static final String DEFAULT_CONFIG_NAME = "$default";
  public static final String HOME_PROPERTY = "eSpeak.home";
  public static final String REPOSITORY_PROPERTY = "eSpeak.repository";

  public Container mainPanel;
  public JPanel statePanel;
  public AbstractButton activateButton;
  public AbstractButton deactivateButton;
  public JPanel corePanel;
  public AbstractButton launchCoreCheckBox;
  public JPanel buttonPanel;
  public AbstractButton okButton;
  public AbstractButton cancelButton;
  public JPanel propertiesPanel;
  public JTextField homeField;
  public JTextField repositoryField;
  public JPanel homeBrowseControl;
  public JPanel repositoryBrowseControl;
  public JLabel statusLabel;
  public String title;

  /**
   * Set by the OK listener and read by showDialog after the modal show returns; it is preset to
   * ACTION_CHANGE_PROPERTIES, so Cancel or closing the window yields that code.
   */
  public volatile int result;

  public JDialog dialog;

  /**
   * A null title is replaced with placeholder text so the dialog title is never null.
   */
  public ESpeakIntegrationDialog(String inTitle) {
    title = inTitle;

    if (title == null) {
      title = "Provide Dialog Title in constructor!";
    }
  }

  /**
   * Any click on the radio buttons or the launch checkbox revalidates the whole form.
   */
  public void actionPerformed(ActionEvent actionevent) {
    updateState();
  }

  /**
   * Attribute changes are ignored; only text inserts and removals revalidate.
   */
  public void changedUpdate(DocumentEvent documentevent) {}

  /**
   * The label is chosen once, from the activation state at creation time; the cached button keeps
   * it even if the state changes later.
   */
  private AbstractButton getActivateButton() {
    if (activateButton == null) {
      String label = " activate integration";
      if (ESpeakManagerAccess.getManager().getCore().isActivated()) {
        label = " restart integration";
      }
      activateButton = new JRadioButton(label);
    }
    return activateButton;
  }

  private Component getButtonPanel() {
    if (buttonPanel == null) {
      // FlowLayout(1) is FlowLayout.CENTER, which centres OK and Cancel.
      buttonPanel = new JPanel(new FlowLayout(1));
      buttonPanel.add(getOkButton());
      buttonPanel.add(getCancelButton());
      buttonPanel.doLayout();
    }
    return buttonPanel;
  }

  private AbstractButton getCancelButton() {
    if (cancelButton == null) {
      cancelButton = IdeAccess.getWindowManager().setupStandardButton(new JButton(), "cancel");
    }
    return cancelButton;
  }

  private AbstractButton getDeactivateButton() {
    if (deactivateButton == null) {
      String label = " deactivate integration";
      if (!ESpeakManagerAccess.getManager().getCore().isActivated()) {
        label = " just change properties";
      }
      deactivateButton = new JRadioButton(label);
    }
    return deactivateButton;
  }

  public JDialog getDialog() {
    return dialog;
  }

  public String getHomePath() {
    return getHomeField().getText();
  }

  private JTextField getHomeField() {
    if (homeField == null) {
      homeField = new JTextField(35);
    }
    return homeField;
  }

  /**
   * Every click creates a new chooser and stores it in the static field. The canonical path of the
   * selected file replaces the field text; if getCanonicalPath throws, the field is left
   * unchanged.
   */
  private Component getHomeBrowseControl() {
    if (homeBrowseControl == null) {
      ActionListener action = new ActionListener() {
        public void actionPerformed(ActionEvent actionevent) {
          homeFileChooser = IdeAccess.getWindowManager().createFileChooser("");
          homeFileChooser.setFileSelectionMode(1);
          homeFileChooser.setDialogType(0);
          homeFileChooser.setDialogTitle("Select HP E-Speak installation directory");
          homeFileChooser.showDialog(getDialog());
          if (ESpeakIntegrationDialog.this.getHomeFileChooser().getSelectedFile() != null) {
            try {
              setHomePath(ESpeakIntegrationDialog.this.getHomeFileChooser().getSelectedFile().getCanonicalPath());
            }
            catch (Exception exception) {
            }
          }
        }
      };
      homeBrowseControl = new ExtendedControl("...", null, getHomeField(), action);
      homeBrowseControl.doLayout();
    }
    return homeBrowseControl;
  }

  private JLabel getStatusLabel() {
    if (statusLabel == null) {
      statusLabel = new JLabel("");
    }
    return statusLabel;
  }

  private AbstractButton getLaunchCoreCheckBox() {
    if (launchCoreCheckBox == null) {
      launchCoreCheckBox = new JCheckBox(" launch HP E-Speak core");
    }
    return launchCoreCheckBox;
  }

  private Component getCorePanel() {
    if (corePanel == null) {
      corePanel = new JPanel(new StackLayout(1));
      corePanel.add(getLaunchCoreCheckBox(), "top wide flushv");
      corePanel.setBorder(BorderFactory.createTitledBorder(" HP E-Speak core "));
      corePanel.doLayout();
    }
    return corePanel;
  }

  private AbstractButton getOkButton() {
    if (okButton == null) {
      okButton = IdeAccess.getWindowManager().setupStandardButton(new JButton(), "ok");
    }
    return okButton;
  }

  /**
   * Returns the dialog's parent when it is a Window; it returns null before showDialog has created
   * the dialog.
   */
  public Window getOwnerWindow() {
    if (dialog != null) {
      Container container = dialog.getParent();
      if (container instanceof Window) {
        return (Window) container;
      }
    }
    return null;
  }

  private Component getPropertiesPanel() {
    if (propertiesPanel == null) {
      propertiesPanel = new JPanel(new StackLayout(1));
      propertiesPanel.add(new JLabel("installation directory : "), "top wide flushv");
      propertiesPanel.add(getHomeBrowseControl(), "top wide");
      propertiesPanel.add(new JLabel("repository ini file : "), "top wide flushv");
      propertiesPanel.add(getRepositoryBrowseControl(), "top wide");
      propertiesPanel.setBorder(BorderFactory.createTitledBorder(" HP E-Speak Integration properties "));
      propertiesPanel.doLayout();
    }
    return propertiesPanel;
  }

  public String getRepositoryPath() {
    return getRepositoryField().getText();
  }

  private JTextField getRepositoryField() {
    if (repositoryField == null) {
      repositoryField = new JTextField(35);
    }
    return repositoryField;
  }

  /**
   * Unlike the home chooser, this chooser is created on the first click and reused afterwards.
   * Because the field is static, it is also shared by every dialog instance.
   */
  private Component getRepositoryBrowseControl() {
    if (repositoryBrowseControl == null) {
      ActionListener action = new ActionListener() {
        public void actionPerformed(ActionEvent actionevent) {
          if (getRepositoryFileChooser() == null) {
            setRepositoryFileChooser(IdeAccess.getWindowManager().createFileChooser(""));
            getRepositoryFileChooser().setFileSelectionMode(0);
            getRepositoryFileChooser().setDialogType(0);
            getRepositoryFileChooser().setDialogTitle("Select HP E-Speak repository ini file");
          }
          getRepositoryFileChooser().showDialog(getDialog());
          if (ESpeakIntegrationDialog.this.getRepositoryFileChooser().getSelectedFile() != null) {
            try {
              setRepositoryPath(ESpeakIntegrationDialog.this.getRepositoryFileChooser().getSelectedFile().getCanonicalPath());
            }
            catch (Exception exception) {
            }
          }
        }
      };
      repositoryBrowseControl = new ExtendedControl("...", null, getRepositoryField(), action);
      repositoryBrowseControl.doLayout();
    }
    return repositoryBrowseControl;
  }

  /**
   * Both radio buttons are in one group, so selecting one clears the other.
   */
  private Component getStatePanel() {
    if (statePanel == null) {
      statePanel = new JPanel(new StackLayout(1));
      ButtonGroup group = new RadioButtonGroup();
      group.add(getActivateButton());
      group.add(getDeactivateButton());
      statePanel.add(getActivateButton(), "top wide flushv");
      statePanel.add(getDeactivateButton(), "top wide flushv");
      statePanel.setBorder(BorderFactory.createTitledBorder(" HP E-Speak Integration state "));
      statePanel.doLayout();
    }
    return statePanel;
  }

  /**
   * Stacks the panels from top to bottom: state, core launch, properties, status line, buttons.
   */
  public Component getComponent() {
    if (mainPanel == null) {
      mainPanel = new JPanel(new StackLayout(1));
      mainPanel.add(getStatePanel(), "top wide");
      mainPanel.add(getCorePanel(), "top wide");
      mainPanel.add(getPropertiesPanel(), "top wide");
      Container container = new JPanel(new StackLayout(1));
      container.add(getStatusLabel());
      container.doLayout();
      mainPanel.add(container, "top wide");
      mainPanel.add(getButtonPanel(), "top wide");
      mainPanel.doLayout();
    }
    return mainPanel;
  }

  public void insertUpdate(DocumentEvent documentevent) {
    updateState();
  }

  /**
   * When the integration is not activated, activate is preselected and launch is ticked. When it
   * is activated, deactivate is preselected and launch is ticked only if no core process is
   * reported ready. Missing keys read as empty, and macros are expanded before the paths are
   * shown.
   */
  public void loadSettings() {
    IPropertiesRO config = (IPropertiesRO)IdeAccess.getConfigManager().getConfig("$default");
    getLaunchCoreCheckBox().setSelected( true);
    if (!ESpeakManagerAccess.getManager().getCore().isActivated()) {
      getActivateButton().setSelected( true);
      getLaunchCoreCheckBox().setSelected( true);
    }
    else {
      getDeactivateButton().setSelected( true);
      getLaunchCoreCheckBox().setSelected( !ESpeakManagerAccess.getManager().getLibraries().isReady());
    }
    String home = config.getProperty("eSpeak.home", "");
    String repository = config.getProperty("eSpeak.repository", "");
    setHomePath(IdeAccess.getIdeManager().expandMacros(null, home));
    setRepositoryPath(IdeAccess.getIdeManager().expandMacros(null, repository));
  }

  public void removeUpdate(DocumentEvent documentevent) {
    updateState();
  }

  /**
   * Stores the field text exactly as shown, so paths whose macros were expanded in loadSettings
   * are saved in expanded form.
   */
  public void saveSettings() {
    IProperties config = (IProperties)IdeAccess.getConfigManager().getConfig("$default");
    config.putProperty("eSpeak.home", getHomePath());
    config.putProperty("eSpeak.repository", getRepositoryPath());
  }

  /**
   * A null value is ignored and keeps the previous text.
   */
  public void setHomePath(String newValue) {
    if (newValue != null) {
      getHomeField().setText(newValue);
    }
  }

  public void setStatus(int type, String message) {
    if (type == MSG_ERROR) {
      getStatusLabel().setForeground(Color.red);
    }
    else {
      getStatusLabel().setForeground(Color.blue);
    }
    getStatusLabel().setText(message);
  }

  public void setRepositoryPath(String newValue) {
    if (newValue != null) {
      getRepositoryField().setText(newValue);
    }
  }

  /**
   * A disabled checkbox counts as not selected; updateState disables it when deactivate is chosen,
   * so a tick left over then has no effect.
   */
  public boolean isCoreLaunchSelected() {
    return getLaunchCoreCheckBox().isSelected() && getLaunchCoreCheckBox().isEnabled();
  }

  /**
   * Listeners for this dialog are attached only after loadSettings and updateState, so the setText
   * calls during loading do not trigger validation; updateState is called once explicitly instead.
   * The width is forced to 420 while the packed height is kept, and show blocks until OK or Cancel
   * disposes the modal dialog.
   */
  public int showDialog() {
    dialog = IdeAccess.getWindowManager().createDialog(null);
    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(getComponent());
    dialog.setTitle(title);
    dialog.setModal(true);
    result = IntegrationDialog.ACTION_CHANGE_PROPERTIES;
    // Saves first, then maps the choice: activate plus already activated gives RESTART, otherwise
    // ACTIVATE; the other radio plus activated gives DEACTIVATE, otherwise CHANGE_PROPERTIES.
    getOkButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        saveSettings();
        if (getActivateButton().isSelected()) {
          result = IntegrationDialog.ACTION_ACTIVATE;
          if (ESpeakManagerAccess.getManager().getCore().isActivated()) {
            result = IntegrationDialog.ACTION_RESTART;
          }
        }
        else {
          result = IntegrationDialog.ACTION_CHANGE_PROPERTIES;
          if (ESpeakManagerAccess.getManager().getCore().isActivated()) {
            result = IntegrationDialog.ACTION_DEACTIVATE;
          }
        }
        getDialog().setVisible(false);
        getDialog().dispose();
      }
    });
    getCancelButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionevent) {
        getDialog().setVisible(false);
        getDialog().dispose();
      }
    });
    loadSettings();
    updateState();
    getActivateButton().addActionListener( (java.awt.event.ActionListener) this);
    getDeactivateButton().addActionListener( (java.awt.event.ActionListener) this);
    getLaunchCoreCheckBox().addActionListener( (java.awt.event.ActionListener) this);
    getHomeField().getDocument().addDocumentListener( (javax.swing.event.DocumentListener) this);
    getRepositoryField().getDocument().addDocumentListener( (javax.swing.event.DocumentListener) this);
    dialog.pack();
    dialog.setSize(420, dialog.getSize().height);
    dialog.show();
    return result;
  }

  /**
   * Checks run in order, and the first failure shows a red message, disables OK and returns. For
   * example, with activate selected, an accepted home path, launch ticked and a repository path
   * that does not exist, installFile returns false and OK stays disabled. Only when every check
   * passes is OK enabled and a blue message shown with the current activation state.
   */
  public void updateState() {
    if (!ESpeakManagerAccess.getManager().getCore().isInitialized()) {
      setStatus(MSG_ERROR, "HP E-Speak Integration was not initialized at startup, probably eSpeak.config missing");
      getOkButton().setEnabled( !true);
      return;
    }
    if (getActivateButton().isSelected()) {
      getLaunchCoreCheckBox().setEnabled( true);
      if (!ESpeakManagerAccess.getManager().getCore().canActivate(getHomePath())) {
        setStatus(MSG_ERROR, "Could not activate HP E-Speak Integration : specify correct installation directory.");
        getOkButton().setEnabled( !true);
        return;
      }
      if (isCoreLaunchSelected()) {
        if (!ESpeakManagerAccess.getManager().getLibraries().installFile(getHomePath(),
            getRepositoryPath())) {
          setStatus(MSG_ERROR, "Could not launch HP E-Speak core : specify existing repository ini file");
          getOkButton().setEnabled( !true);
          return;
        }
      }
    }
    else {
      // Disabling the checkbox makes isCoreLaunchSelected false while deactivate is chosen.
      getLaunchCoreCheckBox().setEnabled( !true);
    }
    getOkButton().setEnabled( true);
    if (ESpeakManagerAccess.getManager().getCore().isActivated()) {
      setStatus(MSG_INFO, "HP E-Speak Integration is currently activated.");
    }
    else {
      setStatus(MSG_INFO, "HP E-Speak Integration is currently deactivated.");
    }
  }

  /**
   * Static, so the choosers are shared across all dialog instances; the home chooser is replaced
   * on every browse click.
   */
  public static IdeFileChooser homeFileChooser;
  public static IdeFileChooser repositoryFileChooser;

  public static IdeFileChooser getHomeFileChooser() {
    return homeFileChooser;
  }

  public static void setHomeFileChooser(IdeFileChooser newValue) {
    homeFileChooser = newValue;
  }

  public static IdeFileChooser getRepositoryFileChooser() {
    return repositoryFileChooser;
  }

  public static void setRepositoryFileChooser(IdeFileChooser newValue) {
    repositoryFileChooser = newValue;
  }

}
