package unnamed;

/**
 * SKELETON ProjectListenerAdapterTwo.
 */
public class ProjectListenerAdapterTwo {
}
