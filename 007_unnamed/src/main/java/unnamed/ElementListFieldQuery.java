package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryManager;

/**
 * Inspector field "ElementListField(treeFilter, condition, editable, title)": a property holding
 * a list of model elements. The four queries tell which elements the chooser tree shows, which
 * may be picked, whether the list may be edited and the chooser's title; the field itself is a
 * single line of the elements' names with a dialog button.
 */
public class ElementListFieldQuery extends AbstractQuery {
  public Query treeFilterQuery;
  public Query conditionQuery;
  public Query editableQuery;
  public Query titleQuery;

  public ElementListFieldQuery(Query treeFilterQuery, Query conditionQuery, Query editableQuery, Query titleQuery) {
    this.treeFilterQuery = treeFilterQuery;
    this.conditionQuery = conditionQuery;
    this.editableQuery = editableQuery;
    this.titleQuery = titleQuery;
  }

  public Query getTreeFilterQuery() {
    return treeFilterQuery;
  }

  public Query getConditionQuery() {
    return conditionQuery;
  }

  public Query getEditableQuery() {
    return editableQuery;
  }

  public Query getTitleQuery() {
    return titleQuery;
  }

  public Object execute(Context context) {
    return new SingleLineDialogFieldQuery().execute(context);
  }

  /** The argument at index, or null when the definition leaves it out. */
  private static Query arg(Query[] args, int index) {
    return args != null && index < args.length ? args[index] : null;
  }

  /**
   * Registers the "ElementListField(treeFilter, condition, editable, title)" field function of
   * the element selector (SelectorAddin's start-up, SelectorQueryBootstrap); trailing arguments may be left out.
   */
  public static void registerFunctions() {
    QueryManager.getInstance().registerFunction(new QueryBuilder() {
      public Query execute(Query[] args) {
        return new ElementListFieldQuery(arg(args, 0), arg(args, 1), arg(args, 2), arg(args, 3));
      }
    }, "ElementListField", null, null);
  }
}
