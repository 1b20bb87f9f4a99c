/*
 * Panel offering a colour either as a named entry in a combo box or as typed "r,g,b" text, with
 * one radio button per mode. The RGB values of the named colours are worked out once into static
 * arrays shared by all instances, so selectColor can match a colour back to its name. getColor
 * reads whichever mode is in force, and selectColor writes a colour into both controls and picks
 * the matching radio. In level mode a null colour is shown as the localized mixed-colours text,
 * and getColor turns that text back into null.
 */
package com.klg.jclass.higrid.customizer;

import com.klg.jclass.higrid.LocaleBundle;
import com.klg.jclass.util.swing.JCGridLayout;
import com.klg.jclass.util.swing.JCSwingTypeConverter;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Panel for choosing a color from a list of named colors or as RGB values.
 */
public class ColorEditor extends JPanel  
{

	/**
	 * Index 0 is a blank entry that stands for "custom"; choosing it makes getColor read the RGB
	 * text instead.
	 */
	static String [] colorNames =
    {
		"  ", "Black", "Blue", "Cyan", "DarkGray", "Gray", "Green", "LightGray", "LightBlue", 
		"Magenta","Orange", "Pink", "Red", "Yellow", "White"
    } ;

	/**
	 * Parallel to colorNames, so the length 15 must match that array; setCannedColors fills them.
	 */
	static int [] colorRed = new int [15];
	static int [] colorGreen = new int [15];
	static int [] colorBlue = new int [15];
	static boolean colorSet = false;

	JRadioButton selectCannedColor ; 
	JRadioButton selectCustomColor ;
	JComboBox cannedColor ;
	JTextField customColor;
	ItemListener itemListener;

	/**
	 * When true, null is a valid colour, meaning the cells hold mixed colours.
	 */
	boolean levelColor;

	public ColorEditor(ItemListener itemListener,
			   ActionListener al,
			   String title,
			   boolean levelColor) 
	{  
		this(itemListener, al, null, title, levelColor);
	}

	public ColorEditor(ItemListener itemListener, 
			   ActionListener al,
			   String title) 
	{
		this(itemListener,al,title,false);
	}

	public ColorEditor(ItemListener itemListener, 
			   ActionListener al, 
			   FocusListener fl,
			   String title,
			   boolean levelColor) 
	{
		super(new GridLayout(1,1));

		this.itemListener = itemListener;

		// compute the RGB values of the named colors once
		if (!colorSet)
		{
			setCannedColors();
			colorSet = true;
		}

		this.levelColor = levelColor;

		JPanel group = new JPanel();
		group.setBorder(new TitledBorder(title));

		// Three columns per row: radio button, control, label; the empty label pads the first row
		// so the RGB caption lines up on the second.
		group.setLayout(new JCGridLayout(0,3,5,5));
		ButtonGroup cbGroup = new ButtonGroup();
		selectCannedColor = new JRadioButton("", true) ; 
		cannedColor = new JComboBox() ; 
		selectCustomColor = new JRadioButton("", false) ; 
		customColor = new JTextField("",10) ; 
		cbGroup.add(selectCannedColor);
		cbGroup.add(selectCustomColor);
		selectCannedColor.addItemListener(itemListener);
		for(int i = 0; i < colorNames.length; i++)
		{
	    	cannedColor.addItem(colorNames[i]);
		}
		cannedColor.addItemListener(itemListener);
		selectCustomColor.addItemListener(itemListener) ;
		customColor.addActionListener(al);
		if(fl!=null)
			customColor.addFocusListener(fl);
		group.add(selectCannedColor);
		group.add(cannedColor);
		group.add(new JLabel()); // just a pad label
		group.add(selectCustomColor);
		group.add(customColor);
		group.add(new JLabel(LocaleBundle.string("ColorEditorRGB")));
		add(group);
	}

	/**
	 * Switches the radio to whichever control was used, so editing the combo or the text field
	 * also changes the mode; returns false for any other source, such as the radio buttons.
	 */
	boolean checkColorSource(Object source)
	{
		if(source.equals(cannedColor)) 
		{
			if(!selectCannedColor.isSelected()){
				selectCannedColor.setSelected(true);
			}
			return true;
		}else if(source.equals(customColor)){
			if(!selectCustomColor.isSelected())
				selectCustomColor.setSelected(true);
			return true;
		}
		return false;
	}

	/**
	 * Unknown names, including the blank entry, fall back to black.
	 */
	Color getCannedColor(String colorName)
	{ 
		Color color = null ;
		if(colorName.equals("Black"))
			color = Color.black;
		else if(colorName.equals("Blue"))
			color = Color.blue;
		else if(colorName.equals("Cyan"))
			color = Color.cyan;
		else if(colorName.equals("DarkGray"))
			color = Color.darkGray;
		else if(colorName.equals("Gray"))
			color = Color.gray;
		else if(colorName.equals("Green"))
			color = Color.green;
		else if(colorName.equals("LightBlue"))
			color = JCSwingTypeConverter.lightBlue;
		else if(colorName.equals("LightGray"))
			color = Color.lightGray;
		else if(colorName.equals("Magenta"))
			color = Color.magenta;
		else if(colorName.equals("Orange"))
			color = Color.orange;
		else if(colorName.equals("Pink"))
			color = Color.pink;
		else if(colorName.equals("Red"))
			color = Color.red;
		else if(colorName.equals("White"))
			color = Color.white;
		else if(colorName.equals("Yellow"))
			color = Color.yellow;
		else
			color = Color.black;
		return color;
	}
    
	Color getColor()
	{
		Color color = null ;
		String cannedSelection = (String)cannedColor.getSelectedItem() ;
		// The blank combo entry counts as custom even when the named-colour radio is selected.
		if (selectCustomColor.isSelected() 
			|| cannedSelection.equals(colorNames[0]))
		{
			boolean convertStatus = true;
			String s = customColor.getText();
			if (levelColor && s.equals(LocaleBundle.string("MixedCellColors")))
					return null;
			StringTokenizer st = new StringTokenizer(s, ",");
			int [] colors = new int [3];
			// Missing tokens stay 0, e.g. "255" gives 255,0,0; a non-number or a value
			// outside 0 to 255 gives null.
			for (int i=0; i<3; i++)
			{
				if ( st.hasMoreTokens())
				{
					try
					{
						colors[i] = (new Integer(st.nextToken())).intValue();
						if (colors[i] < 0 || colors[i] > 255)
							convertStatus = false;
					}catch(Exception e){
						convertStatus = false;
					}
				}
			}

			if (convertStatus == true)
			    color = new Color(colors[0],colors[1],colors[2]);
			// After a custom read the combo is moved to the blank entry, so it no longer shows a
			// named colour that may differ from the text.
			if ( cannedColor.getSelectedIndex() != 0 )
			    cannedColor.setSelectedIndex(0);
			return color;
		}
		else
		{
			color =  getCannedColor(cannedSelection);
			// Keeps the text field and radio in step with the named choice, e.g. "Red" writes
			// "255,0,0".
			selectColor(color);
			return color;
		}
	}

	/**
	 * With a null colour outside level mode nothing changes; each setSelected and setSelectedIndex
	 * runs only when the value differs.
	 */
	void selectColor(Color color)
	{
		if(color == null)
		{
			if(levelColor)
			{
				customColor.setText(new String(LocaleBundle.string("MixedCellColors")));
				if(cannedColor.getSelectedIndex() != 0) 
					cannedColor.setSelectedIndex(0);
				if(!selectCustomColor.isSelected())
						selectCustomColor.setSelected(true);
			}
			return;
		}

		int redValue = color.getRed();
		int greenValue = color.getGreen();
		int blueValue = color.getBlue();

		customColor.setText(new String( (new StringBuffer().append(redValue))
						.append(",")
						.append(greenValue)
						.append(",")
						.append(blueValue).toString() ));

		int index = -1;
		// Starts at 1 so the blank entry, whose stored RGB is black, never matches; the first
		// matching name wins.
		for(int i = 1; i < colorNames.length ; i++)
		{
			if(colorRed[i] == redValue && colorGreen[i] == greenValue && colorBlue[i] == blueValue)
			{
				index = i;
				break;
			}
		}

		// No match gives -1, which becomes 0, e.g. 10,20,30 selects the blank entry and the custom
		// radio, while 255,0,0 selects index 12, "Red".
		index = Math.max(0, index);

		if(cannedColor.getSelectedIndex() != index)
			cannedColor.setSelectedIndex(index);

		if(index == 0)
		{
			if(!selectCustomColor.isSelected()) selectCustomColor.setSelected(true);
		}
		else
		    if(!selectCannedColor.isSelected()) selectCannedColor.setSelected(true);
	}

	/**
	 * The blank entry falls through to black, so index 0 also holds 0,0,0.
	 */
	void setCannedColors()
	{
		Color color = null;

		for(int i = 0; i < colorNames.length; i++)
		{
			String s = colorNames[i];
			color = getCannedColor(s);
			if(color != null)
			{
				colorRed[i] = color.getRed();
				colorGreen[i] = color.getGreen();
				colorBlue[i] = color.getBlue();
			}
		}
	}

    
	/**
	 * Forwards the state to each child control, since disabling the panel alone does not disable
	 * what it contains.
	 */
	public void setEnabled(boolean v)
	{
		super.setEnabled(v);
		selectCannedColor.setEnabled(v);
		selectCustomColor.setEnabled(v);
		cannedColor.setEnabled(v);
		customColor.setEnabled(v);
	}
}
