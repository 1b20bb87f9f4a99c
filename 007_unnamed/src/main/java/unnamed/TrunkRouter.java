/*
 * Routes an edge between two nodes of one layer, as a trunk around the nodes lying between them.
 * If the straight segment places, it is kept. Otherwise both trunk corners start at the most
 * extreme gap among unlocked in-between nodes. clearanceFromNeighbours moves them past marked
 * same-layer edges, and searchTrack repeatedly places trunk, corners and legs, adjusting them
 * after each conflict. cleanupRoute then gives six corners to SegmentBuilder. Channels, bounds and
 * the spatial index must be set before routeEdge, and prepareEdge removes the route's old segments
 * first.
 */
package unnamed;

import COM.objectspace.jgl.InputIterator;

public final class TrunkRouter implements RouterListener
{
    public LayoutSettings settings;
    public GridRouter context = null;
    public CollisionChecker segmentMover;
    public LayoutingQueue spatialIndex = null;
    public SegmentBuilder cleaner = new SegmentBuilder();
    public VertexNode[][] channels = null;
    public int[] upperBounds = null;
    public int[] lowerBounds = null;
    public NodeLabel route = null;

    public VertexNode firstNode = null, secondNode = null;
    /**
     * orientation is copied from route.thickness. A value of 1 routes the trunk toward smaller y,
     * while any other value routes toward larger y.
     */
    public int orientation, layer;
    public Point2 originalStart, originalEnd;
    /**
     * Corners sit on the trunk, and anchors sit at the top of each leg, starting at the original
     * endpoints.
     */
    public Point2 firstCorner, secondCorner, firstAnchor, secondAnchor;
    /**
     * lowLimit/highLimit bound the trunk's y, and leftBound/rightBound bound the corners' x.
     * channelStart/channelEnd are the node orders of the ends, and firstTrack/secondTrack are the
     * corner x positions searchTrack starts from.
     */
    public int  lowLimit, highLimit, leftBound, rightBound,
        channelStart, channelEnd, firstPassDirection, secondPassDirection,
        moveDirection, routeWidth, firstTrack, secondTrack; 
    /**
     * The element whose placement failed last, reported with the conflict in MismatchException.
     */
    public GraphicalElement failedItem = null;
    public LineSegment tempSegment = new LineSegment(0, 0, 0, 0, null);
    
    public TrunkRouter(LayoutSettings settings, GridRouter context)
    {
        this.settings = settings;
        this.context = context;
        this.segmentMover = new CollisionChecker(this.settings);
    }
    
    // moves the trunk past the conflict and resets its corners and anchors
    private void placeTrunk()
        throws MismatchException
    {
        int y = 0;
        GraphicalElement conflict = context.getPendingConflict();
        
        // A point conflict shifts the trunk past it in moveDirection, and the new y is read from
        // the shifted segment.
        if(conflict instanceof Point2)
        {
            segmentMover.anchorLine(tempSegment, (Point2)conflict, moveDirection);
            y = tempSegment.getY1();
        }
        else if(conflict instanceof LineSegment)
        {
            NodeLabel edge = (NodeLabel)conflict.getData();

            // Only trunks of edges lying wholly in this layer can be slid past; any other segment
            // ends routing with a mismatch.
            if(edge.fromNode.layer != layer || edge.toNode.layer != layer)
                throw new MismatchException(conflict, tempSegment);

            segmentMover.slideLine(tempSegment, (LineSegment)conflict, moveDirection);
            y = tempSegment.getY1();
        }
        else
            throw new RuntimeException();
        
        // The trunk move resets both corners to their starting tracks and both anchors to their
        // original x, undoing earlier slides.
        firstCorner.y = y;
        secondCorner.y = y;
        firstCorner.x = firstTrack;
        secondCorner.x = secondTrack;
        firstAnchor.x = originalStart.x;
        secondAnchor.x = originalEnd.x;
    }

    /**
     * Called when the leg between firstAnchor and firstCorner fails; it clamps along that leg with
     * secondPassDirection. Only a blocked segment conflict becomes a mismatch; other blocked
     * clamps are fatal.
     */
    private void slideFirstToAnchor()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();
        
        if(conflict instanceof Point2)
        {
            try
            {
                segmentMover.clampPointAlongPoint(firstCorner, 
                                   firstAnchor, (Point2)conflict, secondPassDirection);
            }
            catch(BlockedException ex) {throw new RuntimeException();}
        }
        else if(conflict instanceof LineSegment)
        {
            try
            {
                segmentMover.clampPointAlongLine(firstCorner, 
                                   firstAnchor, (LineSegment)conflict, secondPassDirection);
            }
            catch(BlockedException ex) 
            {
                throw new MismatchException(conflict, tempSegment);
            }
        }
        else if(conflict instanceof PositionedItem)
        {
            try
            {
                segmentMover.clampPointAlongPositioned(firstCorner, 
                                   firstAnchor, (PositionedItem)conflict, secondPassDirection);
            }
            catch(BlockedException ex) { throw new RuntimeException(); }
        }
        else
            throw new RuntimeException();
    }

    /**
     * Mirror of slideFirstToAnchor for the second leg, using firstPassDirection.
     */
    private void slideSecondToAnchor()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();

        if(conflict instanceof Point2)
        {
            try
            {
                segmentMover.clampPointAlongPoint(secondCorner, 
                                   secondAnchor, (Point2)conflict, firstPassDirection);
            }
            catch(BlockedException ex) { throw new RuntimeException(); }
        }
        else if(conflict instanceof LineSegment)
        {
            try
            {
                segmentMover.clampPointAlongLine(secondCorner, 
                                   secondAnchor, (LineSegment)conflict, firstPassDirection);
            }
            catch(BlockedException ex) 
            {
                throw new MismatchException(conflict, tempSegment);
            }
        }
        else if(conflict instanceof PositionedItem)
        {
            try
            {
                segmentMover.clampPointAlongPositioned(secondCorner, 
                                   secondAnchor, (PositionedItem)conflict, firstPassDirection);
            }
            catch(BlockedException ex) { throw new RuntimeException(); }
        }
        else
            throw new RuntimeException();
    }
    
    /**
     * Called when firstCorner alone will not place; it pushes the corner beyond the conflict.
     */
    private void checkFirstFit()
    {
        GraphicalElement conflict = context.getPendingConflict();

        if(conflict instanceof Point2)
            segmentMover.limitPointBeyondPoint(firstCorner, (Point2)conflict, secondPassDirection);
        else if(conflict instanceof LineSegment)
            segmentMover.limitPointBeyondLine(firstCorner, (LineSegment)conflict, secondPassDirection);
        else
            throw new RuntimeException();
    }

    private void checkSecondFit()
    {
        GraphicalElement conflict = context.getPendingConflict();

        if(conflict instanceof Point2)
            segmentMover.limitPointBeyondPoint(secondCorner, (Point2)conflict, firstPassDirection);
        else if(conflict instanceof LineSegment)
            segmentMover.limitPointBeyondLine(secondCorner, (LineSegment)conflict, firstPassDirection);
        else
            throw new RuntimeException();
    }
    
    /**
     * Used when the corners coincide and were placed as a single point; both are pushed past the
     * same conflict.
     */
    private void checkBothFits()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();

        if(conflict instanceof Point2)
        {
            Point2 item = (Point2)conflict;
            segmentMover.limitPointBeyondPoint(firstCorner, item, secondPassDirection);
            segmentMover.limitPointBeyondPoint(secondCorner, item, firstPassDirection);
        }
        else if(conflict instanceof LineSegment)
        {
            LineSegment item = (LineSegment)conflict;
            segmentMover.limitPointBeyondLine(firstCorner, item, secondPassDirection);
            segmentMover.limitPointBeyondLine(secondCorner, item, firstPassDirection);
        }
        else
            throw new RuntimeException();
    }



    //
    // PUBLIC INTERFACE METHODS
    //

    private void initRouteState()
    {
        this.orientation = this.route.thickness;
        this.firstNode  = this.route.fromNode;
        this.secondNode = this.route.toNode;
        this.layer = this.firstNode.layer;
        // Example: start x 100 and end x 400 give firstPassDirection 4 and secondPassDirection 3;
        // equal x gives 3 for both.
        this.firstPassDirection  = this.originalStart.x < this.originalEnd.x ? 4 : 3;
        this.secondPassDirection = this.originalStart.x > this.originalEnd.x ? 4 : 3;
        this.moveDirection = this.orientation == 1 ? 1 : 2;
        // lowLimit is the previous layer's lower bound plus margin, applied only for orientation 1
        // above layer 0. highLimit is the next layer's upper bound minus margin, applied only for
        // orientation 2 below the last layer. Otherwise the limit is unbounded.
        this.lowLimit  = this.orientation == 1 
            && this.layer > 0 ? lowerBounds[layer - 1] + settings.margin : Integer.MIN_VALUE;
        this.highLimit = this.orientation == 2
            && this.layer < channels.length - 1 ? upperBounds[layer + 1] - settings.margin : Integer.MAX_VALUE;

        // Corners must stay between the two end nodes. For example, nodes spanning x 0..50 and
        // 300..360 with margin 10 give 60..290.
        VertexNode node = this.firstNode.order > this.secondNode.order ?
            this.secondNode : this.firstNode;
        this.leftBound  = node.getMaxX() + settings.margin;
        node = this.firstNode.order > this.secondNode.order ?
            this.firstNode : this.secondNode;
        this.rightBound = node.getMinX() - settings.margin;
        
        this.channelStart = Math.min(this.firstNode.order, this.secondNode.order);
        this.channelEnd   = Math.max(this.firstNode.order, this.secondNode.order);
        this.routeWidth = AnchorHelper.sumRightWidths(this.route);
    }

    /**
     * Clears the route's old geometry from the context so routeEdge never collides with itself.
     */
    public void prepareEdge(NodeLabel route)
    {
        route.removeSegmentsFrom(context);
    }

    // routes the edge as a trunk with two corners between its anchors
    public void routeEdge(NodeLabel route)
        throws MismatchException, ErrorCodeException
    {
        this.route = route;

        this.originalStart = this.route.getAnchorPoint();
        this.originalEnd   = this.route.getEndPoint();

        // optimize for case that routes's already placed
        tempSegment.setCoords(originalStart.x, originalStart.y, 
                              originalEnd.x, originalEnd.y, this.route);
        // On this early return initRouteState is skipped, so the per-route fields still hold
        // values from the previous edge routed.
        if(context.place(tempSegment))
        {
            cleaner.start(context, this.route);
            
            cleaner.addCorner(originalStart);
            cleaner.addCorner(originalEnd);
            
            cleaner.flush();
            return;
        }
        
        initRouteState();

        // Starts from the endpoint y on the trunk's side; a node counts only if it reaches further
        // out than both ends.
        int bestDistance = 
            orientation == 1 ?
            Math.min(originalStart.y, originalEnd.y) : 
            Math.max(originalStart.y, originalEnd.y);
        int bestNodeIndex = -1;
        VertexNode node;
        VertexNode[] layer = channels[this.layer];
        int distance = 0;

        // Only nodes strictly between the two ends' orders are candidates.
        for(int i = channelStart + 1; i < channelEnd; ++i)
        {
            node = layer[i];

            // find the farthest gap past the unlocked nodes between both ends
            if(node.locked)
                continue;
            
            switch(orientation)
            {
            case 1:
                // For orientation 1, the gap is above the node's padded top. For example, minY 80,
                // padTop 5 and margin 10 give 65, which beats an endpoint y of 100.
                distance = node.getMinY() - node.padTop - settings.margin;

                if(bestDistance > distance)
                {
                    bestDistance = distance;
                    bestNodeIndex = i;
                }
                break;
            default:
                // For other orientations, the gap is below the node's bottom, padded by padRight
                // and margin.
                distance = node.getMaxY() + node.padRight + settings.margin;
                
                if(bestDistance < distance)
                {
                    bestDistance = distance;
                    bestNodeIndex = i;
                }
                break;
            }
        }
        
        int center;
        // The corners start centred on the winning node, or midway between the endpoints when no
        // node reaches further.
        if(bestNodeIndex >= 0)
        {
            node = layer[bestNodeIndex];
            center = (node.getMinX() + node.getMaxX()) / 2;
        }
        else
            center = (originalStart.x + originalEnd.x) / 2;
        
        // Both corners start at one point; searchTrack spreads them into two tracks after
        // clearanceFromNeighbours has set their y.
        firstCorner = new Point2(center, bestDistance, this.route);
        secondCorner = new Point2(center, bestDistance, this.route);
        firstAnchor = new Point2(this.originalStart.x, this.originalStart.y, this.route);
        secondAnchor = new Point2(this.originalEnd.x, this.originalEnd.y, this.route);

        clearanceFromNeighbours();
        searchTrack();
        cleanupRoute();
    }
    
    public void setSpatialIndex(LayoutingQueue spatialIndex)
    {
        this.spatialIndex = spatialIndex;
    }
    
    public void setChannels(VertexNode[][] channels)
    {
        this.channels = channels;
    }
    
    public void setLowerBounds(int[] array)
    {
        this.lowerBounds = array;
    }
    
    public void setUpperBounds(int[] array)
    {
        this.upperBounds = array;
    }

    //
    // PRIVATES
    //

    // slides the trunk and its legs until all of them can be placed
    private void searchTrack()
        throws MismatchException, ErrorCodeException
    {
        // The tracks lie routeWidth/2 either side of the corners' midpoint. For example, midpoint
        // 200 and width 40 give 180 and 220, with the first corner on the start's side.
        int averageX = (firstCorner.x + secondCorner.x) / 2;
        int track1 = averageX - routeWidth / 2;
        int track2 = averageX + routeWidth / 2;
        firstTrack = originalStart.x < originalEnd.x ? track1 : track2;
        secondTrack = originalStart.x < originalEnd.x ? track2 : track1;

        boolean firstPass = true;
        firstCorner.x = firstTrack;
        secondCorner.x = secondTrack;

        while(true)
        {
            // Trunk y beyond a limit aborts with the overshoot as the error code.
            if(firstCorner.y < lowLimit) 
                throw new ErrorCodeException(lowLimit - firstCorner.y);
            
            if(firstCorner.y > highLimit) 
                throw new ErrorCodeException(firstCorner.y - highLimit);

            // The x window only ever shrinks, closing in to the anchors whenever they lie inside
            // it.
            leftBound = Math.max(leftBound, originalStart.x < originalEnd.x ?
                                 firstAnchor.x : secondAnchor.x);
            rightBound = Math.min(rightBound, originalStart.x < originalEnd.x ?
                                  secondAnchor.x : firstAnchor.x);

            // Corners pushed outside the window end the search and lead to the failure reporting
            // after the loop.
            if(Math.min(firstCorner.x, secondCorner.x) < leftBound
               || Math.max(firstCorner.x, secondCorner.x) > rightBound)
                break;

            firstPass = false;
            failedItem = null;
            
            // Distinct corners need the trunk segment and each corner placed. Coinciding corners
            // are placed as one point.
            if(!firstCorner.equals(secondCorner))
            {
                tempSegment.setCoords(firstCorner.x, firstCorner.y, 
                                      secondCorner.x, secondCorner.y, route);
                if(context.place(tempSegment))
                {
                    if(!context.place(firstCorner))
                    {
                        failedItem = firstCorner;
                        checkFirstFit();
                        continue;
                    }
                    
                    if(!context.place(secondCorner))
                    {
                        failedItem = secondCorner;
                        checkSecondFit();
                        continue;
                    }
                }
                else
                {
                    failedItem = tempSegment;
                    placeTrunk();
                    continue;
                }
            }
            else if(!context.place(firstCorner))
            {
                failedItem = firstCorner;
                checkBothFits();
                continue;
            }
            
            // Legs are placed only after the trunk and corners succeed; any failure moves
            // something and restarts every check.
            tempSegment.setCoords(firstAnchor.x, firstAnchor.y, 
                                  firstCorner.x, firstCorner.y, route);
            if(!context.place(tempSegment))
            {
                failedItem = tempSegment;
                slideFirstToAnchor();
                continue;
            }
            
            tempSegment.setCoords(secondAnchor.x, secondAnchor.y, 
                                  secondCorner.x, secondCorner.y, route);
            // Success of the second leg is the only normal exit.
            if(context.place(tempSegment))
                return;
            
            failedItem = tempSegment;
            slideSecondToAnchor();
        }

        // the corners left the bounds before any placement was tried;
        // this should never happen.
        if(firstPass)
            throw new RuntimeException();

        // The conflict last recorded by the context is reported only when it belongs to an edge;
        // any other conflict is an error.
        GraphicalElement conflict = context.getPendingConflict();

        if(conflict.getData() instanceof NodeLabel)
            throw new MismatchException(conflict, failedItem);
        
        throw new RuntimeException();
    }
    
    // clears the area up- or down-wards based on potential neighbours
    private void clearanceFromNeighbours()
    {
        int newY = this.firstCorner.y;
        // A null iterator means there are no neighbours to clear, so the corners keep their y.
        InputIterator it = spatialIndex.beginTo(this.route);
        Markable item;
        
        if(it != null)
        {
            while(!it.atEnd())
            {
                item = (Markable)it.get();
                
                // Only marked edges lying wholly in this layer affect the trunk.
                if(item.isMarked() && item instanceof NodeLabel)
                {
                    NodeLabel edge = (NodeLabel)item;

                    if(edge.fromNode.layer == this.layer 
                       && edge.toNode.layer == this.layer)
                    {
                        // Edges of three points or fewer are skipped; for the rest, route point
                        // 2's y is compared.
                        if(edge.getPointCount() <= 3)
                        {
                            // The iterator must be advanced before continue, or the loop would
                            // revisit the same item forever.
                            it.advance();
                            continue;
                        }
                        
                        int y = edge.getRoutePoint(2).y; 

                        // Example: neighbour y 50, edgeSpacing 8, layer field 3 and offsetSpacing
                        // 5 cap newY at 42 from both checks.
                        if(this.orientation == 1)
                        {
                            newY = Math.min(newY, y - settings.edgeSpacing);
                            int k = ((EdgeBase)edge).layer;
                            if(k > 0)
                                newY = Math.min(newY, y - k - settings.offsetSpacing);
                        }
                        else
                        {
                            // For the other orientation, newY is pushed below the neighbour, using
                            // its order field in place of layer.
                            newY = Math.max(newY, y + settings.edgeSpacing);
                            int k = ((EdgeBase)edge).order;
                            if(k > 0)
                                newY = Math.max(newY, y + k + settings.offsetSpacing);
                        }
                    }
                }
                it.advance();
            }
        }
        
        // The route's own offset adds to the push. For example, order 4, offsetSpacing 5 and
        // edgeSpacing 8 move newY up by 1.
        if(this.orientation == 1)
        {
            int k = ((EdgeBase)this.route).order;
            if(k > 0)
                newY -= k + settings.offsetSpacing - settings.edgeSpacing;
        }
        else
        {
            int k = ((EdgeBase)this.route).layer;
            if(k > 0)
                newY += k + settings.offsetSpacing - settings.edgeSpacing;
        }
        
        firstCorner.y = newY;
        secondCorner.y = newY;
    }

    // hands the corners of the route to the segment builder
    private void cleanupRoute()
    {
        // Reached only when searchTrack returns normally, since its exceptions pass straight
        // through routeEdge.
        cleaner.start(context, this.route);
        
        cleaner.addCorner(originalStart);
        cleaner.addCorner(firstAnchor);
        cleaner.addCorner(firstCorner);
        cleaner.addCorner(secondCorner);
        cleaner.addCorner(secondAnchor);
        cleaner.addCorner(originalEnd);
        
        cleaner.flush();
    }
}
