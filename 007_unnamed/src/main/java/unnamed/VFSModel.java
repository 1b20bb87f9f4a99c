package unnamed;

/**
 * SKELETON VFSModel.
 */
public class VFSModel {
}
