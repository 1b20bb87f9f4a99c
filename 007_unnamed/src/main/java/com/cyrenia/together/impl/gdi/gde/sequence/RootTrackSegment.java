package com.cyrenia.together.impl.gdi.gde.sequence;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * Root segment of a track. Interactions and statement blocks are passed on
 * to a matching subsegment when one exists.
 * 
 * @see TrackSegment
 */
public class RootTrackSegment extends TrackSegment {

	public boolean myfHasSubsegments;

	public SequenceInteraction myRootInteraction;
	
	@Override
	public void addInteraction(SequenceInteraction interaction, boolean isIncoming) {
		// Incoming interactions are legal only when some subsegment claims them; the root itself
		// accepts outgoing ones only.
		TrackSegment subsegment = detectSubsegment(interaction, isIncoming);
		if( subsegment != null ) {
			subsegment.addInteraction(interaction, isIncoming);
			if( isIncoming ) {
				myfHasSubsegments = true;
			}
		} else if( isIncoming ) {
			throw new IllegalArgumentException("Can't add incoming interaction to the root segment!");
		} else {
			// The first outgoing interaction added becomes the root interaction and is never
			// replaced, so drawing and branching checks follow it.
			if( myRootInteraction == null ) {
				myRootInteraction = interaction;
			}
			super.addInteraction(interaction, isIncoming);
		}
	}

	@Override
	public void addStatementBlock(StatementBlock statementBlock) {
		TrackSegment subsegment = detectSubsegment(statementBlock);
		if( subsegment != null ) {
			subsegment.addStatementBlock(statementBlock);
		} else {
			super.addStatementBlock(statementBlock);
		}
	}

	/**
	 * The root never accepts anything on its own behalf; it answers only through a matching
	 * subsegment and returns false otherwise.
	 */
	@Override
	public boolean canAccept(SequenceInteraction interaction, boolean isIncoming) {
		TrackSegment subsegment = detectSubsegment(interaction, isIncoming);
		if( subsegment != null ) {
			return subsegment.canAccept(interaction, isIncoming);
		}
		return false;
	}

	@Override
	public boolean canAccept(StatementBlock statementBlock) {
		TrackSegment subsegment = detectSubsegment(statementBlock);
		if( subsegment != null ) {
			return subsegment.canAccept(statementBlock);
		}
		return false;
	}
	
	/**
	 * The root segment treats every item as belonging to the same branch.
	 * 
	 * @param itemAlternativeMessageUID
	 * 		The alternative message UID of new item.
	 * 
	 * @return
	 * 		Always <code>true</code>.
	 */
	public boolean isSameBranch(String itemAlternativeMessageUID) {
		return true;
	}

	
	@Override
	public void drawContents(Drawing drawing) {
		if( ! canBeDrawn() ) { //if does nothing to draw, return immediately
			return;
		}
		
		Rectangle clipRectangle = getBounds();
		int centralAxis = getCentralAxis();
		
		if( drawing.isDebugDrawing() ) { //for debug purpose
			drawing.setColor(Color.cyan);
			drawing.drawRect(clipRectangle);
			drawing.setColor(Color.green);
			// Debug strip is 6 pixels wide and ends one pixel left of the axis, e.g. axis 100
			// fills x 93 to 98.
			drawing.fillRect(centralAxis - 1 - 6, clipRectangle.y, 6, clipRectangle.height);
		}
				
		//rendering activation rectangle around the central axis
		drawing.setColor(drawing.getGraphItem().getForeground());
		// Activation box is 14 pixels wide, centred on the axis: axis 100 gives x 93 to 106.
		Rectangle moduleSizeRectangle = new Rectangle(centralAxis - 7, clipRectangle.y, 14, clipRectangle.height);
		
		if( drawing.isDebugDrawing() ) {
			drawing.drawRect(moduleSizeRectangle);
		} else if( ! isMainSegment() || ! isHideCentralActivation() ) {
			// Reading the root interaction here assumes at least one outgoing interaction was
			// added, or this throws a null pointer exception.
			if( ! isConditionallyBranched() && (myRootInteraction.getBranchingArea() != null) ) {
				//if branching area declared, we can use it to adjust
				//to timeline segment to the area's boundaries
				Rectangle adjBounds = myRootInteraction.getBranchingArea().getBounds();
				moduleSizeRectangle.y = adjBounds.y;
				moduleSizeRectangle.height = adjBounds.height;
			}
			
			drawing.drawFilledRect(moduleSizeRectangle, drawing.getGraphItem().getBackground());
		}
		
		super.drawContents(drawing);
	}

	public boolean hasSubsegments() {
		return myfHasSubsegments;
	}
	
	/**
	 * Subsegments share the root's axis regardless of which subsegment is asked.
	 */
	public int getSubsegmentCentralAxis(TrackSegment subsegment) {
		return getCentralAxis();
	}
	
	public int getOriginalStackLevel() {
		return 0;
	}
	
	public String getOriginalSequenceNumber() {
		return "";
	}
	
	/**
	 * A root interaction carrying an alternative message UID marks the whole track as
	 * conditionally branched.
	 */
	public boolean isConditionallyBranched() {
		return (myRootInteraction.getAlternativeMessageUID() != null);
	}
	
} // end class
