package unnamed;

/**
 * Former name of Script2, the module known to the script registry; use Script2.
 */
public interface ProjectContext extends Script2 {
}
