package com.cyrenia.openapi.ide.inspector.util.table;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Helpers that give the inspector's tables of elements their standard look.
 */
public abstract class TableUtil {

    /**
     * Sets a table up as the inspector's tables are and shows it in the scroll pane.
     * @param table the table
     * @param scrollPane the scroll pane it is shown in
     */
    public static void setUpStandardTable(JTable table, JScrollPane scrollPane) {
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getTableHeader().setReorderingAllowed(false);
        table.setRowHeight(Math.max(table.getRowHeight(), 20));
        table.setBackground(Color.white);
        scrollPane.setViewportView(table);
        scrollPane.getViewport().setBackground(Color.white);
    }

    /**
     * Makes a panel with the table component and, at its right, the add and remove
     * buttons.
     * @param tableComponent the table (or its scroll pane)
     * @param addButton the add button
     * @param removeButton the remove button
     * @param title the title of the panel's border; empty or null for none
     * @return the panel
     */
    public static JPanel getStandardButtonTablePanel(Component tableComponent, JButton addButton,
                                                     JButton removeButton, String title) {
        JPanel buttons = new JPanel(new GridLayout(0, 1, 0, 5));
        buttons.add(addButton);
        buttons.add(removeButton);
        JPanel east = new JPanel(new BorderLayout());
        east.add(buttons, BorderLayout.NORTH);
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        panel.add(tableComponent, BorderLayout.CENTER);
        panel.add(east, BorderLayout.EAST);
        if (title != null && title.length() > 0) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
        return panel;
    }
}
