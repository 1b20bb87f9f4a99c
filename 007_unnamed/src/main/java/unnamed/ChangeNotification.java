package unnamed;

/**
 * SKELETON ChangeNotification.
 */
public class ChangeNotification {
}
