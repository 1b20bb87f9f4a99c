package unnamed;

/** SKELETON-EO9 */
public interface GridCell {
}
