/*
 * Builds a combo box of template styles headed by a "<None>" entry that stands for no style.
 * createStyleCombo wraps each style of the table in a StyleComboItem and preselects the one
 * identical to selectedStyle, or "<None>" otherwise. getSelectedStyle maps the selection back to a
 * style, giving null for "<None>".
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyleTable;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;

class StyleCombo extends JComboBox
{
    public StyleCombo (Vector items)
    {
        super (items);
    }

    public static StyleCombo createStyleCombo (
                                TmplStyleTable styleTable, TmplStyle selectedStyle)
    {
        Vector items = new Vector();
        // The null-style item comes first and stays selected when selectedStyle is null or not in
        // the table.
        StyleComboItem curItem = new StyleComboItem (null);
        items.addElement (curItem);
        for (Enumeration styles = styleTable.styles();
                                    styles.hasMoreElements();)
        {
            TmplStyle tmplStyle = (TmplStyle) styles.nextElement();
            StyleComboItem item = new StyleComboItem (tmplStyle);
            items.addElement (item);
            if (tmplStyle == selectedStyle) curItem = item;
        }
        StyleCombo styleCombo = new StyleCombo (items);
        styleCombo.setSelectedItem (curItem);
        return styleCombo;
    }

    public TmplStyle getSelectedStyle()
    {
        StyleComboItem selectedItem =  (StyleComboItem) getSelectedItem();
        // Returns null both when nothing is selected and when "<None>" is selected.
        return selectedItem != null ? selectedItem.m_tmplStyle : null;
    }

    static class StyleComboItem
    {
        TmplStyle m_tmplStyle;

        public StyleComboItem (TmplStyle tmplStyle)
        {
            m_tmplStyle = tmplStyle;
        }

        /**
         * Shows the style name, for example "Body  (chr)" for a character style.
         */
        public String toString() {
	    if (m_tmplStyle == null)
	    	return "<None>";
            String s = m_tmplStyle.getStyleName();
            // style type 1 marks a character style
            if (m_tmplStyle.getStyleType() == 1)
	    	s += "  (chr)";
	    return s;
        }
    }
}
