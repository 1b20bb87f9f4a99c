/*
 * Lays out checkboxes, radio buttons or other components as one full-width row each in a
 * GridBagLayout, anchored top-left. Options are passed as bit flags in params. Every radio button,
 * and any checkbox given ADD_TO_BUTTON_GROUP, joins one shared ButtonGroup, so only one button in
 * that group can be selected. Each toggle button is also made 5 pixels shorter than its preferred
 * height.
 */
package com.cyrenia.openapi.util.ui;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.AbstractBorder;
import javax.swing.border.TitledBorder;

/**
 *	Helper class
 */

public class ToggleButtonPanel extends JPanel {
	/**
	 * These are bit flags that can be combined with |, for example addCheckBox(c,
	 * RECEIVE_EXTRA_VERTICAL_SPACE | ADD_TO_BUTTON_GROUP), which is 3 and gives a growing checkbox
	 * that also joins the group.
	 */
	public static final int NONE                     = 0;
	public static final int RECEIVE_EXTRA_VERTICAL_SPACE = 1;
	public static final int ADD_TO_BUTTON_GROUP      = 2;

	/**
	 * Kept in a field so setConstraints can be called on the same layout the panel uses.
	 */
	private GridBagLayout myGridBag = new GridBagLayout();

	private ButtonGroup myButtonGroup;

	public ToggleButtonPanel() {
		setLayout(myGridBag);
	}

	public ToggleButtonPanel(String title) {
		this();
		setBorder(createTitledBorder(title));
	}

	public JToggleButton addCheckBox(String caption) {
		return(addToggleButton(caption, false));
	}

	public JToggleButton addCheckBox(String caption, int params) {
		return(addToggleButton(caption, false, params));
	}

	/**
	 * Uses the same row constraints as the toggle buttons, but the component never gets weighty
	 * and its height is not adjusted.
	 */
	public void addComponent(JComponent component) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		add(component, gbc);
	}

	public void addComponent(JComponent component, GridBagConstraints gbc) {
		myGridBag.setConstraints(component, gbc);
		add(component, gbc);
	}

	public JToggleButton addRadioButton(String caption) {
		return(addToggleButton(caption, true, ADD_TO_BUTTON_GROUP));
	}

	public JToggleButton addRadioButton(String caption, int params) {
		// ADD_TO_BUTTON_GROUP is always added here, so a radio button joins the group whatever the
		// caller passes.
		return(addToggleButton(caption, true, ADD_TO_BUTTON_GROUP | params));
	}

	private JToggleButton addToggleButton(String caption, boolean radioFlag) {
		return(addToggleButton(caption, radioFlag, NONE));
	}

  private JToggleButton addToggleButton(String caption, boolean radioFlag, int params) {
    JToggleButton toggleButton = null;

    if(radioFlag) {
      toggleButton = new JRadioButton(caption);
    }
		else {
      toggleButton = new JCheckBox(caption);
    }

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 1.0;
		// If no row has weighty, GridBagLayout leaves the spare height around the grid; a row with
		// weight 1.0 absorbs that space instead.
		if((params & RECEIVE_EXTRA_VERTICAL_SPACE) != 0) {
			gbc.weighty = 1.0;
		}
		// Must run before add so the layout sees the reduced size.
		adjustComponentHeight(toggleButton);
		myGridBag.setConstraints(toggleButton, gbc);
		add(toggleButton, gbc);

    if((params & ADD_TO_BUTTON_GROUP) != 0) {
      getButtonGroup().add(toggleButton);
    }

		return(toggleButton);
	}

  /**
   * Reduces the preferred height by 5, for example from 23 to 18. The size is then fixed, so
   * calling this twice removes 10, and a preferred height under 5 becomes negative.
   */
  public static void adjustComponentHeight(JComponent component) {
    Dimension size = component.getPreferredSize();
    size.height -= 5;
    component.setPreferredSize(size);
  }

	protected AbstractBorder createTitledBorder(String title) {
		// The outer border is etched and carries the title; the inner empty border adds 0 top, 10
		// left, 7 bottom and 10 right pixels of padding.
		return(BorderFactory.createCompoundBorder(new TitledBorder(BorderFactory.createEtchedBorder(), title), BorderFactory.createEmptyBorder(0, 10, 7, 10)));
	}

	public ButtonGroup getButtonGroup() {
		// Created on first use and then shared by every grouped button in this panel.
		if(myButtonGroup == null) {
			myButtonGroup = new ButtonGroup();
		}

		return(myButtonGroup);
	}

}
