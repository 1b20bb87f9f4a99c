package unnamed;

/**
 * SKELETON TabComponent.
 */
public class TabComponent {
}
