package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.metamodel.MetaType;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks the meta type and the name of a new element stock section. After OK resultMetaType holds
 * the chosen type and the name is appended to the given buffer; otherwise resultMetaType stays
 * null.
 */
class NewStockElemDlg extends ChooseMetaTypeDlg {

    private JTextField nameField;
    private StringBuffer resultTitle;

    public NewStockElemDlg(Frame parframe, MetaType parentMetaType, MetaType currentMetaType, StringBuffer title) {
        super(parframe, parentMetaType, currentMetaType);
        resultTitle = title;
        setTitle("New Element Stock Section");

        JPanel pan = new JPanel(new BorderLayout(3, 3));
        pan.add(new JLabel("Stock Section Name:"), BorderLayout.NORTH);
        nameField = new JTextField(30);
        pan.add(nameField, BorderLayout.CENTER);
        getContentPane().add(pan, BorderLayout.NORTH);

        pack();
        centerMe();
    }

    /** OK needs a meta type and a non-blank name. */
    public boolean canClose() {
        return super.canClose() && nameField.getText().trim().length() > 0;
    }

    public void beforeClose() {
        super.beforeClose();
        resultTitle.append(nameField.getText().trim());
        resultOk = true;
    }
}
