package unnamed;

/**
 * SKELETON RwiElementTransferable.
 */
public class RwiElementTransferable {
}
