package unnamed;

/**
 * SKELETON PropertiesWriter.
 */
public class PropertiesWriter {
}
