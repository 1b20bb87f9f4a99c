/*
 * Base panel for one search or replace tab. It builds an editable search combo and, when the
 * replace flag is set, a replace combo, and passes action events from those combos on to its own
 * registered listeners. Subclasses supply the inner pane through createSearchPane, which init lays
 * out to fill the panel. setParameters copies the first line of each combo's editor text into the
 * params object and moves that text to the top of the combo's history.
 */
package com.cyrenia.modules.globalsearch.gui;

import com.cyrenia.modules.globalsearch.SearchAndReplaceParams;
import com.cyrenia.modules.globalsearch.util.ConfigUtil;
import com.cyrenia.modules.globalsearch.util.ExtendedComboBox;
import com.cyrenia.openapi.util.ui.GridBagLayoutHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.MutableComboBoxModel;
import javax.swing.border.EmptyBorder;

public abstract class AbstractSearchTabPane
        extends JPanel
        implements ActionListener
{

    /**
     * Kept free of duplicates by addActionListener; fireActionPerformed notifies its entries in
     * the order they were added.
     */
    private Vector myListeners = new Vector();
    // GUI
    protected JComboBox cb_Search;
    /**
     * Stays null unless replaceFlag was true at construction, so code touching it must check
     * myReplaceFlag first.
     */
    protected JComboBox cb_Replace;
    protected JLabel    myReplaceLabel = new JLabel("Replace with:");
    // data
    protected boolean myReplaceFlag;

    protected AbstractSearchTabPane(boolean replaceFlag, MutableComboBoxModel searchModel, MutableComboBoxModel replaceModel)
    {
        myReplaceFlag = replaceFlag;
        cb_Search = createCombo(searchModel);
        if (replaceFlag)
            cb_Replace = createCombo(replaceModel);
    }

    /**
     * Each combo built by createCombo calls this, so one of its actions reaches every listener
     * added to this pane.
     */
    public void actionPerformed(ActionEvent e)
    {
        fireActionPerformed(e);
    }

    public void activate()
    {
        cb_Search.requestFocus();
    }

    public void addActionListener(ActionListener listener)
    {
        if (!myListeners.contains(listener))
            myListeners.addElement(listener);
    }

    protected JComboBox createCombo(MutableComboBoxModel model)
    {
        final JComboBox combo = new ExtendedComboBox(model);
        combo.addActionListener(this);
        // keep the editor text in sync with the selected item
        combo.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // setParameters reads the editor text, not the selection, so this copy makes a
                // history entry picked from the list the text that gets searched.
                combo.getEditor().setItem(combo.getSelectedItem());
            }

        });
        return combo;
    }

    protected abstract JPanel createSearchPane();

    protected void fireActionPerformed(ActionEvent e)
    {
        for (int i = 0; i < myListeners.size(); i++)
        {
            ActionListener listener = (ActionListener) myListeners.elementAt(i);
            listener.actionPerformed(e);
        }
    }
    
    /**
     * Text is cut at the first newline, so "foo\nbar" gives "foo"; text without '\n' is returned
     * whole, and null stays null.
     */
    public String getFirstLine(String text)
    {
        if (text == null)
        {
            return null;
        }
        int index = text.indexOf('\n');
        if (index != -1)
        {
            return text.substring(0, index);
        }
        else
        {
            return text;
        }
    }

    /**
     * The constructor does not call this, so the subclass must call it once everything
     * createSearchPane needs is ready.
     */
    protected void init()
    {
        // GUI
        setBorder(BorderFactory.createEmptyBorder(6, 8, 8, 8));
        // create main panels
        JPanel searchPane = createSearchPane();
        searchPane.setBorder(new EmptyBorder(8, 0, 0, 0));
        // build GUI
        GridBagLayout gb;
        GridBagConstraints oGBC;
        gb = new GridBagLayout();
        setLayout(gb);
        oGBC = new GridBagConstraints();
        // Fill BOTH with weights of 1 makes the single search pane take all space inside the
        // 6/8/8/8 border.
        oGBC.fill = GridBagConstraints.BOTH;
        oGBC.anchor = GridBagConstraints.NORTHWEST;
        oGBC.weightx = 1;
        oGBC.weighty = 1;
        GridBagLayoutHelper.Add(this, searchPane, oGBC);
    }

    public void removeActionListener(ActionListener listener)
    {
        myListeners.removeElement(listener);
    }

    public abstract void saveOptions(ConfigUtil configUtil);
    
    public abstract void setOptions(ConfigUtil configUtil);

    /**
     * Returns null on success, or an error message when the first line of the search text is
     * empty; params is not touched in that case.
     */
    public String setParameters(SearchAndReplaceParams params)
    {
        String result = null;
        String searchText = (String)cb_Search.getEditor().getItem();
        searchText = getFirstLine(searchText);
        if ((searchText == null) || (searchText.length() == 0))
        {
            return "String to search is empty!";
        }
        params.setSearchText(searchText);
        // Removing the text and then inserting it at index 0 keeps a single copy of it, as the
        // newest history entry.
        DefaultComboBoxModel model = (DefaultComboBoxModel)cb_Search.getModel();
        if (model.getIndexOf(searchText) >= 0)
            model.removeElement(searchText);
        model.insertElementAt(searchText, 0);
        cb_Search.setSelectedItem(searchText);
        params.setReplaceMode(myReplaceFlag);
        if (myReplaceFlag)
        {
            params.setMode(0);
            String replaceText = (String)cb_Replace.getEditor().getItem();
            // Unlike the search text, an empty replacement is accepted and added to the replace
            // history.
            replaceText = getFirstLine(replaceText);
            params.setReplaceWithText(replaceText);
            model = (DefaultComboBoxModel)cb_Replace.getModel();
            if (model.getIndexOf(replaceText) >= 0)
                model.removeElement(replaceText);
            model.insertElementAt(replaceText, 0);
        }
        return result;
    }
}
