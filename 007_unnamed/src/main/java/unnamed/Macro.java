package unnamed;

/** SKELETON-EO9 */
public class Macro {
}
