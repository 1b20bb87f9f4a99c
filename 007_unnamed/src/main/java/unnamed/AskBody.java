package unnamed;

/**
 * SKELETON AskBody.
 */
public interface AskBody {
}
