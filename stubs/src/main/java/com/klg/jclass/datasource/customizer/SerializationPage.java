/*
 * Stand-in for com.klg.jclass.datasource.customizer.SerializationPage of the JClass DataSource
 * library (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.beans.JCDataEvent;
import com.klg.jclass.datasource.beans.SerializedProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * "Serialization" page of a tree editor: the resource name by which a program loads the edited
 * properties and the .ser file they are written to; "Load..." opens a file in the editor and
 * "Save As..." writes the properties. Once saved, the file is written again on every change.
 */
public class SerializationPage extends JPanel implements ActionListener {

    protected TreeEditor editor;
    protected SerializedProperties properties;
    protected JTextField resourceName = new JTextField("", 30);
    protected JTextField fileName = new JTextField("", 30);
    protected JButton btnLoad = new JButton(LocaleBundle.string("Load3"));
    protected JButton btnSaveAs = new JButton(LocaleBundle.string("Save As..."));

    public SerializationPage(TreeEditor editor) {
        this.editor = editor;
        setLayout(new BorderLayout());
        JPanel fields = new JPanel(new GridLayout(0, 1, 5, 5));
        fields.add(new JLabel(LocaleBundle.string("Resource Name")));
        fields.add(resourceName);
        fields.add(new JLabel(LocaleBundle.string("Serialization Files")));
        fields.add(fileName);
        fileName.setEditable(false);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(btnLoad);
        buttons.add(btnSaveAs);
        add(fields, BorderLayout.NORTH);
        add(buttons, BorderLayout.CENTER);
        resourceName.addActionListener(this);
        btnLoad.addActionListener(this);
        btnSaveAs.addActionListener(this);
    }

    public String getResourceName() {
        return resourceName.getText();
    }

    /** Shows the properties' names; properties already saved are written to their file again. */
    public void setSerializedProperties(SerializedProperties p) {
        properties = p;
        if (p == null) {
            return;
        }
        resourceName.setText(p.getResourceName() == null ? "" : p.getResourceName());
        fileName.setText(p.getSerializationFile() == null ? "" : p.getSerializationFile());
        if (p.isResourceNameSpecified() && p.getSerializationFile() != null
            && new File(p.getSerializationFile()).exists()) {
            save();
        }
    }

    protected void save() {
        try {
            ObjectOutputStream out =
                new ObjectOutputStream(new FileOutputStream(properties.getSerializationFile()));
            try {
                out.writeObject(properties);
            } finally {
                out.close();
            }
        } catch (IOException ex) {
            ErrorDialog.showError(this, ex + System.getProperty("line.separator")
                                  + LocaleBundle.string("Failed to serialize"));
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == btnLoad) {
            JFileChooser fc = new JFileChooser(".");
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                editor.setValue(fc.getSelectedFile().getPath());
            }
            return;
        }
        if (properties == null) {
            return;
        }
        if (e.getSource() == btnSaveAs) {
            JFileChooser fc = new JFileChooser(".");
            if (properties.getSerializationFile() != null) {
                fc.setSelectedFile(new File(properties.getSerializationFile()));
            }
            if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            File f = fc.getSelectedFile();
            properties.setSerializationFile(f.getPath());
            if (resourceName.getText().trim().length() == 0) {
                resourceName.setText(f.getName());
            }
        }
        properties.setResourceName(resourceName.getText().trim());
        fileName.setText(properties.getSerializationFile());
        save();
        properties.fireJCDataEvent(new JCDataEvent(properties));
    }
}
