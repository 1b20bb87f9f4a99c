/*
 * Stand-in for com.klg.jclass.util.swing.GotoRowDialog of the JClass library (third-party code
 * that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.util.swing;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog asking for a (one-based) row number; getRow() is the row typed, or the row it was
 * opened with when cancelled or not a number.
 */
public class GotoRowDialog extends JDialog implements ActionListener {

    protected int row;
    protected JTextField field = new JTextField(8);
    protected JButton ok = new JButton("OK");
    protected JButton cancel = new JButton("Cancel");

    public GotoRowDialog(Frame frame, int row) {
        super(frame, "Go To Row", true);
        this.row = row;
        field.setText(String.valueOf(row));
        JPanel p = new JPanel(new FlowLayout());
        p.add(new JLabel("Row:"));
        p.add(field);
        JPanel b = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        b.add(ok);
        b.add(cancel);
        getContentPane().add(p, BorderLayout.CENTER);
        getContentPane().add(b, BorderLayout.SOUTH);
        field.addActionListener(this);
        ok.addActionListener(this);
        cancel.addActionListener(this);
    }

    /** Shows the dialog and waits until it is closed. */
    public void open() {
        pack();
        setLocationRelativeTo(getOwner());
        setVisible(true);
    }

    public int getRow() {
        return row;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() != cancel) {
            try {
                row = Integer.parseInt(field.getText().trim());
            } catch (NumberFormatException ex) {
                // keep the row it was opened with
            }
        }
        setVisible(false);
        dispose();
    }
}
