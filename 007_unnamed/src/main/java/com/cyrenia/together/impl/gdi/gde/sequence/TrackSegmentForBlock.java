/*
 * Segment opened by a statement block: the first block that fits no existing child becomes its own
 * block and fixes its axis, later blocks and outgoing messages go into matching children or new
 * children, and incoming messages are refused. Its vertical extent is that block's rectangle.
 * Drawing shades a 14-pixel bar on the axis, links an alternative block, then draws the children
 * over it.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import java.awt.Color;
import java.awt.Rectangle;

public class TrackSegmentForBlock extends TrackSegment {

  public StatementBlock myStatementBlock;

  public void addInteraction( SequenceInteraction sequenceInteraction, boolean fDestination ) {
    TrackSegment detectSubsegment = detectSubsegment( sequenceInteraction, fDestination );
    if( detectSubsegment != null ) {
      detectSubsegment.addInteraction( sequenceInteraction, fDestination );
    }
    else {
      if( fDestination ) {
        throw new IllegalArgumentException( "Can't add incoming interaction to a statement block." );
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
    else if (myStatementBlock == null) {
      myStatementBlock = statementBlock;
      setCentralAxis(myStatementBlock.getCentralAxis(), false);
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
    else if( fDestination ) {
      return false;
    }
    else if( !isSameBranch( sequenceInteraction )) {
      return false;
    }
    else if( sequenceInteraction.getAlternativeMessageUID() != null ) {
      return false;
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
    Rectangle blockBounds = getBounds();
    int centralAxis = getCentralAxis();
    if( drawing.isDebugDrawing() ) {
      drawing.setColor( Color.yellow );
      drawing.drawRect( blockBounds );
    }
    drawing.setColor( drawing.getGraphItem().getForeground() );
    int corner = 7;
    Rectangle blockArea = new Rectangle( centralAxis - corner, blockBounds.y, 2 * corner, blockBounds.height );
    StatementBlock alternativeStBlock = SequenceDiagramLayouter.
                                        getStatementBlockByUID( myStatementBlock.getAlternativeBlockUID() );
    if( alternativeStBlock != null ) {
      // Connect the alternative block's bottom-left corner to this block's top-right corner.
      Rectangle r = alternativeStBlock.getBlockBounds();
      int x1 = r.x;
      int y1 = r.y + r.height;
      int x2 = blockArea.x + blockArea.width;
      int y2 = blockArea.y;
      drawing.drawLine( x1, y1, x2, y2 );
      // Dots of 4 by 4 pixels, offset by 2 so each is centred on one end of the line.
      drawing.drawFilledOval( x1 - 2, y1 - 2, 4, 4, null );
      drawing.drawFilledOval( x2 - 2, y2 - 2, 4, 4, null );
    }
    if( drawing.isDebugDrawing() ) {
      drawing.drawRect( blockArea );
    }
    else {
      Color background = drawing.getGraphItem().getBackground();
      // Filled with a darker shade of the item background, while activation bars in incoming
      // segments use the plain background.
      drawing.drawFilledRect( blockArea, background.darker() );
    }
    // Children are drawn last so nested bars and messages appear on top of this block.
    super.drawContents( drawing );
  }

  public int getBottom() {
    // With no own block, the extent falls back to the children, or to the MIN_VALUE sentinel.
    if( myStatementBlock == null ) {
      return super.getBottom();
    }
    else {
      Rectangle r = myStatementBlock.getBlockBounds();
      return r.y + r.height;
    }
  }

  public String getOriginalSequenceNumber() {
    // Reads the own block, so it is meaningful only after addStatementBlock has set one.
    return myStatementBlock.getSequenceNumber();
  }

  public int getOriginalStackLevel() {
    return myStatementBlock.getStackLevel();
  }

  public int getSubsegmentCentralAxis( TrackSegment trackSegment ) {
    if( trackSegment instanceof TrackSegmentForBlock ) {
      // Nested blocks step 9 pixels right: with axis 107 the parent bar spans 100 to 114 and the
      // child spans 109 to 123, overlapping by 5 pixels; messages keep the same axis.
      return getCentralAxis() + 9;
    }
    else {
      return getCentralAxis();
    }
  }

  public int getTop() {
    if( myStatementBlock == null ) {
      return super.getTop();
    }
    else {
      Rectangle r = myStatementBlock.getBlockBounds();
      return r.y;
    }
  }

  public boolean isConditionallyBranched() {
    return false;
  }

  public void setCentralAxis( int value, boolean updateOriginals) {
    super.setCentralAxis( value, updateOriginals );
    if( updateOriginals && myStatementBlock != null ) {
        // Only a full validation writes the axis back into the block; recount passes leave it
        // alone.
        myStatementBlock.setCentralAxis( value );
    }
  }

}
