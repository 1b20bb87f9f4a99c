package unnamed;

/**
 * SKELETON ConfigService.
 */
public interface ConfigService {
}
