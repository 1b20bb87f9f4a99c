package unnamed;

/**
 * A Java type as the code helper computes and compares it: its text ("int[][]"), the class it
 * names without the brackets and the number of array dimensions (0 for a plain type).
 */
public interface JavaTypeSpec extends TypeSpec {
    int getDimensions();
}
