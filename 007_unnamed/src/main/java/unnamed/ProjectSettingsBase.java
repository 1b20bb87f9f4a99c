package unnamed;

/**
 * SKELETON ProjectSettingsBase.
 */
public class ProjectSettingsBase {
}
