/*
 * Opens a file in an IDE editor for the query functions edit, editInNewWindow, editDefinition and
 * editDefinitionInNewWindow, and can place the caret at a recorded start offset. registerFunctions
 * binds each name under CommandContext to an EditQuery and under ValidationContext to an
 * EditValidation built with the same two flags, so every command overload has a validation twin.
 * At run time execute evaluates the wrapped argument query and turns its result into a file name
 * and an offset. It then picks or opens an editor, moves the caret and selection, and queues
 * activation through ActivateEditorTask. The two static Class fields are lazy caches shared by all
 * registrations.
 */
package unnamed;

import com.cyrenia.component.query.Context;
import com.cyrenia.component.query.Query;
import com.cyrenia.component.query.QueryBuilder;
import com.cyrenia.component.query.QueryException;
import com.cyrenia.component.query.QueryManager;
import com.cyrenia.component.query.VoidQuery;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.editor.IdeEditor;
import com.cyrenia.openapi.ide.editor.IdeEditorSelection;
import com.cyrenia.openapi.ide.resource.IdeResourceManagerAccess;
import com.cyrenia.openapi.rwi.RwiPropertyMap;
import com.cyrenia.openapi.util.text.TextPosition;
import com.cyrenia.together.service.rwi.query.RwiElementOwner;
import com.cyrenia.together.tools.ClassMap;

import javax.swing.SwingUtilities;

public class EditQuery extends VoidQuery {
    /**
     * Argument query. Its result must be a String file name or an RwiElementOwner; anything else
     * makes execute do nothing.
     */
    public Query query;
    /**
     * Only matters when no editor already shows the file: true opens a fresh editor, and false
     * reuses the default one.
     */
    public boolean openNewEditor;
    /**
     * When true, execute reads the $definitionFile and $definitionStartPosition properties instead
     * of $file and $startPosition.
     */
    public boolean definition;

    public EditQuery(Query query, boolean openNewEditor, boolean definition) {
        this.query = query;
        this.openNewEditor = openNewEditor;
        this.definition = definition;
    }

    /**
     * Always returns null; its effect is the editor change. Each early return leaves the IDE
     * untouched: a null or unsupported argument, an owner without an element, a missing file
     * property, or a file type other than source or text.
     */
    public Object execute(Context context) {
        Object arg = query.execute(context);

        String fileName = null;
        // -1 means no caret move. It stays -1 for a String argument, a missing offset property, or
        // one that does not parse.
        int offset = -1;

        // A plain String is taken as the file name itself and carries no offset.
        if (arg instanceof String) {
            fileName = (String) arg;
        } else {
            if (arg instanceof RwiElementOwner) {
                RwiElementOwner elementOwner = (RwiElementOwner) arg;
                RwiPropertyMap rwiElement = elementOwner.getRwiElement();
                if (rwiElement == null) {
                    return null;
                }

                if (definition) {
                    fileName = rwiElement.getProperty("$definitionFile");
                } else {
                    fileName = rwiElement.getProperty("$file");
                }

                // Without a file property there is nothing to open, so the offset property is
                // never read.
                if (fileName == null) {
                    return null;
                }

                String _offset = null;
                if (definition) {
                    _offset = rwiElement.getProperty("$definitionStartPosition");
                } else {
                    _offset = rwiElement.getProperty("$startPosition");
                }

                // A malformed value such as "12a" is swallowed and leaves offset at -1, so the
                // file still opens without positioning.
                if (_offset != null) {
                    try {
                        offset = Integer.parseInt(_offset);
                    } catch (NumberFormatException e) {
                    }
                }
            } else {
                // Any other argument type lands here, including null, because null fails both
                // instanceof tests.
                return null;
            }
        }

        // Only files the resource manager classes as "source" or "text" go on. Any other type,
        // including a null type, ends the query.
        String fileType = IdeResourceManagerAccess.getResourceManager().getFileType(fileName);
        if (!("source".equals(fileType) || "text".equals(fileType))) {
            return null;
        }

        // An editor already showing the file is reused as is, so openNewEditor has no effect then
        // and setFile is skipped.
        IdeEditor editor = IdeAccess.getEditorManager().findEditor(fileName);

        if (editor == null) {
            if (openNewEditor) {
                editor = IdeAccess.getEditorManager().openEditor();
            } else {
                editor = IdeAccess.getEditorManager().getDefaultEditor();
            }

            // The chosen editor is pointed at the file before the offset conversion below, which
            // works in that editor's text.
            editor.setFile(fileName);
        }

        // Offset 0 is valid; only the -1 sentinel skips positioning.
        if (offset >= 0) {
            TextPosition position = editor.getPositionConverter().offsetToCell(offset);
            editor.setCaretPosition(position);
            IdeEditorSelection selection = editor.getSelection("navigation");
            selection.setSelectionStart(position);
            // The end is always built from line + 1 and 1, whatever the start column is.
            selection.setSelectionEnd(new TextPosition(position.getLine() + 1, 1));
        }

        // Activation is queued on the Swing event dispatch thread through invokeLater, so it runs
        // after this call returns rather than during query evaluation.
        SwingUtilities.invokeLater(new ActivateEditorTask(editor));

        return null;
    }

    
// Register functions

    static private Class stringClass;
    /**
     * Filled by the first registration that needs it and reused afterwards; stringClass works the
     * same way.
     */
    static private Class rwiOwnerClass;

    /**
     * Wraps Class.forName and rethrows a missing class as NoClassDefFoundError, an unchecked
     * Error, so a missing class stops registration.
     */
    static private Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Registers twelve overloads: six under CommandContext that produce EditQuery and six under
     * ValidationContext that produce EditValidation, with matching names and flags. edit and
     * editInNewWindow accept a String or an RwiElementOwner; editDefinition and
     * editDefinitionInNewWindow accept only an RwiElementOwner. Each builder wraps args[0], the
     * single argument query.
     */
    static public void registerFunctions() {
        QueryBuilder builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // edit reuses the default editor and reads $file and $startPosition.
                return new EditQuery(args[0], false, false);
            }
        };
        // The first array holds the context class and the second holds the argument class for this
        // overload.
        QueryManager.getInstance().registerFunction(builder, "edit",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                new Class[]{
                    (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // editInNewWindow opens a new editor when none already shows the file.
                return new EditQuery(args[0], true, false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                new Class[]{
                    (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new EditQuery(args[0], false, false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "edit",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new EditQuery(args[0], true, false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // editDefinition reads the definition properties and reuses the default editor.
                return new EditQuery(args[0], false, true);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editDefinition",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // Both flags set: definition properties and a new editor.
                return new EditQuery(args[0], true, true);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editDefinitionInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.CommandContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});



        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                // The validation overloads below mirror the command overloads above pair by pair,
                // so a flag changed in one must be changed in its twin.
                return new EditValidation(args[0], false, false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "edit",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                new Class[]{
                    (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new EditValidation(args[0], true, false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                new Class[]{
                    (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new EditValidation(args[0], false, false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "edit",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new EditValidation(args[0], true, false);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new EditValidation(args[0], false, true);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editDefinition",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});

        builder = new QueryBuilder() {
            public Query execute(Query[] args) throws QueryException {
                return new EditValidation(args[0], true, true);
            }
        };
        QueryManager.getInstance().registerFunction(builder, "editDefinitionInNewWindow",
                new Class[]{
                    ClassMap.forName("com.cyrenia.together.service.commandQuery.ValidationContext")},
                new Class[]{
                    (rwiOwnerClass != null ? rwiOwnerClass : (rwiOwnerClass = classForName("com.cyrenia.together.service.rwi.query.RwiElementOwner")))});
    }
}
