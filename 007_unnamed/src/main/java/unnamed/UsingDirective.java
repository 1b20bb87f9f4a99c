package unnamed;

/**
 * SKELETON UsingDirective.
 */
public class UsingDirective {
}
