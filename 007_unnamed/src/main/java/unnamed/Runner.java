package unnamed;

/**
 * SKELETON Runner.
 */
public class Runner {
}
