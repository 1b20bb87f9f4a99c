package unnamed;

/**
 * SKELETON Bucket.
 */
public class Bucket {
}
