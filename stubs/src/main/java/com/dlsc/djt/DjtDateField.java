/*
 * Stand-in for com.dlsc.djt.DjtDateField of the DJT (Gantt toolkit) library (third-party code that
 * no package registry serves). Written from what its callers use.
 */
package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JTextField;

/**
 * A field showing a date in a date format. When arrow keys are allowed, up and down move the date
 * by step days (or hours when not stepping by days). In a table it edits the date at its index of
 * an entry.
 */
public class DjtDateField extends JTextField implements DjtCategoryEditor {

    protected Calendar calendar;
    protected DateFormat dateFormat = DateFormat.getDateTimeInstance();
    protected long step;
    protected boolean stepDays;
    protected DjtTableEntry entry;
    protected int index;

    public DjtDateField(Calendar date, boolean arrowKeys, long step, boolean stepDays) {
        this.calendar = (Calendar) date.clone();
        this.step = step;
        this.stepDays = stepDays;
        showDate();
        if (arrowKeys) {
            addKeyListener(new KeyAdapter() {
                public void keyPressed(KeyEvent e) {
                    if (!isEditable()) {
                        return;
                    }
                    if (e.getKeyCode() == KeyEvent.VK_UP) {
                        move(step);
                    } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        move(-step);
                    }
                }
            });
        }
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit();
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
    }

    protected void move(long amount) {
        calendar.add(stepDays ? Calendar.DAY_OF_YEAR : Calendar.HOUR_OF_DAY, (int) amount);
        showDate();
        store();
    }

    protected void showDate() {
        setText(dateFormat.format(calendar.getTime()));
    }

    /** Reads the typed date; text that is no date puts the last good one back. */
    protected void commit() {
        try {
            calendar.setTime(dateFormat.parse(getText()));
            store();
        } catch (ParseException e) {
            showDate();
        }
    }

    protected void store() {
        if (entry != null) {
            entry.setValueAt(index, calendar.clone());
        }
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    public void setCalendar(Calendar date) {
        calendar = (Calendar) date.clone();
        showDate();
    }

    public DateFormat getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(DateFormat format) {
        dateFormat = format;
        showDate();
    }

    public Object getTableReplacement() {
        return calendar.clone();
    }

    public void setTableEntry(DjtTableEntry entry, int index, Object defaultValue) {
        this.entry = entry;
        this.index = index;
        Object value = defaultValue;
        if (value instanceof Date) {
            calendar.setTime((Date) value);
        } else if (value instanceof Calendar) {
            calendar = (Calendar) ((Calendar) value).clone();
        }
        showDate();
    }
}
