package unnamed;

/**
 * SKELETON StatusBarEvent.
 */
public class StatusBarEvent {
}
