package com.cyrenia.together.impl.gdi.gde.sequence;

import COM.objectspace.jgl.Array;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * One horizontal band of a lifeline where activations meet; track 0 is the main track, odd tracks
 * sit to its right and even ones to its left.
 */
public class SequenceIntersection
{
    public boolean myfHideCentralActivation;
    public int myCentralAxis;
    public Array myTracks;
    public SequenceInteraction myCreateInteraction;
    public SequenceInteraction myDestroyInteraction;
    public int x;
    public int y;
    public int width;
    public int height;

    public SequenceIntersection(SequenceObject so)
    {
        // x and the central axis start equal; only the main track exists at first.
        x = myCentralAxis = so.getCentralAxis();

        myTracks = new Array();
        Track mainTrack = new Track();
        myTracks.add( mainTrack );
    }

    public void addInteraction( SequenceInteraction interaction, boolean destination )
    {
        Track track = supplyTrack( interaction, destination );
        track.addInteraction( interaction, destination );

        // Update bounds
        int bottom = Math.max( y + height, track.getBottom() );
        y = Math.min( y, track.getTop() );
        // Grows the band to cover the track while keeping its old bottom, e.g. y 0 and height 100
        // with a track bottom of 150 gives height 150.
        height = bottom - y;

        if (destination && interaction.isCreation()) {
            myCreateInteraction = interaction;
        }

        if (destination && interaction.isDestruction()) {
            myDestroyInteraction = interaction;
        }

    }

    public void addStatementBlock( StatementBlock statementBlock )
    {
        Track track = supplyTrack( statementBlock );
        track.addStatementBlock( statementBlock );

        // Update bounds
        int bottom = Math.max( y + height, track.getBottom() );
        y = Math.min( y, track.getTop() );
        height = bottom - y;
    }

    public boolean doesCreateObject()
    {
        return (myCreateInteraction != null);
    }

    public boolean doesDestroyObject()
    {
        return (myDestroyInteraction != null);
    }

    public void drawContents(Drawing drawing)
    {
        Rectangle bounds = getBounds();
        if (drawing.isDebugDrawing() )
        {
            drawing.setColor( Color.red );
            drawing.drawRect( bounds );
        }

        int horizontalShift = 0;
        // Hidden central activation makes the dashed connectors alternate 8 pixels right and left
        // of the axis.
        if (isHideCentralActivation())
            horizontalShift = 8;

        // Draw dashed lines from the central axis to each track
        drawing.setColor( drawing.getGraphItem().getForeground() );
        // Starts at 1 because the main track sits on the axis and needs no connector.
        for (int i = 1; i < myTracks.size(); i++)
        {
            int centralAxis = getCentralAxis() + horizontalShift;
            // Flips sign each turn so right and left tracks take opposite offsets.
            horizontalShift = - horizontalShift;

            Track track = (Track) myTracks.at( i );

            Point top = new Point(track.getCentralAxis(), track.getTop());
            Point bottom = new Point(track.getCentralAxis(), track.getBottom());

            Point realTop = new Point( centralAxis, top.y - 40 ); // a small magic number
            Point realBottom = new Point( centralAxis, bottom.y + 40 ); // a small magic number

            if ( !track.isConditionallyBranched() )
            {
                drawing.drawDashedLine( realTop, top );
                drawing.drawDashedLine( bottom, realBottom );
            }
            else
            {
                // A conditional branch with subsegments gets only the bottom line
                if ( track.getMainSegment().hasSubsegments() )
                {
                    drawing.drawDashedLine( bottom, realBottom );
                }
                else
                {
                    // Hide central activation to show it as part of track
                    track.setHideCentralActivation(true);
                }
            }
        }

        // Draw the contents of every track
        for (int i = 0; i < myTracks.size(); i++)
        {
            Track track = (Track) myTracks.at( i );
            // Only the main track takes the intersection's activation flag.
            if (i == 0) {
                track.setHideCentralActivation(isHideCentralActivation() );
            }
            track.drawContents( drawing );
        }
    }

    public Rectangle getBounds()
    {
        return new Rectangle(x, y, width, height);
    }

    public int getCentralAxis()
    {
        return myCentralAxis;
    }

    /**
     * Valid only after doesCreateObject returns true, since otherwise the creating interaction is
     * null.
     */
    public int getCreateInstant()
    {
        Point destinationPoint = myCreateInteraction.getDestinationPoint();
        return destinationPoint.y;
    }

    public SequenceInteraction getCreatingInteraction()
    {
        return myCreateInteraction;
    }

    /**
     * Valid only after doesDestroyObject returns true; the instant is the bottom of the destroying
     * message's activation.
     */
    public int getDestroyInstant()
    {
        Rectangle destRect = myDestroyInteraction.getDestinationActivationBounds();
        return destRect.y + destRect.height;
    }

    public boolean intersectsHBar( Rectangle seqIconBounds )
    {
        // Compare two rectangles: Sequence Icon and Bar
        boolean fIntersect = !(
                seqIconBounds.y + seqIconBounds.height <= y
                || seqIconBounds.y >= y + height
        );
        return fIntersect;
    }

    public boolean isHideCentralActivation()
    {
        return myfHideCentralActivation;
    }

    public void setBounds( int x, int y, int width, int height )
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public void setBounds( Rectangle rectangle )
    {
        setBounds( rectangle.x, rectangle.y, rectangle.width, rectangle.height );
    }

    public void setCentralAxis( int x )
    {
        this.x = x;
        myCentralAxis = x;
        // Moving the axis rebuilds all track bounds, so it must follow the x assignment.
        validateBounds();
    }

    public void setHideCentralActivation(boolean newValue)
    {
        myfHideCentralActivation = newValue;
    }

    public Track supplyTrack ( SequenceInteraction interaction, boolean destination )
    {
        // Prepare preferred branching parameter for selecting best Track.
        int fConditional = 0;      // Ordinary message
        // Only the outgoing side of a conditional message that is not a self message gets a branch
        // side; which side it takes follows the message direction.
        if (!destination && !interaction.isSelfMessage() && interaction.isConditionalMessage())
        {
            if (!interaction.isLeftToRight())
                fConditional = 1;   // A message on the left side
            else
                fConditional = 2;   // A message on the right side
        }

        Track bestTrack = null;

        // Looking a top level for a track that has attached the inserted
        // interaction. If several appropriate tracks are found, the best of
        // them is selected. If no such track are exists, then new track is
        // created right after a pair of tracks reserved for inserted branching type.
        int i = 0;
        while ( i < myTracks.size() )
        {
            Track track = (Track) myTracks.at( i );
            if ( track.canAccept( interaction, destination) )
            {
                if (bestTrack == null)
                {
                    bestTrack = track;
                }
                else   // bestTrack != null
                {
                    // Choose best candidate
                    String oldBestSeqNumber = bestTrack.getOriginalSequenceNumber();
                    String newBestSeqNumber = track.getOriginalSequenceNumber();

                    if (newBestSeqNumber != null &&
                        (oldBestSeqNumber == null || newBestSeqNumber.length() > oldBestSeqNumber.length())) {
                            bestTrack = track;
                    }
                }
            }
            // switch between possible branching types: unbranched-left-right
            if (fConditional == 0)
                i++;                // possible branching: unbranched
            else if (fConditional == 1)
                i = i+2;            // possible branching: left only
            else
                i = (i == 0) ? (i+1) : (i+2);   // possible branching: right only
        }

        // If no appropriate track, then new one is created
        if (bestTrack == null)
        {
            // Prepare the correct last index
            if (fConditional == 1 && myTracks.size() % 2 == 1)
            {
                myTracks.add( new Track() );
            }
            else if (fConditional == 2  &&  myTracks.size()%2 == 0)
            {
                    myTracks.add( new Track() );
            }

            bestTrack = new Track();
            myTracks.add( bestTrack );
        }
        return bestTrack;
    }

    public Track supplyTrack ( StatementBlock statementBlock )
    {
        Track bestTrack = null;
        for (int i=0; i < myTracks.size(); i++)
        {
            Track track = (Track) myTracks.at( i );
            if ( track.canAccept( statementBlock ) )
            {
                if (bestTrack == null)
                {
                    bestTrack = track;
                }
                else   // bestTrack != null
                {
                    String oldBestSeqNumber = bestTrack.getOriginalSequenceNumber();
                    String newBestSeqNumber = track.getOriginalSequenceNumber();

                    // As in the interaction version, a track with no original sequence number
                    // never replaces one that has it.
                    if (newBestSeqNumber != null &&
                        (oldBestSeqNumber == null || newBestSeqNumber.length() > oldBestSeqNumber.length()))
                        bestTrack = track;
                }
            }
        }

        if (bestTrack == null)
        {
            bestTrack = new Track();
            myTracks.add( bestTrack );
        }

        return bestTrack;
    }

    public void validateBounds()
    {
        setBounds( validateTracksBounds() );
    }

    public Rectangle validateTracksBounds()
    {
        // Unbranched main track at the top level
        Track mainTrack = (Track) myTracks.at( 0 );
        mainTrack.setCentralAxis( getCentralAxis() );
        Rectangle bounds = mainTrack.getBounds();

        // Odd tracks will be displayed on the right
        for (int i=1; i < myTracks.size(); i += 2)
        {
            Track track = (Track)myTracks.at( i );
            // Each right track starts 25 pixels beyond the right edge of everything placed so far.
            track.setCentralAxis( bounds.x + bounds.width + 25 );
            bounds.add( track.getBounds() );
        }

        // Even tracks will be displayed on the left
        for (int i=2; i < myTracks.size(); i += 2)
        {
            Track track = (Track)myTracks.at( i );
            // Bounds are refreshed first because the width decides where a left track goes.
            track.recountBounds();
            Rectangle trackBounds = track.getBounds();
            track.setCentralAxis(
                bounds.x - trackBounds.width - 25
            );
            bounds.add( track.getBounds() );
        }

        return bounds;
    }

}
