package unnamed;

/**
 * SKELETON AwsManagerImpl.
 */
public class AwsManagerImpl {
}
