package unnamed;

/**
 * Decides whether two laid-out shapes get in each other's way while routing.
 */
public interface ObstacleFilter {
    boolean conflicts(GraphicalElement first, GraphicalElement second);
}
