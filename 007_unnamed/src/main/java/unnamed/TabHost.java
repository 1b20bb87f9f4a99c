package unnamed;

/**
 * SKELETON TabHost.
 */
public class TabHost {
}
