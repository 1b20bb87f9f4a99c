package unnamed;

/**
 * The script (module) navigator installed at start-up; its tree comes from the script service's
 * source loader.
 */
public class ScriptNavigatorImpl {
}
