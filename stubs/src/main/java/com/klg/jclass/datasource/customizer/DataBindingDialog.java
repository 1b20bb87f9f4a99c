/*
 * Stand-in for com.klg.jclass.datasource.customizer.DataBindingDialog of the JClass DataSource
 * library (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog around a DataBindingEditor with OK and Cancel.
 */
public class DataBindingDialog extends JDialog implements ActionListener {

    protected DataBindingEditor editor;
    protected boolean cancelled = true;
    protected JButton btnOk = new JButton(LocaleBundle.string("OK"));
    protected JButton btnCancel = new JButton(LocaleBundle.string("Cancel"));

    public DataBindingDialog(Frame frame, boolean nodeBinding, boolean columnBinding) {
        super(frame, true);
        editor = new DataBindingEditor(nodeBinding, columnBinding);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(editor, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelled = true;
                setVisible(false);
            }
        });
    }

    public DataBindingEditor getEditor() {
        return editor;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void actionPerformed(ActionEvent e) {
        cancelled = e.getSource() != btnOk;
        setVisible(false);
    }
}
