/*
 * Lays out one lifeline of a sequence diagram. It keeps a list of SequenceIntersection bands.
 * supplyIntersection reuses a band that vertically overlaps a message's or block's rectangle, or
 * else appends a new one. validateBounds re-centres every band on the lifeline's axis and widens
 * the lifeline symmetrically to cover them. It also stretches the lifeline to any creation or
 * destruction point. setWorkspaceBounds extends the lifeline to the diagram limits, and
 * drawContents paints the bands and then the destruction mark. The constructor finds the first
 * GraphSequenceObjectLifeLine item in the node's subtree and registers this object with it.
 */
package com.cyrenia.together.impl.gdi.gde.sequence;

import com.cyrenia.together.component.twl.TwlElement;
import com.cyrenia.together.component.twl.TwlNode;
import com.cyrenia.together.impl.gdi.agk.Item;
import com.cyrenia.together.impl.gdi.gde.DiagramNode;
import com.cyrenia.together.impl.gdi.gde.GraphDestruction;
import com.cyrenia.together.impl.gdi.gde.GraphSequenceObjectLifeLine;
import com.cyrenia.util.LinkedTreeNode;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class SequenceObject extends RectangleElement
{
    public TwlNode myTwlNode;
    public Vector myIntersectionsVector = new Vector();

    public SequenceObject(TwlNode twlNode)
    {
        myTwlNode = twlNode;

        // The node must be a DiagramNode, or the cast throws; when no lifeline item is found,
        // nothing is registered.
        GraphSequenceObjectLifeLine lifeLineItem =
            searchLifeLine( (DiagramNode)twlNode );
        if (lifeLineItem != null)
            lifeLineItem.setSequenceObject( this );
    }

    public Enumeration activationsTwlNodes()
    {
        Vector result =  new Vector();

        // The walk collects activation nodes at every depth, each parent before its descendants.
        fillActivationsTwlNodes( myTwlNode, result );

        return result.elements();
    }

    public Rectangle buildCompositeBounds(
            Rectangle bounds, SequenceInteraction interaction
    )
    {
        String alternativeMessageUID = interaction.getAlternativeMessageUID();

        // The method follows the chain of alternativeMessage links, adding each alternative's
        // source activation to the bounds, and stops at the first message that has none.
        if (alternativeMessageUID != null) {
            SequenceInteraction alternativeInteraction =
                    SequenceDiagramLayouter.getInteractionByUID( alternativeMessageUID );
            bounds.add( alternativeInteraction.getSourceActivationBounds() );

            return buildCompositeBounds( bounds, alternativeInteraction );
        }
        else
        {
            return bounds;
        }
    }

    public void drawContents(Drawing drawing)
    {
        for (int i = 0; i < myIntersectionsVector.size(); i++)
        {
            SequenceIntersection intersection =
                    (SequenceIntersection)myIntersectionsVector.elementAt( i );
            // Each band learns whether to hide its central activation, taken from the alwaysActive
            // property, before it draws.
            intersection.setHideCentralActivation( isAlwaysActive() );
            intersection.drawContents( drawing );
        }

        // Draw destruction icon if necessary
        if( isDestroyed() )
        {
            drawing.setColor( drawing.getGraphItem().getForeground() );

            Rectangle lifeLineBounds = getBounds();
            int centralAxis = getCentralAxis( lifeLineBounds );
            int height = lifeLineBounds.y + lifeLineBounds.height;
            // The 16 px destruction mark sits on the central axis, centred vertically on the
            // lifeline's bottom edge, 8 px above it.
            int size = 16;

            GraphDestruction graphDestruction =
                    new GraphDestruction( centralAxis, height - size/2, size);

            graphDestruction.drawRectangle(
                    drawing.getGraphics(), null, drawing.getTransformer()
            );
        }
    }

    public void fillActivationsTwlNodes(TwlNode twlNode, Vector result)
    {
        Enumeration children = twlNode.twlNodes();
        while (children.hasMoreElements())
        {
            TwlNode child = (TwlNode)children.nextElement();

            if( SequenceElement.isSequenceActivation( child ))
                result.addElement( child );

            fillActivationsTwlNodes( child, result );
        }
    }

    public int getCentralAxis()
    {
        Rectangle bounds = getBounds();
        return getCentralAxis( bounds );
    }

    public static int getCentralAxis( TwlNode twlObject )
    {
        Rectangle bounds = ((DiagramNode)twlObject).getItem().bounds();
        return getCentralAxis( bounds );
    }

    public static int getCentralAxis( Rectangle bounds )
    {
        // Integer division rounds down: x 100 with width 51 gives 125.
        return bounds.x + bounds.width / 2;
    }

    public SequenceIntersection getIntersection( Rectangle seqIconBounds )
    {
        for (int i = 0; i < myIntersectionsVector.size(); i++)
        {
            SequenceIntersection intersection =
                (SequenceIntersection) myIntersectionsVector.elementAt( i );

            // The first band in insertion order whose vertical span overlaps is returned;
            // horizontal position is ignored.
            if ( intersection.intersectsHBar( seqIconBounds ) )
                return intersection;
        }
        return null;
    }

    public TwlElement getTwlElement()
    {
        return myTwlNode;
    }

    public Enumeration intersections()
    {
        return myIntersectionsVector.elements();
    }

    public boolean isAlwaysActive()
    {
        return hasGraphicProperty( "alwaysActive" );
    }

    public boolean isCreated()
    {
        return hasGraphicProperty( "$createdObject" );
    }

    public boolean isDestroyed()
    {
        return hasGraphicProperty( "$destroyedObject" );
    }

    public boolean isToBeMoved()
    {
        return ((DiagramNode)myTwlNode).isToBeMoved();
    }

    public void layoutActivations()
    {

        Enumeration nested = activationsTwlNodes();
        while (nested.hasMoreElements())
        {
            TwlNode twlNode = (TwlNode) nested.nextElement();
            // Each activation node takes the destination activation rectangle of the message named
            // by its messageUID; when no message is found, the node keeps its bounds.
            SequenceActivation activation = new SequenceActivation(twlNode);

            String messageUID = activation.getMessageUID();
            SequenceInteraction interaction =
              SequenceDiagramLayouter.getInteractionByUID( messageUID );
            if (interaction != null)
            {
                activation.setBounds( interaction.getDestinationActivationBounds() );
            }
        }

    }

    private GraphSequenceObjectLifeLine searchLifeLine( LinkedTreeNode ltNode )
    {
        GraphSequenceObjectLifeLine result = null;

        if (ltNode instanceof DiagramNode)
        {
            Item item = ((DiagramNode)ltNode).getItem();
            if (item instanceof GraphSequenceObjectLifeLine)
            {
                result = ((GraphSequenceObjectLifeLine)item);
                return result;
            }
        }

        // The search is depth-first: a node is checked before its children and siblings, and the
        // first match wins.
        for (LinkedTreeNode child = ltNode.getFirstChild(); child != null; child = child.getNextSibling())
        {
            result = searchLifeLine( child );
            if (result != null)
                return result;
        }

        return null;
    }

    public void setToBeMoved( boolean newValue )
    {
        ((DiagramNode)myTwlNode).setToBeMoved( newValue );
    }

    public void setWorkspaceBounds( int topLimit, int bottomLimit )
    {
        Rectangle bounds = getBounds();

        // Start the lifeline at the top limit; a created one only not above it
        if ( !isCreated() )
        {
            // This sets y to topLimit and keeps the bottom fixed. For y 80, height 200 and limit
            // 30, the result is y 30 with height 250. A top above the limit moves down and the
            // height shrinks.
            int oldTop = bounds.y;
            bounds.y -= (bounds.y - topLimit);
            bounds.height += oldTop - bounds.y;
        }
        else
        {
            // For a created object, the top only moves down to the limit, and its height is
            // unchanged, so its bottom moves down too.
            bounds.y = Math.max( bounds.y, topLimit );
        }

        // End the lifeline at the bottom limit; a destroyed one only not below it
        int bottom = bounds.y + bounds.height;
        // A lifeline that is not destroyed always ends at bottomLimit; a destroyed one is only cut
        // to the limit if it runs past it.
        if ( !isDestroyed() )
        {
            bottom = bottomLimit;
        }
        else
        {
            bottom = Math.min( bottom, bottomLimit );
        }
        bounds.height = bottom - bounds.y;

        setBounds( bounds );
    }

    /**
     * Supply or create a new intersection for the interaction
     */
    public SequenceIntersection supplyIntersection(
            SequenceInteraction interaction, boolean destination
    )
    {
        Rectangle seqIconBounds = null;
        if (destination)
            seqIconBounds = interaction.getDestinationActivationBounds();
        else
        {
            seqIconBounds = interaction.getSourceActivationBounds();
            // For a top-level message, the source rectangle is widened to cover its whole chain of
            // alternatives, so all of them land in one band.
            if (interaction.getStackLevel() == 1)
            {
                seqIconBounds = buildCompositeBounds( seqIconBounds, interaction );
            }
        }

        return supplyIntersection( seqIconBounds );
    }

    /**
     * Supply or create a new intersection for the statement block
     */
    public SequenceIntersection supplyIntersection( StatementBlock statementBlock )
    {
        Rectangle seqIconBounds = statementBlock.getBlockBounds();
        return supplyIntersection( seqIconBounds );
    }

    /**
     * Supply or create a new intersection for the given bounds
     */
    public SequenceIntersection supplyIntersection( Rectangle intersectingBounds )
    {
        SequenceIntersection intersection = getIntersection( intersectingBounds );
        if (intersection == null)
        {
            intersection = new SequenceIntersection( this );
            // A new band spans all x values and takes the vertical extent of the rectangle that
            // created it; addInteraction and addStatementBlock later grow it.
            intersection.setBounds(
                Integer.MIN_VALUE, intersectingBounds.y,
                Integer.MAX_VALUE, intersectingBounds.height
            );
            myIntersectionsVector.addElement( intersection );
        }
        return intersection;
    }

    public void validateBounds()
    {
        // Get the reference bounds of the lifeline
        Rectangle bounds = getBounds();

        // Check intersections
        int centralAxis = getCentralAxis();
        // This zero-width rectangle on the axis collects the union of all the bands.
        Rectangle compositeRect = new Rectangle(
            centralAxis, bounds.y, 0, bounds.height
        );

        boolean fCreation = false;
        int creationPos = 0;
        SequenceInteraction creationInteraction = null;

        boolean fDestruction = false;
        int destructionPos = 0;
        for (int i = 0; i < myIntersectionsVector.size(); i++)
        {
            SequenceIntersection intersection =
                    (SequenceIntersection)myIntersectionsVector.elementAt( i );
            // SequenceIntersection.setCentralAxis also re-lays out the band's tracks, so its
            // bounds are fresh before the union is taken.
            intersection.setCentralAxis( centralAxis );
            compositeRect.add( intersection.getBounds() );

            // Analyze destroy and create interactions
            if (intersection.doesCreateObject())
            {
                fCreation = true;
                // If several bands create or destroy the object, the last one in the list wins.
                // Creation starts 35 px above the create instant, and destruction ends 8 px below
                // the bottom of the destroy activation.
                creationPos = intersection.getCreateInstant();
                // Stretch the lifeline up to creation point
                creationPos -= 35;
                creationInteraction = intersection.getCreatingInteraction();
            }
            if (intersection.doesDestroyObject())
            {
                fDestruction = true;
                destructionPos = intersection.getDestroyInstant();
                // Stretch the lifeline under destruction point
                destructionPos += 8;
            }
        }

        // Inflate the composite rect
        int cxShift = 20;           // big enough for all cases to be considered
        int cyShift = 0;
        compositeRect.grow( cxShift, cyShift );

        // Adjust the inflated rect for the compositeRect to contain the intial rect
        compositeRect.add( bounds );

        // Check if the central axis is changed, adjust bounds
        int adjustedCentralAxis = getCentralAxis( compositeRect );
        // The rectangle is widened on one side until its centre matches the axis. With axis 100, x
        // 60 and width 100, the centre is 110 and delta is -10, giving x 40, width 120 and centre
        // 100. The loop repeats because integer rounding can leave a difference after one pass.
        while ( adjustedCentralAxis != centralAxis )
        {
            // Positive value => newAxis is to the left from the original one
            int delta = centralAxis - adjustedCentralAxis;
            if (delta < 0)
            {
                compositeRect.x += 2*delta;
                compositeRect.width += 2*(-delta);
            }
            else
            {
                compositeRect.width += 2*delta;
            }
            adjustedCentralAxis = getCentralAxis( compositeRect );
        }

        // Adjust top, bottom based on creation/destruction Line
        if (fCreation == true)
        {
            // The top moves to the creation position and the bottom stays where it was.
            compositeRect.height += compositeRect.y - creationPos;
            compositeRect.y = creationPos;
        }
        if (fDestruction == true)
            compositeRect.height = destructionPos - compositeRect.y;

        setBounds( compositeRect );
        // The creating message receives the final lifeline bounds, which mark the object it
        // creates.
        if (fCreation == true)
            creationInteraction.setDestinationObjectBounds( compositeRect );
    }
}
