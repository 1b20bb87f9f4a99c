/*
 * Receives a parsed value piece by piece: single characters, or from-to ranges of the parsed text.
 */
package unnamed;

public interface CharSink
{
	void appendChar(char c);
	void appendRange(int from, int to);
}
