/*
 * Represents one lifeline column holding at most one main TrackSegment, created lazily from the
 * first interaction or statement block added and then handed every later addition to route into
 * its subtree. Callers ask canAccept before adding. setCentralAxis and validateBounds push the
 * column's axis down the segment tree and pull back its right edge, while getTop and getBottom
 * return extreme sentinel values while the track is empty. Drawing forwards the
 * hide-central-activation flag to the main segment before delegating to it.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import java.awt.Color;
import java.awt.Rectangle;

public class Track {

  public int myCenterAxis;
  /**
   * Right edge of the segment tree, recomputed by validateBounds; it equals the axis while the
   * track is empty.
   */
  public int myRight;
  public TrackSegment myMainTrackSegment;
  public boolean myfHideCentralActivation;

  public void addInteraction( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    TrackSegment supplySegment = supplySegment( sequenceInteraction, fDestination );
    supplySegment.addInteraction( sequenceInteraction, fDestination );
  }

  public void addStatementBlock( StatementBlock statementBlock ) {
    TrackSegment supplySegment = supplySegment( statementBlock );
    supplySegment.addStatementBlock( statementBlock );
  }

  public boolean canAccept( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    if( myMainTrackSegment == null ) {
      // An empty track takes any interaction, since supplySegment can start a segment for it.
      return true;
    }
    else {
      return myMainTrackSegment.canAccept( sequenceInteraction,
                                           fDestination );
    }
  }

  public boolean canAccept( StatementBlock statementBlock ) {
    if( myMainTrackSegment == null ) {
      // A statement block never opens an empty track.
      return false;
    }
    else {
      return myMainTrackSegment.canAccept( statementBlock );
    }
  }

  public void drawContents( Drawing drawing ) {
    if( drawing.isDebugDrawing() ) {
        Rectangle bounds = getBounds();
        drawing.setColor(Color.blue);
        drawing.drawRect(bounds);
    }
    if( myMainTrackSegment != null ) {
        // Set on every draw so the main segment sees the track's current flag.
        myMainTrackSegment.setHideCentralActivation( isHideCentralActivation() );
        myMainTrackSegment.drawContents( drawing );
    }

  }

  public int getBottom() {
    if( myMainTrackSegment != null ) {
      return myMainTrackSegment.getBottom();
    }
    else {
      return Integer.MIN_VALUE;
    }
  }

    public Rectangle getBounds() {
        return new Rectangle(myCenterAxis, getTop(), myRight - myCenterAxis, getBottom() - getTop());
    }

  public int getCentralAxis() {
    return myCenterAxis;
  }

  public TrackSegment getMainSegment() {
    return myMainTrackSegment;
  }

  public String getOriginalSequenceNumber() {
    if( myMainTrackSegment == null ) {
      return null;
    }
    else {
      return myMainTrackSegment.getOriginalSequenceNumber();
    }
  }

  public int getTop() {
    if( myMainTrackSegment != null ) {
      return myMainTrackSegment.getTop();
    }
    else {
      return Integer.MAX_VALUE;
    }
  }

  public boolean isConditionallyBranched() {
    if( myMainTrackSegment == null ) {
      return false;
    }
    else {
      return myMainTrackSegment.isConditionallyBranched();
    }
  }

  public boolean isHideCentralActivation() {
    return myfHideCentralActivation;
  }

    public void recountBounds() {
        validateBounds(false);
    }

  public void setCentralAxis( int value ) {
    myCenterAxis = value;
    myRight = myCenterAxis;
    // Resetting myRight first lets the right edge shrink. validateBounds(true) also writes the new
    // axes back into the blocks and interactions, whereas recountBounds passes false and changes
    // only the layout.
    validateBounds();
  }

    public void setHideCentralActivation(boolean hideCentralActivation) {
        myfHideCentralActivation = hideCentralActivation;
    }

  public TrackSegment supplySegment( SequenceInteraction sequenceInteraction, boolean fDestination ) {
      if( myMainTrackSegment == null ) {
        // The first item decides the segment kind: an outgoing message at stack level 1 opens a
        // RootTrackSegment, any incoming one a TrackSegmentForIncoming, and a deeper outgoing one
        // a TrackSegmentForOutgoing.
        if( !fDestination && sequenceInteraction.getStackLevel() == 1 ) {
          myMainTrackSegment = new RootTrackSegment();
        } else if( fDestination ) {
          myMainTrackSegment = new TrackSegmentForIncoming();
        }
        else {
          myMainTrackSegment = new TrackSegmentForOutgoing();
        }
        myMainTrackSegment.setMainSegment(true);
      }
      return myMainTrackSegment;
  }

  public TrackSegment supplySegment( StatementBlock statementBlock ) {
    if( myMainTrackSegment == null ) {
      // A top-level block such as "3" (no dots, level 1) opens a root segment, and a nested one
      // such as "3.1" opens a block segment.
      if( statementBlock.getStackLevel() == 1 ) {
        myMainTrackSegment = new RootTrackSegment();
      }
      else {
        myMainTrackSegment = new TrackSegmentForBlock();
      }
        myMainTrackSegment.setMainSegment(true);
    }
    return myMainTrackSegment;
  }

  public void validateBounds() {
    validateBounds(true);
  }

    public void validateBounds(boolean updateOriginals) {
      if( myMainTrackSegment != null ) {
          myMainTrackSegment.setCentralAxis( getCentralAxis(), updateOriginals );
          Rectangle bounds = myMainTrackSegment.getBounds();
          myRight = bounds.x + bounds.width;
      }
    }
}
