package unnamed;

/** SKELETON-EO9 */
public interface IdeCallback {
}
