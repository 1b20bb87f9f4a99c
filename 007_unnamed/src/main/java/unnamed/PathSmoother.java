/*
 * Straightens routed edges by replacing a run of route points with one straight segment. optimize
 * registers bestCost as the GridRouter's rule, so that each checkLine leaves a count there. For
 * each eligible edge it compares a shortcut's count with the count of the segments it would
 * replace. An accepted shortcut updates both the router (old lines and interior points removed,
 * new line inserted) and the edge. The router's rule and flags are reset to null and 0 at the end.
 */
package unnamed;

public final class PathSmoother {
  public LayoutSettings options;
  public GridRouter engine;
  public CollisionChecker intersector;

  public NodeLabel nodes[] = null;

  public BudgetFilter bestCost = new BudgetFilter();
  /**
   * candidate and replacement are reused for every test. insertLine receives a clone of candidate,
   * not candidate itself, because the next setCoords overwrites candidate.
   */
  public LineSegment candidate = new LineSegment(0, 0, 0, 0, null);
  public LineSegment replacement = new LineSegment(0, 0, 0, 0, null);

  public PathSmoother( LayoutSettings opts, GridRouter eng )
  {
    options = opts;
    engine = eng;

    intersector = new CollisionChecker( options );
  }

  // Replaces runs of route points by a single straight segment wherever the
  // router accepts the shortcut; repeats until no edge changes any more.
  public void optimize( NodeLabel objs[] )
  {
    nodes = objs;
    // bestCost receives the router's collision reports, so each checkLine below leaves its
    // tally in bestCost.count.
    engine.addRule( bestCost );

    boolean anotherPhase = true;

    while( anotherPhase )
    {
      anotherPhase = false;

      for( int i = 0; i < nodes.length; i++ )
      {
        NodeLabel edge = nodes[i];

        if( !edge.isSelected() || edge.getPointCount() <= 2
            || edge.getSelectedPoint() != null )
        {
          continue;
        }

        // Edges that start and end at the same node are left as they are.
        if( edge.fromNode != edge.toNode )
        {
          int N = edge.getPointCount();

          // Spans are tried longest first. With N = 5 points, len 4 covers points 0 to 4; then len
          // 3 starts at 0 and 1; then len 2 starts at 0, 1 and 2. A span of length len removes len
          // - 1 points.
          L1:

          for( int len = N - 1; len > 1; len-- )
            L2:

            for( int beg = 0; beg < N - len; beg++ )
            {
              if( edge.getSelectedPoint() != null )
                for( int point = beg + 1; point < beg + len; point++ )
                  if( edge.getRoutePoint( point ) == edge.getSelectedPoint() )
                    continue L2;

              Point2 pt1 = edge.getRoutePoint( beg );
              Point2 pt2 = edge.getRoutePoint( beg + len );

              candidate.setCoords( pt1.x, pt1.y, pt2.x, pt2.y, edge );

              // The shortcut is considered only if conflicts reports every interior point against
              // it.
              for( int point = beg + 1; point < beg + len; point++ )
              {
                Point2 onPath = edge.getRoutePoint( point );

                if( !this.intersector.conflicts( onPath, candidate ) )
                  continue L2;
              }

              bestCost.limit = Integer.MAX_VALUE;
              bestCost.count = 0;

              if( !engine.checkLine( candidate ) )
                continue;

              int prvCost = bestCost.count;

              bestCost.limit = Integer.MAX_VALUE;
              bestCost.count = 0;
              // Each original segment must pass checkLine under these flags; a failure throws
              // RuntimeException with the flags still set.
              engine.setFlags( 3855 );
              for( int seg = beg; seg < beg + len; seg++ )
              {
                Point2 pt1_2 = edge.getRoutePoint( seg );
                Point2 pt2_2 = edge.getRoutePoint( seg + 1 );

                LineSegment tempSeg = new LineSegment( pt1_2.x,
                                                         pt1_2.y,
                                                         pt2_2.x,
                                                         pt2_2.y,
                                                         edge );

                if( engine.checkLine( tempSeg ) ) {
                	continue;
                } 

                throw new RuntimeException();
              }

              engine.setFlags( 0 );

              // the shortcut is taken only if its count does not exceed that of the replaced segments
              if( prvCost > bestCost.count )
                continue;

              for( int seg = beg; seg < beg + len; seg++ )
              {
                Point2 pt1_2 = edge.getRoutePoint( seg );
                Point2 pt2_2 = edge.getRoutePoint( seg + 1 );

                replacement.setCoords( pt1_2.x, pt1_2.y, pt2_2.x, pt2_2.y, edge );

                engine.removeLine( replacement );

                if( seg != beg )
                  engine.removePoint( pt1_2 );
              }

              // Removing index beg + 1 a total of len - 1 times drops all interior points, since
              // each removal shifts the next point into that index.
              for( int idx = 1; idx < len; idx++ )
                edge.removePoint( beg + 1 );

              anotherPhase = true;
              engine.insertLine( (LineSegment) candidate.clone() );
              // i-- together with break L1 makes the outer loop revisit the same, now shorter,
              // edge. Each accepted shortcut removes at least one point, so the loops end.
              i--;

              break L1;
            }
        }
      }
    }

    engine.addRule( (SegmentCollisionHandler) null );
    engine.setFlags( 0 );
  }
}
