package unnamed;

/**
 * What a language hands out as an include parser: an object read from scanned source tokens.
 */
public interface Scannable {
}
