/*
 * Font tab that edits a style's font, underline, strikethrough and text alignment against a live
 * sample. CreateControls seeds the controls from the sample's font and the visual properties, and
 * the constructor lays them out in rows. Listeners copy each change into the sample: name, size,
 * bold and italic rebuild its Font through NewFont, while underline and strikethrough are copied
 * by toExample. The nested AlignmentCtrl writes the alignment to the sample directly. done
 * compares the sample and controls with the visual properties and saves any differences.
 */
package com.cyrenia.modules.gendoc.templatedesigner;

import com.cyrenia.modules.gendoc.templatemanager.TmplStyle;
import com.cyrenia.modules.gendoc.templatemanager.TmplVisualProperties;
import com.cyrenia.modules.gendoc.utils.MiscUtils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

class FontDlgTab extends DTDPropDlgTab implements ItemListener {

    /**
     * Sizes offered in the size combo; a combo index maps straight to an entry, so index 4 means
     * 12.
     */
    private static final int idx2size[] = {
         8, 9, 10, 11, 12, 14, 16, 18, 20, 24,
        26, 28, 36, 48, 72
    };

    public FontDlgTab(TmplVisualProperties visualProps,
                      DTD dtd,
                      DTDExampleCtrl example) {

        super();

		this.visualProps = visualProps;
		this.dtd = dtd;

        // example must be set before CreateControls, which reads the sample's font to preselect
        // the controls.
        this.example = example;
        CreateControls();

        GridBagLayout      grid   = new GridBagLayout();
        GridBagLayout      grid2;
        GridBagConstraints cs     = new GridBagConstraints();
        GridBagConstraints csCtrl = new GridBagConstraints();
        GridBagConstraints csFill = new GridBagConstraints();
        JPanel             pan;
        JLabel             lbl;

        setLayout(grid);

        cs.gridwidth = GridBagConstraints.REMAINDER;
        cs.weightx = 1.0;
        cs.fill = GridBagConstraints.HORIZONTAL;

        csCtrl.insets = new Insets(8, 4, 2, 2);
        csFill.weightx = 1.0;

		pan = new JPanel();
		grid2 = new GridBagLayout();
		pan.setLayout(grid2);
		cs.insets = new Insets(0, 0, 0, 0);
		grid.setConstraints(pan, cs);
		add(pan);

		grid2.setConstraints(fontName, csCtrl);
        pan.add(fontName);

		grid2.setConstraints(fontSize, csCtrl);
		pan.add(fontSize);
		
		grid2.setConstraints(fontUnderline, csCtrl);
		pan.add(fontUnderline);
		
		// A trailing empty label with weightx 1.0 absorbs the row's spare width, so the controls
		// stay left-aligned.
		lbl = new JLabel();
		grid2.setConstraints(lbl, csFill);
		pan.add(lbl);

        csCtrl.insets = new Insets(4, 4, 2, 2);

		pan = new JPanel();
		grid2 = new GridBagLayout();
		pan.setLayout(grid2);
		grid.setConstraints(pan, cs);
		add(pan);

		grid2.setConstraints(fontBold, csCtrl);
        pan.add(fontBold);

		grid2.setConstraints(fontItalic, csCtrl);
        pan.add(fontItalic);

		grid2.setConstraints(fontStrike, csCtrl);
        pan.add(fontStrike);

		lbl = new JLabel();
		grid2.setConstraints(lbl, csFill);
		pan.add(lbl);

		pan = new JPanel();
		TitledBorder bord = new TitledBorder(MiscUtils.createOutlineBorder(pan), "Text Alignment");
		pan.setBorder(bord);
		grid2 = new GridBagLayout();
		pan.setLayout(grid2);
		// The alignment box is anchored west and not stretched; fill is set back to horizontal
		// right after, for the next panel.
		cs.anchor = GridBagConstraints.WEST;
		cs.fill = GridBagConstraints.NONE;
		cs.insets = new Insets(0, 2, 2, 2);
		grid.setConstraints(pan, cs);
		add(pan);
		cs.fill = GridBagConstraints.HORIZONTAL;

		grid2.setConstraints(textAlignment, csCtrl);
		pan.add(textAlignment);

		lbl = new JLabel();
		grid2.setConstraints(lbl, csFill);
		pan.add(lbl);

		// Doubles the preferred width that the panel computes from its contents.
		Dimension sz = new Dimension(pan.getPreferredSize());
		sz.width *= 2;
		pan.setPreferredSize(sz);

		// The last, empty panel has weighty 1.0 and takes the leftover height, so the rows above
		// stay at the top.
		pan = new JPanel();
		grid2 = new GridBagLayout();
		pan.setLayout(grid2);
		cs.weighty = 1.0;
		cs.insets = new Insets(2, 0, 2, 0);
		grid.setConstraints(pan, cs);
		add(pan);

    }

	public void CreateControls() {

		String[] families = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		
		// Skip font families whose names contain a '.'.
		int cnt_fnt = 0;
		// Two passes: the first counts the names without a dot to size the array, and the second
		// copies them in the same order.
		for (int i=0; i < families.length; i++) {	
			if (!(families[i].indexOf('.') >= 0))
				cnt_fnt++;
		}
		String[] fnames = new String[cnt_fnt];
		
		cnt_fnt = 0;
		for (int i=0; i < families.length; i++) {	
			if (!(families[i].indexOf('.')  >= 0)) {
				fnames[cnt_fnt] = families[i];
				cnt_fnt++;
			}
		}
		
        this.fontName = new JComboBox();
        for (int i = 0; i < fnames.length; i++)
            fontName.addItem(fnames[i]);
        fontName.setSelectedItem(example.ta.font.getName());

        this.fontSize = new JComboBox();
        // Adding the first item to an empty combo selects it, so the index starts at 0 and moves
        // only on an exact size match.
        for (int i = 0; i < FontDlgTab.idx2size.length; i++) {
            fontSize.addItem(String.valueOf(FontDlgTab.idx2size[i]));
            if (FontDlgTab.idx2size[i] == example.ta.font.getSize())
                fontSize.setSelectedIndex(i);
        }
        // If the sample's size is not in the table (13, say), index 0 is still selected; its 8
        // differs from 13, so the selection is cleared to -1.
        if (FontDlgTab.idx2size[fontSize.getSelectedIndex()] != example.ta.font.getSize())
            fontSize.setSelectedIndex(-1);

		this.fontUnderline = new JComboBox();
        fontUnderline.addItem("No Underline");
        fontUnderline.addItem("Single Underline");
        fontUnderline.addItem("Double Underline");
        // The underline setting is used as the combo index: 0 none, 1 single, 2 double.
        fontUnderline.setSelectedIndex(visualProps.getUnderline());

        this.fontBold   = new JCheckBox("Bold",   (example.ta.font.getStyle() & Font.BOLD) != 0);
        this.fontItalic = new JCheckBox("Italic", (example.ta.font.getStyle() & Font.ITALIC) != 0);

        this.fontStrike = new JCheckBox("Strikethrough", this.visualProps.getStrikethrough());

		// The tab is passed as both arguments; the grid reads and writes the sample's alignment
		// through fontPanel.
		this.textAlignment = new AlignmentCtrl(this, this);

        // Listeners are attached only after every initial selection, so seeding the controls does
        // not rebuild the sample font.
        fontName.addItemListener(this);
        fontSize.addItemListener(this);
        fontUnderline.addItemListener(this);
        fontBold.addItemListener(this);
        fontItalic.addItemListener(this);
        fontStrike.addItemListener(this);

    }

    /**
     * Builds the sample font from the name, the tabled size and the bold and italic bits. With no
     * name or no size selected, the sample keeps its old font.
     */
    public void NewFont() {
        Object o = fontName.getSelectedItem();
        if (o == null) return;
        String name = (String)o;

        int idx = fontSize.getSelectedIndex();
        if (idx < 0) return;
        int size = FontDlgTab.idx2size[idx];
        int attr = 0;
        if (fontBold.isSelected())
            attr |= Font.BOLD;
        if (fontItalic.isSelected())
            attr |= Font.ITALIC;

        example.ta.font = new Font(name, attr, size);
    }

    public void done() {
		boolean touch = false;

        // Font and alignment come from the sample, which the listeners and the grid keep current.
        // Strikethrough and underline are read from the controls. touchProject runs once if
        // anything changed.
        if (!example.ta.font.equals(visualProps.getFont())) {
            visualProps.setFont(example.ta.font);
			touch = true;
        }

		if (visualProps.getStrikethrough() != fontStrike.isSelected()) {
			visualProps.setStrikethrough(fontStrike.isSelected());
			touch = true;
		}

		if (visualProps.getUnderline() != fontUnderline.getSelectedIndex()) {
			visualProps.setUnderline(fontUnderline.getSelectedIndex());
			touch = true;
		}

		if (visualProps.getAlignment() != example.ta.align) {
			visualProps.setAlignment(example.ta.align);
			touch = true;
		}

		if (touch)
			dtd.touchProject();
   	}

    public String getTitle() {
        return "Font";
    }

    public void itemStateChanged(ItemEvent e) {

		Object src = e.getSource();

		// These controls change the Font itself, so it is rebuilt before the other attributes are
		// copied to the sample.
		if ((src == fontName) ||
			(src == fontSize) ||
			(src == fontBold) ||
			(src == fontItalic)) {
			NewFont();
			toExample();
			example.repaint();
			return;
		}

		// Underline and strikethrough are sample attributes only and are not part of the Font.
		if ((src == fontUnderline) ||
			(src == fontStrike)) {
			toExample();
			example.repaint();
			return;
		}
	}

	/**
	 * Setting the controls here fires itemStateChanged whenever a value changes, which rebuilds
	 * the sample font and copies underline and strikethrough.
	 */
	protected void reloadFromTmplStyle(TmplStyle tmplStyle) {
		
		Font font;
        font = tmplStyle.getFont();
    	fontName.setSelectedItem(font.getName());

        int sz = font.getSize(), ind = -1;
        // Picks the largest tabled size not above the style's size: 13 selects index 4 (12). A
        // size below 8 leaves -1, and NewFont then keeps the old font.
        for (int i = 0; i < FontDlgTab.idx2size.length; i++)
            if (FontDlgTab.idx2size[i] <= sz) {
                ind = i;
            }
        fontSize.setSelectedIndex(ind);

        fontBold.setSelected((font.getStyle() & Font.BOLD) != 0);
        fontItalic.setSelected((font.getStyle() & Font.ITALIC) != 0);
        fontStrike.setSelected(tmplStyle.getStrikethrough());
        fontUnderline.setSelectedIndex(tmplStyle.getUnderline());

		// Alignment has no listener, so it is written to the sample directly and the grid is
		// repainted to show it.
		example.ta.align = tmplStyle.getAlignment();
		textAlignment.repaint();

		example.repaint();
	}

	public void toExample() {
		example.ta.strike = fontStrike.isSelected();
		example.ta.underline = fontUnderline.getSelectedIndex();
	}

	private TmplVisualProperties visualProps;
	private DTD dtd;
    private DTDExampleCtrl example;

    public AlignmentCtrl textAlignment;

    public JComboBox fontName;
    public JComboBox fontSize;
	public JCheckBox fontBold;
	public JCheckBox fontItalic;
	public JComboBox fontUnderline;
	public JCheckBox fontStrike;

	/**
	 * 3x3 grid for text alignment. The column sets the horizontal and the row the vertical
	 * alignment, each stored on the sample as -1, 0 or 1, and the selected cell is drawn gray.
	 */
	public static class AlignmentCtrl extends JComponent implements MouseListener {
    
		public AlignmentCtrl(FontDlgTab owner,
							 FontDlgTab fontPanel) {

			super();

			this.owner = owner;
			this.fontPanel = fontPanel;
			addMouseListener(this);

		}

		/**
		 * Minimum equals preferred, so layouts do not shrink the grid.
		 */
		public Dimension getMinimumSize() {
			return getPreferredSize();
		}

		public Dimension getPreferredSize() {
			return new Dimension(49, 37);
		}

		public void mouseClicked(MouseEvent e) { }
		public void mouseEntered(MouseEvent e) { }
		public void mouseExited(MouseEvent e) { }
		public void mousePressed(MouseEvent e) { }
		
		public void mouseReleased(MouseEvent e) { 
			int x = e.getX(), y = e.getY();
			Dimension sz = getSize();

			// Each cell is a third of the size less one, at least 8 by 6; at the preferred 49x37
			// the cells are 16 by 12.
			int icx = (sz.width - 1) / 3;
			if (icx < 8) icx = 8;
			int icy = (sz.height - 1) / 3;
			if (icy < 6) icy = 6;

			// Negative coordinates are rejected before dividing, because integer division rounds
			// toward zero and -5/16 would give column 0.
			if (x < 0 || y < 0)
				return;
			x /= icx; y /= icy;

			if (  x < 0 || x >= 3 
				  || y < 0 || y >= 3)
				return;

			// Column and row 0..2 become -1..1: a release at (20, 30) hits column 1, row 2 and
			// sets horizontal 0, vertical 1.
			fontPanel.example.ta.setAlignH(x - 1);
			fontPanel.example.ta.setAlignV(y - 1);

			repaint();
			fontPanel.example.repaint();
		}
    
		public void paint(Graphics g) {

			Dimension sz = getSize();
			int icx = (sz.width - 1) / 3;
			if (icx < 8) icx = 8;
			int icy = (sz.height - 1) / 3;
			if (icy < 6) icy = 6;

			int cnt;

			g.setColor(Color.black);

			for (cnt = 0; cnt < 3; cnt++) {
				g.drawLine(0, cnt * icy, 3 * icx, cnt * icy);
				g.drawLine(cnt * icx, 0, cnt * icx, 3 * icy);
			}

			g.drawLine(0, 3 * icy, 3 * icx, 3 * icy);
			g.drawLine(3 * icx, 0, 3 * icx, 3 * icy);

			// Converts the sample's -1..1 alignment back to a 0..2 cell index.
			int src_x = 1 + fontPanel.example.ta.getAlignH();
			int src_y = 1 + fontPanel.example.ta.getAlignV();

			int x, y;

			for (cnt = 0; cnt < 9; cnt++) {
				// cnt/3 is the column and cnt%3 the row, matching mouseReleased.
				x = cnt / 3;
				y = cnt % 3;

				if (x == src_x && y == src_y)
					g.setColor(Color.gray);
				else
					g.setColor(Color.white);

				x *= icx; y *= icy;
				// Fills one pixel inside each cell, so the grid lines stay visible.
				g.fillRect(x + 1, y + 1, icx - 1, icy - 1);
			}
		}

		private final FontDlgTab owner;
		public FontDlgTab  fontPanel;
	}
}
