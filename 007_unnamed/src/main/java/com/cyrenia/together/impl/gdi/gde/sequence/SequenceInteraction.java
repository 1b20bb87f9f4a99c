/*
 * Holds the geometry of one message drawn between two lifelines. The sending instant and the
 * durations come from the message's graphic properties. Source and destination points are stored
 * as copies and handed out as copies, so changing a returned Point has no effect until it goes
 * back through a setter. The activation rectangles are 14 px wide and centred on each point's x.
 * The constructor places both points at the sending instant and registers the object with its
 * graph item. The layout hooks and applyPositionToLink forward to that graph item.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlLink;
import com.cyrenia.together.impl.gdi.gde.GraphSequenceInteraction;

import java.awt.Point;
import java.awt.Rectangle;

public class SequenceInteraction extends SequenceElement
{
    public TwlLink myTwlLink;
    public Point mySourcePoint;
    public Point myDestinationPoint;
    public BranchingArea myBranchingArea;
    public Rectangle myDestinationObjectBounds;
    public boolean myfLeftToRight;

    public SequenceInteraction(TwlLink twlElement)
    {
        myTwlLink = twlElement;
        mySourcePoint = new Point(0, 0);
        myDestinationPoint = new Point(0, 0);

        // The points need their y set before any layout runs; without a sendingInstant property
        // both points stay at (0,0).
        Integer sendingInstant = this.getSendingInstant();
        if (sendingInstant != null)
        {
            setSendingInstant( sendingInstant.intValue() );
        }

        // The cast throws ClassCastException unless the item is a GraphSequenceInteraction;
        // registering lets the graph item reach back to this geometry.
        GraphSequenceInteraction graphSequenceInteraction = (GraphSequenceInteraction)getAgkItem();
        graphSequenceInteraction.setSequenceInteraction( this );
    }

    public void afterIconsLayout()
    {
        ((GraphSequenceInteraction)getAgkItem()).afterIconsLayout();
    }

    public void applyPositionToLink()
    {
        ((GraphSequenceInteraction)getAgkItem()).applyTerminalPoints(
                getSourcePoint(), getDestinationPoint()
        );
    }

    public void beforeIconsLayout()
    {
        ((GraphSequenceInteraction)getAgkItem()).beforeIconsLayout();
    }

    public String getAlternativeMessageUID()
    {
        // An empty property counts as absent, so isConditionalMessage is false both when the
        // property is missing and when it is blank.
        String result = getGraphicProperty("alternativeMessage");
        if (result != null && result.length() > 0)
        {
            return result;
        }
        else
        {
            return null;
        }
    }

    public String getAncestorSequenceNumber()
    {
        String result = "";

        String sequenceNumber = getSequenceNumber();
        // For "1.2.3" this returns "1.2"; for "1" it returns "". For ".5" the dot sits at index 0,
        // which fails the >= 1 test, so the result is "" too.
        int lastDotPos = sequenceNumber.lastIndexOf('.');
        if (lastDotPos >= 1)
        {
            result = sequenceNumber.substring(0, lastDotPos);
        }

        return result;
    }

    public Rectangle getBoundingRectangle()
    {
        // The result is the union of both activation bars, so it spans from the source bar to the
        // destination bar.
        Rectangle r = this.getSourceActivationBounds();
        r.add( this.getDestinationActivationBounds() );
        return r;
    }

    public BranchingArea getBranchingArea()
    {
        return myBranchingArea;
    }

    public Rectangle getDestinationActivationBounds()
    {
        Point destination = this.getDestinationPoint();

        int destinationLength = 0;
        // For a destination at (100,50) with processingDuration 30, the result is (93,50,14,30);
        // with no property the bar has height 0.
        Integer destinationLengthInteger = this.getProcessingDuration();
        if (destinationLengthInteger != null)
            destinationLength = destinationLengthInteger.intValue();

        return new Rectangle(
                destination.x - 7, destination.y,
                14, destinationLength
        );
    }

    public int getDestinationBound()
    {
        return getDestinationPoint().x;
    }

    public Rectangle getDestinationObjectBounds()
    {
        return myDestinationObjectBounds;
    }

    public Point getDestinationPoint()
    {
        return new Point( myDestinationPoint );
    }

    public String getDestinationUniqueName()
    {
        return getGraphicProperty ( myTwlLink.getTwlDestination(), "__UID" );
    }

    public Integer getProcessingDuration()
    {
        String result = getGraphicProperty("processingDuration");
        // new Integer throws NumberFormatException when the property text is not a decimal
        // integer; the other duration getters behave the same way.
        if (result != null)
            return new Integer( result );
        else
            return null;
    }

    public Integer getSendingInstant()
    {
        String result = getGraphicProperty("sendingInstant");
        if (result != null)
            return new Integer( result );
        else
            return null;
    }

    public String getSequenceNumber()
    {
        return getGraphicProperty("sequenceNumber");
    }

    // Return the bounds of source activation, including nested calls, if any
    public Rectangle getSourceActivationBounds()
    {
        Point source = this.getSourcePoint();

        // Asynchronous and nowait messages get a fixed 10 px bar. Other flows extend down to the
        // bottom of the destination activation: with a source at y 50 and a destination bar at y
        // 60 of height 30, the length is 40.
        int borderLength = 10;
        if( isNestedControlFlow() )
        {
            Rectangle deststinationRect = this.getDestinationActivationBounds();
            borderLength = deststinationRect.y + deststinationRect.height - source.y;
        }

        return new Rectangle(
                source.x - 7, source.y,
                14, borderLength
        );
    }

    public int getSourceBound()
    {
        return getSourcePoint().x;
    }

    public Point getSourcePoint()
    {
        return new Point( mySourcePoint );
    }

    public String getSourceUniqueName()
    {
        return getGraphicProperty ( myTwlLink.getTwlSource(), "__UID" );
    }

    public int getStackLevel()
    {
        String sequenceNumber = this.getSequenceNumber();

        if (sequenceNumber == null || sequenceNumber.length()==0)
            return 0;

        char[] charArray = sequenceNumber.toCharArray();

        // Counting dots gives the nesting depth: "1.2.3" gives 3 and "4" gives 1, while a null or
        // empty number gives 0.
        int result = 1;

        for (int c = 0; c < charArray.length; c++)
        {
           if (charArray[c] == '.')
               result++;
        }

        return result;
    }

    public Integer getTransmissionDuration()
    {
        String result = getGraphicProperty("transmissionDuration");
        if (result != null)
            return new Integer( result );
        else
            return null;
    }

    public TwlElement getTwlElement()
    {
        return myTwlLink;
    }

    public boolean isConditionalMessage()
    {
        return (getAlternativeMessageUID() != null);
    }

    public boolean isCreation()
    {
        return hasGraphicProperty("creationMessage");
    }

    public boolean isDestruction()
    {
        return hasGraphicProperty("destructionMessage");
    }

    public boolean isLeftToRight()
    {
        return myfLeftToRight;
    }

    public boolean isNestedControlFlow()
    {
        String flowType = getGraphicProperty("controlFlowType");
        // A missing controlFlowType counts as nested control flow.
        return !"asynchronous".equals( flowType ) && !"nowait".equals( flowType );
    }

    public boolean isSelfMessage()
    {
        // A message is a self-message when the __UID properties of its source and destination
        // match.
        return getSourceUniqueName().equals( getDestinationUniqueName() );
    }

    public void setBranchingArea( BranchingArea branchingArea )
    {
        myBranchingArea = branchingArea;
    }

    public void setDestinationBound( int x )
    {
        Point p = getDestinationPoint();
        p.x = x;
        setDestinationPoint( p );
    }

    public void setDestinationObjectBounds( Rectangle objectBounds )
    {
        myDestinationObjectBounds = objectBounds;
    }

    public void setDestinationPoint( Point point )
    {
        myDestinationPoint = new Point( point );
    }

    public void setLeftToRight( boolean flag )
    {
        myfLeftToRight = flag;
    }

    public void setSendingInstant( int y )
    {
        // Only y changes, and x is kept. With y 100 and transmissionDuration 20, the source lands
        // at y 100 and the destination at y 120.
        Point p = getSourcePoint();
        p.y = y;
        setSourcePoint( p );

        p = getDestinationPoint();
        p.y = y;

        Integer tranmissionDuration = getTransmissionDuration();
        if (tranmissionDuration != null)
            p.y = y + tranmissionDuration.intValue();

        setDestinationPoint( p );

    }

    public void setSourceBound( int x )
    {
        Point p = getSourcePoint();
        p.x = x;
        setSourcePoint( p );
    }

    public void setSourcePoint( Point point )
    {
        mySourcePoint = new Point( point );
    }

}
