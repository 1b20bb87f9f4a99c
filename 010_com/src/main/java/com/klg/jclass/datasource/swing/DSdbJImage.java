/*
 * Component that paints an image from one bound field, or placeholder text when there is no image.
 * The inner FieldDataBinding passes each loaded value to setImage. setImage accepts an Image or a
 * byte array turned into an icon image, shows an error dialog for other types, and repaints.
 * Preferred size is the image size, or the placeholder text plus margins. Nothing is written back;
 * saveCell only reports success.
 */
package com.klg.jclass.datasource.swing;

import com.klg.jclass.datasource.BindingModel;
import com.klg.jclass.datasource.DataModel;
import com.klg.jclass.datasource.ErrorDialog;
import com.klg.jclass.datasource.MetaDataModel;
import com.klg.jclass.datasource.util.LocaleBundle;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

import javax.swing.JComponent;

public class DSdbJImage
    extends JComponent
    implements ImageObserver
{
FieldDataBinding fieldBinding;

/**
 * Null means the placeholder text is painted instead.
 */
Image image;

/**
 * Text drawn and measured while there is no image.
 */
protected String nullImageText = "DSdbJImage";
/**
 * Pixels added on each side of the placeholder text.
 */
protected int    textMargin = 2;

public DSdbJImage()
{
    super();

    fieldBinding = new FieldDataBinding();
}

public DSdbJImage(BindingModel bindingModel, String columnName)
{
    this();
    setDataBinding(bindingModel, columnName);
}

public DSdbJImage(DataModel dataModel, MetaDataModel metaDataModel, String columnName)
{
    this();
    fieldBinding.setDataBinding(dataModel, metaDataModel, columnName);
}

public String getDataBinding()
{
    return fieldBinding.getDataBinding();
}

protected Dimension getImageDimension()
{
    if (image == null)
    {
	FontMetrics f = getFontMetrics(getFont());
	// With text 60 pixels wide, a font height of 15 and a margin of 2, this returns 64 x 19.
	return new Dimension(f.stringWidth(nullImageText) + 2*textMargin,
			     f.getHeight() + 2*textMargin);
    }
    else
    {
	// Image.getWidth and getHeight return -1 while the image is still loading, so the size can be
	// -1 x -1 until then.
	return new Dimension(image.getWidth(this), image.getHeight(this));
    }
}

public Dimension getPreferredSize()
{
    return getImageDimension();
}

public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
{
    // Returns true on every notification and never repaints here.
    return true;
}

public void paint(Graphics gc)
{
    Rectangle r = gc.getClipBounds();
    // Clears only the clip rectangle before drawing.
    gc.setColor(getBackground());
    gc.fillRect(r.x, r.y, r.width, r.height);

    if (image != null)
    {
	gc.drawImage(image, 0, 0, this);
    }
    else
    {
	FontMetrics f = gc.getFontMetrics();
	gc.setColor(getForeground());
	Dimension d = getImageDimension();
	// Centres the text block in the clip area. With a clip 100 wide and a block 64 wide, x = 2 +
	// 18 = 20.
	gc.drawString(nullImageText, textMargin + (r.width - d.width)/2,
		      textMargin + f.getLeading() + f.getAscent() + (r.height - d.height)/2);
    }

    super.paint(gc);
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

public void setImage(Object value)
{
    if (value == null)
    {
	image = null;
    }
    else
    {
	if (value instanceof Image)
	{
	    image = (Image)value;
	}
	else if (value instanceof byte[])
	{
	    // A byte array is decoded through JCIconCreator into an icon, and its image is kept.
	    image = JCIconCreator.getIcon((byte[])value).getImage();
	}
	else
	{
	    // For any other type, the previous image stays and no repaint happens.
	    ErrorDialog.showError(null, LocaleBundle.string("The column data cannot be converted into an image."));
	    return;
	}
    }

    repaint();
}

public void update(Graphics gc)
{
    // Goes straight to paint, which fills the background itself.
    paint(gc);
}

class FieldDataBinding
    extends com.klg.jclass.datasource.util.FieldDataBinding
{
    public FieldDataBinding()
    {
	super(DSdbJImage.this);
    }

    protected void refreshCell(Object value)
    {
	if (value == null) setImage(null);
	else               setImage(value);
    }

    protected boolean saveCell()
    {
	// Images are display-only, so there is nothing to save.
	return true;
    }
}
  
}
