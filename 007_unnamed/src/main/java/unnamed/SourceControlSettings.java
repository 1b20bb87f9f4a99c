package unnamed;

/**
 * SKELETON SourceControlSettings.
 */
public class SourceControlSettings {
}
