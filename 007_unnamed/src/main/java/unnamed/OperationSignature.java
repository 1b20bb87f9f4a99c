package unnamed;

/** SKELETON-EO9 */
public class OperationSignature {
}
