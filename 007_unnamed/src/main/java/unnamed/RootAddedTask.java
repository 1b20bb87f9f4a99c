package unnamed;

/**
 * SKELETON RootAddedTask.
 */
public class RootAddedTask {
}
