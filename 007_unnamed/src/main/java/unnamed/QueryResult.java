package unnamed;

/**
 * The view a boolean field macro ("BooleanField") returns: a check box over the property field
 * the macro made.
 */
public class QueryResult extends BooleanPropertyView {
    public QueryResult(PropertyEditorView fieldView) {
        super(fieldView);
    }
}
