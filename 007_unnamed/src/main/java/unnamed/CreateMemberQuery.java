/*
 * Creates a member on the node behind an owner element and, when the context holds a model tree,
 * selects the new member's tree entry and starts in-place editing on it. execute evaluates the
 * optional name and position subqueries first, then the owner subquery, and branches on mode. The
 * three modes are direct creation, creation by pattern, or handing a PlacementCallback to the
 * listener registry so that selection happens later, once a pattern is chosen. registerQueries
 * binds three function names to this class for CommandContext and the same names to
 * ValidateMemberQuery for ValidationContext. ValidateMemberQuery reads the mode constants declared
 * here.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiMember;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.impl.commandQuery.BeforeOrAfter;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public class CreateMemberQuery implements Query {
    /**
     * Mode values set by registerQueries. execute and getResultClass compare mode against them,
     * and any other value creates nothing.
     */
    public static final int        CREATE_MEMBER = 1;
    public static final int        CREATE_MEMBER_BY_PATTERN = 2;
    public static final int        CHOOSE_PATTERN_AND_CREATE_MEMBER = 3;

    public int      mode;
    /**
     * Required: execute calls it without a null check and casts its result to RwiElementOwner.
     */
    public Query    ownerQuery;
    /**
     * Optional; when it is null the name stays null, as in the pattern-choosing registration.
     */
    public Query    nameQuery;
    /**
     * Optional; every registration in registerQueries passes null here, so before stays false.
     */
    public Query    positionQuery;

    public CreateMemberQuery(int mode, Query ownerQuery, Query nameQuery,
            Query positionQuery) {
        this.mode = mode;
        this.ownerQuery = ownerQuery;
        this.nameQuery = nameQuery;
        this.positionQuery = positionQuery;
    }

    /**
     * Returns the new RwiMember, or its tree element when a model tree is present. It returns null
     * when the owner or its element is missing, when nothing is created, or in the
     * pattern-choosing mode.
     */
    public Object execute(Context context) {
        String name = null;
        if (nameQuery != null) {
            name = (String)nameQuery.execute(context);
        }
        // before becomes true only when the position subquery yields BeforeOrAfter.BEFORE,
        // compared by identity.
        boolean before = false;
        if (positionQuery != null) {
            before = (positionQuery.execute(context) == BeforeOrAfter.BEFORE);
        }

        // The owner is cast to RwiElementOwner here and to RwiElementService on the next line, so
        // a non-null owner must implement both or a ClassCastException follows.
        RwiElementOwner owner = (RwiElementOwner)ownerQuery.execute(context);
        if (owner == null) return null;
        RwiElement element = ((RwiElementService)owner).getRwiElement();
        if (element == null)
            return null;

        RwiMember member = null;
        // Elements that are not an RwiNode skip creation and leave member null; with a model tree
        // present the selection is still cleared and null is returned.
        if (element instanceof RwiNode) {
            if (mode == CREATE_MEMBER) {
                member = ((RwiNode)element).createMember(name);
            } else if (mode == CREATE_MEMBER_BY_PATTERN) {
                member = ((RwiNode)element).createMemberByPattern(name);
            } else if (mode == CHOOSE_PATTERN_AND_CREATE_MEMBER) {
                // The callback keeps the owner and context so it can do the selection work later,
                // in place of the tree code below.
                PlacementCallback callback = new PlacementCallback(owner, context);
                RwiDiagram diagram = null;
                // A diagram is passed only when the owner's tree parent wraps an RwiDiagram;
                // otherwise the registry receives null.
                if (owner instanceof ModelTreeElement) {
                    ModelTreeElement parent = ((ModelTreeElement)owner).getParent();
                    if (parent != null && parent.getRwiElement() instanceof RwiDiagram)
                        diagram = (RwiDiagram)parent.getRwiElement();
                }

                // the callback selects the created member once the user has chosen a pattern
                RwiListenerRegistry.getInstance().choosePatternAndCreateMember(callback, (RwiNode)element,
                        null, diagram);
                // Returns before the tree code, so the current selection is left untouched until
                // the callback replaces it.
                return null;
            }
        }

        // The tree code runs only when the context offers a ModelTree. The selection is cleared
        // even when no member was created.
        if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
            ModelTree tree = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));

            tree.getSelectionVariable().clear();
            if (member != null && owner instanceof ModelTreeElement) {
                // Looks up the member's entry among the owner's tree children; a null result is
                // reported as hidden by an active filter.
                ModelTreeElement newChild = tree.findElement(member, (ModelTreeElement)owner);
                if (newChild != null) {
                    tree.getSelectionVariable().add(newChild);
                } else {
                    IdeMessageView msgview = (IdeMessageView)IdeAccess.
                            getMessageManager().getDefaultPage();
                    msgview.printMessage(3,
                            "Cannot display element due to active filter");
                }

                tree.editInplace(newChild, null, true);
                // In this branch the caller receives the tree element, not the RwiMember.
                return newChild;
            }
        }
        // Reached outside a model tree, for an owner that is not a tree element, or when nothing
        // was created.
        return member;
    }

    /**
     * No result class is declared for the pattern-choosing mode, because execute always returns
     * null there; the other modes declare RwiElementOwner.
     */
    public Class getResultClass() {
        if (mode == CHOOSE_PATTERN_AND_CREATE_MEMBER) return null;
        return ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner");
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the lookup can be
     * used inline in the registration expressions.
     */
    public static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    /**
     * Cache for java.lang.String, filled on first use by the inline null checks in
     * registerQueries.
     */
    public static Class stringClass;

    /**
     * Each builder reads queries[0] as the owner and, where two argument types are declared,
     * queries[1] as the name. This matches the entries of the last class array.
     */
    public static void registerQueries() {
        QueryManager manager = QueryManager.getInstance();
        manager.registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] queries) throws QueryException {
                        return new CreateMemberQuery(CREATE_MEMBER, queries[0], queries[1], null);
                    }
                },
                "createMember",
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
                new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

        manager.registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] queries) throws QueryException {
                        return new CreateMemberQuery(CREATE_MEMBER_BY_PATTERN, queries[0], queries[1], null);
                    }
                },
                "createMemberByPattern",
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
                new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

        manager.registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] queries) throws QueryException {
                        return new CreateMemberQuery(CHOOSE_PATTERN_AND_CREATE_MEMBER, queries[0], null, null);
                    }
                },
                "choosePatternAndCreateMember",
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext") },
                new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner") });

        // The same three names are registered again with ValidationContext in the first array,
        // building ValidateMemberQuery with the same mode constants.
        manager.registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] queries) throws QueryException {
                        return new ValidateMemberQuery(CREATE_MEMBER, queries[0], queries[1], null);
                    }
                },
                "createMember",
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
                new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

        manager.registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] queries) throws QueryException {
                        return new ValidateMemberQuery(CREATE_MEMBER_BY_PATTERN, queries[0], queries[1], null);
                    }
                },
                "createMemberByPattern",
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
                new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))) });

        manager.registerFunction(
                new QueryBuilder() {
                    public Query execute(Query[] queries) throws QueryException {
                        return new ValidateMemberQuery(CHOOSE_PATTERN_AND_CREATE_MEMBER, queries[0], null, null);
                    }
                },
                "choosePatternAndCreateMember",
                new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext") },
                new Class[] { ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner") });
    }
}
