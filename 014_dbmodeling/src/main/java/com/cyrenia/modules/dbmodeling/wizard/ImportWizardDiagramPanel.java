/*
 * Wizard page that chooses where imported tables go (Enterprise Java Beans, a class diagram or an
 * entity relationship diagram) and which diagram, by name, receives them. The radio buttons write
 * the chosen type into DiagramManager and reload the combo box of diagram names from it. Picking a
 * name writes it back to the manager, and New Diagram asks the manager to create one before
 * reloading. The three EJB checkboxes are enabled only while the EJB button is selected and are
 * read through the generate accessors. Finish is allowed once at least one diagram name is listed;
 * Next never is.
 */
package com.cyrenia.modules.dbmodeling.wizard;

import com.cyrenia.together.component.ide.license.IdeLicenseAccess;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ImportWizardDiagramPanel extends WizardPanel {
    /**
     * Layout and listeners come first so the buttons exist when grouped; the ButtonGroup keeps at
     * most one of the three selected. The EJB and ER buttons are disabled when their license
     * feature is off, but the class diagram button is never disabled here, so it stays usable as
     * the fallback.
     */
    ImportWizardDiagramPanel(AbstractWizard wizard) {
        super(wizard);
        addComponents();
        addListeners();

        ButtonGroup group = new ButtonGroup();

        group.add(myEJBRadioButton);
        group.add(myClassDiagramRadioButton);
        group.add(myERDiagramRadioButton);

        myEJBRadioButton.setEnabled(IdeLicenseAccess.getBooleanFeature("license.ejb.import.fromdb"));
        myERDiagramRadioButton.setEnabled(IdeLicenseAccess.getBooleanFeature("license.diagram.*"));

        // init runs last because it selects a radio button and fills the diagram list, which needs
        // the components built above.
        init();
    }

    private JRadioButton myEJBRadioButton          = new JRadioButton(" Enterprise Java Beans");
    private JRadioButton myClassDiagramRadioButton = new JRadioButton(" Class Diagram");
    private JRadioButton myERDiagramRadioButton    = new JRadioButton(" Entity Relationship Diagram");

    private JCheckBox myContainerManagedCheckbox = new JCheckBox(" Container managed");
    private JCheckBox myGetMethodsCheckbox       = new JCheckBox(" Get methods");
    private JCheckBox mySetMethodsCheckbox       = new JCheckBox(" Set methods");

    private AbstractButton myNewDiagramButton;
    private JComboBox      myDiagramListComboBox;

    /**
     * Checked by the combo box listener; while true, selection changes are not written to the
     * manager.
     */
    private boolean myInitTime = false;

    /**
     * Lays out one grid reusing the inherited myConstraints. Row 0 holds the Import to label and
     * the EJB button, rows 1 to 3 hold the EJB checkboxes indented by a 25-pixel left inset, and
     * rows 4 and 5 hold the other two radio buttons. Row 6 holds the Diagram name label, the combo
     * (two columns) and New Diagram in column 3. Because the same constraints object is reused,
     * each field set stays in force for later adds until it is changed again.
     */
    private void addComponents() {
        myNewDiagramButton = new JButton("New Diagram...");
        myDiagramListComboBox = new JComboBox();
        myConstraints.anchor = GridBagConstraints.WEST;
        myConstraints.fill = GridBagConstraints.HORIZONTAL;
        myConstraints.weighty = 0.0;
        myConstraints.weightx = 0.0;
        myConstraints.gridx = 0;
        myConstraints.gridy = 0;
        myConstraints.gridheight = 1;
        myConstraints.gridwidth = 1;
        myConstraints.insets = new Insets(25, 25, 4, 15);
        add(new JLabel("Import to:"), myConstraints);
        myConstraints.gridx = 1;
        myConstraints.gridwidth = 3;
        myConstraints.insets.left = 0;
        myConstraints.insets.right = 25;
        myConstraints.weightx = 1.0;
        add(myEJBRadioButton, myConstraints);
        myConstraints.insets.top = 0;
        myConstraints.insets.left = 25;
        myConstraints.gridy++;
        add(myContainerManagedCheckbox, myConstraints);
        myConstraints.gridy++;
        add(myGetMethodsCheckbox, myConstraints);
        myConstraints.gridy++;
        add(mySetMethodsCheckbox, myConstraints);
        myConstraints.insets.left = 0;
        myConstraints.gridy++;
        add(myClassDiagramRadioButton, myConstraints);
        myConstraints.gridy++;
        add(myERDiagramRadioButton, myConstraints);
        myConstraints.insets.top = 25;
        myConstraints.gridy++;
        myConstraints.gridx = 0;
        myConstraints.gridwidth = 1;
        myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25;
        add(new JLabel("Diagram name:"), myConstraints);
        myConstraints.gridx = 1;
        myConstraints.gridwidth = 2;
        myConstraints.weightx = 1.0;
        myConstraints.insets.left = 0;
        add(myDiagramListComboBox, myConstraints);
        myConstraints.gridx = 3;
        myConstraints.gridwidth = 1;
        myConstraints.weightx = 0.0;
        myConstraints.insets.left = 25;
        myConstraints.insets.right = 25;
        add(myNewDiagramButton, myConstraints);
        myConstraints.gridx = 0;
        // Padding goes in column 0 of row 7, after the last row of controls.
        myConstraints.gridy++;
        addPadding();
    }

    private void addListeners() {
        // Shared by all three radio buttons. It first enables or disables the EJB checkboxes, then
        // pushes the new type and reloads the diagram list, then re-runs the page check so Finish
        // reflects whether any diagram of that type is listed.
        ActionListener diagramTypeListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                checkCheckboxes();
                setDiagramType();
                check();
            }
        };
        myEJBRadioButton.addActionListener(diagramTypeListener);
        myERDiagramRadioButton.addActionListener(diagramTypeListener);
        myClassDiagramRadioButton.addActionListener(diagramTypeListener);
        myNewDiagramButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // After the manager creates the diagram, the list is reloaded from the manager and
                // the page re-checked, so Finish can change state.
                DiagramManager.getDiagramManager().createNewDiagram();

                updateDiagramList();
                check();
            }
        });
        myDiagramListComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (myInitTime)
                    return;
                // The cast holds because updateDiagramList adds only Strings; the selected item
                // can be null while the box is empty, and it is passed on as is.
                DiagramManager.getDiagramManager().setDiagramName((String) myDiagramListComboBox.getSelectedItem());
            }
        });
    }

    /**
     * Only an empty diagram list blocks Finish.
     */
    boolean allowFinish() {
        if (myDiagramListComboBox.getItemCount() == 0) {
            setErrorMessage("No open diagram of specified type");
            return false;
        }
        return true;
    }

    /**
     * This is the last page, so Next is never allowed.
     */
    boolean allowNext() {
        return false;
    }

    private void checkCheckboxes() {
        // Disabling keeps each checkbox's checked state, so the generate accessors below still
        // report it after another type is chosen.
        boolean b = myEJBRadioButton.isSelected();

        myContainerManagedCheckbox.setEnabled(b);
        myGetMethodsCheckbox.setEnabled(b);
        mySetMethodsCheckbox.setEnabled(b);
    }

    boolean finish() {
        return true;
    }

    boolean generateContainerManagedBean() {
        return myContainerManagedCheckbox.isSelected();
    }

    boolean generateGetMethods() {
        return myGetMethodsCheckbox.isSelected();
    }

    boolean generateSetMethods() {
        return mySetMethodsCheckbox.isSelected();
    }

    /**
     * Passes the two license flags to the manager, diagram feature first and EJB feature second.
     * setSelected on a radio button fires no ActionEvent, so the shared listener does not run
     * here; checkCheckboxes and updateDiagramList are called directly instead.
     */
    void init() {
        DiagramManager      diagramManager    = DiagramManager.getDiagramManager();

        diagramManager.init(IdeLicenseAccess.getBooleanFeature("license.diagram.*"),
                IdeLicenseAccess.getBooleanFeature("license.ejb.import.fromdb"));

        selectDiagramTypeRadioButton();
        checkCheckboxes();
        updateDiagramList();
    }

    boolean next() {
        return true;
    }

    void previous() {
    }

    /**
     * Selects the button matching the manager's current type and falls back to Class Diagram when
     * the type is null, unknown, or its license feature is off. For example, type "erdiagram"
     * without the diagram feature selects Class Diagram.
     */
    private void selectDiagramTypeRadioButton() {
        DiagramManager diagramManager = DiagramManager.getDiagramManager();
        String         diagramType    = diagramManager.getDiagramType();

        if ("ejbdiagram".equals(diagramType) && IdeLicenseAccess.getBooleanFeature("license.ejb.import.fromdb")) {
            myEJBRadioButton.setSelected(true);
        } else if ("erdiagram".equals(diagramType) && IdeLicenseAccess.getBooleanFeature("license.diagram.*")) {
            myERDiagramRadioButton.setSelected(true);
        } else {
            myClassDiagramRadioButton.setSelected(true);
        }
    }

    private void setDiagramType() {
        // Stays null only if no button is selected; after init one button is always selected, and
        // the group never deselects on a click.
        String diagramType = null;

        if (myClassDiagramRadioButton.isSelected()) {
            diagramType = "classdiagram";
        } else if (myEJBRadioButton.isSelected()) {
            diagramType = "ejbdiagram";
        } else if (myERDiagramRadioButton.isSelected()) {
            diagramType = "erdiagram";
        }

        DiagramManager.getDiagramManager().setDiagramType(diagramType);
        updateDiagramList();
    }

    void update() {
    }

    /**
     * activeTitle is read before the refill because emptying and refilling the box fires its item
     * listener, which writes the then-selected item back to the manager. With names [A, B] and B
     * active, adding A to the empty box selects A and sets A in the manager, then
     * setSelectedItem(B) restores B. A title not in the list leaves the first item selected.
     */
    private void updateDiagramList() {
        Enumeration diagrams    = DiagramManager.getDiagramManager().diagramNames();
        String      activeTitle = DiagramManager.getDiagramManager().getDiagramName();

        myDiagramListComboBox.removeAllItems();

        while (diagrams.hasMoreElements()) {
            myDiagramListComboBox.addItem((String) diagrams.nextElement());
        }

        if (null != activeTitle) {
            myDiagramListComboBox.setSelectedItem(activeTitle);
        }
    }
}
