/*
 * Checks whether the node-creation functions could run for an owner without changing the model,
 * and answers only by throwing a ValidationException: every path through execute ends in one. It
 * evaluates the same owner and name queries as CreateNodeQuery and asks the package, diagram or
 * node whether it can create the node. Code 1 is thrown for a missing or unsupported owner, 2 when
 * the element refuses the creation or, for pattern choice, has $readOnly, and 3 when the checks
 * pass.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.openapi.ide.util.RwiElementService;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPackage;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.service.commandQuery.ValidationException;
import com.cyrenia.together.service.project.ProjectAccess;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.service.rwi.query.RwiElementQuery;

public class CreateNodeValidator extends RwiElementQuery {
    public int operation;
    public Query ownerQuery;
    public Query nameQuery;

    public CreateNodeValidator(int operation, Query ownerQuery, Query nameQuery) {
        this.operation = operation;
        this.ownerQuery = ownerQuery;
        this.nameQuery = nameQuery;
    }

    public Object execute(Context context) {
        // Read before any check; only the pattern-based package and diagram checks use it.
        String language = ProjectAccess.getProject().getProjectProperty("Language");
        String name = null;
        if (this.nameQuery != null) {
            name = (String) this.nameQuery.execute(context);
        }

        // A null owner and a null model element both end in code 1.
        RwiElementService owner = (RwiElementOwner) this.ownerQuery.execute(context);
        if (owner == null) {
            throw new ValidationException(1);
        } else {
            RwiPropertyMap rwiElement = owner.getRwiElement();
            if (rwiElement == null) {
                throw new ValidationException(1);
            } else {
                // Pattern choice makes no creation check: an unsupported or design-language owner
                // gives code 1, then hasProperty on $readOnly decides between 2 and 3.
                if (this.operation == 3) {
                    if (rwiElement instanceof RwiNode) {
                        // equals is called on the literal, so a missing $language value counts as
                        // not design and the node passes this check.
                        if ("design".equals(rwiElement.getProperty("$language"))) {
                            throw new ValidationException(1);
                        }
                    } else if (!(rwiElement instanceof RwiPackage) && !(rwiElement instanceof RwiDiagram)) {
                        throw new ValidationException(1);
                    }

                    if (rwiElement.hasProperty("$readOnly")) {
                        throw new ValidationException(2);
                    } else {
                        throw new ValidationException(3);
                    }
                } else {
                    // Every canCreate check that answers false throws code 2 at once; only a
                    // passing check reaches the final throw.
                    boolean canCreate;
                    if (rwiElement instanceof RwiPackage) {
                        if (this.operation == 1) {
                            canCreate = ((RwiPackage) rwiElement).canCreateNode(name);
                            if (!canCreate) {
                                throw new ValidationException(2);
                            }
                        } else if (this.operation == 2) {
                            canCreate = ((RwiPackage) rwiElement).canCreateNodeByPattern(language, name);
                            if (!canCreate) {
                                throw new ValidationException(2);
                            }
                        }
                    } else if (rwiElement instanceof RwiDiagram) {
                        if (this.operation == 1) {
                            canCreate = ((RwiDiagram) rwiElement).canCreateNode(name);
                            if (!canCreate) {
                                throw new ValidationException(2);
                            }
                        } else if (this.operation == 2) {
                            canCreate = ((RwiDiagram) rwiElement).canCreateNodeByPattern(language, name);
                            if (!canCreate) {
                                throw new ValidationException(2);
                            }
                        }
                    } else {
                        // Any element that is not a package, diagram or node is rejected with code
                        // 1 before the operation code is looked at.
                        if (!(rwiElement instanceof RwiNode)) {
                            throw new ValidationException(1);
                        }

                        if (this.operation == 1) {
                            if (!((RwiNode) rwiElement).canCreateSubnode(name)) {
                                throw new ValidationException(2);
                            }
                        } else if (this.operation == 2) {
                            canCreate = ((RwiNode) rwiElement).canCreateSubnodeByPattern(name);
                            if (!canCreate) {
                                throw new ValidationException(2);
                            }
                        }
                    }

                    // Reached when the check passed or when the operation is neither 1 nor 2, so
                    // an unknown operation also yields code 3.
                    throw new ValidationException(3);
                }

            }
        }
    }

    /** Typed as CreateNodeQuery's result, so a query going on with it parses for validation too. */
    public Class getResultClass() {
        return RwiElementOwner.class;
    }
}
