/*
 * Declares a cleanup callback that takes an int mode; DEFAULT_MODE is 0.
 */
package unnamed;

public interface FileCleaner {
	public static final int DEFAULT_MODE = 0;
	public void cleanup(int mode);
}
