package unnamed;

/**
 * SKELETON ShowPackagesFirstCommand.
 */
public class ShowPackagesFirstCommand {
}
