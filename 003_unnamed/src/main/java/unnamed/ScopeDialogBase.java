/*
 * Provides the scope radio buttons shared by documentation dialogs, plus a DocConfig for reading
 * and storing settings. Subclasses call selectScope to set the buttons up, createScopePanel to lay
 * them out, and saveScope to write the choice under genHTML.generateFor. getScope maps the
 * selected button to one of the scope strings.
 */
package unnamed;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.util.properties.IProperties;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public abstract class ScopeDialogBase
{
  public DocConfig settings;
  public JPanel panel;
  public JRadioButton currentPackageButton;
  public JRadioButton subPackagesButton;
  public JRadioButton allButton;
  public JRadioButton currentDiagramButton;
  /**
   * Set by selectScope; until that runs it is false, and saveScope writes nothing.
   */
  public boolean hasDiagrams;

  public ScopeDialogBase()
  {
    this.panel = new JPanel();

    this.currentPackageButton = new JRadioButton(" Current package");

    this.subPackagesButton = new JRadioButton(" Current package with subpackages");

    this.allButton = new JRadioButton(" All");

    this.currentDiagramButton = new JRadioButton(" Current Diagram");

    this.hasDiagrams = false;

    this.settings = new DocConfig(true);
  }

  public void centerDialog(JDialog dialog)
  {
    // Halves both sizes and subtracts. For a 1920x1080 screen and a 400x300 dialog, the location
    // is (760, 390). The dialog must already have its size, for example from pack.
    Dimension screenSize = dialog.getToolkit().getScreenSize();
    Dimension dialogSize = dialog.getSize();

    screenSize.height /= 2;
    screenSize.width /= 2;
    dialogSize.height /= 2;
    dialogSize.width /= 2;

    int i = screenSize.height - dialogSize.height;

    dialog.setLocation(screenSize.width - dialogSize.width, i);
  }

  public String getScope()
  {
    // Stays null, and is returned as null, when no button is selected.
    String str = null;

    if (this.currentPackageButton.isSelected())
      str = "current_package";
    else if (this.subPackagesButton.isSelected())
      str = "current_sub_package";
    else if (this.currentDiagramButton.isSelected())
      str = "current_diagram";
    else if (this.allButton.isSelected()) {
      str = "all_packages";
    }
    return str;
  }

  public void selectScope(String scope)
  {
    // With no diagrams open, All is forced and the other three buttons are disabled, whatever
    // scope was passed.
    this.hasDiagrams = ((Enumeration) IdeAccess.getDiagramManager().diagrams()).hasMoreElements();

    if (!this.hasDiagrams) {
      this.allButton.setSelected(true);
      this.currentPackageButton.setEnabled(false);
      this.subPackagesButton.setEnabled(false);
      this.currentDiagramButton.setEnabled(false);
    } else if (scope.equals("current_package")) {
      this.currentPackageButton.setSelected(true);
    } else if (scope.equals("current_sub_package")) {
      this.subPackagesButton.setSelected(true);
    } else if (scope.equals("current_diagram")) {
      this.currentDiagramButton.setSelected(true);
    } else
      this.allButton.setSelected(true);
  }

  public Component createScopePanel()
  {
    JPanel scopePanel = new JPanel();
    scopePanel.setBorder(
      new CompoundBorder(
      new TitledBorder(
      new EtchedBorder(), 
      "Scope"), 
      new EmptyBorder(0, 
      10, 4, 10)));

    // Buttons fill the 2 by 2 grid row by row: current package and current diagram on top,
    // subpackages and All below.
    scopePanel.setLayout(new GridLayout(2, 2, 2, 2));

    // The ButtonGroup makes the four buttons mutually exclusive.
    ButtonGroup group = new ButtonGroup();
    group.add(this.currentPackageButton);
    group.add(this.subPackagesButton);
    group.add(this.currentDiagramButton);
    group.add(this.allButton);

    scopePanel.add(this.currentPackageButton);
    scopePanel.add(this.currentDiagramButton);
    scopePanel.add(this.subPackagesButton);
    scopePanel.add(this.allButton);
    return scopePanel;
  }

  public void saveScope() {
    // Nothing is stored when there are no diagrams, so the saved scope stays as it was.
    if (!this.hasDiagrams) {
      return;
    }
    String str = getScope();
    ((IProperties)this.settings.getConfig()).putProperty("genHTML.generateFor", str);
  }
}
