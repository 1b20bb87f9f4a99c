package unnamed;

/**
 * SKELETON Za78Closure3.
 */
public class Za78Closure3 {
}
