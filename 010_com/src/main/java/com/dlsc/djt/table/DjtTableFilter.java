package com.dlsc.djt.table;

import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.util.DjtSort;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * GUI element for specifying filter parameters.
 *
 */


public class DjtTableFilter extends DjtComponent implements ActionListener {
    private DjtTable table = null;
    private JComboBox categoryBox;
    private JComboBox valueBox;
    private JButton filter;
    private JButton ok;
    private JButton cancel;
    private JLabel countResult;
    private JCheckBox caseSensitive;
    private JCheckBox substring;
    private int maxNrOfItems = 30;
    private Vector listeners;

    /**
     * Constructor for the DjtTableFilter object
     *
     * @param table the table to filter
     */
    public DjtTableFilter(DjtTable table) {
        // Layout is a GridBag set up below: labels in column 0, inputs in column 1, check boxes
        // and buttons in rows 3 to 5.
        super(false, false);
        this.table = table;
        setBorder(new TitledBorder(DjtSystem.getString("TABLE_FILTER_PARAMETERS")));
        JLabel Label1 = new JLabel(DjtSystem.getString("TABLE_FILTER_CATEGORY") + ":", SwingConstants.RIGHT);
        JLabel Label2 = new JLabel(DjtSystem.getString("TABLE_FILTER_VALUE") + ":", SwingConstants.RIGHT);
        JLabel Label3 = new JLabel(DjtSystem.getString("TABLE_FILTER_SELECTED") + ":", SwingConstants.RIGHT);

        categoryBox = new JComboBox();
        categoryBox.setEnabled(true);
        categoryBox.addActionListener(this);
        valueBox = new JComboBox();
        valueBox.setEditable(true);
        valueBox.setEnabled(true);
        valueBox.addActionListener(this);
        countResult = new JLabel(DjtSystem.getString("TABLE_FILTER_NOTHING_SELECTED"));
        caseSensitive = new JCheckBox(DjtSystem.getString("TABLE_FILTER_CASE_SENSITIVE"), false);
        substring = new JCheckBox(DjtSystem.getString("TABLE_FILTER_SUBSTRING"), false);

        Container buttons = new JPanel();
        filter = new JButton(DjtSystem.getString("TABLE_FILTER"));
        filter.addActionListener(this);
        ok = new JButton(DjtSystem.getString("OK"));
        ok.addActionListener(this);
        cancel = new JButton(DjtSystem.getString("CANCEL"));
        cancel.addActionListener(this);
        buttons.add(ok);
        buttons.add(filter);
        buttons.add(cancel);

        add(Label1);
        add(Label2);
        add(Label3);
        add(categoryBox);
        add(valueBox);
        add(countResult);
        add(buttons);
        add(caseSensitive);
        add(substring);

        GridBagLayout g = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        c.ipadx = 2;
        c.ipady = 2;
        c.insets = new Insets(5, 5, 5, 5);

        c.weightx = 0.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.EAST;
        c.gridx = 0;
        c.gridy = 0;
        g.setConstraints(Label1, c);
        c.gridx = 0;
        c.gridy = 1;
        g.setConstraints(Label2, c);
        c.gridx = 0;
        c.gridy = 2;
        g.setConstraints(Label3, c);

        // The two combo boxes span two columns and stretch horizontally; the count label below
        // them takes one column and its natural width.
        c.weightx = 1.0;
        c.weighty = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = 2;
        c.gridx = 1;
        c.gridy = 0;
        g.setConstraints(categoryBox, c);
        c.gridx = 1;
        c.gridy = 1;
        g.setConstraints(valueBox, c);
        c.weightx = 0.0;
        c.weighty = 1.0;
        c.anchor = GridBagConstraints.WEST;
        c.gridwidth = 1;
        c.gridx = 1;
        c.gridy = 2;
        g.setConstraints(countResult, c);
        c.fill = GridBagConstraints.NONE;
        c.gridx = 1;
        c.gridy = 3;
        g.setConstraints(caseSensitive, c);
        c.gridx = 1;
        c.gridy = 4;
        g.setConstraints(substring, c);
        // The button row gets zero vertical weight, so extra height goes to the rows above it.
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.VERTICAL;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridx = 1;
        c.gridy = 5;
        g.setConstraints(buttons, c);
        setLayout(g);
        // Categories are loaded at once, so the table must not be null here.
        updateCategories();
    }


    public void actionPerformed(ActionEvent e) {
        // Filter runs the table query with the current category, value and both check box states;
        // a null result shows the nothing-selected text instead of a count, but listeners are
        // still told, receiving null.
        if (e.getSource() == filter) {
            DjtTableEntry[] result = table.filter(getCategoryName(), getValue(),
                    caseSensitive.isSelected(),
                    substring.isSelected());
            if (result != null)
                countResult.setText((new Integer(result.length)).toString());
            else
                countResult.setText(DjtSystem.getString("TABLE_FILTER_NOTHING_SELECTED"));
            filteringResult(result);
        } else if (e.getSource() == categoryBox) {
            // Changing the category rebuilds the value list, so values from the old category never
            // remain selectable.
            updateValueBox();
        } else if (e.getSource() == valueBox) countResult.setText
                (DjtSystem.getString("TABLE_FILTER_NOTHING_SELECTED"));
        else if (e.getSource() == ok) {
            filteringDone(true);
        } else if (e.getSource() == cancel) {
            filteringDone(false);
        }
    }


    /**
     * Adds a filter listener to the DjtTableFilter object
     *
     * @param l The listener to be added
     */
    public void addFilterListener(DjtFilterListener l) {
        // The listener vector is created on first registration only; both notify methods accept it
        // being null.
        if (listeners == null) {
            listeners = new Vector(2);
        }
        listeners.addElement(l);
    }


    /**
     * informs all listeners that the user has pressed the OK or Cancel button
     *
     * @param ok true for OK, false for Cancel
     */
    private void filteringDone(boolean ok) {
        // Listeners are called in registration order; one added twice is called twice.
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                ((DjtFilterListener) listeners.elementAt(i)).filteringDone(ok);
            }
        }
    }


    /**
     * informs all listeners about the filtered entries
     *
     * @param entries the entries matching the filter
     */
    private void filteringResult(DjtTableEntry[] entries) {
        if (listeners != null && listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                ((DjtFilterListener) listeners.elementAt(i)).filteringResult(entries);
            }
        }
    }


    /**
     * Gets the categoryBox attribute of the DjtTableFilter object
     *
     * @return The categoryBox value
     */
    public JComboBox getCategoryBox() {
        return categoryBox;
    }


    /**
     * Gets the categoryName attribute of the DjtTableFilter object
     *
     * @return The categoryName value
     */
    public String getCategoryName() {
        // Returns null when nothing is selected or the selected item is not a String.
        Object obj = categoryBox.getSelectedItem();
        if (obj instanceof String) return (String) obj;
        return null;
    }


    /**
     * Upper limit on how many distinct values the value box lists before it shows a single message
     * item instead.
     */
    public int getMaximumChoices() {
        return maxNrOfItems;
    }


    /**
     * Gets the value attribute of the DjtTableFilter object
     *
     * @return The value value
     */
    public String getValue() {
        Object obj = valueBox.getSelectedItem();
        if (obj != null && obj instanceof String) return (String) obj;
        return null;
    }


    /**
     * Gets the valueBox attribute of the DjtTableFilter object
     *
     * @return The valueBox value
     */
    public JComboBox getValueBox() {
        return valueBox;
    }


    /**
     * Removes a filter listener from the DjtTableFilter object
     *
     * @param l The listener to be removed
     */
    public void removeFilterListener(DjtFilterListener l) {
        if (listeners != null) {
            listeners.removeElement(l);
        }
    }


    /**
     * Sets the maximumChoices attribute of the DjtTableFilter object
     *
     * @param number The new maximumChoices value
     */
    public void setMaximumChoices(int number) {
        maxNrOfItems = number;
    }


    /**
     * Categories are replaced, so entries from the previous table do not stay in the
     * category box.
     */
    public void setTable(DjtTable table) {
        this.table = table;
        updateCategories();
        updateValueBox();
    }


    /**
     * Adds the names of the table's categories to the category box
     */
    public void updateCategories() {
        // Existing items are removed first, so calling this again lists each category once.
        if (categoryBox.getItemCount() > 0) {
            categoryBox.removeAllItems();
        }
        DjtCategory[] categories = table.getCategories();
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                categoryBox.addItem(categories[i].getName());
            }
        }
    }


    private void updateValueBox() {
        if (valueBox.getItemCount() > 0) {
            valueBox.removeAllItems();
        }
        // A null category name is passed straight to the table when nothing is selected.
        Object[] values = table.getValues(getCategoryName());
        if (values != null) {
            // Keying by the string itself drops duplicates; non-String values are skipped
            // entirely.
            Hashtable uniqueValues = new Hashtable(values.length);
            for (int i = 0; i < values.length; i++) {
                if (values[i] instanceof String)
                    uniqueValues.put((String) values[i], values[i]);
            }
            Vector list = new Vector(values.length);
            // Hashtable order is arbitrary, hence the sort that follows.
            for (Enumeration e = uniqueValues.elements(); e.hasMoreElements();) {
                list.addElement(e.nextElement());
            }
            String[] sortedValues = new String[list.size()];
            list.copyInto(sortedValues);
            DjtSort.qsort(sortedValues);

            // Past the limit only one message item, holding the count, is added; with a limit of
            // 30 and 31 distinct values the user sees the message and must type a value.
            if (sortedValues.length > maxNrOfItems) {
                valueBox.addItem(DjtSystem.getMessage("TABLE_FILTER_TOO_MANY_ITEMS",
                        new Integer(sortedValues.length)));
            } else {
                for (int i = 0; i < sortedValues.length; i++) {
                    valueBox.addItem(sortedValues[i]);
                }
            }
        }
    }
}
