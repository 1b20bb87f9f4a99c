package unnamed;

/**
 * SKELETON BuildProcess.
 */
public interface BuildProcess {
}
