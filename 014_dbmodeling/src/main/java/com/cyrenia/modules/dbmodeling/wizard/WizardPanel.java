package com.cyrenia.modules.dbmodeling.wizard;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a superclass for all wizard panels.
 */
public abstract class WizardPanel extends JPanel {
    /**
     * Contains data needed by the grid bag layout to layout the components on this panel.
     */
    protected GridBagConstraints myConstraints = new GridBagConstraints();
    /**
     * The wizard for which this is a panel.
     */
    private AbstractWizard myWizard;
    
    /**
     * Creates a new wizard panel with a grid bag layout for the given wizard.
     */
    protected WizardPanel(AbstractWizard wizard) {
        // Subclasses lay out their parts with myConstraints, which only works under a
        // GridBagLayout. GridBagLayout copies the constraints on each add, so reusing and mutating
        // one object between adds is sound.
        super(new GridBagLayout());
        myWizard = wizard;
    }
    
    /**
     * Adds a padding component just to occupy some space at the bottom of the
     * wizard panel. This eliminates the gaps which appear when resizing.
     */
    protected void addPadding() {
        // The padding label goes in a new row below everything added so far. It must be added
        // last.
        myConstraints.gridx = 0; myConstraints.gridy++;
        // This row takes all extra vertical space, keeping the other rows packed at the top.
        // weighty stays 1.0 for any later adds.
        myConstraints.weighty = 1.0;
        add(new JLabel(""), myConstraints);
    }
    
    /**
     * Tells whether or not wizard finish is possible for this panel.
     * @return <em>true</em> if and only if wizard finish is possible
     */
    abstract boolean allowFinish();
    
    /**
     * Tells whether or not wizard next is possible for this panel.
     * @return <em>true</em> if and only if wizard next is possible
     */
    abstract boolean allowNext();
    
    /**
     * Checks whether or not the wizard buttons should be enabled.
     */
    protected void check() {
        // Lets the wizard re-evaluate Next and Finish after any edit on this panel.
        myWizard.checkButtons();
    }
    
    /**
     * Finishes this wizard.
     * @return <em>true</em> if and only if the wizard finished successfully
     */
    abstract boolean finish();
    
    /**
     * Returns the wizard that owns this panel.
     * @return the wizard
     */
    protected AbstractWizard getWizard() {
        return myWizard;
    }
    
    /**
     * Initializes the instance of this class. 
     * This should not be done in the constructors.
     */
    abstract void init();
    
    /**
     * Calls the next wizard step on this panel.
     * @return <em>true</em> if and only if next step was executed successfully
     */
    abstract boolean next();
    
    /**
     * Calls the previous wizard step on this panel.
     */
    abstract void previous();
    
    /**
     * Sets the wizard's error message to errorMessage.
     * @param errorMessage the new error message
     */
    protected void setErrorMessage(String errorMessage) {
        // The message is shown by the owning wizard, not by the panel.
        myWizard.setErrorMessage(errorMessage);
    }
        
    /**
     * Updates the data for this wizard panel.
     */
    abstract void update();
    
}
