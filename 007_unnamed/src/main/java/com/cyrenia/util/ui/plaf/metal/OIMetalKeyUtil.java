package com.cyrenia.util.ui.plaf.metal;

import java.awt.event.KeyEvent;

import javax.swing.JTable;

/**
 * Key handling of the OI metal tables: a letter or digit typed without modifiers selects the next
 * row (after the selected one, wrapping round) whose first column starts with it.
 */
public class OIMetalKeyUtil {

    public static void processKey(KeyEvent e, JTable table) {
        char c = e.getKeyChar();
        if (e.getModifiers() != 0 || !Character.isLetterOrDigit(c) || table.getRowCount() == 0) {
            return;
        }
        int rows = table.getRowCount();
        int start = table.getSelectedRow();
        for (int i = 1; i <= rows; i++) {
            int row = (start + i) % rows;
            Object value = table.getValueAt(row, 0);
            String text = value == null ? "" : value.toString();
            if (text.length() > 0 && Character.toLowerCase(text.charAt(0)) == Character.toLowerCase(c)) {
                table.setRowSelectionInterval(row, row);
                table.scrollRectToVisible(table.getCellRect(row, 0, true));
                e.consume();
                return;
            }
        }
    }
}
