/*
 * Stand-in for com.klg.jclass.field.JCPopupField of the JClass Field library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.field;

import com.klg.jclass.field.validate.JCValidator;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

/**
 * A field with a drop-down: for date values a month calendar to pick a day from, otherwise the
 * validator's pick list.
 */
public class JCPopupField extends JCComboField {

    protected transient JPopupMenu calendarPopup;
    protected transient Calendar shownMonth;

    public JCPopupField() {
        super();
    }

    public JCPopupField(Class valueClass, JCValidator validator) {
        super(valueClass, validator);
    }

    protected boolean isCalendarValued() {
        Class c = getValueModel() == null ? null : getValueModel().getValueClass();
        return c != null && (Calendar.class.isAssignableFrom(c) || java.util.Date.class.isAssignableFrom(c));
    }

    public boolean isPopupVisible() {
        return isCalendarValued() ? calendarPopup != null && calendarPopup.isVisible()
                                  : super.isPopupVisible();
    }

    public void setPopupVisible(boolean visible) {
        if (!isCalendarValued()) {
            super.setPopupVisible(visible);
            return;
        }
        if (!visible) {
            if (calendarPopup != null) {
                calendarPopup.setVisible(false);
            }
            return;
        }
        if (!isShowing()) {
            return;
        }
        commitEdit();
        shownMonth = Calendar.getInstance();
        Object v = getValue();
        if (v instanceof Calendar) {
            shownMonth.setTime(((Calendar) v).getTime());
        } else if (v instanceof java.util.Date) {
            shownMonth.setTime((java.util.Date) v);
        }
        calendarPopup = new JPopupMenu();
        calendarPopup.add(buildMonth());
        calendarPopup.show(this, 0, getHeight());
    }

    /** The panel of the shown month: month name with back/forward buttons and the days. */
    protected JPanel buildMonth() {
        JPanel panel = new JPanel(new BorderLayout());
        JPanel head = new JPanel(new BorderLayout());
        JButton back = new JButton("<");
        JButton forward = new JButton(">");
        String[] months = new DateFormatSymbols().getMonths();
        head.add(back, BorderLayout.WEST);
        head.add(new JLabel(months[shownMonth.get(Calendar.MONTH)] + " " + shownMonth.get(Calendar.YEAR),
                            SwingConstants.CENTER), BorderLayout.CENTER);
        head.add(forward, BorderLayout.EAST);
        ActionListener turn = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                shownMonth.add(Calendar.MONTH, e.getActionCommand().equals("<") ? -1 : 1);
                calendarPopup.removeAll();
                calendarPopup.add(buildMonth());
                calendarPopup.pack();
            }
        };
        back.addActionListener(turn);
        forward.addActionListener(turn);
        panel.add(head, BorderLayout.NORTH);
        JPanel days = new JPanel(new GridLayout(0, 7));
        String[] names = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            days.add(new JLabel(names[(shownMonth.getFirstDayOfWeek() - 1 + i) % 7 + 1],
                                SwingConstants.CENTER));
        }
        Calendar c = (Calendar) shownMonth.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        int blank = (c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7;
        for (int i = 0; i < blank; i++) {
            days.add(new JLabel());
        }
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= last; d++) {
            JButton b = new JButton(String.valueOf(d));
            b.setMargin(new java.awt.Insets(1, 1, 1, 1));
            b.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Calendar picked = (Calendar) shownMonth.clone();
                    picked.set(Calendar.DAY_OF_MONTH, Integer.parseInt(e.getActionCommand()));
                    calendarPopup.setVisible(false);
                    setValue(picked);
                }
            });
            days.add(b);
        }
        panel.add(days, BorderLayout.CENTER);
        return panel;
    }
}
