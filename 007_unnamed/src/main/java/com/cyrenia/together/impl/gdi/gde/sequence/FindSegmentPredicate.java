/*
 * Matches TrackSegment objects whose vertical span overlaps the given rectangle, so it can serve
 * as a JGL UnaryPredicate in searches.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import COM.objectspace.jgl.UnaryPredicate;

import java.awt.Rectangle;

public class FindSegmentPredicate  implements UnaryPredicate {
  
	  public Rectangle rect;

	  public FindSegmentPredicate  (Rectangle rect_)
	  {
		  rect = rect_;
	  }

	  public boolean execute(Object segm)
	  {
		  // Any object that is not a TrackSegment throws ClassCastException.
		  TrackSegment segment = (TrackSegment) segm;
		  int top = segment.getTop();
		  int bottom = segment.getBottom();

		  // Touching edges count as overlap: a rectangle from y 10 to 20 matches a segment whose
		  // top is 20.
		  if (rect.y <= bottom && rect.y + rect.height >= top)
		    return true;

		  return false;
	  } 

	
    }
