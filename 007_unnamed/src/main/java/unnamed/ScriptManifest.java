package unnamed;

/**
 * SKELETON ScriptManifest.
 */
public class ScriptManifest {
}
