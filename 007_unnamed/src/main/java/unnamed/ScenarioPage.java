package unnamed;

/**
 * SKELETON ScenarioPage.
 */
public class ScenarioPage {
}
