/*
 * Declares a tokenizer that scans a character buffer into an array of int positions.
 */
package unnamed;

public interface TokenSource {

    public int[] scanPositions(char[] textBuffer, StringTable scanner);

    public String getName();
}
