package unnamed;

/**
 * SKELETON PageProperties.
 */
public class PageProperties {
}
