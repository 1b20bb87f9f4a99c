package unnamed;

/**
 * SKELETON ConnectorRouter.
 */
public class ConnectorRouter {
}
