package unnamed;

/**
 * SKELETON ProjectInterfaceImpl.
 */
public class ProjectInterfaceImpl {
}
