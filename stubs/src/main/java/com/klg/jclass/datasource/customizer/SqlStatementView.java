/*
 * Stand-in for com.klg.jclass.datasource.customizer.SqlStatementView of the JClass DataSource
 * library (third-party code that no package registry serves). Written from what its callers use.
 */
package com.klg.jclass.datasource.customizer;

import com.klg.jclass.datasource.LocaleBundle;
import com.klg.jclass.datasource.util.SqlStatement;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The text of an SQL statement being built, with an "Expert Mode" switch: in expert mode the text
 * is taken as typed instead of being built from tables, columns and joins.
 */
public class SqlStatementView extends JPanel implements Observer, ItemListener {

    public SqlStatement sqlStatement;
    protected JTextArea text = new JTextArea(5, 40);
    protected JCheckBox expert = new JCheckBox(LocaleBundle.string("Expert Mode"));

    public SqlStatementView(SqlStatement sqlStatement) {
        setLayout(new BorderLayout());
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
        add(expert, BorderLayout.SOUTH);
        expert.addItemListener(this);
        setSqlStatement(sqlStatement);
    }

    public void setSqlStatement(SqlStatement s) {
        if (sqlStatement != null) {
            sqlStatement.deleteObserver(this);
        }
        sqlStatement = s;
        if (s != null) {
            s.addObserver(this);
        }
        update(s, null);
    }

    public String getText() {
        return text.getText();
    }

    public void setText(String s) {
        text.setText(s);
    }

    /** The statement changed: show its text and mode. */
    public void update(Observable o, Object arg) {
        if (sqlStatement == null) {
            return;
        }
        text.setText(sqlStatement.getText());
        text.setEditable(sqlStatement.isExpertMode());
        if (expert.isSelected() != sqlStatement.isExpertMode()) {
            expert.setSelected(sqlStatement.isExpertMode());
        }
    }

    public void itemStateChanged(ItemEvent e) {
        if (sqlStatement == null || expert.isSelected() == sqlStatement.isExpertMode()) {
            return;
        }
        sqlStatement.setExpertMode(expert.isSelected());
        sqlStatement.notifyObservers(this);
    }
}
