/*
 * ImageRender draws an Image, ImageIcon or Component into the rectangle given by origin and
 * bounds, with every measure converted to points. Images are rescaled when their pixel size
 * differs from the bounds, then registered with a shared MediaTracker under this instance's ID,
 * and the draw blocks until loading finishes. As the image observer, it fills in a zero bounds
 * width or height from the size the image reports. Components are painted through a translated and
 * possibly scaled graphics context, and the transform is undone afterwards. The alignment and fill
 * values are validated and stored, and draw does not read them.
 */
package com.klg.jclass.page.render;

import com.klg.jclass.page.JCUnit;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageRender extends Render implements Floatable, Embedable, ImageObserver, Cloneable
{
    protected Object        image;                  // Image, Icon or Component
    protected int         horizontalAlignment;
    protected int         verticalAlignment;
    protected boolean fillBackground;
    
    private int               imageID;
    
    /**
     * MediaTracker needs a Component, so every instance shares this empty one and tells its images
     * apart by imageID.
     */
    private static ImComponent    imageComponent = new ImComponent();
    private static MediaTracker   tracker = new MediaTracker(imageComponent);
    private static int            nextImageID = 0;

    
    public ImageRender()
    {
        this(null, null, 4);
    }
    
    public ImageRender(Object image)
    {
        this(image, null, 4);
    }
    
    public ImageRender(Object image, int horizontalAlignment)
    {
        this(image, null, horizontalAlignment);
    }
    
    public ImageRender(Object image, JCUnit.Dimension size)
    {
        this(image, size, 4);
    }
    

    public ImageRender(Object image, JCUnit.Dimension size, int horizontalAlignment)
    {
        this.image = image;
        bounds.assign(size);
        this.horizontalAlignment = horizontalAlignment;
        // The default vertical alignment of 3 lies within the 1..7 range that setVerticalAlignment
        // accepts.
        this.verticalAlignment = 3;
        imageID = nextImageID++;
    }
    
    public Object clone()
    {
        return (ImageRender) super.clone();
    }
    
    public void draw(Graphics2D g)
    {
        double x, y, width, height;
        Component comp;
        int ncols, nrows;
        boolean mustScale;
        
        x = JCUnit.getAsPoints(origin.units, origin.x);
        y = JCUnit.getAsPoints(origin.units, origin.y);
        width = JCUnit.getAsPoints(bounds.units, bounds.width);
        height = JCUnit.getAsPoints(bounds.units, bounds.height);
        
        // Of the Icon types, only ImageIcon can be drawn; any other Icon reaches the exception
        // below.
        if (image instanceof Image || image instanceof Icon) {
            Image im = null;
            
            if (image instanceof Image)
                im = (Image) image;
            else if (image instanceof ImageIcon)
                im = ((ImageIcon) image).getImage();
            else
                throw new IllegalArgumentException("Unknown Icon type");
            // Sizes are compared after truncating the bounds to int. A 100x50 image with bounds of
            // 100.4x50 points is drawn unscaled, and a size of -1 (not yet known) always triggers
            // scaling.
            ncols = im.getWidth(this);
            nrows = im.getHeight(this);
            if (ncols != (int)width || nrows != (int)height)
                im = im.getScaledInstance((int)width, (int)height, Image.SCALE_DEFAULT);
            // The draw waits here until the image, or its scaled instance, has loaded. An
            // interruption is swallowed and drawing goes ahead.
            tracker.addImage(im, imageID);
            try {
                tracker.waitForID(imageID);
            } catch (InterruptedException e) { }
            g.drawImage(im, (int) x, (int) y, (int) width, (int) height, this);
        } else if (image instanceof Component) {
            comp = (Component) image;
            mustScale = false;
            ncols = comp.getWidth();
            nrows = comp.getHeight();
            // Translating before scaling keeps the rectangle's corner fixed. A 200x100 component
            // in 100x100 bounds is scaled by 0.5 and 1.0, then by 2.0 and 1.0 afterwards, which
            // leaves g as it was for later renders.
            g.translate(x, y);
            if (ncols != (int)width || nrows != (int)height)
            {
                mustScale = true;
                g.scale(width/ncols, height/nrows);
            }
            comp.paint(g);
            if (mustScale)
                g.scale(ncols/width, nrows/height);
            g.translate(-x, -y);
        } else
            throw new IllegalArgumentException("Bad image type");
    }
    
    public int getAlignment()
    {
        return horizontalAlignment;
    }
    
    public Object getImage()
    {
        return image;
    }
    
    public int getVerticalAlignment() {
        return verticalAlignment;
    }
    
    public boolean imageUpdate(Image im, int what, int x, int y, int w, int h)
    {
        // Returning true asks for more updates. Only dimensions still zero take the reported size,
        // so an explicit size wins. Returning false, once ALLBITS arrives, ends the notifications.
        if ((what & ImageObserver.WIDTH) == 0 || (what & ImageObserver.HEIGHT) == 0)
            return true;        // Size not yet fully known
        if (bounds.getWidth().isZero())
            bounds.setWidth(new JCUnit.Measure(JCUnit.POINTS, w));
        if (bounds.getHeight().isZero())
            bounds.setHeight(new JCUnit.Measure(JCUnit.POINTS, h));
        if ((what & ImageObserver.ALLBITS) == 0)
            return true;
        return false;
    }

    public boolean isAtomic()
    {
        return true;
    }
    
    public boolean isFilled()
    {
        return fillBackground;
    }
    
    public void setAlignment(int al)
    {
        // Only values from 1 to 5 are accepted.
        if (al <= 0 || al > 5)
            throw new IllegalArgumentException("Unrecognised horizontal alignment");
        this.horizontalAlignment = al;
    }
    
    public void setFilled(boolean b)
    {
        fillBackground = b;
    }

    public void setImage(Object obj)
    {
        image = obj;
    }
    
    public void setVerticalAlignment(int al)
    {
        // Only values from 1 to 7 are accepted.
        if (al <= 0 || al > 7)
            throw new IllegalArgumentException("Unrecognised vertical alignment");
        this.verticalAlignment = al;
    }
    
    /**
     ** Empty component used by the media tracker.
     */
    protected static class ImComponent extends Component { }
}
