package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.ide.IdeAccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

/**
 * A button that adds an element to the table of an RwiElementsComponent: it ends the
 * edit in progress, then calls <code>doAdd</code> and updates the component in a command
 * queued on the command thread, where the IDE's other model changes run.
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
                IdeAccess.getIdeManager().addCommandToQueue(new Runnable() {
                    public void run() {
                        doAdd();
                        myComponent.update();
                    }
                }, getText());
            }
        });
    }

    /**
     * Adds the element to the model.
     */
    protected abstract void doAdd();
}
