/*
 * Shows the general format settings of one grid cell in Swing controls and writes edits back into
 * its CellFormat. showValue copies the cell format into the controls, and valueChanged reads every
 * control, updates the cell format, and marks the node changed and fires a JCHiGridEvent if
 * anything differed. The listeners on the fields, checkboxes and combo boxes all lead into
 * valueChanged unless the base class reports it is initializing. For sections 0 and 2, showing,
 * width sizing and width edits are copied to the cell at the same position in the other section.
 * When a text edit applies to a summary column of type 1, the column is renamed as well.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.CellFormat;
import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.higrid.RowFormat;
import com.klg.jclass.higrid.SummaryColumn;
import com.klg.jclass.higrid.beans.JCHiGridConverter;
import com.klg.jclass.higrid.beans.JCHiGridEvent;
import com.klg.jclass.higrid.beans.JCHiGridNode;
import com.klg.jclass.util.JCTypeConverter;
import com.klg.jclass.util.swing.JCGridLayout;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Cell general page for change cell properties.
 */
public class CellGeneralPage extends CellFormatPage implements ActionListener, ItemListener {

    /**
     * Editing controls. Each text field commits on Enter or on focus loss, and each checkbox or
     * combo box commits on item change.
     */
    JTextField text, width;
    JCheckBox showing, allowWidthSizing;
    JComboBox horizontalAlignment, verticalAlignment;
    JTextField marginInsets;
    JComboBox borderStyle;
    JTextField borderInsets;
    JComboBox clipHints;

    /* Whether the header text field is shown and edited on this page. */
    boolean useTextField;
    /**
     * True for sections 1, 3 and 4. It turns off mirroring in getOtherCellFormat and allows
     * valueChanged to rename the summary column.
     */
    boolean summaryCellPage;

    /**
     * Creates the general cell page.
     */
    public CellGeneralPage() {
        super(LocaleBundle.string("General"));
        init();
    }

    /**
     * Enter in a text field lands here. The initializing check keeps events fired during setup
     * from being written into the cell format.
     */
    public void actionPerformed(ActionEvent e) {
        if (isInitializing()) {
            return;
        }
        valueChanged();
    }

    /**
     * Finds the cell format paired with the current one, matched by its position in the row's data
     * formats. For example, the third cell (index 2) of section 0 maps to element 2 of section 2.
     * The result is null on summary pages, when the cell already has its own other format, in
     * sections other than 0 and 2, or when the cell is not in its row's list.
     */
    CellFormat getOtherCellFormat() {
        if (summaryCellPage) {
            return null;
        }

        if (cellFormat.getOtherCellFormat() != null) {
            return null;
        }

        CellFormat other = null;
        JCHiGridNode node = getJCHiGridNode();
        // An index of -1 means the cell is not in its section's data formats, so no partner is
        // looked up.
        int index = node.getRowFormat(section).getDataFormats().indexOf(cellFormat);
        // Sections 0 and 2 mirror each other's cell formats
        RowFormat rowFormat = null;
        if (section == 0) {
            rowFormat = node.getRowFormat(2);
        } else if (section == 2) {
            rowFormat = node.getRowFormat(0);
        } else {
            return null;
        }
        if (index != -1 && rowFormat != null) {
            other = (CellFormat)rowFormat.getDataFormats().elementAt(index);
        }
        return other;
    }

    /**
     * Initialize the appearance.
     */
    public void init() {
        setLayout(new JCGridLayout(0, 2, 5, 5));

        // One shared handler for the text fields, so leaving a field commits its text just as
        // Enter does.
        FocusListener fl = new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (isInitializing()) {
                    return;
                }
                valueChanged();
            }
        };

        // The text field is used for every section except section 2
        if (section == 2) {
            useTextField = false;
        } else {
            useTextField = true;
        }

        // Summary sections get the summary behaviour described at the field declaration.
        if (section == 4 ||
                section == 1 ||
                section == 3) {
            summaryCellPage = true;
        } else
            summaryCellPage = false;

        text = new JTextField("", 15);
        width = new JTextField("", 15);
        showing = new JCheckBox(LocaleBundle.string("CellFormatShowing"), true);
        allowWidthSizing = new JCheckBox(LocaleBundle.string("Allow Width Sizing"), true);
        horizontalAlignment = new JComboBox();
        verticalAlignment = new JComboBox();
        marginInsets = new JTextField("", 15);
        borderStyle = new JComboBox();
        borderInsets = new JTextField("", 15);
        clipHints = new JComboBox();

        JLabel lbl = new JLabel("");
        JLabel lbl2 = new JLabel("");

        JLabel lbl_header = new JLabel(LocaleBundle.string("HeaderText"));
        JLabel lbl_width = new JLabel(LocaleBundle.string("Width"));
        JLabel lbl_halign = new JLabel(LocaleBundle.string("HorizontalAlignment"));
        JLabel lbl_valign = new JLabel(LocaleBundle.string("VerticalAlignment"));
        JLabel lbl_margin = new JLabel(LocaleBundle.string("MarginInsets"));
        JLabel lbl_border_style = new JLabel(LocaleBundle.string("Border Style"));
        JLabel lbl_border_insets = new JLabel(LocaleBundle.string("Border Insets"));
        JLabel lbl_clip_hints = new JLabel(LocaleBundle.string("ClipHints"));

        // The header text field only gets listeners and a place in the layout when useTextField is
        // set, so it stays inert in section 2.
        if (useTextField) {
            text.addActionListener(this);
            text.addFocusListener(fl);
        }

        width.addActionListener(this);
        width.addFocusListener(fl);
        showing.addItemListener(this);
        allowWidthSizing.addItemListener(this);

        String[] choicesHA = JCHiGridConverter.getCellHorizontalAlignmentStrings();
        for (int i = 0; i < choicesHA.length; i++) {
            horizontalAlignment.addItem(choicesHA[i]);
        }

        horizontalAlignment.addItemListener(this);

        String[] choicesVA = JCHiGridConverter.getCellVerticalAlignmentStrings();
        for (int i = 0; i < choicesVA.length; i++) {
            verticalAlignment.addItem(choicesVA[i]);
        }
        verticalAlignment.addItemListener(this);

        marginInsets.addActionListener(this);
        marginInsets.addFocusListener(fl);

        String[] choicesBS = JCHiGridConverter.getRowFormatBorderStyleStrings();
        // The last border style string is not offered. showValue's loop stops at the same bound,
        // so combo indexes still line up with rowFormatBorderStyleValues.
        for (int i = 0; i < choicesBS.length - 1; i++) {
            borderStyle.addItem(choicesBS[i]);
        }
        borderStyle.addItemListener(this);

        borderInsets.addActionListener(this);
        borderInsets.addFocusListener(fl);

        String[] choicesCH = JCHiGridConverter.getCellClipHintsStrings();
        for (int i = 0; i < choicesCH.length; i++) {
            clipHints.addItem(choicesCH[i]);
        }
        clipHints.addItemListener(this);

        // The two-column grid is filled as label and control pairs, and blank labels sit beside
        // the checkboxes. The order of these add calls is the on-screen order.
        add(lbl);
        add(showing);
        if (useTextField) {
            add(lbl_header);
            add(text);
        }
        add(lbl_width);
        add(width);

        add(lbl2);
        add(allowWidthSizing);

        add(lbl_halign);
        add(horizontalAlignment);

        add(lbl_valign);
        add(verticalAlignment);

        add(lbl_margin);
        add(marginInsets);

        add(lbl_border_style);
        add(borderStyle);

        add(lbl_border_insets);
        add(borderInsets);

        add(lbl_clip_hints);
        add(clipHints);
    }

    /**
     * Checkbox toggles and combo box selections commit immediately through valueChanged.
     */
    public void itemStateChanged(ItemEvent e) {
        if (isInitializing()) {
            return;
        }
        valueChanged();
    }

    public void setJCHiGridNode(JCHiGridNode node, CellFormat cellFormat, SummaryColumn summaryColumn) {
        showValue();
    }

    /**
     * Lets the base class record the new cell and summary column first, so that showValue reads
     * the new cellFormat.
     */
    public void setSelectedColumn(CellFormat cellFormat, SummaryColumn summaryColumn) {
        super.setSelectedColumn(cellFormat, summaryColumn);
        showValue();
    }

    /**
     * Loads the current cell format into the controls. With no cell selected, the controls keep
     * their old contents.
     */
    public void showValue() {
        if (cellFormat == null) {
            return;
        }

        // A null header text shows as an empty field. valueChanged turns an empty field back into
        // null.
        if (useTextField) {
            String s = cellFormat.getText();
            if (s == null) {
                s = new String("");
            }
            text.setText(new String(s));
        }
        showing.setSelected(cellFormat.isShowing());
        allowWidthSizing.setSelected(cellFormat.getAllowWidthSizing());
        width.setText((new Integer(cellFormat.getWidth())).toString());

        Insets i = cellFormat.getMarginInsets();
        // Insets are written as "top,left,bottom,right", which is the token order valueChanged
        // parses them back in.
        marginInsets.setText(new String(new StringBuffer(String.valueOf(i.top)).append(",").append(i.left).append(",").append(i.bottom).append(",").append(i.right).toString()));

        int alignment = cellFormat.getHorizontalAlignment();
        // Finds the position of the stored alignment in the values table. With no match, Math.max
        // turns -1 into 0, so the first entry is selected.
        int index = -1;
        for (int j = 0; j < JCHiGridConverter.cellHorizontalAlignmentStrings.length; j++) {
            if (alignment == JCHiGridConverter.cellHorizontalAlignmentValues[j]) {
                index = j;
                break;
            }
        }
        index = Math.max(0, index);
        horizontalAlignment.setSelectedIndex(index);

        alignment = cellFormat.getVerticalAlignment();
        index = -1;
        for (int j = 0; j < JCHiGridConverter.cellVerticalAlignmentStrings.length; j++) {
            if (alignment == JCHiGridConverter.cellVerticalAlignmentValues[j]) {
                index = j;
                break;
            }
        }
        index = Math.max(0, index);
        verticalAlignment.setSelectedIndex(index);

        Insets i2 = cellFormat.getBorderInsets();
        borderInsets.setText(new String(new StringBuffer(String.valueOf(i2.top)).append(",").append(i2.left).append(",").append(i2.bottom).append(",").append(i2.right).toString()));

        int style = cellFormat.getBorderStyle();
        index = -1;
        int defaultBorder = 0;
        // The same bound as the combo box fill in init, so the last border style value is never
        // matched.
        for (int j = 0; j < JCHiGridConverter.rowFormatBorderStyleValues.length - 1; j++) {
            if (JCHiGridConverter.rowFormatBorderStyleValues[j] == 1) {
                defaultBorder = j;
            }
            if (style == JCHiGridConverter.rowFormatBorderStyleValues[j]) {
                index = j;
                break;
            }
        }
        // With no match, the selection falls back to defaultBorder. That is the position of value 1
        // if it was met before the loop ended, otherwise 0.
        if (index == -1) {
            index = defaultBorder;
        }
        borderStyle.setSelectedIndex(index);

        // The clip hint is matched the same way as the alignments, falling back to the first
        // entry.
        int hint = cellFormat.getClipHints();
        index = -1;
        for (int j = 0; j < JCHiGridConverter.cellClipHintsStrings.length; j++) {
            if (hint == JCHiGridConverter.cellClipHintsValues[j]) {
                index = j;
                break;
            }
        }
        index = Math.max(0, index);
        clipHints.setSelectedIndex(index);
    }

    /**
     * Reads every control back into cellFormat and notifies listeners only when something counted
     * as a change. It does nothing when no cell is selected.
     */
    public void valueChanged() {
        if (cellFormat == null) {
            return;
        }

        boolean changed = false;

        String s = null;
        if (useTextField) {
            s = text.getText();
            // An empty header is stored as null, matching showValue's treatment of a null text.
            if (s.equals("")) {
                s = null;
            }

            // Compares the contents of the old and new text, with null treated as "". The text is
            // then stored whether or not it changed.
            changed = !(new String(s == null ? "" : s)).equals(new String((cellFormat.getText() == null ? "" : cellFormat.getText())));
            cellFormat.setText(s);
            // For a type-1 summary column, the new text also becomes the column name, and the
            // cell's name follows the regenerated identifier.
            if (summaryCellPage && summaryColumn != null && summaryColumn.getColumnType() == 1) {
                summaryColumn.setName(s);
                summaryColumn.setIdentifier();
                cellFormat.setName(summaryColumn.getIdentifier());
            }
        }
        boolean is_showing = showing.isSelected();
        boolean allow_resize = allowWidthSizing.isSelected();

        // Showing and width sizing are written only when they differ. Only then are they pushed to
        // the mirrored cell from getOtherCellFormat.
        if (cellFormat.isShowing() != is_showing) {
            changed = true;
            cellFormat.setShowing(is_showing);

            CellFormat other = getOtherCellFormat();
            if (other != null) {
                other.setShowing(is_showing);
            }
        }

        if (cellFormat.getAllowWidthSizing() != allow_resize) {
            changed = true;
            cellFormat.setAllowWidthSizing(allow_resize);

            CellFormat other = getOtherCellFormat();
            if (other != null) {
                other.setAllowWidthSizing(allow_resize);
            }

        }

        boolean convertStatus = true;
        s = width.getText();
        int widthValue = 0;
        // Text that is not an integer, including an empty field, throws here. The stored width is
        // then left as it is.
        try {
            widthValue = (new Integer(s)).intValue();
        } catch (Exception e) {
            convertStatus = false;
        }

        if (convertStatus) {
            changed = true;
            cellFormat.setWidth(widthValue);

            CellFormat other = getOtherCellFormat();
            if (other != null) {
                other.setWidth(widthValue);
            }
        }

        convertStatus = true;
        s = marginInsets.getText();
        StringTokenizer st = new StringTokenizer(s, ",");
        // Missing tokens keep a default of 2. For example, "5,3" gives top 5, left 3, bottom 2 and
        // right 2, and tokens after the fourth are ignored. If any token fails to parse, none of
        // the margin insets are applied.
        int[] insets = {2, 2, 2, 2};
        for (int i = 0; i < 4; i++) {
            if (st.hasMoreTokens()) {
                try {
                    insets[i] = (new Integer(st.nextToken())).intValue();
                } catch (Exception e) {
                    convertStatus = false;
                }
            }
        }
        if (convertStatus) {
            cellFormat.setMarginInsets(new Insets(insets[0], insets[1], insets[2], insets[3]));
            changed = true;
        }

        s = (String)horizontalAlignment.getSelectedItem();

        JCTypeConverter conv = new JCTypeConverter();
        // The third argument is the fallback value returned when the selected string is not
        // recognized. The toVerticalAlignment, toRowFormatBorderStyle and toCellClipHints calls
        // below follow the same pattern.
        int alignment = JCHiGridConverter.toCellHorizontalAlignment(conv, s, 2);
        if (cellFormat.getHorizontalAlignment() != alignment) {
            changed = true;
        }
        cellFormat.setHorizontalAlignment(alignment);

        s = (String)verticalAlignment.getSelectedItem();
        alignment = JCHiGridConverter.toCellVerticalAlignment(conv, s, 0);
        if (cellFormat.getVerticalAlignment() != alignment) {
            changed = true;
        }
        cellFormat.setVerticalAlignment(alignment);

        convertStatus = true;
        s = borderInsets.getText();
        st = new StringTokenizer(s, ",");
        // Border insets use the same rules as the margin insets: a default of 2 per side, and all
        // or nothing on a parse failure.
        int[] insetsBorder = {2, 2, 2, 2};
        for (int i = 0; i < 4; i++) {
            if (st.hasMoreTokens()) {
                try {
                    insetsBorder[i] = (new Integer(st.nextToken())).intValue();
                } catch (Exception e) {
                    convertStatus = false;
                }
            }
        }
        if (convertStatus) {
            cellFormat.setBorderInsets(new Insets(insetsBorder[0], insetsBorder[1], insetsBorder[2], insetsBorder[3]));
            changed = true;
        }

        s = (String)borderStyle.getSelectedItem();
        conv = new JCTypeConverter();
        int style = JCHiGridConverter.toRowFormatBorderStyle(conv, s, 1);
        if (cellFormat.getBorderStyle() != style) {
            changed = true;
        }
        cellFormat.setBorderStyle(style);

        s = (String)clipHints.getSelectedItem();
        int hint = JCHiGridConverter.toCellClipHints(conv, s, 3);
        if (cellFormat.getClipHints() != hint) {
            changed = true;
        }
        cellFormat.setClipHints(hint);

        // Marks the node as changed, then fires an event on the grid properties that carries the
        // node, so registered listeners can react to the edit.
        if (changed) {
            getJCHiGridNode().setChanged();
            getJCHiGridNode().getGridProperties().fireJCHiGridEvent(new JCHiGridEvent(getJCHiGridNode().getGridProperties(), getJCHiGridNode()));
        }
    }
}
