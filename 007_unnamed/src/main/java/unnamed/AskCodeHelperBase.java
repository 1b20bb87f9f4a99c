package unnamed;

/**
 * SKELETON AskCodeHelperBase.
 */
public abstract class AskCodeHelperBase {
}
