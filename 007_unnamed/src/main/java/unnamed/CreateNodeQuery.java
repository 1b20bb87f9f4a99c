/*
 * Builds and registers script functions that create a node in a model package, diagram or parent
 * node, then select the new element in a model tree. registerCreateNodeFunctions binds each
 * function name to a builder that makes a CreateNodeQuery for command contexts and a
 * CreateNodeValidator for validation contexts, with the same operation code and argument queries
 * for both. When executed, the query evaluates its owner and name queries against the context and
 * resolves the owner's model element. It then either creates a node directly or, for the
 * pattern-choice operation, hands an ElementSelectionCallback to RwiListenerRegistry, so the
 * selection is made in that callback. The result is the new tree element when a ModelTree context
 * found it, otherwise the new node or null.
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
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiNodeReference;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;
import com.cyrenia.together.tools.ClassMap;

public class CreateNodeQuery extends RwiElementQuery {
    /**
     * These name the operation codes held in operation2, but execute and the registered builders
     * use the literal values 1, 2 and 3, so a change to a constant does not reach them.
     */
    public static final int CREATE_NODE = 1;
    public static final int CREATE_NODE_BY_PATTERN = 2;
    public static final int CHOOSE_PATTERN_AND_CREATE = 3;
    /**
     * Selects the branch in execute; any value other than 1, 2 or 3 creates nothing and makes
     * execute return null.
     */
    public int operation2;
    /**
     * This query is evaluated anew on each execute call and must yield an RwiElementOwner or null;
     * any other type fails at the cast.
     */
    public Query ownerQuery2;
    /**
     * The pattern-choice builder passes null here, which leaves the name null in execute.
     */
    public Query nameQuery2;
    /**
     * Holds String's Class, filled on first use by the registration expressions and then reused by
     * each later registration.
     */
    public static Class stringClass;

    /**
     * Stores the argument queries without evaluating them; they run only when execute is called
     * with a context.
     */
    public CreateNodeQuery(int operation, Query ownerQuery, Query nameQuery) {
        this.operation2 = operation;
        this.ownerQuery2 = ownerQuery;
        this.nameQuery2 = nameQuery;
    }

    public Object execute(Context context) {
        // Read on every call, but only the pattern-based package and diagram creators use it;
        // subnode creation ignores the language.
        String language = ProjectAccess.getProject().getProjectProperty("Language");
        String name = null;
        // A non-null name query must produce a String, or the cast throws ClassCastException
        // before the owner is evaluated.
        if (this.nameQuery2 != null) {
            name = (String) this.nameQuery2.execute(context);
        }

        // The name is evaluated before the owner, so the name query has already run even when a
        // null owner makes the method return null.
        RwiElementOwner owner = (RwiElementOwner) this.ownerQuery2.execute(context);
        if (owner == null) {
            return null;
        } else {
            // The owner is used as an RwiElementService to reach its model element; a null element
            // also returns null and nothing is created.
            RwiElement rwiElement = ((RwiElementService) owner).getRwiElement();
            if (rwiElement == null) {
                return null;
            } else {
                // This branch creates nothing itself and always returns null, so the caller never
                // receives the element made from the chosen pattern.
                if (this.operation2 == 3) {
                    // The user picks a pattern; the callback selects the node created from it
                    ElementSelectionCallback callback = new ElementSelectionCallback(rwiElement, owner, context);
                    // Passed as the last registry argument; it is null unless the owner's element
                    // is itself a diagram.
                    RwiDiagram diagram = rwiElement instanceof RwiDiagram ? (RwiDiagram) rwiElement : null;
                    if (rwiElement instanceof RwiPackage) {
                        RwiListenerRegistry.getInstance().choosePatternInPackage(callback, (RwiPackage) rwiElement, null, diagram);
                    } else if (rwiElement instanceof RwiDiagram) {
                        // For a diagram the choice is made in its containing package, while the
                        // diagram itself is still passed as the last argument.
                        RwiListenerRegistry.getInstance().choosePatternInPackage(callback, ((RwiDiagram) rwiElement).getContainingPackage(), null, diagram);
                    } else if (rwiElement instanceof RwiNode) {
                        RwiListenerRegistry.getInstance().choosePatternInNode(callback, (RwiNode) rwiElement, null, diagram);
                    }

                    // An element that is not a package, diagram or node gets no pattern choice and
                    // the same null result.
                    return null;
                } else {
                    // Stays null when the element is not a package, diagram or node, when the
                    // operation is not 1 or 2, or when a creator returns null.
                    RwiNode node = null;
                    if (rwiElement instanceof RwiPackage) {
                        if (this.operation2 == 1) {
                            node = ((RwiPackage) rwiElement).createNode(name);
                        } else if (this.operation2 == 2) {
                            node = ((RwiPackage) rwiElement).createNodeByPattern(language, name);
                        }
                    } else if (rwiElement instanceof RwiDiagram) {
                        // Diagram creators return a reference to the node as shown on the diagram,
                        // so the model node is read from it; a null reference leaves node null.
                        RwiNodeReference reference;
                        if (this.operation2 == 1) {
                            reference = ((RwiDiagram) rwiElement).createNode(name);
                            if (reference != null) {
                                node = reference.getNode();
                            }
                        } else if (this.operation2 == 2) {
                            reference = ((RwiDiagram) rwiElement).createNodeByPattern(language, name);
                            if (reference != null) {
                                node = reference.getNode();
                            }
                        }
                    } else if (rwiElement instanceof RwiNode) {
                        if (this.operation2 == 1) {
                            node = ((RwiNode) rwiElement).createSubnode(name);
                        } else if (this.operation2 == 2) {
                            // Unlike the package and diagram variants, creating a subnode by
                            // pattern takes only the name, not the project language.
                            node = ((RwiNode) rwiElement).createSubnodeByPattern(name);
                        }
                    }

                    ModelTree modelTree;
                    ModelTreeElement parentElement;
                    // ClassMap gives the ModelTree Class for the context check; without a model
                    // tree context the bare node, or null, is returned.
                    if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
                        modelTree = (ModelTree) context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
                        // The selection is cleared whenever a model tree is present, even when
                        // creation failed, so a failed creation leaves nothing selected.
                        modelTree.getSelectionVariable().clear();
                        // The new node is searched only under the owner's own tree element; an
                        // owner that is not a tree element falls through to returning the node.
                        if (node != null && owner instanceof ModelTreeElement) {
                            parentElement = (ModelTreeElement) owner;
                            ModelTreeElement element = modelTree.findElement(node, parentElement);
                            if (element != null) {
                                modelTree.getSelectionVariable().add(element);
                                // With a PositionContext in the context, the new tree element is
                                // moved to that context's position.
                                if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))) {
                                    PositionContext positionContext = (PositionContext) context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"));
                                    modelTree.setPosition(element, positionContext.getPosition());
                                }
                            } else {
                                // When findElement finds no tree element for the node, a message
                                // goes to the IDE's default message page instead of a selection.
                                IdeMessageView messageView = (IdeMessageView) IdeAccess.getMessageManager().getDefaultPage();
                                messageView.printMessage(3, "Cannot display element due to active filter");
                            }

                            // The tree element, which is null when the search failed, is edited in
                            // place and returned in place of the node, so a following query
                            // receives the tree element.
                            modelTree.editInplace(element, null, true);
                            return element;
                        }
                    }

                    // Reached without a model tree, without a new node, or when the owner is not a
                    // tree element.
                    return node;
                }
            }
        }
    }

    /**
     * Registers three function names, each twice: the CommandContext form builds a CreateNodeQuery
     * and the ValidationContext form a CreateNodeValidator with the same operation code and
     * argument queries, so validation checks the same call that execution would make.
     */
    public static void registerCreateNodeFunctions() {
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            // args[0] is the owner query and args[1] the name query, matching the order of the
            // parameter classes passed to registerFunction.
            public Query execute(Query[] args) throws QueryException {
                return new CreateNodeQuery(1, args[0], args[1]);
            }
        }, "createNode", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new CreateNodeValidator(1, args[0], args[1]);
            }
        }, "createNode", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new CreateNodeQuery(2, args[0], args[1]);
            }
        }, "createNodeByPattern", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new CreateNodeValidator(2, args[0], args[1]);
            }
        }, "createNodeByPattern", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // This function declares only the owner parameter, so the name query is null and
                // execute creates nothing by name.
                return new CreateNodeQuery(3, args[0], (Query) null);
            }
        }, "choosePatternAndCreateNode", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
        QueryManager.getInstance().registerFunction(new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new CreateNodeValidator(3, args[0], (Query) null);
            }
        }, "choosePatternAndCreateNode", new Class[]{ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")}, new Class[]{ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});
    }

    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the same message, so
     * the registration expressions need no try block.
     */
    public static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * In a tree (a diagram's toolbar) the new node's tree element, so a query can go on with it, as
     * createNode(%element%, "Object") -> setProperty("stereotype", "actor") does.
     */
    public Class getResultClass() {
        return RwiElementOwner.class;
    }
}
