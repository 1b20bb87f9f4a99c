package unnamed;

/**
 * Lines are grouped into chunks by the identity of this object, not by equals.
 */
public interface DiffChunk
{
    int getKind();

    String getText();

    boolean isBold();

    boolean isItalic();

    boolean isUnderlined();

    int getPriority();
}
