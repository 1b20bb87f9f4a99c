package com.klg.jclass.chart.customizer;

import com.klg.jclass.util.JCTypeConverter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyEditor;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

/**
* A property editor to edit Font objects.
* This property page implements the <em>PropertyEditor</em> interface
* and lets the user pick a font name, style and size.
*/
public class JFontEditor extends JPropertyPage
	implements ActionListener, ItemListener, AdjustmentListener, PropertyEditor
{ 

protected JComboBox fontNameCombo = null;
protected JComboBox fontStyleCombo = null;
protected JSpinBox fontSizeSpin = null;
protected JTextField fontSizeField = null;
protected JButton useFontButton = null;
/**
 * Parallel to font_style_names by index; 0 is Font.PLAIN. getEditFont and setEditFont index these
 * directly, so both arrays must keep the same order.
 */
static int[] font_style_values = {0,Font.BOLD,Font.ITALIC,Font.BOLD + Font.ITALIC};
static String[] font_style_names = {"Plain","Bold","Italic","BoldItalic"} ;
String long_label = "      "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key129")+"       ";
String short_label = " "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key129")+" ";
/**
 * Created on the first addPropertyChangeListener, so every fire site checks for null.
 */
protected PropertyChangeSupport listeners = null;

public JFontEditor()
{
	// This class's init does not call super.init, so the constructor does. init creates and adds
	// fresh components, so calling it again would add a second set.
	super.init();
	this.setToolTipText(JFontEditor.getPageTitle());
	init();
}

	
	/**
	 * called when the user changes the font size field
	 * or clicks the font button.
	*/
	public void actionPerformed(ActionEvent e) 
	{
		// The only text field listened to is the size field. Enter pushes the typed text into the
		// spin box; a failure is logged and the preview is not refreshed.
		if (e.getSource() instanceof JTextField)
		{
                    try
                    {
                      fontSizeSpin.setTextValue(e.getActionCommand());
                      textChanged(e);
                    }
                    catch (Exception ex)
                    {
                      System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key130")+": "+ex.getMessage());
                    }
                }
                else if (e.getSource() instanceof JButton && listeners != null)
                {// forward the event
                    listeners.firePropertyChange("", null, getValue());     
                }
	}

  /** 
  * Add a listener for a 'PropertyChangeEvent'. The class will
  * fire a 'PropertyChangeEvent' when a property is changed.
  *
  * @param listener  An object interested in listening in on the event.
  */
  public void addPropertyChangeListener(PropertyChangeListener listener) 
  {
    if (listeners == null) {
	listeners = new PropertyChangeSupport(this);
	}
    listeners.addPropertyChangeListener(listener);
  }  


/**  
* Invoked when the value of the fontSize Scrollbar has changed.
*/
    public void adjustmentValueChanged(AdjustmentEvent e)
    {
        if (e == null)
            return;
        if (e.getSource() == fontSizeSpin.getScrollBar())
        {
            fontSizeSpin.setIntValue(e.getValue());
            fontChanged();
        }
    }
    
private void comboChanged(ItemEvent e)
{
                // A selection change fires DESELECTED for the old item and SELECTED for the new
                // one. Skipping the first keeps the preview from being rebuilt twice.
                if (e.getStateChange() == ItemEvent.DESELECTED)
                 return;

                JComboBox cmb = (JComboBox)e.getSource();
                if (cmb == fontNameCombo || cmb == fontStyleCombo)
                {
                    fontChanged();
                }
}

private void fontChanged()
{
                try
                {
                    String name = (String)fontNameCombo.getSelectedItem();
                    String s = (String)fontStyleCombo.getSelectedItem();
                    String size = fontSizeField.getText();
                    if (!"".equals(name) && !"".equals(s) && !"".equals(size))
                    {
                        // A style name not found in font_style_names maps to Font.PLAIN.
                        int style = JCTypeConverter.toEnum(s, font_style_names, font_style_values, Font.PLAIN);
                        // A non-numeric size throws here and is only logged, leaving the preview
                        // button as it was.
                        int sz = (new Integer(size)).intValue();
                        Font f = new Font(name, style, sz);
			// Large sizes use the shorter label so the button stays compact. For example, size 20
			// gets short_label and size 12 gets long_label.
			if (sz > 14)
			{
			    useFontButton.setText(short_label);
			}
			else
			{
			    useFontButton.setText(long_label);
			}
			// The button previews the chosen font.
			useFontButton.setFont(f);
                    }
                }
                catch (Exception ex)
                {
                    System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key130")+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key112")+":"+ex.getMessage());
                }
}


  /** Returns the property value in its string 
  * representation.
  *
  * @return  Returns a string representation of 
  *          the latest value from the property 
  *          editor.
  *
  */
  public String getAsText()
  {
    Font f = getEditFont();
    return f == null ? null : f.toString();
  }

  /** Return a new instance of a class that will do
  * the customizing of the property in question.
  *
  * @return  A customizer for the current property
  *          object (or null if the property doesn't
  *          have a custom editor).
  */
  public Component getCustomEditor()
  {
    return null;
  }

    /**
    * Returns the font built from the current selections,
    * or null if they don't form a valid font.
    */
    public Font getEditFont()
    {
        Font font = null;
        try
        {
            String name = (String)fontNameCombo.getSelectedItem();
            int styleIndex = fontStyleCombo.getSelectedIndex();
            // With no style selected the index is -1 and this lookup throws, as does a non-numeric
            // size below. Any failure yields null.
            int style = font_style_values[styleIndex];
            int size = Integer.parseInt(fontSizeField.getText());
            font = new Font(name, style, size);
        }
        catch (Exception e)
        {
        }
        return font;
    }


  /** If the property object itself is able to
  * provide a suitable initialization string 
  * at runtime, then this method may be used.
  *
  * @return  Should return a Java expression 
  *          that can be used to initialize
  *          a variable with the property's 
  *          current value.
  */
  public String getJavaInitializationString()
  {
    Font f = getEditFont();
    if (f == null)
      return "null";
    String style = "Font.PLAIN";
    // Any style outside the three cases keeps "Font.PLAIN". For example, a bold 12-point Serif
    // gives new Font("Serif", Font.BOLD, 12).
    switch (f.getStyle())
    {
      case Font.BOLD:
        style = "Font.BOLD";
	break;
      case Font.ITALIC:
        style = "Font.ITALIC";
	break;
      case Font.BOLD+Font.ITALIC:
        style = "Font.BOLD + Font.ITALIC";
	break;
    }
    return "new Font(\""+f.getName()+"\", "+style+", "+f.getSize()+")";
  }

    /**
    * Return page name "JFontEditor"
    */
    public static String getPageName()
    {
        return "JFontEditor";
    }
    /**
    * Return page title.
    */
    public static String getPageTitle()
    {
        return JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key131");
    }
  /**
  * Returns an enumeration of the legal values that the user may set even though the
  * getAsText() call doesn't return a string from this set, for instance if user editing
  * is allowed.
  */
  public String[] getTags()
  {
    return null;
  }

    /**
    * Returns the font currently being edited.
    */
    public Object getValue()
    {
      return getEditFont();
    }
 
    public void init()
    {
        GridBagConstraints gbc = new GridBagConstraints();
        GridBagLayout gridbag = new GridBagLayout();
        this.setLayout(gridbag);

        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(3, 3, 3, 3);
        gbc.gridy = 0;
        gbc.gridx = 0;

        String[] names0 = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        // skip family names containing a '.'
		int count = 0;
		// Two passes: count first, then copy, so names1 is sized exactly to the family names kept.
		for (int i=0; i < names0.length; i++) {
        	if (names0[i].indexOf('.') < 0) {
        		count++;
        	}
        }
        String[] names1 = new String[count];
        int index = 0;
      	for (int i=0; i < names0.length; i++) {
        	if (names0[i].indexOf('.') < 0) {
			    names1[index] = new String(names0[i]);
        		index++;
        	}	
        }
        fontNameCombo = new JComboBox(names1);

        fontNameCombo.addItemListener(this);
        gridbag.setConstraints(fontNameCombo, gbc);
        gbc.gridx++;
        this.add(fontNameCombo);

        fontStyleCombo = new JComboBox(font_style_names);
        fontStyleCombo.addItemListener(this);
        gridbag.setConstraints(fontStyleCombo, gbc);
        gbc.gridx++;
        this.add(fontStyleCombo);

	fontSizeSpin = new JSpinBox();

        // The spin box range is 8 to 36 points.
        fontSizeSpin.setMinimum(8);
        fontSizeSpin.setMaximum(36);  
        fontSizeField = fontSizeSpin.getTextField();
        fontSizeField.addActionListener(this);
        fontSizeSpin.getScrollBar().addAdjustmentListener(this);
        gridbag.setConstraints(fontSizeSpin, gbc); 
        gbc.gridx++;
        this.add(fontSizeSpin);

        useFontButton = new JButton(long_label);
	useFontButton.addActionListener(this);
	// The button gets its own second row, spanning the three controls above it, centered.
	gbc.gridy++;
	gbc.gridx = 0;
	gbc.gridwidth = 3;
	gbc.anchor = GridBagConstraints.CENTER;
        gridbag.setConstraints(useFontButton, gbc);
	this.add(useFontButton);
    }

  public boolean isPaintable()
  {
    return false;
  }

public void itemStateChanged(ItemEvent e)
{
        if (e.getSource() instanceof JComboBox)
        {
            comboChanged(e);
        }
}

    /** Stand-alone test. 
    */
    public static void main(String args[])
    {
        JFrame frame = null;
        try
        { 
            frame = (JFrame)Class.forName("com.klg.jclass.chart.customizer.JCustomizerCustomFrame").newInstance();
        }
        catch(Exception e)
        {
            System.out.println(e);
            frame = new JFrame();
        }
        frame.setTitle(JFontEditor.getPageTitle());
        JFontEditor editor = new JFontEditor();
        editor.setBackground(Color.lightGray);
        frame.getContentPane().add(editor);
        Font f1 = new Font("TimesNewRoman", Font.BOLD, 12);
        editor.setValue(f1);

        frame.pack();
        Dimension size = editor.getPreferredSize();
        frame.setSize(size.width+200, size.height+100);
        frame.show();

    }
  /** 
  * If the property editor is paintable then a call to this method 
  * should paintable the current value.
  * The given <em>Graphics</em> object should be left in the same 
  * state (color, font, origin etc) as it was found.
  * <p>
  * If the editor is not paintable then it should ignore this call.
  *
  * @param gfx R/W Graphics object to paint into.
  * @param box Area within the Graphics object that should 
  *            be painted into. This rectangle is in the 
  *            coordinate system of the Graphics object. 
  *            Painting should not occur outside of this 
  *            rectangle.
  */
  public void paintValue(Graphics gfx, Rectangle box)
  {
    // not implemented
  }


  /** Remove a listener for a 'PropertyChangeEvent'. 
  *
  * @param listener  The object that is interested in listening in.
  */
  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    // Removing before any listener was added does nothing.
    if (listeners == null) return;
    listeners.removePropertyChangeListener(listener);
  }

  /** This method is intended for use when setting property value from
  * a Component editor. It passes the text on to setValue.
  *
  * @param text  the string representation that is to be set as the 
  *              latest property value.
  */
  public void setAsText(String text)
    throws java.lang.IllegalArgumentException
  {
    // setValue acts only on Font values, so a String passed here leaves the editor unchanged.
    setValue(text);
  }

    /**
     * Only the child controls are recolored. super is not called, so the page's own background
     * stays. The null checks cover calls made before init has built the controls.
     */
    public void setBackground(Color c)
    {
	if (fontNameCombo != null) fontNameCombo.setBackground(c);
	if (fontStyleCombo != null) fontStyleCombo.setBackground(c);
	if (fontSizeField != null) fontSizeField.setBackground(c);
    }

    public void setEditFont(Font f)
    {
        String name = f.getName();
        boolean found = false;
        // Names match case-insensitively and the loop does not stop, so the last match is
        // selected. Selecting only on a change avoids a needless item event.
        for (int i=0,size = fontNameCombo.getItemCount(); i < size; i++)
        {       
            String item = (String)fontNameCombo.getItemAt(i);
            if (name.equalsIgnoreCase(item))
            {
		found = true;
                if (fontNameCombo.getSelectedIndex() != i)
                    fontNameCombo.setSelectedIndex(i);
            }
        }
	// A family not in the list, such as one containing '.', is appended so it can still be shown.
	if (!found)
	{ 
                try {
                    fontNameCombo.addItem(name);
                    fontNameCombo.setSelectedItem(name);
                } catch (Exception e) 
                {
                    System.out.println(JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key24")+" "+JCustomizerBundle.string("com.klg.jclass.chart.customizer.Key112")+" "+name);
                }
        }
	int style = f.getStyle();
	// A style matching none of the four values leaves the style combo as it was.
	for (int i=0;i < font_style_values.length; i++)
	{
	    if (style == font_style_values[i])
	    {
                if (fontStyleCombo.getSelectedIndex() != i)
                    fontStyleCombo.setSelectedIndex(i);
		break;
	    }
	}
        int size = f.getSize();
        fontSizeSpin.setIntValue(size);
        // Rebuilds the preview once all three controls hold the new font.
        fontChanged();
    }


  /** This method is used to provide a new value to set as the current value for this property.
   * @param value the latest property value to set.
   */
  public void setValue(Object value)
  {
        if (value instanceof Font)
            setEditFont((Font) value);
  }


  /** Determine whether the <em>PropertyEditor</em> is able to 
  * provide a custom editor component for editing the property.
  *
  * @return <b>true</b> if this interface supports a custom 
  *         editor, otherwise <b>false</b>.
  */
  public boolean supportsCustomEditor()
  {
    return false;
  }
  
  
/**  
* Action performed when Return is pressed in the fontSize textfield.
 */ 
	private void textChanged(ActionEvent e)
	{
            JTextField src = (JTextField)e.getSource();
            if (src == fontSizeField)
            {
                fontChanged();
            }
	}
	
}
