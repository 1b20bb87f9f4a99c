/*
 * Static helpers that enumerate a scope's contents and resolve related symbols. Six of the
 * enumerations wrap TypedEnumeration or FilteredEnumeration with a test on node type and Java
 * type. enumerateMembers and enumerateTreeElements build their own look-ahead enumerations.
 * collectSuperClasses gathers a class and its resolvable ancestors, which enumerateTreeElements
 * then walks. nestedClassesEnabled is global state set by loadNestedClassesSetting, which
 * NestedClassesListener calls on configuration changes.
 */
package unnamed;

import com.cyrenia.together.impl.ask.common.AskConfigAccess;
import com.cyrenia.together.service.ask.AskField;

import java.util.Enumeration;

public final class SyntaxTreeUtil {
    public static NestedClassesListener listener;
    /**
     * Stays false until loadNestedClassesSetting reads parser.enable.nested_classes.
     */
    public static boolean nestedClassesEnabled;

    /**
     * Only type-15 nodes that are also MethodSymbol pass the filter.
     */
    public static Enumeration enumerateTypeMembers(final AskScope scope) {
        return new TypedEnumeration(scope) {
            public boolean matches() {
                return current.getType() == 15 && (current instanceof MethodSymbol);
            }
        };
    }

    /**
     * Only type-5 nodes that are also ClassScope pass the filter.
     */
    public static Enumeration enumerateClassNodes(final AskScope scope) {
        return new TypedEnumeration(scope) {
            public boolean matches() {
                return current.getType() == 5 && (current instanceof ClassScope);
            }
        };
    }

    /**
     * Counts by draining the enumeration, which is exhausted afterwards, so a caller that still
     * needs the elements must pass a fresh one.
     */
    public static int countElements(Enumeration enumarator) {
        int result = 0;
        while (enumarator.hasMoreElements()) {
            enumarator.nextElement();
            ++result;
        }
        return result;
    }

    /**
     * recursive goes to FilteredEnumeration unchanged.
     */
    public static Enumeration enumerateFields(AskScope scope, boolean recursive) {
        return new FilteredEnumeration(scope, recursive) {
            public boolean accepts(Object obj) {
                // a class or a C++ method is an AskField through its base (ProgramField), but no field
                return (obj instanceof AskField) && !(obj instanceof ClassScope) && !(obj instanceof AskFunction);
            }
        };
    }

    /**
     * Breadth-first list of scope and every ancestor that can be resolved, with scope at index 0.
     * Without a language or symbol manager, only scope is returned.
     */
    public static StringList collectSuperClasses(ClassScope scope) {
        StringList result = new StringList();
        result.pushIfAbsent(scope);
        int idxStart = 0;
        int idxEnd = 1;
        Language lang = InstanceHolder.getInstance().getLanguageByName(scope.getLanguage());
        SymbolManager symManager = lang == null ? null : lang.getSymbolManager();
        if (symManager == null) {
            return result;
        }
        // Each pass resolves the extends clauses of the classes added by the previous pass, held
        // in idxStart up to idxEnd. Example: A extends B and B extends C: pass one adds B, pass
        // two adds C, pass three adds nothing, so idxStart equals idxEnd and the result is A, B,
        // C.
        do {
            for (int i = idxStart; i < idxEnd; ++i) {
                ClassScope cls = (ClassScope)result.getElement(i);
                Enumeration extClasses = cls.extendsClasses();
                while (extClasses.hasMoreElements()) {
                    ClassNamed extReference = (ClassNamed)extClasses
                        .nextElement();
                    ClassScope extClass = symManager.findClass
                        (extReference.getClassName());
                    // A name findClass cannot resolve is dropped, so the chain stops at that
                    // ancestor.
                    if (extClass != null) {
                        result.pushIfAbsent(extClass);
                    }
                }
            }
            idxStart = idxEnd;
            idxEnd = result.getCount();
        } while (idxStart != idxEnd);
        return result;
    }

    /**
     * Returns the first element whose name equals name and leaves the enumeration just past it;
     * returns null when none matches. Each element is cast to AskField, so e must yield only
     * those.
     */
    public static AskField findFieldByName(String name, Enumeration e) {
        while (e.hasMoreElements()) {
            AskField field = (AskField)e.nextElement();
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }

    public static void loadNestedClassesSetting() {
        nestedClassesEnabled = AskConfigAccess.getConfig()
            .getBoolean("parser.enable.nested_classes", false);
    }

    /**
     * Look-ahead filter over scope.elements(recursive) keeping TypeSymbol objects. hasMoreElements
     * pulls until it finds a match and parks it in next, so calling it repeatedly skips nothing.
     * nextElement hands that element out, clears next, and returns null at the end instead of
     * throwing.
     */
    public static Enumeration enumerateMembers(AskScope scope,
                                               boolean recursive) {
        return new Enumeration() {
                public Enumeration source = scope.elements(recursive);
                public Object next = null;

                public final boolean hasMoreElements() {
                    if (next != null) {
                        return true;
                    }

                    while (source.hasMoreElements()) {
                        next = source.nextElement();
                        if (isMember(next)) {
                            return true;
                        }
                    }
                    next = null;
                    return false;
                }

                public boolean isMember(Object ref) {
                    return (ref instanceof TypeSymbol);
                }

                public final Object nextElement() {
                    if (hasMoreElements()) {
                        Object result = next;
                        next = null;
                        return result;
                    }
                    return null;
                }
            };
    }

    public static Enumeration enumerateOperations(AskScope scope,
                                                  boolean recursive) {
        return new FilteredEnumeration(scope, recursive) {
            // Keeps AskFunction objects other than classes, which drops parameters as the existing
            // note says.
            public boolean accepts(Object obj) {
                // an operation (a parameter is a Declaration)
                return (obj instanceof AskFunction) && !(obj instanceof ClassScope);
            }
        };
    }

    /**
     * Accepts any Declaration whose name equals name, whether an operation or not.
     */
    public static Enumeration enumerateOperationsNamed(final String name,
                                                       AskScope scope,
                                                       boolean recursive) {
        return new FilteredEnumeration(scope, recursive) {
            public String targetName = name;

            public boolean accepts(Object obj) {
                return ((obj instanceof Declaration) &&
                        ((Declaration)obj).getName().equals(targetName));
            }
        };
    }

    /**
     * Only type-5 nodes that are also Namespace pass the filter.
     */
    public static Enumeration enumerateInnerElements(final AskScope scope) {
        return new TypedEnumeration(scope) {
            public boolean matches() {
                return current.getType() == 5 && (current instanceof Namespace);
            }
        };
    }

    /**
     * With localOnly, yields the type-5 nodes of the scope's own token list, from getFirst up to
     * but not including getEnd. Otherwise, after those, it goes on through each ancestor from
     * collectSuperClasses. An AskScope ancestor contributes its type-5 tokens, and any other
     * ancestor contributes every node of getChildren().
     */
    public static Enumeration enumerateTreeElements(final AskScope scope,
                                                    boolean localOnly) {
        if (!localOnly) {
            // walks the scope itself, then the members of all its superclasses
            return new Enumeration() {
                    public static final int STATE_START = 0;
                    public static final int STATE_ITERATE = 1;
                    public static final int STATE_SCAN_NESTED = 2;
                    public static final int STATE_INNER = 3;
                    public static final int STATE_DONE = 4;

                    public ParseNode cursor;
                    public ParseNode end;
                    // STATE_START scans scope's own tokens and STATE_ITERATE picks the next
                    // ancestor. STATE_SCAN_NESTED scans an AskScope ancestor's tokens, STATE_INNER
                    // drains another ancestor's children, and STATE_DONE ends the enumeration.
                    public int state = STATE_START;
                    public AskScope source;
                    public Enumeration innerElements;
                    public StringList classes;
                    public int classIndex;
                    {
                        source = scope;
                        initCursors(scope);
                    }

                    // Stops on the next type-5 node without passing it, so hasMoreElements can be
                    // called repeatedly; nextElement steps cursor past the node it returns.
                    private boolean seekClassNode() {
                        while (cursor != end) {
                            if (cursor.getType() == 5) {
                                return true;
                            }
                            cursor = cursor.getNext();
                        }
                        return false;
                    }

                    public boolean hasMoreElements() {
                        for (;;) {
                            switch (state) {
                            case STATE_START:
                                if (seekClassNode()) {
                                    return true;
                                }
                                // A scope that is not a class has no ancestors, so the enumeration
                                // ends after its own tokens.
                                if (!(source instanceof ClassScope)) {
                                    state = STATE_DONE;
                                    break;
                                }
                                state = STATE_ITERATE;
                                classes = SyntaxTreeUtil.collectSuperClasses
                                    ((ClassScope)source);
                                // Falls through into STATE_ITERATE. classes holds scope itself
                                // first; its tokens were already scanned, so it is skipped.
                                classIndex = 1;
                            case STATE_ITERATE:
                                if (classIndex >= classes.getCount()) {
                                    state = STATE_DONE;
                                    break;
                                }
                                ClassScope cls = (ClassScope)classes
                                    .getElement(classIndex++);
                                // cls is already a ClassScope; this test chooses between scanning
                                // its token list and draining getChildren().nodes(), which applies
                                // no type filter.
                                if (cls instanceof AskScope) {
                                    state = STATE_SCAN_NESTED;
                                    initCursors((AskScope)cls);
                                } else {
                                    state = STATE_INNER;
                                    innerElements = cls.getChildren().nodes();
                                }
                                break;
                            case STATE_SCAN_NESTED:
                                if (seekClassNode()) {
                                    return true;
                                }
                                state = STATE_ITERATE;
                                break;
                            case STATE_INNER:
                                if (innerElements.hasMoreElements()) {
                                    return true;
                                }
                                state = STATE_ITERATE;
                                break;
                            case STATE_DONE:
                                return false;
                            }
                        }
                    }

                    private void initCursors(AskScope scope) {
                        end = scope.getTokens().getEnd();
                        cursor = scope.getTokens().getFirst();
                    }

                    // hasMoreElements leaves state naming the source of the next element, so the
                    // switch takes it from the cursor or from innerElements accordingly.
                    public Object nextElement() {
                        if (hasMoreElements()) {
                            switch (state) {
                            case STATE_START:
                            case STATE_SCAN_NESTED:
                                ParseNode result = cursor;
                                cursor = cursor.getNext();
                                return result;
                            case STATE_INNER:
                                return innerElements.nextElement();
                            default:
                                return null;
                            }
                        } else {
                            return null;
                        }
                    }
                };
        } else {
            return new Enumeration() {
                    public ParseNode end = scope.getTokens().getEnd();
                    public ParseNode current = scope.getTokens().getFirst();

                    // Stops on the next type-5 node before end without passing it; nextElement
                    // returns that node, steps past it, and returns null once end is reached.
                    public final boolean hasMoreElements() {
                        while (current != end) {
                            if (matches()) {
                                return true;
                            } else {
                                current = current.getNext();
                            }
                        }
                        return false;
                    }

                    public boolean matches() {
                        return current.getType() == 5;
                    }

                    public final Object nextElement() {
                        if (hasMoreElements()) {
                            ParseNode result = current;
                            current = current.getNext();
                            return result;
                        } else {
                            return null;
                        }
                    }
                };
        }
    }
}
