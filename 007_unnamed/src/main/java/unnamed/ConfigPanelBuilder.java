package unnamed;

/**
 * SKELETON ConfigPanelBuilder.
 */
public class ConfigPanelBuilder {
}
