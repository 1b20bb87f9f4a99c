/*
 * Panel of three combo boxes for font family, style and size, whose getters turn the selections
 * into a Font and whose select methods load a Font back into them. In level mode each combo starts
 * with a localized mixed-fonts entry, which shifts every real entry up by one; the getters report
 * that entry as a null name or -1, and the select methods add 1 to the index they find. The single
 * item listener passed in is attached to all three combos.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.JCTypeConverter;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel for choosing a font family, style and size.
 */
public class FontEditor extends JPanel 
{

	static final int MIXED_STYLE = -1;
	static final int MIXED_SIZE = -1;

	JComboBox familyChoser ;
	JComboBox styleChoser ;
	JComboBox sizeChoser ;

    private String[] fonts;
    private String[] style_names = {"plain","bold","italic","bold and italic"} ;
    /**
     * Parallel to style_names; BOLD + ITALIC equals BOLD | ITALIC because the two flags are
     * distinct bits.
     */
    private int[] styles = {Font.PLAIN,Font.BOLD,Font.ITALIC,Font.BOLD+Font.ITALIC} ;
    private int[] point_sizes = {3,5,8,10,12,14,18,24,28,30,32,36,48};

	boolean levelFont;

	public FontEditor(ItemListener l)
	{
		this(l, false);
	}
    public FontEditor(ItemListener l, boolean levelFont) {
	super(new FlowLayout());
	GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	// Family names come from the local graphics environment, so the list and its indices differ
	// from one machine to another.
	fonts = ge.getAvailableFontFamilyNames();
	this.levelFont = levelFont;

	familyChoser = new JComboBox();
	styleChoser = new JComboBox();
	sizeChoser = new JComboBox();

	if(levelFont)
	{
	    familyChoser.addItem(LocaleBundle.string("MixedCellFonts"));
	    styleChoser.addItem(LocaleBundle.string("MixedCellFonts"));
	    sizeChoser.addItem(LocaleBundle.string("MixedCellFonts"));
	}

	for(int i = 0; i < fonts.length; i++) {
	    familyChoser.addItem(fonts[i]);
	}

	familyChoser.addItemListener(l);
	add(familyChoser);

	for(int i = 0; i <  style_names.length; i++) {
	    styleChoser.addItem(style_names[i]);
	}

	styleChoser.addItemListener(l);
	add(styleChoser);


	for(int i = 0; i < point_sizes.length; i++) {
	    sizeChoser.addItem(String.valueOf(point_sizes[i]));
	}

	sizeChoser.addItemListener(l);
	add(sizeChoser);
    }

	/**
	 * An empty family list yields no selection, which falls back to "Serif"; the mixed entry
	 * yields null.
	 */
	String getFontName()
	{
		String s = (String)familyChoser.getSelectedItem();
		if(s == null)
			s = "Serif";
		else if(s.equals(LocaleBundle.string("MixedCellFonts")))
			s = null;
		return s;
	}

	/**
	 * Text that does not parse as an integer falls back to 12; the mixed entry gives MIXED_SIZE.
	 */
	int getFontSize()
	{
	new JCTypeConverter();
		String s = (String)sizeChoser.getSelectedItem();
		int size = MIXED_SIZE;
		if(!s.equals(LocaleBundle.string("MixedCellFonts")))
		{
			size = 12;
			try{ 
				size = (new Integer(s)).intValue();
			}catch(Exception e){
			}
		}
		return size;
	}

	int getFontStyle()
	{
	JCTypeConverter converter = new JCTypeConverter();
	String s = (String)styleChoser.getSelectedItem();
	int style = MIXED_STYLE;
	if(!s.equals(LocaleBundle.string("MixedCellFonts")))
		style = converter.toEnum(s,"cellFontStyle",style_names,styles,0);
	return style;
	}

	Font getSelectedFont()
	{
		String name = getFontName();
		int style = getFontStyle();
		int size = getFontSize();
		return new Font(name,style,size);
	}

	/**
	 * A null font leaves the current selections untouched.
	 */
	void selectFont(Font font)
	{
		if(font == null)
		    return;

		selectFontName(font.getName());
		selectFontStyle(font.getStyle());
		selectFontSize(font.getSize());

	}

	void selectFont(String name, int style, int size)
	{
		selectFontName(name);
		selectFontStyle(style);
		selectFontSize(size);
	}

	/**
	 * A name not found leaves index 1 outside level mode (the second family) or 0 in level mode
	 * (the mixed entry).
	 */
	void selectFontName(String name)
	{
		int index = 1;
		if(levelFont)
			index = 0;

		if(levelFont && name == null)
			index = 0;
		else
	    	for(int i = 0; i < fonts.length; i++)
	    	{
				if(name.equals(fonts[i]))
				{
		    		index = levelFont == true ? i+1 : i;
		    	break;
				}
	    	}
		// The bound check matters when few families are installed, e.g. a single family makes the
		// default index 1 out of range, so the selection stays as it was.
		if(index < familyChoser.getItemCount())
			familyChoser.setSelectedIndex(index);
	}

	void selectFontSize(int size)
	{
		// Outside level mode an unmatched size defaults to index 4, which is 12 points; in level
		// mode, e.g., 14 is point_sizes[5] and so combo index 6.
		int index = levelFont ? 0:4;

		if(levelFont && size == MIXED_SIZE)
			index = 0;
		else
	    	for(int i = 0; i < point_sizes.length; i++)
	    	{
				if(size == point_sizes[i])
				{
					index = levelFont == true ? i+1 : i;
					break;
				}
	    	}
		sizeChoser.setSelectedIndex(index);
	}

	void selectFontStyle(int style)
	{
		// Outside level mode an unmatched style defaults to index 1, "bold"; in level mode it
		// defaults to the mixed entry.
		int index = levelFont ? 0 : 1;

		if(levelFont && style == MIXED_STYLE)
			index = 0;
		else
	    	for(int i = 0; i < styles.length; i++)
	    	{
				if(style == styles[i])
				{
		    		index = levelFont == true ? i+1 : i;
		    		break;
				}
	    	}
		styleChoser.setSelectedIndex(index);
	}
   
}
