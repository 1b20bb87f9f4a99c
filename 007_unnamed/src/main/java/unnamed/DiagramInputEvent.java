package unnamed;

/**
 * SKELETON DiagramInputEvent.
 */
public class DiagramInputEvent {
}
