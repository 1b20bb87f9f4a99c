package com.cyrenia.together.impl.gdi.gde;

import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.agk.Manager;
import com.cyrenia.together.impl.gdi.agk.Transformer;
import com.cyrenia.together.impl.gdi.agk.WMFGraphics;
import com.cyrenia.util.LinkedTreeNode;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

//############################################################################

/**
 * A {@link GraphRectangle} that has a scrollbar. If it is attached to a manager
 * it can update the whole diagram when the scrollbar state is changed.
 * The class creates also an attached scrollbar.
 */
public class GraphScrolledRectangle extends GraphRectangle implements AdjustmentListener
{
	public GraphScrollbar myScrollbar;
	
	public int barWidth = 8;
	
	// The y shift of all of the children.
	public int myChildYShift = 0;
	
//############################################################################
// ----------------------------- Public ------------------------------
//############################################################################
	
	/**
	 * Default constructor
	 */
	public GraphScrolledRectangle() 
	{
		super();
		myScrollbar = new GraphScrollbar();
		myScrollbar.addAdjustmentListener(this);
	}
	
	
	/**
	 * Constructor
	 */
	public GraphScrolledRectangle(int x) 
	{
		super(0,x);
		myScrollbar = new GraphScrollbar();
		myScrollbar.addAdjustmentListener(this);
	}

//############################################################################
// ----------------------------- AdjustmentListener ------------------------------
//############################################################################	
	
	/**
	 * AdjustmentListener interface   
	 * The method is not for external calling
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) 
	{
		// The scrollbar value is taken as a count of leading children to scroll past, not a pixel
		// offset; the event itself is not read.
		int valuesDifference = myScrollbar.getValue();
		
		DiagramNode allItems			= (DiagramNode)getMainProperty();
		DiagramNode itemNode			= (DiagramNode)allItems.getFirstChild();
		Item item						= null;
		
		int index     		= 0;
		int yShift    		= 0;
		int firstChildsY 	= 0;
		
		// Sums the vertical extent of the first "value" children; stops early if there are fewer
		// children than the value.
		while ((itemNode != null) && (index != valuesDifference))
		{
			item = itemNode.getItem();
			
			if (index == 0)
			{
				yShift += item.h();
			}
			else
			{
				// Adds the gap between this child and the previous one, so spacing is kept.
				// Example: previous at y=10, this at y=30 with h=15 gives 15+30-10=35.
				yShift += item.h() + item.y() - firstChildsY;
			}
			
			firstChildsY 	= item.y();
			index++;
			itemNode 		= (DiagramNode)itemNode.getNextSibling();
		}	

		// Must run before the repaint so the children are drawn at their new positions.
		shiftChilds(yShift, allItems);	

		Manager mng = getManager();
		// A rectangle not inside a Diagram has no manager, so the children move but nothing is
		// repainted.
		if (mng == null) return;
			
		mng.repaint(this, true);	
	}
	
//############################################################################
//----------------------------getter and setter----------------------------------
//############################################################################

	/**
	 * Widens the rectangle by the scrollbar area when the scrollbar is visible.
	 */
	public void boundsFromInternal(Rectangle in)
	{
		// The 4 extra pixels match the amount removed in getInternalBounds, so the two conversions
		// stay inverse of each other.
		if (myScrollbar.isVisible()) in.width += barWidth + 4;
		
		super.boundsFromInternal(in);
	}
	
	public void drawRectangle(Graphics g, Rectangle r, Transformer ft)
	{
		// inheritance
		super.drawRectangle(g, r, ft);
		
		//-- draw scrollbar
		// GraphScrolledRectangle can be printed only by Java printer
		if (myScrollbar != null && !(g instanceof WMFGraphics))
			myScrollbar.paint(g, ft);		
	}
	
	/**
	 *  The y shift of all of the children.
	 */
	 public int getChildYShift() { return myChildYShift; }

	public Rectangle getInternalBounds() 
	{
		return getInternalBounds(null);
	}

	/**
	 * Returns the internal bounds without the scrollbar area, transformed if a transformer is given.
	 */
	public Rectangle getInternalBounds(Transformer ft)
	{
		Rectangle r = super.getInternalBounds();
		
		// The internal area excludes the scrollbar plus a 4 pixel margin; with barWidth 8 this is
		// 12 pixels.
		if (myScrollbar.isVisible()) r.width -= barWidth + 4;
		
		if(ft != null)
			ft.apply(r); 
			
		return(r);
	}
	
	
	/**
	 * Returns the manager of the diagram containing this item (if such exists)
	 */
	public Manager getManager()
	{
		// Returns null instead of throwing when the main property is not a DiagramNode.
		if (!(getMainProperty() instanceof DiagramNode))
			return null;
			
		LinkedTreeNode myNode = (DiagramNode)getMainProperty();
		// Walks up to the tree root; only a Diagram root yields a manager.
		while (myNode.getParent() != null)
			myNode = myNode.getParent();
		
		if (!(myNode instanceof Diagram))
			return null;
			
		return ((Diagram)myNode).getManager();
	}
	
	
	/**
	 * Return the Scrollbar item object
	 */
	public GraphScrollbar getScrollbar()
	{
		return myScrollbar;
	}
	
	
	/**
	 * Returns false if the scrollbar reports code 7 for the point, true otherwise.
	 */
	public boolean hasObjectInteractor(Point pDeviceCoordinates)
	{
		// Code 7 from checkPoint makes this report no object interactor; every other code reports
		// one.
		if (myScrollbar.checkPoint(pDeviceCoordinates.x ,pDeviceCoordinates.y) == 7) 
		{
			return false;
		}
		return true;
	}
	
	
	/**  
	 * Move to the new position.
	 */
	public void move(int dx, int dy)
	{
		super.move(dx,dy);
		// The scrollbar position depends on x() and y(), so it must follow every move.
		validateScrollbar();
	}
	
	
	/**     
	 * The item is reshaped.
	 */
	public void reshape(int x,int y,int w,int h)
	{
		super.reshape(x,y,w,h);

		// Showing or hiding the scrollbar changes the internal width, so the reshape is repeated
		// once to apply the new layout.
		if (validateScrollbar())
			super.reshape(x,y,w,h);

	}
	
	
	/**     
	 * The method is not for external calling.
	 * The item is reshaped.
	 */
	public void reshape(Rectangle r)
	{
		super.reshape(r);

		// Same repeat as the other reshape: a visibility change requires reshaping again.
		if (validateScrollbar())
			super.reshape(r);
	}
	
	/**
	 * Resize to the new size.
	 */
	public void resize(int w, int h)
	{
		super.resize(w,h);
		
		// Repeated once when the scrollbar visibility changed, because the usable width changed.
		if (validateScrollbar())
			super.resize(w,h);
	}
	
	/**
	 * Scroll the scrollbar to show the item.
	 */
	public void scrollToItem(Item item)
	{
		if (item == null) 
			return;
	
		DiagramNode allItems		= (DiagramNode)getMainProperty();
		DiagramNode itemNode    	= (DiagramNode)allItems.getFirstChild();
		while(itemNode != null)
		{
			Item searchedItem = itemNode.getItem();
			// The loop continues after a match, so every child equal to the item is handled.
			if(item.equals(searchedItem))
			{
				Rectangle iBounds = item.bounds();
				Rectangle bndRect = bounds();

				if(iBounds.y < bndRect.y)
				{
					// The item lies above the visible area; the shift is raised by how far it
					// sticks out, added to the current shift.
					shiftChilds(iBounds.y-bndRect.y+	myChildYShift, allItems);	
					validateScrollbar();
				}
				else if(iBounds.y+iBounds.height > bndRect.y+bndRect.height) 
				{
					// The item reaches below the visible area; the shift is raised by the overhang
					// below the bottom edge.
					shiftChilds(iBounds.y+iBounds.height-bndRect.y-bndRect.height+ myChildYShift, allItems);	
					validateScrollbar();
				}
			}
			itemNode = (DiagramNode)itemNode.getNextSibling();
		}
	}
	
	
	/**
	 * Set the y shift of all of the children.
	 */
	 public void setChildYShift(int yShift) { myChildYShift = yShift; }
	

//############################################################################
// ------------------------------- Private --------------------------------
//############################################################################	

	/**
	 * Shift the y position of all of the childs
	 */
	private void shiftChilds(int grossYShift, DiagramNode allChilds)
	{
		DiagramNode itemNode    = (DiagramNode)allChilds.getFirstChild();
		while(itemNode != null)
		{
			Item item = itemNode.getItem();
			// The previous shift is undone and the new one applied, so calling this again with the
			// same value leaves the items where they are.
			item.move(item.x(), item.y()-grossYShift+myChildYShift);
			itemNode = (DiagramNode)itemNode.getNextSibling();
		}	
		// The stored shift becomes the new gross shift, which the next call will undo.
		setChildYShift(grossYShift);
	}


	/**
	 * Updates the scrollbar state; returns true if its visibility has changed.
	 */
	public boolean validateScrollbar()
	{	
		boolean oldScrollbarVisible = myScrollbar.isVisible();
		// The scrollbar sits in a barWidth-wide strip 1 pixel inside the right edge and spans the
		// full height.
		myScrollbar.reshape(x() + w()-barWidth - 1, y(), barWidth, h());
			
		if (myScrollbar == null) 
			return false;

		DiagramNode allChilds 	= (DiagramNode)getMainProperty();
		DiagramNode itemNode  	= (DiagramNode)allChilds.getFirstChild();
		Item item			  	= null;

		int maxItem 	 		= 0;
		int actItem 	 		= 0;
		int yTotal				= 0;
		int itemsShown 			= 0;
		int firstChildsY 		= 0;
		int viewedY				= y();
		int mainBottom			= viewedY + h();

		// determine the maximum scrollbar value
		while (itemNode != null)
		{	
			item = itemNode.getItem();
			if(item.isVisible())
			{
				int itemDrawingYDegree;
				// maxItem counts visible children, so the first visible child sets the reference y
				// and the current shift.
				if (maxItem == 0)
				{
					firstChildsY    	= item.y();
					myChildYShift		= viewedY - firstChildsY; 
					itemDrawingYDegree	= item.h();
				}
				else
				{
					itemDrawingYDegree = item.h() + item.y() - firstChildsY;
				}
				yTotal += itemDrawingYDegree;	
				// Counts how many children fit fully in the height; it becomes the scrollbar's
				// visible amount.
				if (yTotal <= h()) 
				{
					itemsShown++;
				}
				// The last child that starts above the visible top becomes the scrollbar value.
				if( firstChildsY < viewedY)
				{
					actItem = maxItem;
				}
				firstChildsY += itemDrawingYDegree;
	
				maxItem++;
			}
			itemNode = (DiagramNode)itemNode.getNextSibling();
		}

		// the scrollbar has to have a different position
		myScrollbar.setMaximum(maxItem);
		myScrollbar.setVisibleAmount(itemsShown);
		myScrollbar.setValue(actItem);
	
		// Only a change in visibility is reported; callers use this to decide whether to lay out
		// again.
		if(oldScrollbarVisible == myScrollbar.isVisible())
			return false;
		else
			return true;	
	}
	
//############################################################################
//----------------------------------------------------------------------------	
//############################################################################	

}

// class GraphScrolledRectangle
//############################################################################
