package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;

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
}
