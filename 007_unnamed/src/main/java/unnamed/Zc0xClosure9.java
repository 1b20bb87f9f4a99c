package unnamed;

/**
 * SKELETON Zc0xClosure9.
 */
public class Zc0xClosure9 {
}
