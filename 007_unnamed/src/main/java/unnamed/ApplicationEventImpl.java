package unnamed;

/**
 * SKELETON ApplicationEventImpl.
 */
public class ApplicationEventImpl {
}
