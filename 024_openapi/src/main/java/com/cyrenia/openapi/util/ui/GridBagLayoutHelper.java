package com.cyrenia.openapi.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * Helpers for panels laid out with <code>GridBagLayout</code>.
 */
public abstract class GridBagLayoutHelper {

    /**
     * Adds a component with constraints, giving the container a GridBagLayout first if
     * it has another layout.
     * @param container the container
     * @param component the component added
     * @param constraints the constraints; they are copied by the layout
     */
    public static void Add(Container container, Component component, GridBagConstraints constraints) {
        if (!(container.getLayout() instanceof GridBagLayout)) {
            container.setLayout(new GridBagLayout());
        }
        container.add(component, constraints);
    }

    /**
     * Returns constraints for one component per row: full row width, filled
     * horizontally, anchored at the top left, with a small gap.
     * @return new constraints
     */
    public static GridBagConstraints GetDefaultConstraints() {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 2, 2, 2);
        return constraints;
    }
}
