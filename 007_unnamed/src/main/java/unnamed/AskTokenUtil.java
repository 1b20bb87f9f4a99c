package unnamed;

/**
 * SKELETON AskTokenUtil.
 */
public class AskTokenUtil {
}
