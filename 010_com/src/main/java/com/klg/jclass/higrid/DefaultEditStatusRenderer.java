/*
 * Draws a row's edit-status marker into a grid cell, using one of five 13x13 images built from the
 * character patterns below. The draw method first paints the cell background, then maps the status
 * code and whether the row is current to an image slot, and hands that image to the inherited
 * image drawing. The image array is transient and is built lazily by recreateIcons, which getIcon
 * and setIcon both call first. This lets a deserialized renderer rebuild its images on first use.
 */
package com.klg.jclass.higrid;

import com.klg.jclass.cell.JCCellInfo;
import com.klg.jclass.util.swing.JCIconCreator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class DefaultEditStatusRenderer extends DefaultImageRenderer
    implements HiGridEditStatusRenderer {
		static final long serialVersionUID = -2909248749782807724L;
	    
      /**
       * Five slots, filled in the order of the patterns below: slot 0 from updateCurrentIconString
       * through slot 4 from currentIconString. Stays null until recreateIcons runs.
       */
      private transient Image[] icons = null;
      /**
       * Each pattern is 13 strings of 13 characters each, one character per pixel, matching the
       * 13x13 icon creator. A space leaves the pixel unset; '.' and 'g' take the colours set in
       * recreateIcons.
       */
      private static final String[] updateCurrentIconString 
                             = {"             ",
                                "        ...  ",
                                "        .  . ",
                                "       . ..  ",
                                "       .  .  ",
                                "      .  .   ",
                                "      .  .   ",
                                "     .  .    ",
                                "     .  .    ",
                                "     ...     ",
                                "     ..      ",
                                " . . .       ",
                                "             "
                                };

      private static final String[] updatePendingIconString 
                             = {"             ",
                                "        ggg  ",
                                "        g  g ",
                                "       g gg  ",
                                "       g  g  ",
                                "      g  g   ",
                                "      g  g   ",
                                "     g  g    ",
                                "     g  g    ",
                                "     ggg     ",
                                "     gg      ",
                                " g g g       ",
                                "             ",                                
                                };
  
      private static final String[] deleteCurrentIconString 
                             = {"...         .",
                                "....      .. ",
                                " ....    ..  ",
                                "   ...  ..   ",
                                "    .....    ",
                                "     ...     ",
                                "     ...     ",
                                "    .....    ",
                                "   ...  ..   ",
                                " ....    ..  ",
                                "....      .. ",
                                "...         .",
                                "             "
                                };

      private static final String[] deletePendingIconString 
                             = {"ggg         g",
                                "gggg      gg ",
                                " gggg    gg  ",
                                "   ggg  gg   ",
                                "    ggggg    ",
                                "     ggg     ",
                                "     ggg     ",
                                "    ggggg    ",
                                "   ggg  gg   ",
                                " gggg    gg  ",
                                "gggg      gg ",
                                "ggg         g",
                                "             "
                                };
      private static final String[] currentIconString 
                             = {"             ",
                                "    .        ",
                                "    ..       ",
                                "    ...      ",
                                "    ....     ",
                                "    .....    ",
                                "    ......   ",
                                "    .....    ",
                                "    ....     ",
                                "    ...      ",
                                "    ..       ",
                                "    .        ",
                                "             "
                                };

      
    public DefaultEditStatusRenderer()
        {
        super();
        // Builds the images up front; getIcon still checks again, because a transient array comes
        // back null after deserialization.
        recreateIcons();
        }
                                    
    
    public void draw(Graphics gc, JCCellInfo cellInfo, EditStatus editStatus, boolean isSelected)
    {
    	Rectangle area = cellInfo.getDrawingArea();
    	
    	// The whole drawing area is filled before the status check, so a null status still clears
    	// the cell to its background.
    	Color c = isSelected ? cellInfo.getSelectedBackground() : cellInfo.getBackground();
    	gc.setColor(c);
    	gc.fillRect(area.x, area.y, area.width, area.height);
    	
    	if (editStatus == null)
    	{
    		return;
    	}//if
    	
    	int imgNum;
    	
    	// Codes 1 and 2 share slots 0 and 1, and code 3 uses slots 2 and 3, picking the second
    	// slot when the row is not current. Code 4 draws slot 4 only on the current row. For
    	// example, code 3 on a non-current row gives imgNum 3. Any other code leaves the cell
    	// blank.
    	switch(editStatus.getStatus())
    	{
    		case 1:
    			imgNum = 0;
    			if (!editStatus.isCurrentRow())
    				imgNum = 1;
    			break;
    		case 2:
				imgNum = 0;
				if (!editStatus.isCurrentRow())
					imgNum = 1;
    			break;
    		case 3:
				imgNum = 2;
				if (!editStatus.isCurrentRow())
					imgNum = 3;
    			break;
    		case 4:
				imgNum = 4;
				if (!editStatus.isCurrentRow())
					imgNum = -1;
    			break;
    		default:
    			imgNum = -1;
    	} //switch
    	
    	if (imgNum < 0)
    	{
    		//nothing to draw
    		return;
    	}//if
    	
    	super.draw(gc, cellInfo, getIcon(imgNum), isSelected, null);

    }

    public void draw(Graphics g, JCCellInfo cellInfo, Object obj, boolean isSelected)
    {
    	// The object must be an EditStatus or the cast throws ClassCastException. A null passes
    	// through and gives only the background fill.
    	draw(g, cellInfo, (EditStatus)obj, isSelected);
    }

    
    public Image getIcon(int index)
    {
    	// Ensures the array exists, so an index from 0 to 4 is safe. Any other index throws
    	// ArrayIndexOutOfBoundsException.
    	recreateIcons();
    	
      	return icons[index];    	
    }
    
    public Dimension getPreferredSize(Graphics gc, JCCellInfo cellInfo, Object obj)
    {
    	Rectangle area = cellInfo.getDrawingArea();
    	// Asks for exactly the current drawing area, so the renderer never requests more or less
    	// space than it is given.
    	return new Dimension(area.width, area.height);
    }

    protected void recreateIcons()
    {
      if (icons == null)
      {
        // The array must be assigned before the setIcon calls below. Each setIcon calls back into
        // this method, and a non-null array is what stops that nested call from recursing.
        icons = new Image[5];
        JCIconCreator jimagecreator = new JCIconCreator(13,13);

        jimagecreator.setColor('.', Color.black);
        // 'r' gets a colour here, but none of the five patterns use that character.
        jimagecreator.setColor('r', new Color(Color.red.getRGB()).darker());
        jimagecreator.setColor('g', Color.gray);

        //UpdateCurrent
        jimagecreator.setPixels(updateCurrentIconString);
        setIcon(jimagecreator.getIcon().getImage(), 0);
        // The creator is cleared between patterns so pixels from one image do not carry into the
        // next.
        jimagecreator.clear();

        //UpdatePending
        jimagecreator.setPixels(updatePendingIconString);
        setIcon(jimagecreator.getIcon().getImage(), 1);
        jimagecreator.clear();

        //DeleteCurrent
        jimagecreator.setPixels(deleteCurrentIconString);
        setIcon(jimagecreator.getIcon().getImage(), 2);
        jimagecreator.clear();

        //DeletePending
        jimagecreator.setPixels(deletePendingIconString);
        setIcon(jimagecreator.getIcon().getImage(), 3);
        jimagecreator.clear();

        //Current 
        jimagecreator.setPixels(currentIconString);
        setIcon(jimagecreator.getIcon().getImage(), 4);
      }//if

    }


    public void setIcon(Image icon, int index)
    {
    	recreateIcons();
    	// A replaced slot keeps the caller's image until the renderer is deserialized, when the
    	// built-in set is recreated.
    	icons[index] = icon;
    }
    
                              
}
