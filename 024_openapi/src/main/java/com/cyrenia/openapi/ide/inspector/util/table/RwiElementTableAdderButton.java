package com.cyrenia.openapi.ide.inspector.util.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * A button that adds an element to the table of an RwiElementsComponent: it ends the
 * edit in progress, calls <code>doAdd</code>, then updates the component.
 */
public abstract class RwiElementTableAdderButton extends JButton {

    protected JTable myTable;
    protected RwiElementsComponent myComponent;

    public RwiElementTableAdderButton(String text, JTable table, RwiElementsComponent component) {
        super(text);
        myTable = table;
        myComponent = component;
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (myTable.isEditing()) {
                    myTable.getCellEditor().stopCellEditing();
                }
                doAdd();
                myComponent.update();
            }
        });
    }

    /**
     * Adds the element to the model.
     */
    protected abstract void doAdd();
}
