/*
 * Checked exception with no message or cause.
 */
package unnamed;

public class ScanException extends Exception {

    public ScanException() {
        super();
    }
}
