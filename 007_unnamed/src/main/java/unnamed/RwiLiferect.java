package unnamed;

/**
 * SKELETON RwiLiferect.
 */
public class RwiLiferect {
}
