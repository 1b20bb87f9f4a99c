/*
 * Stand-in for com.klg.jclass.beans.AboutEditor of the JClass library (third-party code that no
 * package registry serves). Written from what its callers use.
 */
package com.klg.jclass.beans;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * Editor of a bean's read-only "about"/"version" property: shows the product name and version.
 */
public class AboutEditor extends PanelEditor {

    protected JLabel label = new JLabel();
    protected String product;
    protected String version;

    public AboutEditor() {
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
    }

    /** Sets the product tag (e.g. "DB") and its version number shown by the editor. */
    public void init(String product, String version) {
        this.product = product;
        this.version = version;
        label.setText("JClass " + product + " " + version);
        setValue(label.getText());
    }
}
