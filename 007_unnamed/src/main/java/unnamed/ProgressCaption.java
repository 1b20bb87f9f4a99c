package unnamed;

/**
 * SKELETON ProgressCaption.
 */
public class ProgressCaption {
}
