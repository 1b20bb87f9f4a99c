package com.cyrenia.openapi.ide.inspector.util.table;

import com.cyrenia.openapi.rwi.RwiElement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A button that deletes the elements of the selected rows of the table of an
 * RwiElementsComponent, then updates the component. It is enabled while rows are
 * selected.
 */
public class RwiElementTableRemoverButton extends JButton {

    protected JTable myTable;
    protected RwiElementsComponent myComponent;

    public RwiElementTableRemoverButton(String text, JTable table, RwiElementsComponent component) {
        super(text);
        myTable = table;
        myComponent = component;
        setEnabled(table.getSelectedRowCount() > 0);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                setEnabled(myTable.getSelectedRowCount() > 0);
            }
        });
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (myTable.isEditing()) {
                    myTable.getCellEditor().cancelCellEditing();
                }
                int[] rows = myTable.getSelectedRows();
                RwiElement[] elements = myComponent.getRwiElements();
                for (int i = 0; i < rows.length; i++) {
                    if (rows[i] < elements.length) {
                        doDelete(elements[rows[i]]);
                    }
                }
                myComponent.update();
            }
        });
    }

    /**
     * Deletes the element from the model if it can be deleted.
     * @param rwiElement the element
     */
    public void doDelete(RwiElement rwiElement) {
        if (rwiElement.canDelete()) {
            rwiElement.delete();
        }
    }
}
