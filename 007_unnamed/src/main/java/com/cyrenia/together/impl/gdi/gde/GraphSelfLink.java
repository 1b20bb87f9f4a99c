package com.cyrenia.together.impl.gdi.gde;

import java.awt.Point;
import java.awt.Rectangle;

/**
* Class that encapsulates a graph link which originates in and ends at the same item. 
*/
//############################################################################

public class GraphSelfLink extends GraphLink 
{
	public int myHeight = 30;
	
	/**
	 * Constructor
	 */
	public GraphSelfLink(DiagramLink diaLink)
	{
		super(diaLink);
	}
	
	/**
	 * Overriden method for setting the points of a self-link.
	 */
	public void calcRecursiveLinkPoints(Rectangle item)
	{
		// Clears old points so the loop always has exactly four points.
		removeAllPoints();
		
		// point: 1/3 width, top
		addPoint(new Point (item.x+item.width/3, item.y));
		
		// point: 1/3 width, myHeight above top
		addPoint(new Point (item.x+item.width/3, item.y-myHeight));
		
		// point: 2/3 width, myHeight above top
		addPoint(new Point (item.x+2*item.width/3, item.y-myHeight));
		
		// point: 2/3 width, top
		addPoint(new Point (item.x+2*item.width/3, item.y));
	}

}

// class GraphSelfLink
//############################################################################
