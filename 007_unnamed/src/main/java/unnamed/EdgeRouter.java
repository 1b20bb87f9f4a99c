/*
 * Routes one edge as a path of up to four corners: its original start, a movable start, a movable
 * end and its original end. prepareEdge inserts the route's middle segment into the GridRouter.
 * routeEdge slides both ends past neighbouring nodes in their layers. It then loops, placing the
 * middle segment, then each moved end's leg and corner. After each failed placement it reads the
 * pending conflict and moves an end through CollisionChecker. start, end, minBound and maxBound
 * carry over between iterations, and the window only narrows. setChannels and both bound setters
 * must be called before routeEdge, because it indexes all three arrays.
 */
package unnamed;

public final class EdgeRouter implements RouterListener
{
    /**
     * Spacing values read here are margin, edgeSpacing and anchorSpacing.
     */
    public LayoutSettings settings;
    public GridRouter context = null;
    public CollisionChecker segmentMover;
    public LayoutingQueue spatialIndex = null;
    public SegmentBuilder cleaner = new SegmentBuilder();
    /**
     * Nodes grouped by layer and indexed by their order within it; slideEnd reads
     * channels[node.layer] and walks it from node.order.
     */
    public VertexNode[][] channels = null;
    /**
     * Indexed by layer; routeEdge subtracts the margin from the entry for the higher of the two
     * layers to get maxBound.
     */
    public int[] upperBounds = null;
    /**
     * Indexed by layer; routeEdge adds the margin to the entry for the lower of the two layers to
     * get minBound.
     */
    public int[] lowerBounds = null;
    public NodeLabel route = null;

    public VertexNode firstNode = null, secondNode = null;
    public int firstLayer, secondLayer;
    /**
     * The anchor points read from the route; they never move, and a moved end is always measured
     * against them.
     */
    public Point2 originalStart, originalEnd;
    /**
     * The movable ends; when prepareEdge stored an anchor corner, it is that very Point2 object,
     * so moving it changes the object held elsewhere.
     */
    public Point2 start, end;
    public int startDirection, endDirection;
    /**
     * minBound..maxBound is the vertical window a moved end must stay in. Each pass of the
     * routeEdge loop narrows it to the current end positions.
     */
    public int minBound, maxBound, startClearance, endClearance;

    /**
     * Scratch segment reused for every placement and every MismatchException, so an exception
     * reports whatever coordinates it holds at that moment.
     */
    public LineSegment tempSegment = new LineSegment(0, 0, 0, 0, null);
    /**
     * Scratch rectangle built in slideEnd to cover a neighbour node together with the gap up to
     * the far end's x.
     */
    public PositionedItem tempVertical = new PositionedItem(0,0,0,0, null);
    /**
     * Trial copies used by routePoint so that neither real end moves until the better of the two
     * moves is chosen.
     */
    public Point2 tempStart = new Point2(0, 0, null),
                  tempEnd   = new Point2(0, 0, null);
    

    public EdgeRouter(LayoutSettings settings, GridRouter context)
    {
        this.settings = settings;
        this.context = context;
        // Each router owns its own CollisionChecker built from the same settings.
        this.segmentMover = new CollisionChecker(this.settings);
    }
    
    // slides one end along its layer past the nodes that the straight route would cross
    private void slideEnd(boolean forwards)
    {
        // With equal x, the route has no sideways travel, so no neighbour in the layer can lie
        // across it.
        if(start.x == end.x)
            return;

        int x1, y1, x2, y2, increment, direction;
        VertexNode node;

        // Forwards moves start away from firstNode toward end; backwards mirrors this for end and
        // secondNode.
        if(forwards)
        {
            x1 = start.x;
            y1 = start.y;
            x2 = end.x;
            y2 = end.y;
            node = firstNode;
            // Step through the layer's orders toward the other end's x; for example, start.x=100
            // and end.x=300 give +1.
            increment = start.x < end.x ? 1 : -1;
            direction = startDirection;
        }
        else
        {
            x1 = end.x;  
            y1 = end.y;  
            x2 = start.x;  
            y2 = start.y;
            node = secondNode;
            increment = end.x < start.x ? 1 : -1;
            direction = endDirection;
        }

        boolean blocked;
        VertexNode[] layer = channels[node.layer];
        PositionedItem it;
        int with;

        // Stops at either end of the layer array. x1,y1 are refreshed after each clamp, so later
        // neighbours are tested against the already-moved line.
        for(int i = node.order + increment; i >= 0 && i < layer.length; i += increment)
        {
            it = layer[i];
            
            // With direction 2, a neighbour whose top is at or before y1 is skipped; with any
            // other direction, one whose bottom reaches y1 is skipped.
            if(direction == 2)
                blocked = it.getMinY() <= y1;
            else
                blocked =  it.getMaxY() >= y1;
            
            if(!blocked)
            {
                // with is the x of the current line at the neighbour's top edge. When it lies
                // before the neighbour's near side, the line passes clear and the node is skipped.
                with = CollisionChecker.extrapolateX(x1, y1, x2, y2, it.getMinY());
            
                if(increment > 0)
                {
                    if(with < it.getMinX())
                        continue;

                    // The rectangle spans the neighbour's height, from its near edge to x2, so the
                    // clamp pushes the end past the node and the gap beyond it.
                    tempVertical.setRect(it.getMinX(), it.getMinY(),
                                         x2 - it.getMinX(), it.getHeight(), null);
                }
                else
                {
                    if(with > it.getMaxX())
                        continue;

                    tempVertical.setRect(x2, it.getMinY(), 
                                         it.getMaxX() - x2, it.getHeight(), null);
                }

                // Any BlockedException while sliding past layer nodes is turned into an unchecked
                // RuntimeException rather than a mismatch.
                try
                {
                    if(forwards)
                        segmentMover.clampPointAlongPositioned(start, end, tempVertical, direction);
                    else
                        segmentMover.clampPointAlongPositioned(end, start, tempVertical, direction);
                }
                catch(BlockedException ex1)
                {
                    throw new RuntimeException();
                }

                if(forwards)
                {
                    x1 = start.x;
                    y1 = start.y;
                }
                else
                {
                    x1 = end.x;  
                    y1 = end.y;  
                }
            }
        }
    }

    // moves the end on the conflict's side past a conflicting segment
    private void routeSegment(LineSegment item)
        throws MismatchException 
    {
        // sideOf chooses which end moves: 3 moves start, anything else moves end.
        int side = sideOf((NodeLabel)item.getData());

        try
        {
        if(side == 3)
        {
            segmentMover.clampPointAlongLine(start, end, item, startDirection);
            
            // After a move, start must not pass the bound on the side it travels toward. A
            // downward route (originalStart.y < originalEnd.y) checks maxBound; an upward one
            // checks minBound.
            if(originalStart.y < originalEnd.y && start.y > maxBound 
               || originalStart.y > originalEnd.y && start.y < minBound)
            {
                throw new MismatchException(item, tempSegment);
            }
        }
        else
        {
            segmentMover.clampPointAlongLine(end, start, item, endDirection);
            
            if(originalEnd.y < originalStart.y && end.y > maxBound 
               || originalEnd.y > originalStart.y && end.y < minBound)
            {
                throw new MismatchException(item, tempSegment);
            }
        }
        }
        catch(BlockedException ex)
        {
            throw new MismatchException(item, tempSegment);
        }
    }

    // moves one end of the segment past a conflicting point; for a crossing
    // route both ends are tried and the smaller move is kept
    private void routePoint(Point2 item)
        throws MismatchException
    {
        Object data = item.getData();

        // A point owned by an edge that crosses this route can be cleared from either end, so both
        // ends are tried on copies.
        if(data instanceof NodeLabel && 
           SegmentCrossing.intersects(route, (NodeLabel)data))
        {
            Point2 left = null,
                   right = null;

            tempStart.moveTo(start.x, start.y, route);

            try
            {
                segmentMover.clampPointAlongPoint(tempStart, end, item, startDirection);
                left = tempStart;
            }
            catch(BlockedException ex) {}
            
            tempEnd.moveTo(end.x, end.y, route);
                
            try
            {
                segmentMover.clampPointAlongPoint(tempEnd, start, item, endDirection);
                right = tempEnd;
            }
            catch(BlockedException ex1) {}
            
            // Neither end could be moved past the point.
            if(left == null && right == null)
            {
                if(data == null)
                    throw new RuntimeException();

                throw new MismatchException(item, tempSegment);
            }

            if(left == null)
                end.moveTo(right.x, right.y);
            else if(right == null)
                start.moveTo(left.x, left.y);
            else
            {
                // The end needing the smaller vertical move wins. For example, start.y=100 to
                // left.y=130 (30) against end.y=400 to right.y=350 (50) moves start; on a tie, end
                // moves.
                if(Math.abs(start.y - left.y) < Math.abs(end.y - right.y))
                    start.moveTo(left.x, left.y);
                else
                    end.moveTo(right.x, right.y);
            }
        }
        else
        {
            // Any other point moves a single end chosen by sideOf, which throws a RuntimeException
            // for data that is neither a VertexNode nor a NodeLabel.
            int side = sideOf(data);

            try
            {
                if(side == 3)
                    segmentMover.clampPointAlongPoint(start, end, item, startDirection);
                else
                    segmentMover.clampPointAlongPoint(end, start, item, endDirection);
            }
            catch(BlockedException ex)
            {
               throw new MismatchException(item, tempSegment);
            }
        }
    }
    
    /**
     * Handles a node rectangle that blocks the middle segment. The node must lie on one of the
     * route's two layers, and the end on that layer is clamped past it; a blocked clamp is fatal.
     */
    private void routeChannel(PositionedItem node)
        throws MismatchException
    {
        int layer = ((VertexNode)node.getData()).layer;

        if(layer != firstLayer && layer != secondLayer)
            throw new RuntimeException();
        
        try
        {
            if(layer == firstLayer)
                segmentMover.clampPointAlongPositioned(start, end, node, startDirection);
            else
                segmentMover.clampPointAlongPositioned(end, start, node, endDirection);
        }
        catch(BlockedException ex)
        {
            throw new RuntimeException();
        }
    }
    
    /**
     * Called when the leg from originalStart to the moved start will not place. It always throws:
     * a MismatchException for segment or point conflicts, otherwise a RuntimeException.
     */
    private void failFirstEnd()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();
        
        if(conflict instanceof LineSegment || conflict instanceof Point2)
            throw new MismatchException(conflict, tempSegment);
        else
            throw new RuntimeException();
    }
    
    /**
     * Mirror of failFirstEnd for the leg from originalEnd to the moved end; it likewise always
     * throws.
     */
    private void failSecondEnd()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();
        
        if(conflict instanceof LineSegment || conflict instanceof Point2)
            throw new MismatchException(conflict, tempSegment);
        else
            throw new RuntimeException();
    }

    /**
     * Called when the middle segment fails; it dispatches on the pending conflict's type and moves
     * one end, after which routeEdge retries.
     */
    private void routeBlocked()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();
        
        if(conflict instanceof PositionedItem)
            routeChannel((PositionedItem)conflict);
        else if(conflict instanceof LineSegment)
            routeSegment((LineSegment)conflict);
        else if(conflict instanceof Point2)
            routePoint((Point2)conflict);
        else
            throw new RuntimeException();
    }
    
    /**
     * Called when the start corner point itself will not place; it pushes start beyond the
     * conflict with startDirection.
     */
    private void checkFirstEnd()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();
        
        if(conflict instanceof LineSegment)
        {
            segmentMover.limitPointBeyondLine(start, (LineSegment)conflict, startDirection);

            // Leaving the window only matters when the conflicting edge spans two layers;
            // same-layer edges and in-window results just loop again.
            if(start.y < minBound || start.y > maxBound)
            {
                NodeLabel edge = (NodeLabel)conflict.getData();
                int fromLayer = edge.fromNode.layer;
                int toLayer = edge.toNode.layer;
                
                if(fromLayer != toLayer)
                {
                    if(firstLayer == fromLayer)
                    {
                        // When the conflicting edge's endpoint on the first layer is within
                        // edgeSpacing of start.x, no further push can separate them, so it is a
                        // mismatch.
                        if(Math.abs(edge.getAnchorX() - start.x) <= settings.edgeSpacing)
                            throw new MismatchException(conflict, start);
                    }
                    else if(firstLayer == toLayer)
                    {
                        if(Math.abs(edge.getEndX() - start.x) <= settings.edgeSpacing)
                            throw new MismatchException(conflict, start);
                    }
                    else
                        throw new RuntimeException();
                }
            }
        }
        else if(conflict instanceof Point2)
            segmentMover.limitPointBeyondPoint(start, (Point2)conflict, startDirection);
        else
            throw new RuntimeException();
    }

    /**
     * Mirror of checkFirstEnd for end, using secondLayer and endDirection.
     */
    private void checkSecondEnd()
        throws MismatchException
    {
        GraphicalElement conflict = context.getPendingConflict();
        
        if(conflict instanceof LineSegment)
        {
            segmentMover.limitPointBeyondLine(end, (LineSegment)conflict, endDirection);

            if(end.y < minBound || end.y > maxBound)
            {
                NodeLabel edge = (NodeLabel)conflict.getData();
                int fromLayer = edge.fromNode.layer;
                int toLayer = edge.toNode.layer;
                
                if(fromLayer != toLayer)
                {
                    if(secondLayer == fromLayer)
                    {
                        if(Math.abs(edge.getAnchorX() - end.x) <= settings.edgeSpacing)
                            throw new MismatchException(conflict, end);
                    }
                    else if(secondLayer == toLayer)
                    {
                        if(Math.abs(edge.getEndX() - end.x) <= settings.edgeSpacing)
                            throw new MismatchException(conflict, end);
                    }
                    else
                        throw new RuntimeException();
                }
            }
        }
        else if(conflict instanceof Point2)
            segmentMover.limitPointBeyondPoint(end, (Point2)conflict, endDirection);
        else
            throw new RuntimeException();
    }



    //
    // PUBLIC INTERFACE COMMANDS
    //
    
    // records the anchor points of the route and inserts its middle segment
    public void prepareEdge(NodeLabel route)
    {
        Point2 first = null, second = null;
        
        this.route = route;
        
        int max = this.route.getPointCount();
        
        // Only routes of two to four points are accepted.
        if(max < 2 || max > 4)
            throw new RuntimeException();
        
        // With two points, the whole route is the middle segment and no anchor corners are stored.
        if(max == 2)
        {
            first = this.route.getRoutePoint(0);
            second = this.route.getRoutePoint(1);
        }
        else
        {
            Point2 p0 = this.route.getRoutePoint(0);
            Point2 p1 = this.route.getRoutePoint(1);
            Point2 p2 = this.route.getRoutePoint(2);
            
            // A vertical first leg means p1 is the start corner and p1-p2 is the middle. With four
            // points, p2 becomes the end corner; with three, there is none.
            if(p0.x == p1.x)
            {
                first = p1;
                second = p2;
                this.route.anchorStart = first;
                this.route.anchorEnd = max == 4 ? second : null;
            }
            else if(max == 3)
            {
                first = p0;
                second = p1;
                this.route.anchorStart = null;
                this.route.anchorEnd = second;
            }
            else
                throw new RuntimeException();
        }

        // routeEdge later picks up anchorStart and anchorEnd as its movable ends and clears them.
        tempSegment.setCoords(first.x, first.y, second.x, second.y, this.route);
        context.insert(tempSegment);
    }

    /**
     * Routes the edge prepared by prepareEdge. It may throw MismatchException when a conflict
     * cannot be cleared. It may throw ErrorCodeException with the overshoot in pixels when an end
     * leaves the vertical window.
     */
    public void routeEdge(NodeLabel route)
        throws MismatchException, ErrorCodeException
    {
        Point2 temp = null;
        this.route = route;

        this.originalStart = this.route.getAnchorPoint();
        this.originalEnd   = this.route.getEndPoint();

        // the route anchor offset
        if((temp = this.route.anchorStart) != null)
        {
            tempSegment.setCoords(originalStart.x, originalStart.y, temp.x, temp.y, this.route);
            context.insert(tempSegment);
            context.insert(temp);
            this.route.anchorStart = null;
               
            start = temp;
        }
        else
            start = new Point2(originalStart.x, originalStart.y, this.route);

        if((temp = this.route.anchorEnd) != null)
        {
            tempSegment.setCoords(originalEnd.x, originalEnd.y, temp.x, temp.y, this.route);
            context.insert(tempSegment);
            context.insert(temp);
            this.route.anchorEnd = null;

            end = temp;
        }
        else
            end = new Point2(originalEnd.x, originalEnd.y, this.route);

        this.firstNode  = this.route.fromNode;
        this.secondNode = this.route.toNode;
        firstLayer = this.firstNode.layer;
        secondLayer = this.secondNode.layer;
        // startDirection is 2 when the first layer's index is lower and endDirection is 2 when the
        // second's is; same-layer routes get 1 for both.
        startDirection = firstLayer < secondLayer ? 2 : 1;
        endDirection = secondLayer < firstLayer ? 2 : 1;

        // Example: layers 1 and 3 with lowerBounds[1]=200, upperBounds[3]=600 and margin 10 give a
        // window of 210..590.
        minBound = lowerBounds[Math.min(firstLayer, secondLayer)] + settings.margin;
        maxBound = upperBounds[Math.max(firstLayer, secondLayer)] - settings.margin;

        // The minimum vertical gap a moved end keeps from its anchor.
        startClearance = AnchorHelper.startClearanceOf(this.route) + settings.anchorSpacing;
        endClearance = AnchorHelper.endClearanceOf(this.route) + settings.anchorSpacing;

        // Forwards runs first, so the backwards slide already sees the moved start.
        slideEnd(true);
        slideEnd(false);

        // retry placing the route, resolving each detected conflict
        for(;;)
        {
            // A moved start closer than startClearance to its anchor is set exactly that far away,
            // toward the second layer. For example, anchor y 100, start.y 105 and clearance 20
            // with a lower first layer give 120.
            if(!originalStart.equals(start))
            {
                int startY = originalStart.y;
                if(Math.abs(startY - start.y) < startClearance)
                    start.y = startY + (firstLayer < secondLayer ? startClearance : -startClearance);
                
                // The moved start must stay within the window, and the window is then cut at
                // start.y. For example, start.y=620 against maxBound=590 throws 30; otherwise
                // minBound becomes at least start.y.
                if(firstLayer < secondLayer)
                {
                    if(start.y > maxBound)
                        throw new ErrorCodeException(start.y - maxBound);
                    minBound = Math.max(minBound, start.y);
                }
                else
                {
                    if(start.y < minBound)
                        throw new ErrorCodeException(minBound - start.y);
                    maxBound = Math.min(maxBound, start.y);
                }
            }

            // Mirror of the start handling for a moved end, using endClearance and the opposite
            // layer order.
            if(!originalEnd.equals(end))
            {
                int endY = originalEnd.y;
                if(Math.abs(endY - end.y) < endClearance)
                    end.y = endY + (secondLayer < firstLayer ? endClearance : -endClearance);
                
                if(secondLayer < firstLayer)
                {
                    if(end.y > maxBound)
                        throw new ErrorCodeException(end.y - maxBound);
                    minBound = Math.max(minBound, end.y);
                }
                else
                {
                    if(end.y < minBound)
                        throw new ErrorCodeException(minBound - end.y);
                    maxBound = Math.min(maxBound, end.y);
                }
            }

            // The middle segment is placed first; after any move, the loop restarts so clearance
            // and window checks rerun on the new ends.
            tempSegment.setCoords(start.x, start.y, end.x, end.y, this.route);
            if(!context.place(tempSegment))
            {
                routeBlocked();
                continue;
            }
                
            // Only a moved start has a leg and a corner point of its own to place.
            if(!originalStart.equals(start))
            {
                tempSegment.setCoords(originalStart.x, originalStart.y,
                                      start.x, start.y, this.route);
                if(!context.place(tempSegment))
                {
                    failFirstEnd();
                    continue;
                }
                
                if(!context.place(start))
                {
                    checkFirstEnd();
                    continue;
                }
            }

            // An unmoved end needs no leg, so the route is complete.
            if(originalEnd.equals(end))
                break;
                    
            tempSegment.setCoords(originalEnd.x, originalEnd.y, end.x, end.y, this.route);
            if(!context.place(tempSegment))
            {
                failSecondEnd();
                continue;
            }
            
            // The last placement is the end point; success is the only other way out of the loop.
            if(context.place(end))
                break;
            else
                checkSecondEnd();
        }
        
        // Corners go in path order; an end that did not move repeats its anchor's coordinates.
        cleaner.start(context, this.route);
        
        cleaner.addCorner(originalStart);
        cleaner.addCorner(start);
        cleaner.addCorner(end);
        cleaner.addCorner(originalEnd);
        
        cleaner.flush();
    }

    public void setSpatialIndex(LayoutingQueue spatialIndex)
    {
        this.spatialIndex = spatialIndex;
    }
    
    /**
     * Must be set before routeEdge, because slideEnd indexes it by layer and order.
     */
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
    
    // returns the side an object belongs to: 3 for the start's side,
    // 4 for the end's side; throws exception if data unknown
    private int sideOf(Object data)
    {
        if(data instanceof VertexNode)
        {
            VertexNode node = (VertexNode)data;
            
            // A node on the first layer belongs to the start's side; a node on any other layer
            // goes to the end's side.
            if(node.layer == firstLayer)
                return 3;
            else
                return 4;
        } 
        else if(data instanceof NodeLabel)
        {
            NodeLabel edge = (NodeLabel)data;
            VertexNode fromNode = edge.fromNode, toNode = edge.toNode;
            int fromLayer = fromNode.layer, toLayer = toNode.layer;
        
            // A same-layer edge belongs to whichever of the route's layers it lies on; any other
            // layer is an error.
            if(fromLayer == toLayer)
            {
                if(fromLayer == firstLayer)
                    return 3;
                else if(fromLayer == secondLayer)
                    return 4;
                else 
                    throw new RuntimeException();
            }
            
            // For a layer-spanning edge, pos tells whether its endpoint x lies left of start.x.
            // For example, start.x=100, end.x=300 and endpoint x 50 give 4, the end's side.
            boolean pos = edge.getEndpointX(fromLayer ==firstLayer) < start.x;
            
            if(pos)
            {
                if(start.x < end.x)
                    return 4;
                else
                    return 3;
            }
            else
            {
                if(start.x < end.x)
                    return 3;
                else
                    return 4;
            }
        }
        else
            throw new RuntimeException();
    }
}
