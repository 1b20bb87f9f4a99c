package unnamed;

/**
 * SKELETON ParserModel.
 */
public class ParserModel {
}
