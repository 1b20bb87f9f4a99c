package unnamed;

/**
 * SKELETON AppletArgsParser.
 */
public class AppletArgsParser {
}
