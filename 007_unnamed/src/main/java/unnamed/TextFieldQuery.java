package unnamed;

/**
 * SKELETON TextFieldQuery.
 */
public class TextFieldQuery {
}
