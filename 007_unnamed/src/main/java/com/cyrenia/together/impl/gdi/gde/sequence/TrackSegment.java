/*
 * Base of a tree of layout segments on one lifeline: each segment owns an ordered list of child
 * segments, lets subclasses route each new item to a child found by detectSubsegment or wrap it in
 * a fresh child, and derives its vertical extent and right edge from those children. Subclasses
 * supply the originating element that fixes a segment's sequence number and stack level, and the
 * axis offset for children. Layout runs top-down through setCentralAxis and validateBounds, and
 * drawing runs through drawContents, each visiting children in insertion order.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.Finding;

import java.awt.Rectangle;

public abstract class TrackSegment {

  public int myCentralAxis;
  public int myRight;
  public boolean myfMainSegment;
  public boolean myfHideCentralActivation;
  /**
   * Children are kept in insertion order; getTop reads the first child and getBottom the last.
   */
  public Array mySegmentsArray = new Array();

  public void addInteraction( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    Object o = null;
    TrackSegment supplySegment = null;
    if( fDestination ) {
      supplySegment = new TrackSegmentForIncoming();
    }
    else {
      supplySegment = new TrackSegmentForOutgoing();
    }
    mySegmentsArray.add( supplySegment );
    supplySegment.addInteraction( sequenceInteraction, fDestination );
  }

  public void addStatementBlock( StatementBlock statementBlock ) {
    TrackSegment trackSegmentForBlock = new TrackSegmentForBlock();
    mySegmentsArray.add( trackSegmentForBlock );
    trackSegmentForBlock.addStatementBlock( statementBlock );
  }

  abstract public boolean canAccept( SequenceInteraction sequenceInteraction, boolean fDestination );

  abstract public boolean canAccept( StatementBlock statementBlock );

  /**
   * Empty segments report the MAX_VALUE top or MIN_VALUE bottom sentinel and are skipped; any
   * exception from getTop or getBottom also counts as not drawable.
   */
  public boolean canBeDrawn() {
    try {
      int top = getTop();
      if (top == Integer.MAX_VALUE ) {
        return false;
      }
      int bottom = getBottom();
      if( bottom == Integer.MIN_VALUE) {
        return false;
      }
      return true;
    }
    catch( Throwable th ) {
      return false;
    }
  }

  public TrackSegment detectSubsegment( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    Object o = null;
    Rectangle r = null;
    if( fDestination ) {
      r = sequenceInteraction.getDestinationActivationBounds();
    }
    else {
      r = sequenceInteraction.getSourceActivationBounds();
    }
    return detectSubsegment( r );
  }

  public TrackSegment detectSubsegment( StatementBlock statementBlock ) {
    return detectSubsegment( statementBlock.getBlockBounds());
  }

  public TrackSegment detectSubsegment( Rectangle r ) {
    // Returns the first child that the FindSegmentPredicate built from r accepts, or null when
    // none does, which callers take as the cue to handle the item at this level.
    return (TrackSegment)Finding.detect( mySegmentsArray,
                                         new FindSegmentPredicate( r ));
  }

  public void drawContents( Drawing drawing ) {
    for( int i = 0; i < mySegmentsArray.size(); i++ ) {
      ((TrackSegment)mySegmentsArray.at( i )).drawContents( drawing );
    }
  }

  public int getBottom() {
    if( mySegmentsArray.size() > 0 ) {
      return ((TrackSegment)mySegmentsArray.at(
          mySegmentsArray.size() - 1 )).getBottom();
    }
    else {
      return Integer.MIN_VALUE;
    }
  }

    public Rectangle getBounds() {
      return new Rectangle(myCentralAxis, getTop(), myRight - myCentralAxis, getBottom() - getTop());
    }

  public int getCentralAxis() {
    return myCentralAxis;
  }

  public abstract String getOriginalSequenceNumber();

  public abstract int getOriginalStackLevel();

  public abstract int getSubsegmentCentralAxis( TrackSegment trackSegment );

  public int getTop() {
    if( mySegmentsArray.size() > 0 ) {
      return ((TrackSegment)mySegmentsArray.at( 0 )).getTop();
    }
    else {
      return Integer.MAX_VALUE;
    }
  }

  public boolean hasSubsegments() {
    return mySegmentsArray.size() > 0;
  }

  public abstract boolean isConditionallyBranched();

    public boolean isHideCentralActivation() {
        return myfHideCentralActivation;
    }

    public boolean isMainSegment() {
        return myfMainSegment;
    }


  /**
   * A prefix match alone is not enough: an equal stack level means a sibling whose number merely
   * begins with the same characters.
   */
  public boolean isSameBranch( SequenceInteraction sequenceInteraction ) {
    String originalSequenceNumber = getOriginalSequenceNumber();
    String sequenceNumber = sequenceInteraction.getSequenceNumber();
    if( sequenceNumber.equals( originalSequenceNumber )) {
      return true;
    }
    else if( !sequenceNumber.startsWith( originalSequenceNumber )) {
      return false;
    }
    else {
      int stackLevel = sequenceInteraction.getStackLevel();
      if( stackLevel == getOriginalStackLevel() ) {
        return false;
      }
      else {
        return true;
      }
    }
  }

  /**
   * Worked cases with original block "1.1" at level 2: "1.1" is the same branch; "1.2" fails the
   * prefix test; "1.10" starts with "1.1" but is also level 2, so it is a sibling and rejected;
   * "1.1.3" at level 3 is accepted as a descendant.
   */
  public boolean isSameBranch( StatementBlock statementBlock ) {
    String originalSequenceNumber = getOriginalSequenceNumber();
    String sequenceNumber = statementBlock.getSequenceNumber();
    if( sequenceNumber.equals( originalSequenceNumber )) {
      return true;
    }
    else if( !sequenceNumber.startsWith( originalSequenceNumber )) {
      return false;
    }
    else {
      int stackLevel = statementBlock.getStackLevel();
      if( stackLevel == getOriginalStackLevel() ) {
        return false;
      }
      else {
        return true;
      }
    }
  }

  public void setCentralAxis( int value, boolean updateOriginals ) {
    myCentralAxis = value;
    // Resetting myRight to the axis before validateBounds lets the right edge shrink as well as
    // grow.
    myRight = myCentralAxis;
    validateBounds(updateOriginals);
  }

    public void setHideCentralActivation(boolean hideCentralActivation) {
        myfHideCentralActivation = hideCentralActivation;
    }

    public void setMainSegment(boolean mainSegment) {
        myfMainSegment = mainSegment;
    }

  public void validateBounds(boolean updateOriginals) {
    for( int i = 0; i < mySegmentsArray.size(); i++ ) {
      TrackSegment subsegment = (TrackSegment)mySegmentsArray.at( i );
      // Each child's axis comes from the subclass offset, so nested blocks step right; myRight
      // ends at the widest child's right edge.
      subsegment.setCentralAxis( getSubsegmentCentralAxis( subsegment ), updateOriginals );
        Rectangle bounds = subsegment.getBounds();
        myRight = Math.max(myRight, bounds.x + bounds.width);
    }
  }

}
