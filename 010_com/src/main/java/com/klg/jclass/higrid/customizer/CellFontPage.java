package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * This is the panel in the cell format customizer that displays the standard
 * cell Font settings.
 */

public class CellFontPage extends CellFormatPage implements ItemListener {

    /*
     * The cell Font fields.
     */
    FontEditor cellFontEditor;

    /** 
     * Constructor for the page.
     */
    public CellFontPage() {
        super(LocaleBundle.string("Font"));
        init();
    }

    /**
     * Initialize the page.
     */
    public void init() {
        setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(LocaleBundle.string("Font")));

        cellFontEditor = new FontEditor(this);
        panel.add(cellFontEditor);
        add(panel, BorderLayout.NORTH);
    }

    /**
     * Respond to a change in selections.
     */
    public void itemStateChanged(ItemEvent e) {
        // Skips changes made while init(node, ...) fills the editor.
        if (isInitializing()) {
            return;
        }
        valueChanged();
    }

    /**
     * Required by CellFormatPage; displays the current format object.
     */
    public void setJCHiGridNode(JCHiGridNode node, CellFormat cellFormat, SummaryColumn summaryColumn) {
        showValue();
    }

    /**
     * Set the format object that is selected.
     * 
     * @param cellFormat The cell format object.
     */
    public void setSelectedColumn(CellFormat cellFormat, SummaryColumn summaryColumn) {
        super.setSelectedColumn(cellFormat, summaryColumn);
        showValue();
    }

    /**
     * Display the format object.
     */
    public void showValue() {
        if (cellFormat == null) {
            return;
        }

        // Shows the format's font in the editor; with no format selected the editor is left as it
        // is.
        cellFontEditor.selectFont(cellFormat.getFont());
    }

    /**
     * Update the cell format object with the values in the panel.
     */
    public void valueChanged() {
        if (cellFormat == null) {
            return;
        }

        Font font = cellFontEditor.getSelectedFont();
        // Writes only a non-null font that differs from the current one, so selecting the same
        // font again neither marks the node changed nor fires an event.
        if (font != null && !font.equals(cellFormat.getFont())) {
            // Metrics come from this component and are passed along with the font.
            cellFormat.setFont(getFontMetrics(font), font);
            getJCHiGridNode().setChanged();
            getJCHiGridNode().getGridProperties().fireJCHiGridEvent(
                new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
        }
    }
}
