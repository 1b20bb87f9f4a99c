/*
 * Accepts every name as valid, and maps each name to itself unchanged.
 */
package unnamed;

public class IdentityUtils {
    public static boolean isValid(String name) {
        return true;
    }

    public static String identity(String name) {
        return name;
    }

}
