/*
 * Label that shows the text of one bound field. The inner FieldDataBinding sets the text from each
 * loaded value's toString, or to empty for null. While no data is available, sizing and painting
 * use the placeholder text, centred in the clip area. Once data is available, the normal JLabel
 * size and painting apply. Nothing is written back; saveCell only reports success.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.MetaDataModel;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JLabel;

public class DSdbJLabel
    extends JLabel
{
FieldDataBinding fieldBinding;

/**
 * Shown and measured only while no data is available.
 */
protected static final String nullDatabindingText = "DSdbJLabel";

protected int textMargin = 2;

public DSdbJLabel()
{
    // Starts with the placeholder text, which the first refresh replaces.
    super("DSdbJLabel");

    fieldBinding = new FieldDataBinding();
}

public DSdbJLabel(BindingModel bindingModel, String columnName)
{
    this();
    setDataBinding(bindingModel, columnName);
}

public DSdbJLabel(DataModel dataModel, MetaDataModel metaDataModel, String columnName)
{
    this();
    fieldBinding.setDataBinding(dataModel, metaDataModel, columnName);
}
    
public String getDataBinding()
{
    return fieldBinding.getDataBinding();
}

public Dimension getPreferredSize()
{
    Dimension d = super.getPreferredSize();
    if (!fieldBinding.isDataAvailable())
    {
	FontMetrics f = getFontMetrics(getFont());
	// With text 60 pixels wide, a font height of 15 and a margin of 2, this gives 64 x 19.
	d = new Dimension(f.stringWidth(nullDatabindingText) + 2*textMargin,
			  f.getHeight() + 2*textMargin);
    }
    return d;
}

public void paint(Graphics gc)
{
    if (fieldBinding.isDataAvailable())
    {
	super.paint(gc);
    }
    else
    {
	FontMetrics f = gc.getFontMetrics();

	Rectangle r = gc.getClipBounds();
	// In this branch getPreferredSize returns the placeholder size, so the centring below is
	// around the placeholder.
	Dimension d = getPreferredSize();

	// Only the string is drawn here; the background fill and the label's own painting are skipped.
	gc.drawString(nullDatabindingText, textMargin + (r.width - d.width)/2,
		  textMargin + f.getLeading() + f.getAscent() + (r.height - d.height)/2);
    }
}

public void setDataBinding(BindingModel bindingModel, String columnName)
{
	fieldBinding.setDataBinding(bindingModel, columnName);
}

public void setDataBinding(DataModel dataModel, MetaDataModel metaDataModel, String columnName)
{
    fieldBinding.setDataBinding(dataModel, metaDataModel, columnName);
}

public void setDataBinding(DataModel dataModel, String bindingColumn)
{
    fieldBinding.setDataBinding(dataModel, bindingColumn);
}

public void setDataBinding(String bindingColumn)
{
    fieldBinding.setDataBinding(bindingColumn);
}

class FieldDataBinding
    extends com.klg.jclass.datasource.util.FieldDataBinding
{
public FieldDataBinding()
{
	super(DSdbJLabel.this);
}

protected void refreshCell(Object value)
{
        // A null value or a null toString result shows as empty text.
        if (value == null || value.toString() == null) {
	  setText("");
        } else {
	  setText(value.toString());
	}
}

protected boolean saveCell()
{
	// Labels are display-only, so there is nothing to save.
	return true;
}

}

}
