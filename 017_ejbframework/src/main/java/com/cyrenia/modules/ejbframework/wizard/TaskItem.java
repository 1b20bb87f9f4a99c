package com.cyrenia.modules.ejbframework.wizard;

import com.cyrenia.modules.ejbframework.utils.ConfigProperties;

import javax.swing.JCheckBox;

/**
 * This class models a task with its check box.
 */
public class TaskItem implements Comparable {
    /** chk box for selecting the task. true if selected, otherwise false. */
    JCheckBox m_chkBox;
    /** The name of the task, i.e. deploy. */
    String m_name; 
    /** The full name of the task. */
    String m_fullName; 
    /** Integer number used for task ordering. */
    int m_order; 


    /**
     * Constructor, Fill attribute with the respective values and set the check box
     */
    public TaskItem(String name, ConfigProperties props) {
        m_name = name;
        String taskKey = "task." + name;
        boolean checked = false;
        try {
            String value = props.getValue(taskKey);
            // Only the exact string "true" checks the box, so a missing or other value leaves it
            // unchecked.
            checked =  value.equals("true");
        } catch (IllegalArgumentException ex) {
        }
        try {
            m_fullName = props.getValue(taskKey + ".name");
        } catch (IllegalArgumentException e) {
            m_fullName = name;
        }
        m_chkBox = new JCheckBox(m_fullName, checked);
        try {
            String s = props.getValue(taskKey + ".order");
            // Unlike the page and plugin items, this uses Integer.parseInt, and any failure gives
            // order 0.
            m_order = Integer.parseInt(s);
        } catch (Exception e) {
            m_order = 0;
        }
    }


    public boolean isSelected() {
        // Selection lives in the check box, so user clicks change the task state directly.
        return m_chkBox.isSelected();
    }


    /**
     * Compares this object with the specified object for order. Returns a
     * negative integer, zero, or a positive integer as this object is less than,
     * equal to, or greater than the specified object.
     */
    public int compareTo(Object o) {
        // Entry with same attribute values can be considered as equal.
        if (m_order < ((TaskItem) o).m_order) {
            // Ascending by order only; equal orders compare as equal and keep their read order.
            return -1;
        } else {
            return (m_order == ((TaskItem) o).m_order ? 0 : 1);
        }
    }
    
}
