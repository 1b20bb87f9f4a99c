package unnamed;

/**
 * SKELETON AppletSearch.
 */
public class AppletSearch {
}
