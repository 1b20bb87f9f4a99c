/*
 * Activation segment opened by an incoming message: that message becomes its original interaction,
 * and its destination activation bounds fix the vertical extent while its destination bound fixes
 * the axis. Outgoing messages one level deeper and statement blocks on the same branch become
 * children, and a second direct incoming message is refused. Drawing fills a 14-pixel bar on the
 * axis, except for a track's main segment when that track asks to hide it.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import java.awt.Color;
import java.awt.Rectangle;

public class TrackSegmentForIncoming extends TrackSegment {

  public SequenceInteraction myOriginalInteraction;

  public void addInteraction( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    TrackSegment detectSubsegment = detectSubsegment( sequenceInteraction, fDestination );
    if( detectSubsegment != null ) {
      detectSubsegment.addInteraction( sequenceInteraction, fDestination );
    }
    else {
      if( fDestination ) {
        if( myOriginalInteraction == null ) {
          myOriginalInteraction = sequenceInteraction;
          // The axis comes from the message itself, so it is not written back.
          setCentralAxis(myOriginalInteraction.getDestinationBound(), false);
        }
        else {
          // Each incoming segment has exactly one originating message; canAccept returns false for
          // this case, so callers can avoid the throw.
          throw new IllegalArgumentException( "Can't add another incoming interaction." );
        }
      }
      else {
        super.addInteraction( sequenceInteraction, fDestination );
      }
    }
  }

  public void addStatementBlock( StatementBlock statementBlock ) {
    TrackSegment detectSubsegment = detectSubsegment( statementBlock );
    if( detectSubsegment != null ) {
      detectSubsegment.addStatementBlock( statementBlock );
    }
    else {
      super.addStatementBlock( statementBlock );
    }
  }

  public boolean canAccept( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    TrackSegment detectSubsegment = detectSubsegment( sequenceInteraction, fDestination );
    if( detectSubsegment != null ) {
      return detectSubsegment.canAccept( sequenceInteraction, fDestination );
    }
    else if( fDestination && myOriginalInteraction != null ) {
      return false;
    }
    else if( !isSameBranch( sequenceInteraction )) {
      return false;
    }
    else if( !fDestination ) {
      if( sequenceInteraction.getAlternativeMessageUID() != null ) {
        return false;
      }
      if( myOriginalInteraction == null ) {
        return true;
      }
      // Only messages exactly one stack level deeper fit: with an original at level 2, a level-3
      // outgoing message is accepted and a level-4 one is refused here.
      return myOriginalInteraction.getStackLevel() + 1 == sequenceInteraction.getStackLevel();
    }
    else {
      return true;
    }
  }

  public boolean canAccept( StatementBlock statementBlock ) {
    TrackSegment detectSubsegment = detectSubsegment( statementBlock );
    if( detectSubsegment != null ) {
      return detectSubsegment.canAccept(statementBlock);
    }
    else if( !isSameBranch( statementBlock )) {
      return false;
    }
    else {
      return true;
    }
  }

  public void drawContents( Drawing drawing ) {
    if( !canBeDrawn()) {
      return;
    }
    Rectangle r = getBounds();
    int centralAxis = getCentralAxis();
    if( drawing.isDebugDrawing() ) {
      drawing.setColor( Color.cyan );
      drawing.drawRect( r );
      drawing.setColor( Color.green );
      // Debug only: a 6-pixel strip just left of the axis, ending one pixel before it.
      drawing.fillRect(centralAxis - 1 - 6, r.y,
                     6, r.height);
    }
    drawing.setColor( drawing.getGraphItem().getForeground() );
    Rectangle bounds = new Rectangle( centralAxis - 7, r.y,
                                    14, r.height );
    if( drawing.isDebugDrawing() ) {
        drawing.drawRect( bounds );
    }
    else if (!isMainSegment() || !isHideCentralActivation()) {
      drawing.drawFilledRect( bounds, drawing.getGraphItem().getBackground() );
    }
    super.drawContents( drawing );
  }

  public int getBottom() {
    Rectangle r = null;
    if( myOriginalInteraction == null ) {
      return super.getBottom();
    }
    else {
      r = myOriginalInteraction.getDestinationActivationBounds();
      return r.y + r.height;
    }
  }

  public String getOriginalSequenceNumber() {
    return myOriginalInteraction.getSequenceNumber();
  }

  public int getOriginalStackLevel() {
    return myOriginalInteraction.getStackLevel();
  }

  public int getSubsegmentCentralAxis( TrackSegment trackSegment ) {
      // Same offset as block segments: nested blocks sit 9 pixels right, and other children stay
      // on this axis.
      if( trackSegment instanceof TrackSegmentForBlock ) {
      return getCentralAxis() + 9;
    }
    else {
      return getCentralAxis();
    }
  }

  public int getTop() {
    if( myOriginalInteraction == null ) {
      return super.getTop();
    }
    else {
      // Top and bottom follow the original message's destination activation, not the children.
      return myOriginalInteraction.getDestinationActivationBounds().y;
    }
  }

  public boolean isConditionallyBranched() {
    return false;
  }

  public void setCentralAxis( int value, boolean updateOriginals) {
    super.setCentralAxis( value, updateOriginals );
    if (updateOriginals && myOriginalInteraction != null ) {
      // Full validations store the new axis on the message as its destination bound.
      myOriginalInteraction.setDestinationBound(value);
    }
  }

}
