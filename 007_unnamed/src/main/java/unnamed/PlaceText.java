package unnamed;

/**
 * SKELETON PlaceText.
 */
public class PlaceText {
}
