package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.FocusedSelection;
import com.cyrenia.together.impl.gdi.agk.RectangleFocused;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.gde.sequence.Drawing;
import com.cyrenia.together.impl.gdi.gde.sequence.SequenceObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
* A GraphRectangle that is able to draw a SequenceObject's lifeline.
* After the rectangle representing the sequence object lifeline is drawn, 
* all contents of the sequence object should be drawn.
*/
//############################################################################

public class GraphSequenceObjectLifeLine extends GraphRectangle
{	
		public SequenceObject myObject;

//############################################################################
// ------------------------------ Public --------------------------------
//############################################################################

	/**
	 * Return true if this item can be drawn. False otherwise.
	 */
	public boolean canBeDrawn() 
	{
		if (getSequenceObject() == null) return false;
		
		return true;
	}
	
	/**
	 * Returns true if the point lies within the lifeline area.
	 */
	public boolean contains (Point p, Transformer ft)
	{		
		Rectangle r = getLifelineArea(ft);
		
		return r.contains(p.x, p.y);
	}
		
	/**
	 * Draws the focus around the lifeline drawing.
	 */
	public void drawLifelineFocus(Graphics graphics, Transformer ft) 
	{
		Rectangle r = getLifelineArea(ft);
		
		r.grow(3, 3);
		
		graphics.drawRect(r.x, r.y, r.width, r.height);
	}

	/**  
	 * It is not for external calling
	 */
	public void drawRectangle(Graphics g,Rectangle r,Transformer ft)
	{
		drawRectangleImpl(g, ft);
	}
		
	/**
	 * It is not for external calling
	 */
	public void drawRectangleImpl(Graphics g, Transformer ft)
	{
		if (!canBeDrawn()) return;
						
		// Create a drawing that will help us with the drawing:
		Drawing drawing = new Drawing(this, g, ft);
		drawing.setDebugDrawing(false);
			
		Rectangle bnd = bounds();
	
		drawing.setClippingRectangle(bnd);
				drawing.setColor(getForeground());
		// Draw the life line

		int lifeLineEndY = bnd.y + bnd.height;
		if (myObject != null && myObject.isDestroyed()) {
			// A destroyed object's lifeline stops 8 pixels short of the bottom.
			lifeLineEndY -= 8;
		}
		
		if ((myObject == null) || (!myObject.isAlwaysActive()))
		{		
			drawing.drawDashedLine(bnd.x+bnd.width/2, bnd.y, bnd.x+bnd.width/2, lifeLineEndY);
		}
				
		
		
		if(drawing.isDebugDrawing()) { // draw the clipping rect			
			drawing.setColor(Color.green);
			drawing.drawRect(bnd);
		}		
		
		if (myObject!=null)
		{
			if (myObject.isAlwaysActive())
			{
				drawing.setColor(this.getForeground());
				// Always-active objects draw a 14 pixel bar centred on the lifeline, inset 1 pixel
				// at top and bottom, instead of a dashed line.
				Rectangle activationRect = new Rectangle(bnd.x + bnd.width/2 - 7, bnd.y + 1, 14, lifeLineEndY - bnd.y - 2);
				if (drawing.isDebugDrawing()) {
					drawing.drawRect(activationRect);
				} else {
					drawing.drawFilledRect(activationRect, this.getBackground());
				}
			}
			// There is a sequence object --- let it draw its contents
			myObject.drawContents(drawing);
		}		
	}
		
	/**
	 * Returns a rectangle that covers the area of the lifeline.
	 * 
	 * @param ft the transformer of the diagram where this object lies
	 * @return the computed lifeline rectangle
	 */
	public Rectangle getLifelineArea(Transformer ft) 
	{
		Rectangle r = bounds();
					
		// Hit testing and focus use only this 14 pixel strip centred in the bounds, not the full
		// rectangle.
		Rectangle lifeLineArea = new Rectangle(r.x + r.width /2 - 7, r.y, 14, r.height);
			if (ft != null) {
					ft.apply(lifeLineArea);
			}
		return lifeLineArea;
	}

	//---------------------------------------------------------------------

	/**
	 * Getter method
	 */
	public SequenceObject getSequenceObject() {
		return myObject;
	}
		
	/**
	 * Returns a focus that is painted around the lifeline area.
	 */
	public FocusedSelection makeFocusedSelection()
	{
				return new MyRectangleFocused();
	}

	/**
	 * Setter method
	 */
	public void setSequenceObject(SequenceObject object) {
		myObject = object;
	}
	
//############################################################################
//----------------------------------------------------------------------------
//############################################################################	
	
	/** drawing of lifeline focus 
	 *******************************************************************************/
	class MyRectangleFocused extends RectangleFocused
	{
		public MyRectangleFocused()
		{
			super(GraphSequenceObjectLifeLine.this, false);
		}
	
		public void paintFocus(Graphics g, Rectangle r, Transformer ft)
		{
			// The given rectangle is ignored; the focus is drawn around the lifeline strip grown
			// by 3 pixels.
			drawLifelineFocus(g, ft);
		}
	
	}

}

// class GraphSequenceObjectLifeLine
//############################################################################
