/*
 * First page of the export wizard: it picks the kind of source diagram (EJB, class or
 * entity-relationship) and one open diagram of that kind, and stores both in the shared
 * DiagramManager that ExportWizard later reads. The EJB and ER choices are enabled only under
 * their license features. Changing the kind rewrites the manager's type and rebuilds the name list
 * from it, and choosing a name writes that name back to the manager. allowNext re-reads the
 * selected diagram and refuses to advance unless it holds elements of the chosen kind. The page
 * never allows finishing.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.modules.dbmodeling.classdiagram.RdbClassUtil;
import com.cyrenia.modules.dbmodeling.ejbdiagram.EJBUtil;
import com.cyrenia.modules.dbmodeling.erdiagram.ErUtil;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ExportWizardDiagramPanel extends WizardPanel {
  private JRadioButton
      myEJBRadioButton = new JRadioButton(" Enterprise Java Beans"),
      myClassDiagramRadioButton = new JRadioButton(" Class Diagram"),
      myERDiagramRadioButton = new JRadioButton(" Entity Relationship Diagram");

  private JComboBox myDiagramListComboBox = new JComboBox();
  /**
   * True while init repopulates the combo, so that the item events this triggers do not write
   * names into the manager.
   */
  private boolean myInitTime = false;

  ExportWizardDiagramPanel(AbstractWizard wizard) {
    super(wizard);

    addComponents();
    addListeners();

    ButtonGroup bg = new ButtonGroup();
    bg.add(myEJBRadioButton);
    bg.add(myClassDiagramRadioButton);
    bg.add(myERDiagramRadioButton);

    // license-dependent diagram types
    myEJBRadioButton.setEnabled(IdeLicenseAccess.getBooleanFeature("license.ejb.export.todb"));
    // The same license feature also gates ER preselection in selectDiagramTypeRadioButton and is
    // passed to DiagramManager.init.
    myERDiagramRadioButton.setEnabled(IdeLicenseAccess.getBooleanFeature("license.diagram.*"));

    // The listeners are already attached at this point, which is why init guards the combo
    // listener with myInitTime.
    init();
  }

  private void addComponents() {
// init
    myConstraints.anchor = GridBagConstraints.WEST;
    myConstraints.fill = GridBagConstraints.HORIZONTAL;
    myConstraints.weighty = 0;
    myConstraints.weightx = 0;
    myConstraints.gridx = 0;
    myConstraints.gridy = 0;
    myConstraints.gridheight = 1;
    myConstraints.gridwidth = 1;

// label
    myConstraints.insets = new java.awt.Insets(25/*inset*/, 25/*inset*/, 4, 15);
    add(new JLabel("Export from:"), myConstraints);

// first radio button
    myConstraints.gridx = 1;
    myConstraints.gridwidth = 3;
    myConstraints.insets.left = 0;
    myConstraints.insets.right = 25/*inset*/;
    myConstraints.weightx = 1;
    add(myEJBRadioButton, myConstraints);

// second radio button
    myConstraints.insets.top = 0;
    myConstraints.insets.left = 0;
    myConstraints.gridy++;
    add(myClassDiagramRadioButton, myConstraints);

// third radio button
    myConstraints.gridy++;
    add(myERDiagramRadioButton, myConstraints);

    // Restores the 25-pixel top gap between the button group and the diagram name row.
    myConstraints.insets.top = 25/*inset*/;
    myConstraints.gridy++;

// label
    myConstraints.gridx = 0;
    myConstraints.gridwidth = 1;
    myConstraints.weightx = 0;
    myConstraints.insets.left = 25/*inset*/;
    add(new JLabel("Diagram name:"), myConstraints);

// list of diagrams
    myConstraints.gridx = 1;
    myConstraints.gridwidth = 3;
    myConstraints.weightx = 1;
    myConstraints.insets.left = 0;
    myConstraints.insets.right = 25/*inset*/;
    add(myDiagramListComboBox, myConstraints);

    myConstraints.gridx = 0;
    myConstraints.gridy++;

    addPadding();
  }

  private void addListeners() {
    // Shared by all three buttons: it records the new type and rebuilds the list, then
    // re-validates the page.
    ActionListener al = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setDiagramType();
        check();
      }
    };
    myEJBRadioButton.addActionListener(al);
    myERDiagramRadioButton.addActionListener(al);
    myClassDiagramRadioButton.addActionListener(al);

// listening active diagram changing
    myDiagramListComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // Outside init, every selection change, including those caused by rebuilding the list,
        // writes the combo's current item to the manager.
        if (!myInitTime)
          DiagramManager.getDiagramManager().setDiagramName((String)myDiagramListComboBox.getSelectedItem());
        check();
      }
    });
  }

  /**
   * The first page cannot end the wizard; the user has to continue to the following pages.
   */
  boolean allowFinish() {
    return false;
  }

  /**
   * An empty list means the manager offers no open diagram of the current type. The selected name
   * is pushed to the manager before the diagram is fetched, so the content check runs on the
   * diagram shown in the combo.
   */
  boolean allowNext() {
    if (myDiagramListComboBox.getItemCount() == 0) {
      setErrorMessage("No open diagram of specified type");
      return false;
    }

    DiagramManager.getDiagramManager().setDiagramName((String)myDiagramListComboBox.getSelectedItem());
    RwiDiagram diagram = DiagramManager.getDiagramManager().getRwiDiagram();

    // Each kind needs at least one element of its own sort: persistent classes, EJBs or entities.
    if (myClassDiagramRadioButton.isSelected()) {
      if (!RdbClassUtil.isClassesExists(diagram)) {
        setErrorMessage("No java classes with property 'persistent' found");
        return false;
      }
    }
    else if (myEJBRadioButton.isSelected()) {
      if (!EJBUtil.isEJBsExists(diagram)) {
        setErrorMessage("No EJBs on diagram present");
        return false;
      }
    }
    else if (myERDiagramRadioButton.isSelected() && !ErUtil.isEntintysExists(diagram)) {
      setErrorMessage("No Entitys are present on diagram");
      return false;
    }

    return true;
  }

  boolean finish() {
    return true;
  }

  /**
   * Re-initialises the manager with the two license flags, then syncs the buttons and the list
   * from it; the flag brackets both steps so the rebuild does not feed names back.
   */
  void init() {
    myInitTime = true;
    DiagramManager.getDiagramManager().init(IdeLicenseAccess.getBooleanFeature("license.diagram.*"),
                                            IdeLicenseAccess.getBooleanFeature("license.ejb.export.todb"));
    selectDiagramTypeRadioButton();
    updateDiagramList();
    myInitTime = false;
  }

  boolean next() {
    return true;
  }

  void previous() {}

  /**
   * Falls back to the class diagram button when the manager's type is unknown or its license is
   * off. For example, type "erdiagram" without the diagram license selects Class Diagram.
   */
  private void selectDiagramTypeRadioButton() {
    String type = DiagramManager.getDiagramManager().getDiagramType();
    if ("ejbdiagram".equals(type) &&
      IdeLicenseAccess.getBooleanFeature("license.ejb.export.todb"))
        myEJBRadioButton.setSelected(true);
    else if ("erdiagram".equals(type) &&
      IdeLicenseAccess.getBooleanFeature("license.diagram.*"))
        myERDiagramRadioButton.setSelected(true);
    else
      myClassDiagramRadioButton.setSelected(true);
  }

  /**
   * Maps the selected button to the manager's type key; the type stays null if no button is
   * selected.
   */
  private void setDiagramType() {
    String type = null;

    if (myClassDiagramRadioButton.isSelected())
      type = "classdiagram";
    else if (myEJBRadioButton.isSelected()) {
      type = "ejbdiagram";
    }
    else if (myERDiagramRadioButton.isSelected())
      type = "erdiagram";
    DiagramManager.getDiagramManager().setDiagramType(type);
    updateDiagramList();
  }

  void update() {
  }

  /**
   * Rebuilds the combo from the manager's names for the current type, then reselects the manager's
   * current name when one is set.
   */
  private void updateDiagramList() {
    myDiagramListComboBox.removeAllItems();
    Enumeration e = DiagramManager.getDiagramManager().diagramNames();
    while (e.hasMoreElements())
      myDiagramListComboBox.addItem((String)e.nextElement());

    String diagram = DiagramManager.getDiagramManager().getDiagramName();
    if (diagram != null)
      myDiagramListComboBox.setSelectedItem(diagram);
  }
}
