/*
 * Resolves a source and a destination element through two sub-queries and joins them with an
 * outgoing link, picking the creation call by mode. In the pattern-choosing mode it instead passes
 * both nodes, a ModelTreeSelectionCallback over the same context and any diagram root to
 * RwiListenerRegistry.applyPattern, and returns null. After direct creation in a ModelTree
 * context, the selection is replaced by the new link's tree element, which is positioned, opened
 * for in-place editing and returned. registerFunctions binds four function names to builders:
 * under a CommandContext they build this query, under a ValidationContext LinkValidationQuery or
 * SourceLinkValidationQuery with the same mode.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.message.IdeMessageView;
import com.cyrenia.openapi.rwi.RwiDiagram;
import com.cyrenia.openapi.rwi.RwiElement;
import com.cyrenia.openapi.rwi.RwiLink;
import com.cyrenia.openapi.rwi.RwiNode;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.together.component.modelTree.ModelTree;
import com.cyrenia.together.component.modelTree.ModelTreeElement;
import com.cyrenia.together.service.commandQuery.PositionContext;
import com.cyrenia.together.service.rwi.RwiElementEx;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

public class LinkCreationQuery implements Query {
  /**
   * Mode values 0 to 3 pick the branch in execute, and both validation queries compare against
   * these same constants; any other value creates no link.
   */
  public static final int MODE_DEFAULT = 0;
;
  public static final int MODE_LINK = 1;
;
  public static final int MODE_LINK_BY_PATTERN = 2;
;
  public static final int MODE_CHOOSE_PATTERN = 3;
;

  /**
   * Public and read on every execute call, so changing it after construction changes which branch
   * runs and what getResultClass reports.
   */
  public int mode;

  /**
   * May be null, as the choose-pattern builders pass; the link name then stays null.
   */
  public Query nameQuery;

  /**
   * Both end queries are executed with no null check, so neither may be null, and each must yield
   * an RwiElementOwner or null for the casts in execute.
   */
  public Query sourceQuery;

  public Query destinationQuery;

  public LinkCreationQuery(int mode, Query nameQuery, Query sourceQuery, Query destinationQuery) {
    this.mode = mode;
    this.nameQuery = nameQuery;
    this.sourceQuery = sourceQuery;
    this.destinationQuery = destinationQuery;
  }

  /**
   * The source is resolved fully before the destination query runs, so a missing source returns
   * null without evaluating the destination; the name is evaluated last, only once both ends
   * exist.
   */
  public Object execute(Context context) {
    RwiElementOwner elementSrc = (RwiElementOwner)sourceQuery.execute(context);
    if (elementSrc == null) {
      return null;
    }

    // An owner that holds no element is treated like a missing owner.
    RwiElement source = elementSrc.getRwiElement();
    if (source == null) {
      return null;
    }

    RwiElementOwner elementDst = (RwiElementOwner)destinationQuery.execute(context);
    if (elementDst == null) {
      return null;
    }

    RwiElement destination = elementDst.getRwiElement();
    if (destination == null) {
      return null;
    }

    String name = null;
    if (nameQuery != null) {
      name = (String)nameQuery.execute(context);
    }

    // Handled before any link call, so this mode never reaches the creation branches or the
    // selection code below, whatever the ends are.
    if (mode == MODE_CHOOSE_PATTERN) {
      if (source instanceof RwiNode && destination instanceof RwiNode) {
        // A missing $language property counts as not design, because "design".equals(null) is
        // false; a source without the property and a destination with any other value both pass,
        // while either end set to "design" falls through to the null return closing this block.
        if (!"design".equals(((RwiPropertyMap)source).getProperty("$language")) &&
            !"design".equals(((RwiPropertyMap)destination).getProperty("$language"))) {
          ModelTreeSelectionCallback selectionCallback = new ModelTreeSelectionCallback(context);
          // Stays null unless the context is a ModelTree whose root is an RwiDiagram; applyPattern
          // then receives null for it.
          RwiDiagram rwiDiagram = null;
          if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
              ModelTree mt = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
              if (mt.getRwiRoot() instanceof RwiDiagram) {
                  rwiDiagram = (RwiDiagram)mt.getRwiRoot();
              }
          }
          // The fourth argument is always null here; the callback holds the same context, giving
          // it access to the tree and position that the direct-creation path uses below.
          RwiListenerRegistry.getInstance().applyPattern(selectionCallback, (RwiNode)source, (RwiNode)destination, null, rwiDiagram);
          return null;
        }
      }

      return null;
    }

    // Modes outside 0 to 3 leave result null; mode 5, for example, creates nothing yet still
    // clears a tree selection below.
    RwiLink result;

    if (mode == MODE_LINK) {
      result = source.createOutgoingLink(name, destination);
    }
    else if (mode == MODE_DEFAULT) {
      // Only this mode casts the source to RwiElementEx, so a default-mode source must be of that
      // type or the cast throws ClassCastException.
      result = ((RwiElementEx)source).createOutgoingLinkDefault(name, destination);
    }
    else if (mode == MODE_LINK_BY_PATTERN) {
        result = source.createOutgoingLinkByPattern(name, destination);
    }
    else {
      result = null;
    }

    // Without a ModelTree context, the raw link or null is returned at the end.
    if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"))) {
      ModelTree mt = (ModelTree)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.component.modelTree.ModelTree"));
      // Cleared before result is checked, so a failed creation still leaves the tree with nothing
      // selected.
      mt.getSelectionVariable().clear();
      if (result != null) {
        // Maps the created link to its node in the tree; null when the tree holds no node for it.
        ModelTreeElement mte = mt.findElement(result);
        if (mte != null) {
          mt.getSelectionVariable().add(mte);
          // Placement is applied only when the context is also a PositionContext; otherwise the
          // element is selected but not moved.
          if (context.isInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"))) {
            PositionContext paintContext = (PositionContext)context.getInstanceOf(ClassMap.forName("com.cyrenia.together.service.commandQuery.PositionContext"));
            mt.setPosition(mte, paintContext.getPosition());
          }
        }
        else {
          // The link exists but is hidden while both ends are shown
          ModelTreeElement source2 = mt.findElement(source);
          ModelTreeElement destination2 = mt.findElement(destination);
          // If either end is also absent from the tree, nothing is printed and control goes
          // straight on to the editing call.
          if (source2 != null && destination2 != null) {
            IdeMessageView messageView = (IdeMessageView)IdeAccess.getMessageManager().getDefaultPage();
            messageView.printMessage(3, "Cannot display element due to active filter");
          }
        }
        // Reached after either branch for each non-null result; from here the query returns the
        // tree element instead of the RwiLink.
        mt.editInplace(mte, null, true);
        return mte;
      }

    }

    // Returns the link when there is no ModelTree context, or null when creation produced nothing,
    // such as an unknown mode with a tree context.
    return result;
  }

  /**
   * Matches execute: mode 3 returns null as its declared result class, while modes 0, 1, 2 and any
   * other value report RwiElementOwner.
   */
  public Class getResultClass() {
    if (mode == MODE_CHOOSE_PATTERN) {
      return null;
    }

    return ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner");
  }

  // Registers the link functions for command and validation contexts.
  public static void registerFunctions() {
    // Each registerFunction call pairs a builder with a function name, the context classes it
    // applies to and the argument types, and the builder reads its argument queries by position in
    // that order.
    QueryManager qm = QueryManager.getInstance();

    // Explicit overload: arguments[0] is the name, arguments[1] the source and arguments[2] the
    // destination, matching the String, RwiElementOwner, RwiElementOwner types listed below.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkCreationQuery(MODE_DEFAULT, arguments[0], arguments[1], arguments[2]);
      }
    },
    "createLinkDefault",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
    new Class[] {
      String.class,
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    // Name-only overload for a context that is both a CommandContext and a
    // SourceAndDestinationContext; the ends come from SourceLinkQuery and DestinationLinkQuery
    // instead of arguments.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkCreationQuery(MODE_DEFAULT, arguments[0], new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "createLinkDefault",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {String.class});

    // Same two overloads as createLinkDefault, built with MODE_LINK.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkCreationQuery(MODE_LINK, arguments[0], arguments[1], arguments[2]);
      }
    },
    "createLink",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
    new Class[] {
      String.class,
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkCreationQuery(MODE_LINK, arguments[0], new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "createLink",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {String.class});

    // Same two overloads again with MODE_LINK_BY_PATTERN, which execute routes to
    // createOutgoingLinkByPattern.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkCreationQuery(MODE_LINK_BY_PATTERN, arguments[0], arguments[1], arguments[2]);
      }
    },
    "createLinkByPattern",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
    new Class[] {
      String.class,
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkCreationQuery(MODE_LINK_BY_PATTERN, arguments[0], new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "createLinkByPattern",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {String.class});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        // The explicit overload takes only two arguments, read as source and destination, while
        // passing null as the name.
        return new LinkCreationQuery(MODE_CHOOSE_PATTERN, null, arguments[0], arguments[1]);
      }
    },
    "choosePatternAndCreateLink",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    // Takes no arguments at all: the name is null and both ends come from the context.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkCreationQuery(MODE_CHOOSE_PATTERN, null, new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "choosePatternAndCreateLink",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {});

    // The same names are registered again for a ValidationContext, building LinkValidationQuery
    // with the same mode and end queries, so a command and its check resolve the ends alike.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_DEFAULT, arguments[0], arguments[1], arguments[2]);
      }
    },
    "createLinkDefault",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
    new Class[] {
      String.class,
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_DEFAULT, arguments[0], new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "createLinkDefault",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {String.class});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_LINK, arguments[0], arguments[1], arguments[2]);
      }
    },
    "createLink",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
    new Class[] {
      String.class,
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_LINK, arguments[0], new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "createLink",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {String.class});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_LINK_BY_PATTERN, arguments[0], arguments[1], arguments[2]);
      }
    },
    "createLinkByPattern",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
    new Class[] {
      String.class,
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_LINK_BY_PATTERN, arguments[0], new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "createLinkByPattern",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {String.class});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_CHOOSE_PATTERN, null, arguments[0], arguments[1]);
      }
    },
    "choosePatternAndCreateLink",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner"),
      ClassMap.forName("com.cyrenia.together.service.rwi.query.RwiElementOwner")});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new LinkValidationQuery(MODE_CHOOSE_PATTERN, null, new SourceLinkQuery(), new DestinationLinkQuery());
      }
    },
    "choosePatternAndCreateLink",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceAndDestinationContext")},
    new Class[] {});

    // A third validation overload per name covers a context that supplies only a source;
    // SourceLinkValidationQuery gets no destination query.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new SourceLinkValidationQuery(MODE_DEFAULT, arguments[0], new SourceLinkQuery());
      }
    },
    "createLinkDefault",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceContext")},
    new Class[] {
      String.class});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new SourceLinkValidationQuery(MODE_LINK, arguments[0], new SourceLinkQuery());
      }
    },
    "createLink",
    new Class[] { ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceContext")},
    new Class[] {
      String.class});

    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new SourceLinkValidationQuery(MODE_LINK_BY_PATTERN, arguments[0], new SourceLinkQuery());
      }
    },
    "createLinkByPattern",
    new Class[] {
      ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceContext")},
    new Class[] {
      String.class});

    // The source-only check for choosePatternAndCreateLink takes no arguments and passes null as
    // the name, like its command counterparts.
    qm.registerFunction(
    new QueryBuilder() {
      public Query execute(Query[] arguments) throws QueryException {
        return new SourceLinkValidationQuery(MODE_CHOOSE_PATTERN, null, new SourceLinkQuery());
      }
    },
    "choosePatternAndCreateLink",
    new Class[] {ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext"),
      ClassMap.forName("com.cyrenia.together.service.commandQuery.SourceContext")},
    new Class[] {});
  }

}
