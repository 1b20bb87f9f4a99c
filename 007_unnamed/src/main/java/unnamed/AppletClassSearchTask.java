package unnamed;

/**
 * SKELETON AppletClassSearchTask.
 */
public class AppletClassSearchTask {
}
