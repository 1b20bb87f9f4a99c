package unnamed;

/**
 * Makes the controllers of the diagram (navigator) views: a DiagramComponent hands its items,
 * model and expansion to the controller it gets here, a Navigator in the given layout mode.
 */
public class DiagramFactory {
    public static DiagramFactory factory = new DiagramFactory();

    public static DiagramFactory getFactory() {
        return factory;
    }

    public DiagramController createController(int mode, boolean visible) {
        return new Navigator(mode, visible);
    }
}
