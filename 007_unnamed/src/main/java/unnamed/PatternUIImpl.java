package unnamed;

/**
 * The pattern user interface of the IDE, installed by PatternUIAddin into PatternUIHolder.
 */
public class PatternUIImpl {
}
