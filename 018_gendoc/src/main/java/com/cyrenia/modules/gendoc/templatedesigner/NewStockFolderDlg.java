package com.cyrenia.modules.gendoc.templatedesigner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the name of a new stock section that needs no meta type (static, property or folder
 * section) and, for folders, whether it is intrinsic to a property iterator. After OK resultStr
 * holds the trimmed name; otherwise it stays empty.
 */
class NewStockFolderDlg extends DTDDialog {

    public String resultStr = "";
    public boolean propIteratorIntrinsic = false;

    private JTextField nameField;
    private JCheckBox intrinsicBox;

    public NewStockFolderDlg(Frame parframe) {
        super(parframe);
        setTitle("New Stock Section");
        getContentPane().setLayout(new BorderLayout());

        JPanel body = new JPanel();
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        body.setLayout(gb);
        cs.insets = new Insets(2, 2, 2, 2);
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.weightx = 1.0;

        JLabel lbl = new JLabel("Stock Section Name:");
        gb.setConstraints(lbl, cs);
        body.add(lbl);
        nameField = new JTextField(30);
        gb.setConstraints(nameField, cs);
        body.add(nameField);
        intrinsicBox = new JCheckBox("Intrinsic to Property Iterator");
        gb.setConstraints(intrinsicBox, cs);
        body.add(intrinsicBox);
        getContentPane().add(body, BorderLayout.CENTER);

        JPanel pan = new JPanel();
        GridBagLayout gb2 = new GridBagLayout();
        GridBagConstraints cs2 = new GridBagConstraints();
        pan.setLayout(gb2);
        cs2.insets = new Insets(2, 2, 2, 2);
        gb2.setConstraints(buttonOk, cs2);
        pan.add(buttonOk);
        gb2.setConstraints(buttonCancel, cs2);
        pan.add(buttonCancel);
        getContentPane().add(pan, BorderLayout.SOUTH);

        pack();
        centerMe();
    }

    /** OK needs a non-blank name. */
    public boolean canClose() {
        return nameField.getText().trim().length() > 0;
    }

    public void beforeClose() {
        resultStr = nameField.getText().trim();
        propIteratorIntrinsic = intrinsicBox.isSelected();
        resultOk = true;
    }
}
