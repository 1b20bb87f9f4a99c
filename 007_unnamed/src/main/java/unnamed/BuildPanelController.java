package unnamed;

/**
 * SKELETON BuildPanelController.
 */
public class BuildPanelController {
}
