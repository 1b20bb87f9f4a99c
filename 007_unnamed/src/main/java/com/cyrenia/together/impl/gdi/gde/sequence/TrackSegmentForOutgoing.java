package com.cyrenia.together.impl.gdi.gde.sequence;

/**
 * Segment started by an outgoing message of the activation it sits in; it holds that one message
 * and nests under it the calls that come back to the object while the message is under way (one
 * stack level deeper). It draws no bar of its own: the sender's activation is its parent's.
 */
public class TrackSegmentForOutgoing extends TrackSegment {

  public SequenceInteraction myOriginalInteraction;

  public void addInteraction( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    TrackSegment detectSubsegment = detectSubsegment( sequenceInteraction, fDestination );
    if( detectSubsegment != null ) {
      detectSubsegment.addInteraction( sequenceInteraction, fDestination );
    }
    else if( !fDestination && myOriginalInteraction == null ) {
      myOriginalInteraction = sequenceInteraction;
      setCentralAxis( myOriginalInteraction.getSourceBound(), false );
    }
    else if( !fDestination ) {
      throw new IllegalArgumentException( "Can't add another outgoing interaction." );
    }
    else {
      super.addInteraction( sequenceInteraction, fDestination );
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
    else if( !isSameBranch( sequenceInteraction )) {
      return false;
    }
    else if( !fDestination ) {
      return myOriginalInteraction == null;
    }
    else if( myOriginalInteraction == null ) {
      return true;
    }
    else {
      return myOriginalInteraction.getStackLevel() + 1 == sequenceInteraction.getStackLevel();
    }
  }

  public boolean canAccept( StatementBlock statementBlock ) {
    TrackSegment detectSubsegment = detectSubsegment( statementBlock );
    if( detectSubsegment != null ) {
      return detectSubsegment.canAccept( statementBlock );
    }
    return isSameBranch( statementBlock );
  }

  public int getBottom() {
    if( myOriginalInteraction == null ) {
      return super.getBottom();
    }
    java.awt.Rectangle r = myOriginalInteraction.getSourceActivationBounds();
    return Math.max( r.y + r.height, super.getBottom() );
  }

  public int getTop() {
    if( myOriginalInteraction == null ) {
      return super.getTop();
    }
    return myOriginalInteraction.getSourceActivationBounds().y;
  }

  /**
   * Throws NullPointerException until an outgoing interaction has been added.
   */
  public String getOriginalSequenceNumber() {
    return myOriginalInteraction.getSequenceNumber();
  }

  public int getOriginalStackLevel() {
    return myOriginalInteraction.getStackLevel();
  }

  /**
   * Calls coming back while the message is under way are drawn beside the sender's bar.
   */
  public int getSubsegmentCentralAxis( TrackSegment trackSegment ) {
    if( trackSegment instanceof TrackSegmentForBlock ) {
      return getCentralAxis() + 9;
    }
    return getCentralAxis() + 7;
  }

  public boolean isConditionallyBranched() {
    return false;
  }

  public void setCentralAxis( int value, boolean updateOriginals) {
    super.setCentralAxis( value, updateOriginals );
    if (updateOriginals && myOriginalInteraction != null ) {
      myOriginalInteraction.setSourceBound(value);
    }
  }
}
