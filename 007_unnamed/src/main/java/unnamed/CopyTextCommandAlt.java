package unnamed;

/**
 * SKELETON CopyTextCommandAlt.
 */
public class CopyTextCommandAlt {
}
