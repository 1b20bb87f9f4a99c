package unnamed;

/**
 * SKELETON VfsModel.
 */
public interface VfsModel {
}
