/*
 * Builds the "Output Style" tab of a property dialog for one TmplIterationSection and writes its
 * settings back. The constructor fills a combo with three style names and sets up a CardLayout
 * whose cards use those same names as keys: an empty panel for paragraph flow, a delimited-text
 * card and a table card, each control preset from the section. Changing the combo only switches
 * the visible card. done() then saves the chosen style index and the controls of that style's card
 * only, calling dtd.touchProject() once for each value that differs from the section. Cell padding
 * is shown in inches or millimetres, as dtd.useMM selects, and is stored in points.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplIterationSection;
import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Acts as ActionListener for the output style combo and ItemListener for the formatting style
 * combo; the constructor and createDelimitedTextCard register this object on each.
 */
class OutputStyleTab extends DTDPropDlgTab implements ActionListener, ItemListener {
	
	/**
	 * Supplies the tmplManager whose style table feeds the style combo, the useMM unit flag, and
	 * touchProject, which done() calls after each change.
	 */
	private DTD dtd;
	/**
	 * Section being edited: read to preset every control, and written only in done().
	 */
	private TmplIterationSection tmplSection;

    /**
     * Serve both as combo items and as CardLayout card names. An index into this array is the same
     * integer the section stores as its output style, so the order must stay paragraph, delimited,
     * table, matching the switch in done().
     */
    private static String[] outputStyles = {
        "Paragraph Flow",
        "Delimited Text Flow",
        "Table" };

    // control for common properties (among styles)
    private JComboBox outputStyleCombo;
    private CardLayout card;
    private JPanel cardPane;
    // control for docTableStyle
    private JComboBox tableBorderCombo, horzInsideBorderCombo, vertInsideBorderCombo;
    private JCheckBox specHeaderBorder;
    // cell padding fields
    private JTextField horzCellPadding, vertCellPadding;
    private JCheckBox headerOnEachPage, preventRowBreaking;
        
    private StyleCombo styleCombo; // for delimited text

    // control for docDelimitedTextStyle
    private DelimiterPanel delimiterPanel;
    private JCheckBox alwaysPrintHdrFtr;

    //
    // Constructor
    //
    public OutputStyleTab(TmplIterationSection tmplSection, DTD dtd) {
        this.tmplSection = tmplSection;
        this.dtd = dtd;

        /// VVV UI setup
        setLayout(new BorderLayout(0, 4));
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        cs.fill = GridBagConstraints.HORIZONTAL;

        // select output style
        JPanel styleSelectPan = new JPanel();
        add(styleSelectPan, BorderLayout.NORTH);
        styleSelectPan.setLayout(gb);
        outputStyleCombo = new JComboBox();
        for (int i = 0; i < outputStyles.length; i++) // populate combo
            outputStyleCombo.addItem(outputStyles[i]);
        outputStyleCombo.addActionListener(this);
        JLabel lbl = new JLabel("Output Style: ");
        // The label keeps its natural width, while the combo, with weightx 1 and REMAINDER,
        // stretches over the rest of the row.
        cs.weightx = 0; cs.gridwidth = 1; cs.insets = new Insets(4, 2, 0, 0);
        gb.setConstraints(lbl, cs); styleSelectPan.add(lbl);
        cs.weightx = 1; cs.gridwidth = GridBagConstraints.REMAINDER; cs.insets = new Insets(4, 0, 0, 2);
        gb.setConstraints(outputStyleCombo, cs); styleSelectPan.add(outputStyleCombo);

        // panel with card layout
        cardPane = new JPanel();
        add(cardPane, BorderLayout.CENTER);

        card = new CardLayout();
        cardPane.setLayout(card);
        // first card - in this case just a dummy
        cardPane.add(new JPanel(), outputStyles[0]);
        // The builders add their cards under outputStyles[1] and [2] and create every control
        // done() reads, so they must run before done() can work.
        createDelimitedTextCard();
        createTableStyleCard();

        // The stored style must be 0 to 2. A larger value makes setSelectedIndex throw
        // IllegalArgumentException and makes outputStyles[index] go out of bounds.
        int index = tmplSection.getOutputStyle();
        outputStyleCombo.setSelectedIndex(index);
        card.show(cardPane, outputStyles[index]);

        /// AAA UI setup
    }

    public void actionPerformed(ActionEvent e) {
        // Shows the card named by the new selection; nothing reaches the section until done().
        card.show(cardPane, outputStyles[outputStyleCombo.getSelectedIndex()]);
    }

    //
    // Delimited text card
    //
    private void createDelimitedTextCard() {
        JPanel pan = new JPanel();
        cardPane.add(pan, outputStyles[1]);

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1;
        cs.gridwidth = GridBagConstraints.REMAINDER;
        pan.setLayout(gb);

        // create style instances combo
        styleCombo = StyleCombo.createStyleCombo(dtd.tmplManager.getTmplProperties().styleTable, tmplSection.getFormattingStyle());
        // A change of formatting style goes through itemStateChanged, which passes it to
        // applyNewTmplStyle at once instead of waiting for done().
        styleCombo.addItemListener(this);
        // pack into panel with titled border
        JPanel stylePan = new JPanel();
        TitledBorder bord = new TitledBorder(MiscUtils.createOutlineBorder(stylePan), "Formatting Style");
        stylePan.setBorder(bord);
        {
            GridBagLayout gb2 = new GridBagLayout();
            stylePan.setLayout(gb2);
            // cs is shared with the outer panel, so these insets are replaced in the next step,
            // before stylePan itself is placed.
            cs.insets = new Insets(0, 2, 2, 2);
            gb2.setConstraints(styleCombo, cs);
            stylePan.add(styleCombo);
        }
        cs.insets = new Insets(1, 0, 2, 0);
        gb.setConstraints(stylePan, cs); pan.add(stylePan);

        // Preset from the section's delimiter text, font and underline flag; done() compares the
        // panel's fields against these same getters.
        delimiterPanel = new DelimiterPanel("Delimiter",
            tmplSection.getDelimiter(),
            tmplSection.getDelimiterFont(),
            tmplSection.getDelimiterUnderline(),
            false);
        cs.insets = new Insets(0, 0, 2, 0);
        gb.setConstraints(delimiterPanel, cs); pan.add(delimiterPanel);

        // header/footer option
        alwaysPrintHdrFtr = new JCheckBox("Always print section's header/footer (if any)",
            tmplSection.alwaysPrintHdrFtr());
        cs.insets = new Insets(2, 2, 2, 2);
        gb.setConstraints(alwaysPrintHdrFtr, cs); pan.add(alwaysPrintHdrFtr);

        // to eat up remaining space
        JLabel lbl = new JLabel("");
        // An empty label with weighty 1 takes all spare height, which keeps the controls packed at
        // the top of the card.
        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.weighty = 1;
        gb.setConstraints(lbl, cs); pan.add(lbl);

    }

    //
    // Renders border styles in the border combos
    //
    class BorderComboCellRenderer implements ListCellRenderer {
        /**
         * Every row of every border combo uses the one shared borderDrawCell. Each call stores the
         * Integer item and the selection flag in the cell and returns it for painting, overwriting
         * the previous row's state.
         */
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            borderDrawCell.index = ((Integer)value).intValue();
            borderDrawCell.selected = isSelected;
            return borderDrawCell;
        }
    }

    /**
     * Static, so all OutputStyleTab instances and their three border combos share this single
     * painting component.
     */
    private static BorderComboCell borderDrawCell = new BorderComboCell();

    private void createTableStyleCard() {
        JPanel pan = new JPanel();
        cardPane.add(pan, outputStyles[2]);

        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints cs = new GridBagConstraints();
        cs.fill = GridBagConstraints.HORIZONTAL;
        cs.weightx = 1;
        cs.gridwidth = GridBagConstraints.REMAINDER;
        pan.setLayout(gb);

        // border panel
        JPanel borderPan = new JPanel();
        borderPan.setBorder(new TitledBorder(new EtchedBorder(), "Border"));
        GridBagLayout gb1 = new GridBagLayout();
        GridBagConstraints cs1 = new GridBagConstraints();
        cs1.fill = GridBagConstraints.HORIZONTAL;
        borderPan.setLayout(gb1);
        // border combo
        tableBorderCombo = new JComboBox();
        // Each combo holds Integer 0 to 3, so the selected index equals the item value. The
        // renderer casts items to Integer, so any other item type would fail.
        tableBorderCombo.setRenderer(new BorderComboCellRenderer());
        tableBorderCombo.addItem(new Integer(0));
        tableBorderCombo.addItem(new Integer(1));
        tableBorderCombo.addItem(new Integer(2));
        tableBorderCombo.addItem(new Integer(3));
        // setBorderValue uses only the low four bits of the stored value; for example, 0x2222
        // selects item 2.
        setBorderValue(tableBorderCombo, DTDUtils.border2Int(tmplSection.getTableBorder()));

        horzInsideBorderCombo = new JComboBox();
        horzInsideBorderCombo.setRenderer(new BorderComboCellRenderer());
        horzInsideBorderCombo.addItem(new Integer(0));
        horzInsideBorderCombo.addItem(new Integer(1));
        horzInsideBorderCombo.addItem(new Integer(2));
        horzInsideBorderCombo.addItem(new Integer(3));
        setBorderValue(horzInsideBorderCombo, DTDUtils.border2Int(tmplSection.getHorzInsideBorder()));

        vertInsideBorderCombo = new JComboBox();
        vertInsideBorderCombo.setRenderer(new BorderComboCellRenderer());
        vertInsideBorderCombo.addItem(new Integer(0));
        vertInsideBorderCombo.addItem(new Integer(1));
        vertInsideBorderCombo.addItem(new Integer(2));
        vertInsideBorderCombo.addItem(new Integer(3));
        setBorderValue(vertInsideBorderCombo, DTDUtils.border2Int(tmplSection.getVertInsideBorder()));

        // inner
        cs1.weightx = 0; cs1.gridwidth = 1; cs1.insets = new Insets(0, 2, 2, 0);
        JLabel lbl = new JLabel("Around Table:");
        gb1.setConstraints(lbl, cs1); borderPan.add(lbl);
        gb1.setConstraints(tableBorderCombo, cs1); borderPan.add(tableBorderCombo);
        lbl = new JLabel("");
        // The empty label with weightx 1 ends the row and absorbs spare width, so the label and
        // combo keep their natural size on the left.
        cs1.gridwidth = GridBagConstraints.REMAINDER;
        cs1.weightx = 1;
        gb1.setConstraints(lbl, cs1); borderPan.add(lbl);

        cs1.weightx = 0; cs1.gridwidth = 1; cs1.insets = new Insets(2, 2, 2, 0);
        lbl = new JLabel("Inside Horizontal:");
        gb1.setConstraints(lbl, cs1); borderPan.add(lbl);
        gb1.setConstraints(horzInsideBorderCombo, cs1); borderPan.add(horzInsideBorderCombo);
        lbl = new JLabel("");
        cs1.gridwidth = GridBagConstraints.REMAINDER;
        cs1.weightx = 1;
        gb1.setConstraints(lbl, cs1); borderPan.add(lbl);

        cs1.weightx = 0; cs1.gridwidth = 1;
        lbl = new JLabel("Inside Vertical:");
        gb1.setConstraints(lbl, cs1); borderPan.add(lbl);
        gb1.setConstraints(vertInsideBorderCombo, cs1); borderPan.add(vertInsideBorderCombo);
        lbl = new JLabel("");
        cs1.gridwidth = GridBagConstraints.REMAINDER;
        cs1.weightx = 1;
        gb1.setConstraints(lbl, cs1); borderPan.add(lbl);

        // specHeaderBorder
        specHeaderBorder = new JCheckBox("use individual borders for header cells", tmplSection.hasSpecHeaderBorder());
        cs1.gridwidth = GridBagConstraints.REMAINDER;
        cs1.weightx = 1;
        cs1.insets = new Insets(2, 2, 0, 2);
        gb1.setConstraints(specHeaderBorder, cs1); borderPan.add(specHeaderBorder);
        // end border Panel
        cs.insets = new Insets(0, 0, 2, 0);
        gb.setConstraints(borderPan, cs); pan.add(borderPan);

        // cell padding panel
        JPanel paddingPan = new JPanel();
        // The unit named in the title follows dtd.useMM, the same flag that pt2text and text2pt
        // use for conversion.
        paddingPan.setBorder(new TitledBorder(new EtchedBorder(), new StringBuffer("Cell Padding ")
            .append(dtd.useMM ? "(mm)" : "(in.)").toString()));
        // gb1 is shared with borderPan. GridBagLayout keeps constraints per component, and the cs1
        // fields that matter are reset below before use.
        paddingPan.setLayout(gb1);
        // horz & vert cell paddings
        horzCellPadding = new JTextField(pt2text(tmplSection.getHorzPadding()), 7);
        vertCellPadding = new JTextField(pt2text(tmplSection.getVertPadding()), 7);
        cs1.weightx = 0; cs1.gridwidth = 1;
        lbl = new JLabel("Horizontal:");
        cs1.insets = new Insets(0, 2, 2, 2);
        gb1.setConstraints(lbl, cs1); paddingPan.add(lbl);
        cs1.insets = new Insets(0, 2, 2, 10);
        gb1.setConstraints(horzCellPadding, cs1); paddingPan.add(horzCellPadding);
        lbl = new JLabel("Vertical:");
        cs1.insets = new Insets(0, 4, 2, 2);
        gb1.setConstraints(lbl, cs1); paddingPan.add(lbl);
        cs1.insets = new Insets(0, 2, 2, 2);
        gb1.setConstraints(vertCellPadding, cs1); paddingPan.add(vertCellPadding);
        lbl = new JLabel("");
        cs1.gridwidth = GridBagConstraints.REMAINDER;
        cs1.weightx = 1;
        gb1.setConstraints(lbl, cs1); paddingPan.add(lbl);
        // end cell padding
        cs.insets = new Insets(4, 0, 2, 0);
        gb.setConstraints(paddingPan, cs); pan.add(paddingPan);

        // header on each page
        headerOnEachPage = new JCheckBox("Print table header on each page", tmplSection.headerOnEachPage());
        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.weightx = 1;
        cs.insets = new Insets(4, 2, 2, 2);
        gb.setConstraints(headerOnEachPage, cs); pan.add(headerOnEachPage);
        preventRowBreaking = new JCheckBox("Prevent breaking a table row between pages", tmplSection.preventRowBreaking());
        cs.insets = new Insets(0, 2, 2, 2);
        gb.setConstraints(preventRowBreaking, cs); pan.add(preventRowBreaking);

        // to eat up remaining space
        lbl = new JLabel("");
        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.weighty = 1;
        gb.setConstraints(lbl, cs); pan.add(lbl);

    }

    //
    // Tab done
    //
    public void done() {
        // scan UI first
        int index = outputStyleCombo.getSelectedIndex();
        // Only the selected style's card is written below, so edits made on other cards are
        // dropped.
        if (tmplSection.getOutputStyle() != index) {
            tmplSection.setOutputStyle(index);
            dtd.touchProject();
        }
        switch (index) {
            case 0: // Paragraph Flow
                break;
            case 1: // Delimited Text Flow
                {
                    // Runs before the panel's delimiterText, font and fontUnderline fields are
                    // compared below.
                    delimiterPanel.scanControls();
                    TmplStyle selectedStyle = styleCombo.getSelectedStyle();
                    // Compared by reference, so only a different TmplStyle object counts as a
                    // change.
                    if (selectedStyle != tmplSection.getFormattingStyle()) {
                        tmplSection.setFormattingStyle(selectedStyle);
                        dtd.touchProject();
                    }
                    if (!delimiterPanel.delimiterText.equals(tmplSection.getDelimiter())) {
                        tmplSection.setDelimiter(delimiterPanel.delimiterText);
                        dtd.touchProject();
                    }
                    if (!delimiterPanel.font.equals(tmplSection.getDelimiterFont())) {
                        tmplSection.setDelimiterFont(delimiterPanel.font);
                        dtd.touchProject();
                    }
                    if (delimiterPanel.fontUnderline != tmplSection.getDelimiterUnderline()) {
                        tmplSection.setDelimiterUnderline(delimiterPanel.fontUnderline);
                        dtd.touchProject();
                    }
                    if (alwaysPrintHdrFtr.isSelected() != tmplSection.alwaysPrintHdrFtr()) {
                        tmplSection.setAlwaysPrintHdrFtr(alwaysPrintHdrFtr.isSelected());
                        dtd.touchProject();
                    }

                }
                break;
            case 2: // Table
                {
                    // border settings
                    if (DTDUtils.border2Int(tmplSection.getTableBorder()) != getBorderValue(tableBorderCombo)) {
                        tmplSection.setTableBorder(DTDUtils.int2Border(getBorderValue(tableBorderCombo)));
                        dtd.touchProject();
                    }
                    if (DTDUtils.border2Int(tmplSection.getHorzInsideBorder()) != getBorderValue(horzInsideBorderCombo)) {
                        tmplSection.setHorzInsideBorder(DTDUtils.int2Border(getBorderValue(horzInsideBorderCombo)));
                        dtd.touchProject();
                    }
                    if (DTDUtils.border2Int(tmplSection.getVertInsideBorder()) != getBorderValue(vertInsideBorderCombo)) {
                        tmplSection.setVertInsideBorder(DTDUtils.int2Border(getBorderValue(vertInsideBorderCombo)));
                        dtd.touchProject();
                    }
                    if (specHeaderBorder.isSelected() != tmplSection.hasSpecHeaderBorder()) {
                        tmplSection.setSpecHeaderBorder(specHeaderBorder.isSelected());
                        dtd.touchProject();
                    }

                    // cell padding
                    double d = text2pt(horzCellPadding.getText());
                    if (tmplSection.getHorzPadding() != d) {
                        tmplSection.setHorzPadding(d); dtd.touchProject();
                    }
                    d = text2pt(vertCellPadding.getText());
                    if (tmplSection.getVertPadding() != d) {
                        tmplSection.setVertPadding(d); dtd.touchProject();
                    }
                    // print header on each page
                    if (headerOnEachPage.isSelected() != tmplSection.headerOnEachPage()) {
                        tmplSection.setHeaderOnEachPage(headerOnEachPage.isSelected());
                        dtd.touchProject();
                    }

                    if (preventRowBreaking.isSelected() != tmplSection.preventRowBreaking()) {
                        tmplSection.setPreventRowBreaking(preventRowBreaking.isSelected());
                        dtd.touchProject();
                    }
                }
                break;
            default:
                break;
        }
    }

    private int getBorderValue(JComboBox borderCombo) {
        // Packs the selected index into four 4-bit fields: index 2 gives 0x2222 (8738) and index 0
        // gives 0. With no selection (-1), every bit is set and the result is -1.
        int index = borderCombo.getSelectedIndex();
        return index | (index << 4) | (index << 8) | (index << 12);
    }

    //
    // get designated title
    //
    public String getTitle() {
        return "Output Style";
    }

    //
    // ItemListener
    //
    public void itemStateChanged(ItemEvent e) {
        // Only the formatting style combo is handled. ItemListener also reports deselection and no
        // state check is made, so the current selection is passed on for either event.
        Object o = e.getSource();
        if (o == styleCombo) {
            applyNewTmplStyle(styleCombo.getSelectedStyle());
            return;
        }
    }

    private String pt2text(double pt) {
        double d = pt;
        // Converts points to display units at 72 points per inch and 25.4 mm per inch: 36 pt gives
        // 0.5 in or 12.7 mm before DTDUtils.round(d, 2).
        if (dtd.useMM)
            d = (pt / 72) * 25.4;
        else
            d = (pt / 72);
        d = DTDUtils.round(d, 2);
        return String.valueOf(d);
    }

    // Reloads counterpart control data from the given TmplStyle
    protected void reloadFromTmplStyle(TmplStyle tmplStyle) {
        // Forwards to the delimiter panel only; none of the table controls take values from a
        // TmplStyle.
        delimiterPanel.reloadFromTmplStyle(tmplStyle);
        delimiterPanel.repaint();
    }

    private void setBorderValue(JComboBox borderCombo, int borderVal) {
        // Only bits 0 to 3 pick the entry. That value must be 0 to 3, since the combo has four
        // items and setSelectedIndex throws IllegalArgumentException for a larger index.
        borderCombo.setSelectedIndex(borderVal & 0x0f);
    }


    private double text2pt(String text) {
        Double d;
        try {
            // Double.valueOf ignores surrounding whitespace. Any other unparsable text, including
            // an empty field, becomes 0 rather than an error.
            d = Double.valueOf(text);
        } catch (NumberFormatException e) {
            d = new Double(0);
        }
        double dd = d.doubleValue();
        // Inverse of pt2text: 12.7 mm and 0.5 in both become 36 pt.
        if (dtd.useMM)
            dd = (dd / 25.4) * 72;
        else
            dd = (dd * 72);
        return dd;
    }
}
