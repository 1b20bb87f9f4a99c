package unnamed;

/**
 * SKELETON ProjectListenerAdapter.
 */
public class ProjectListenerAdapter {
}
