package unnamed;

public interface CommandOption  extends SourceControlConstants
{
    Object getValue();
    int getId();
    String getName();
    boolean hasBooleanValue();
    boolean hasStringValue();
    /**
     * Only true for string values; a flagged Boolean option reports false.
     */
    boolean isFlagged(); // only true for string values
}
