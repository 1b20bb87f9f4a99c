package com.cyrenia.modules.qa.utils;

import com.cyrenia.modules.qa.QA;
import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.openapi.ide.IdeManager;
import com.cyrenia.openapi.ide.project.IdeProject;
import com.cyrenia.openapi.ide.project.IdeProjectManager;
import com.cyrenia.openapi.sci.SciAssignmentExpression;
import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciCaseStatement;
import com.cyrenia.openapi.sci.SciCatchBlockStatement;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciCompoundStatement;
import com.cyrenia.openapi.sci.SciConstantExpression;
import com.cyrenia.openapi.sci.SciContainer;
import com.cyrenia.openapi.sci.SciDeclarationStatement;
import com.cyrenia.openapi.sci.SciElement;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciExpressionKind;
import com.cyrenia.openapi.sci.SciExpressionList;
import com.cyrenia.openapi.sci.SciExpressionStatement;
import com.cyrenia.openapi.sci.SciFactory;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciFunction;
import com.cyrenia.openapi.sci.SciFunctionCallExpression;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciIfStatement;
import com.cyrenia.openapi.sci.SciInheritance;
import com.cyrenia.openapi.sci.SciInheritanceList;
import com.cyrenia.openapi.sci.SciJavaImport;
import com.cyrenia.openapi.sci.SciJavaImportList;
import com.cyrenia.openapi.sci.SciLanguage;
import com.cyrenia.openapi.sci.SciLanguageHelper;
import com.cyrenia.openapi.sci.SciLoopStatement;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberAccessExpression;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciModel;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciModelPart;
import com.cyrenia.openapi.sci.SciNewExpression;
import com.cyrenia.openapi.sci.SciObject;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciPackage;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciParameterList;
import com.cyrenia.openapi.sci.SciProperty;
import com.cyrenia.openapi.sci.SciReference;
import com.cyrenia.openapi.sci.SciReferenceExpression;
import com.cyrenia.openapi.sci.SciReturnStatement;
import com.cyrenia.openapi.sci.SciScope;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.SciStatementKind;
import com.cyrenia.openapi.sci.SciSwitchStatement;
import com.cyrenia.openapi.sci.SciTag;
import com.cyrenia.openapi.sci.SciTagList;
import com.cyrenia.openapi.sci.SciTextPositions;
import com.cyrenia.openapi.sci.SciThrowList;
import com.cyrenia.openapi.sci.SciThrowSpecifier;
import com.cyrenia.openapi.sci.SciThrowStatement;
import com.cyrenia.openapi.sci.SciTryStatement;
import com.cyrenia.openapi.sci.SciType;
import com.cyrenia.openapi.sci.SciTypeCastExpression;
import com.cyrenia.openapi.sci.SciTypeExpression;
import com.cyrenia.openapi.sci.SciVariable;
import com.cyrenia.openapi.sci.enum_.SciExpressionEnumeration;
import com.cyrenia.openapi.sci.enum_.SciInheritanceEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciOperationEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.util.enum_.StringEnumeration;

import java.awt.Component;
import java.io.File;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * General use utilities for Together extensions.
 */
public class TgUtils {

    /**
     * A look-up table from statement kinds to their names.
     */
    private static Hashtable stmtKinds = new Hashtable();
    
    /**
     * A look-up table from expression kinds to their names.
     */
    private static Hashtable exprKinds = new Hashtable();

    /**
     * Names of built-in types and java.lang classes.
     */
    protected static HashSet types;

    /**
     * A class reference for the QA class.
     */
    static Class qaClass;
    
    static {
        // init statement kinds
        stmtKinds.put(new Integer(10), "BREAK");
        stmtKinds.put(new Integer(8), "CASE");
        stmtKinds.put(new Integer(20), "CATCH_BLOCK");
        stmtKinds.put(new Integer(15), "COMPOUND");
        stmtKinds.put(new Integer(11), "CONTINUE");
        stmtKinds.put(new Integer(13), "DECLARATION");
        stmtKinds.put(new Integer(24), "DEFAULT");
        stmtKinds.put(new Integer(16), "EMPTY");
        stmtKinds.put(new Integer(14), "EXPRESSION");
        stmtKinds.put(new Integer(21), "FINALLY_BLOCK");
        stmtKinds.put(new Integer(2), "FOR");
        stmtKinds.put(new Integer(9), "GOTO");
        stmtKinds.put(new Integer(1), "IF");
        stmtKinds.put(new Integer(17), "LABEL");
        stmtKinds.put(new Integer(0), "N_A");
        stmtKinds.put(new Integer(6), "REPEAT");
        stmtKinds.put(new Integer(12), "RETURN");
        stmtKinds.put(new Integer(7), "SWITCH");
        stmtKinds.put(new Integer(23), "SYNCHRONIZED");
        stmtKinds.put(new Integer(22), "THROW");
        stmtKinds.put(new Integer(18), "TRY");
        stmtKinds.put(new Integer(19), "TRY_BLOCK");
        stmtKinds.put(new Integer(4), "WHILE_POST");
        stmtKinds.put(new Integer(3), "WHILE_PRED");

        // init expression kinds
        exprKinds.put(new Integer(54), "ACCESS");
        exprKinds.put(new Integer(18), "ADDRESSOF");
        exprKinds.put(new Integer(22), "ARRAY_ACCESS");
        exprKinds.put(new Integer(1), "ASSIGN");
        exprKinds.put(new Integer(10), "ASSIGN_BITAND");
        exprKinds.put(new Integer(11), "ASSIGN_BITOR");
        exprKinds.put(new Integer(12), "ASSIGN_BITXOR");
        exprKinds.put(new Integer(5), "ASSIGN_DIVIDE");
        exprKinds.put(new Integer(3), "ASSIGN_MINUS");
        exprKinds.put(new Integer(4), "ASSIGN_MULTIPLY");
        exprKinds.put(new Integer(2), "ASSIGN_PLUS");
        exprKinds.put(new Integer(6), "ASSIGN_REMAINDER");
        exprKinds.put(new Integer(7), "ASSIGN_SHIFTL");
        exprKinds.put(new Integer(8), "ASSIGN_SHIFTR");
        exprKinds.put(new Integer(9), "ASSIGN_SHIFTUR");
        exprKinds.put(new Integer(28), "BITWISE_AND");
        exprKinds.put(new Integer(30), "BITWISE_NOT");
        exprKinds.put(new Integer(27), "BITWISE_OR");
        exprKinds.put(new Integer(29), "BITWISE_XOR");
        exprKinds.put(new Integer(58), "COMMA_EXPRESSION");
        exprKinds.put(new Integer(19), "CONDITIONAL");
        exprKinds.put(new Integer(66), "CONST_CAST");
        exprKinds.put(new Integer(14), "CONSTANT");
        exprKinds.put(new Integer(68), "CONV_FUNCTION_ID");
        exprKinds.put(new Integer(61), "DELETE_EXP");
        exprKinds.put(new Integer(43), "DIVIDE");
        exprKinds.put(new Integer(63), "DYNAMIC_CAST");
        exprKinds.put(new Integer(13), "FUNCTION_CALL");
        exprKinds.put(new Integer(17), "INDIRECTION");
        exprKinds.put(new Integer(24), "LOGICAL_AND");
        exprKinds.put(new Integer(26), "LOGICAL_NOT");
        exprKinds.put(new Integer(23), "LOGICAL_OR");
        exprKinds.put(new Integer(25), "LOGICAL_XOR");
        exprKinds.put(new Integer(70), "LT_GT");
        exprKinds.put(new Integer(42), "MINUS");
        exprKinds.put(new Integer(44), "MULTIPLY");
        exprKinds.put(new Integer(0), "N_A");
        exprKinds.put(new Integer(21), "NEW_ARRAY");
        exprKinds.put(new Integer(62), "NEW_EXP");
        exprKinds.put(new Integer(20), "NEW_INSTANCE");
        exprKinds.put(new Integer(67), "NEW_TYPE_ID");
        exprKinds.put(new Integer(52), "PARENTHESES");
        exprKinds.put(new Integer(41), "PLUS");
        exprKinds.put(new Integer(55), "POINTER_ACCESS");
        exprKinds.put(new Integer(56), "POINTER_ACCESS_REF");
        exprKinds.put(new Integer(59), "POINTER_TO_MEMBER");
        exprKinds.put(new Integer(51), "POSTDECREMENT");
        exprKinds.put(new Integer(50), "POSTINCREMENT");
        exprKinds.put(new Integer(49), "PREDECREMENT");
        exprKinds.put(new Integer(48), "PREINCREMENT");
        exprKinds.put(new Integer(16), "REFERENCE");
        exprKinds.put(new Integer(65), "REINTERPRET_CAST");
        exprKinds.put(new Integer(31), "REL_EQUAL");
        exprKinds.put(new Integer(35), "REL_GE");
        exprKinds.put(new Integer(33), "REL_GT");
        exprKinds.put(new Integer(37), "REL_INSTANCEOF");
        exprKinds.put(new Integer(36), "REL_LE");
        exprKinds.put(new Integer(34), "REL_LT");
        exprKinds.put(new Integer(32), "REL_NOTEQUAL");
        exprKinds.put(new Integer(45), "REMAINDER");
        exprKinds.put(new Integer(38), "SHIFT_LEFT");
        exprKinds.put(new Integer(39), "SHIFT_RIGHT");
        exprKinds.put(new Integer(40), "SHIFT_URIGHT");
        exprKinds.put(new Integer(47), "SIGN_MINUS");
        exprKinds.put(new Integer(46), "SIGN_PLUS");
        exprKinds.put(new Integer(60), "SIZEOF");
        exprKinds.put(new Integer(64), "STATIC_CAST");
        exprKinds.put(new Integer(69), "TEMPLATE_ID");
        exprKinds.put(new Integer(57), "THROW");
        exprKinds.put(new Integer(53), "TYPE");
        exprKinds.put(new Integer(15), "TYPE_CAST");
        exprKinds.put(new Integer(71), "TYPEID");
    }
    
    /**
     * Determines if two classes are related.
     * two classes are related if one of them is 
     * ancestor of the other.
     *
     * @param clsFrom The class to derrive from
     * @param cls The other class
     * @param type The user specified check type
     * @return <b>true</b> if two classes are related or <b>false</b> otherwise
     */
    public static boolean areRelated(SciClass clsFrom, SciClass cls, String type) {
        // Null arguments yield false rather than an exception, so callers may pass unresolved
        // classes directly.
        if (type == null) return false;
        if (clsFrom == null) return false;
        if (cls == null) return false;
        // A direct name match on clsFrom ends the search before any inheritance list is read.
        if (clsFrom.getName().equals(type)) return true;

        // Extends and implements lists are searched separately; isInInheritanceList recurses back
        // into this method, so the walk climbs the hierarchy until a list is empty or a match is
        // found.
        SciInheritanceList il = cls.getExtendsList();
        if (isInInheritanceList(clsFrom, il, type)) return true;

        il = cls.getImplementsList();
        if (isInInheritanceList(clsFrom, il, type)) return true;
        
        return false;
    }
    
    /**
     * Test if one variable can be assigned to another without explicit cast.<br>
     * Types are converted acording to specifications described in Java LRM. <br>
     *
     * @param from Type to convert from
     * @param to Type to convert to
     * @return <b>true</b> if variable of type <i>from</i> can be converted to variable of type <i>to</i>;<br>
     *         <b>false</b> otherwise
     */
    public static boolean canTypeBeConverted(SciType from, SciType to) {
        if (from == null) {
            return false;
        }
        if (to == null) {
            return false;
        }
        boolean is_from_simple = isPrimitiveType(from);
        boolean is_to_simple = isPrimitiveType(to);
        if (is_from_simple && is_to_simple) {
            // Two primitives are compared by canonical text through the string table, e.g. "int"
            // and "long".
            return canTypeBeConverted(from.getCanonicalText(), to.getCanonicalText());
        }
        // Mixing a primitive with a reference type is never convertible here; no boxing is
        // considered.
        if (is_from_simple != is_to_simple) {
            return false;
        }
        // Both from and to are classes

        SciElement el_from = ((SciReference)from).getReferencedElement();
        SciElement el_to = ((SciReference)to).getReferencedElement();
        if ((el_from == null) || (el_to == null)) {
            return false;
        }
        if ((el_from instanceof SciClass) && (el_to instanceof SciClass)) {
            // Both from and to are existing classes
            Hierarchy hier = new Hierarchy((SciClass)el_from, 1);
            if (hier.isAncestor((SciClass)el_to)) {
                return true;
            }
            return false;
        }
        return false;
    }
    
    /**
     * Test if one variable can be assigned to another without explicit cast.<br>
     * Types are converted acording to specifications described in Java LRM. <br>
     *
     * @param from Name of class or simple type to convert from
     * @param to Name of class or simple type to convert to
     * @return <b>true</b> if variable of type <i>from</i> can be converted to variable of type <i>to</i>;<br>
     *         <b>false</b> otherwise
     */
    public static boolean canTypeBeConverted(String from, String to) {
        // Data from the conversion table in the "LRM"
        String[][] simp_tbl = {
            {"boolean", ""},
            {"char", ""},
            {"byte", ""},
            {"double", "char,byte,float,int,short,long"},
            {"float", "char,byte,int,short,long"},
            {"int", "char,byte,short"},
            {"short", "byte"},
            {"long", "char,byte,int,short"}
        };
        // Each row holds a target type and a comma list of sources that widen to it. A row matches
        // when the source text occurs anywhere in that list: for from "int" and to "long", "int"
        // is found in "char,byte,int,short" and the result is true.
        for (int i = 0; i < simp_tbl.length; i++) {
            if (simp_tbl[i][0].equals(to)) {
                // Identical names do not match unless listed, so "int" to "int" gives false;
                // boolean, char and byte accept no source at all.
                if (simp_tbl[i][1].indexOf(from) != -1) {
                    return true;
                }
            }
        }
        // Reached for unknown names and for any pair not found in the table.
        return false;
    }
    
    /**
     * Seek the specified class on the system class path.
     *
     * @param className Name of the class to be found
     *
     * @return A <code>Class</code> object corresponding to the class found.
     *
     * @throws NoClassDefFoundError if class is not found
     */
    static Class loadClass(String className) {
        try {
            // Uses the loader of this class; failure is turned into an Error so callers need no
            // checked exception handling.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**
     * Get the ancestor of a class.
     *
     * @param cls The class for which to get the ancestor
     * @return The ancestor of the class
     */
    public static SciClass getAncestor(SciClass cls) {
        // Classes with this property are not considered to have an ancestor
        if (((SciElement)cls).hasProperty(8)) return null;
        
        // Get the inheritance list of the class
        SciInheritanceList il = cls.getExtendsList();
        // A class with no extends list has no ancestor here.
        if (il == null) return null;
        
        // Get the inheritance list enumeration
        SciInheritanceEnumeration inhs = il.inheritances();
        
        // check if there is any ancestor
        if (!inhs.hasMoreElements()) return null;
        
        // get the first element of the enumeration
        SciInheritance inh = inhs.nextSciInheritance();
        // check it for validity
        if (inh == null) return null;
        
        // Get the referenced element (ancestor class)
        SciClass cl = (SciClass) ((SciReference)inh).getReferencedElement();
        // Only the first entry of the extends list is used; the cast fails if the reference
        // resolves to a non-class element.
        return cl;
    }
    
    /**
     * Gets the path to home directory for Audit.
     */
    public static String getAuditHomeDir() {
        // All module folders are built the same way: QA root, separator, then a fixed folder name.
        String dir = getQaRootDir();
        dir += File.separator;
        dir += "audit";
        return dir;
    } 
    
    /**
     * Get an immediate container class for a language element.
     */
    public static SciClass getContainingClass(SciObject obj) {
        SciScope scp = null;        
        // Walks scopes outward, so a nested class returns its innermost enclosing class, not the
        // outermost. Each scope is cast to SciObject to keep climbing.
        for (scp = obj.getContainingScope(); scp != null; scp = ((SciObject) scp).getContainingScope()) {
            if (scp instanceof SciClass) {
                return (SciClass) scp;
            }
        }            
        // Reached when no enclosing scope is a class.
        return null;
    } 
    
    /**
     * Returns the name of the expression kind.
     *
     * @param expr Expression
     * @return Expression kind name.
     */
    public static String getExprKindName(SciExpression expr) {
        // Returns null for a kind code not in exprKinds; expr must be non-null.
        return (String) exprKinds.get(new Integer(expr.getKind()));
    }
    
    /**
     * Gets the path to the images directory in QA module instalation.
     */
    public static String getImagesDir() {
        String dir = getQaRootDir();
        dir += File.separator;
        dir += "images";
        return dir;
    } 
    
    /**
     * Gets the path to home directory for Metrics reports.
     */
    public static String getMetricsHomeDir() {
        String dir = getQaRootDir();
        dir += File.separator;
        dir += "metrics";
        return dir;
    } 
    
    /**
     * Gets the program object name.
     */
    public static String getObjName(SciObject obj) {
        if (obj == null) {
            // Null and objects that are neither packages nor elements share the same fallback
            // name.
            return "noname";
        } else if (obj instanceof SciPackage) {
            return ((SciPackage)obj).getName();            
        } else if (obj instanceof SciElement) {
            return ((SciElement)obj).getName();            
        } 
        return "noname";
    }
    
    /** 
     * Obtains the language for a object from the model.
     *
     */
    public static String getObjectLanguage(SciObject obj) {
        // Get language for the given object
        String lang = null;
        if (obj != null) {
            // A null object goes straight to the project fallback.
            lang = obj.getLanguage();
        }
        
        // If language is not found in the model 
        if (lang == null) {
            // Get most likely language for current project
            lang = QA.getCurrLang();
        }
        return lang;
    }
    
    /**
     * Gets the parameter types of an operation.
     */
    public static Vector getParamTypes(SciOperation op) {
        // Create temporary vector
        Vector vec = new Vector();
        
        // Empty operations have no param types.
        if (op == null) return vec;
        
        // Get the enumeration of all parameters
        SciParameterList pl = ((SciFunction) op).getParameterList();
        SciParameterEnumeration params = pl.parameters();
        
        // Loop through the parameters
        while (params.hasMoreElements()) {
            // Get the next param
            SciParameter param = params.nextSciParameter();
            // Obtains its type and adds to the vector
            SciType type = ((SciVariable)param).getType();
            // Types are added in declaration order, which paramsMatch relies on to compare
            // position by position.
            vec.addElement(type);
        }
        
        // Return the vector of types
        return vec;
    }
    
    /**
     * Get path to the current active project.
     */
    public static String getPrjRootDir() {
        // Returns an empty string, not null, when no project is active.
        IdeProjectManager pmgr = IdeAccess.getProjectManager();
        
        // Get the active project
        IdeProject prj = pmgr.getActiveProject();
        // validate
        if (prj == null) {
            return "";
        }
        String file = prj.getFileName();
            
        // Strip the project file name from the string and leave only the path
        int idx = file.lastIndexOf(File.separator);
        // Keeps the path up to, but not including, the last separator: "/a/b/p.tpr" gives "/a/b".
        return file.substring(0, idx);
    }
    
    /**
     * Returns the path to the QA config directory.
     */
    public static String getQaCfgDir() {
        String dir = getQaRootDir();
        dir += File.separator;
        dir += "config";
        return dir;
    } 

    /**
     * Gets the path where QA module is installed.
     */
    public static String getQaRootDir() {
        // Get the IDE manager
        IdeManager ideManager = IdeAccess.getIdeManager();
        
        // The QA class is loaded once and kept in qaClass; later calls reuse it.
        String dir = ideManager.getModuleHomeDirectory(
            qaClass != null ? 
            qaClass : (qaClass = loadClass("com.cyrenia.modules.qa.QA")));
        return dir;
    } 
    
    /**
     * Returns the name of the statement kind.
     *
     * @param stmt Statement
     * @return Statement kind name.
     */
    public static String getStmtKindName(SciStatement stmt) {
        // Returns null for a kind code not in stmtKinds; stmt must be non-null.
        return (String) stmtKinds.get(new Integer(stmt.getKind()));
    }
    
    /**
     * Returns <CODE>true</CODE> if class has members.
     */
    public static boolean hasMembers(SciClass cls, boolean includeConstructors) {
        // Get the operations enumeration of the class
        SciOperationEnumeration enumeration = cls.operations();
        
        // Should constructors be counted as members?
        if (includeConstructors) return enumeration.hasMoreElements();
        
        // Constructors should be excluded
        // Look for operations that are not constructors or destructors
        SciMember mem;
        // Without them, the class needs at least one operation lacking both checked properties; an
        // empty class returns false.
        while (enumeration.hasMoreElements()) {
            // Get the next operation
            mem = ((SciMemberEnumeration) enumeration).nextSciMember();
            // Is operation not destructor nor constructor  
            if (!mem.hasProperty(9) &&
                !mem.hasProperty(10)) {
                // Yes
                return true;
            }
        }
        return false;
    }
    
    /**
     * Determines if an expression kind can change variables 
     */
    public static boolean isChanger(int kind) {
        // Codes 1 to 12 are the assignment kinds and 48 to 51 the increment and decrement kinds
        // listed in exprKinds; all other kinds read values without changing them.
        switch (kind) {
            // assignments
            case 1  :
            case 2  :
            case 3  :
            case 4  :
            case 5  :
            case 6  :
            case 7  :
            case 8  :
            case 9  :
            case 10 :
            case 11 :
            case 12 :
            // increments and decrements
            case 48 :
            case 49 :
            case 50 :
            case 51 :
                return true;
        }
        return false;
    }
    
    /**
     * Determines if an expression kind can change variables 
     */
    public static boolean isChanger(SciExpression ex) {
        return isChanger(ex.getKind());
    }
    
    /**
     * Determines if a variable is changed in an expression
     */
    public static boolean isElemChanged(SciReferenceExpression ex) {
        // The reference counts as changed only when it is the first operand of its parent and the
        // parent is an assignment, increment or decrement. For "x = 5" the parent is ASSIGN and x
        // is first, so true; for "y = x" x is second, so false.
        SciElement el = ((SciReference)ex).getReferencedElement();
        SciExpression par = ex.getParent();
        SciExpression fst = null;
        if (par != null) {
            // The loop runs to the end, but only the first operand is kept.
            SciExpressionEnumeration e = par.operands();
            while (e.hasMoreElements()) {
                SciExpression x = e.nextSciExpression();
                if (fst == null) fst = x;
            }
        }
        
        if ((par != null) &&
            isChanger(par) &&
            (fst != null) &&
            (fst instanceof SciReferenceExpression) &&
            (((SciReferenceExpression)fst).getReferencedElement() == el)) {
            return true;
        }
        return false;
    }
    
    /**
     * Check if a class is in an inheritance list 
     */
    public static boolean isInInheritanceList(SciClass clsFrom, SciInheritanceList lst, String type) {
        // A missing list means no relation.
        if (lst == null) return false;

        // Get the inheritances enumeration
        SciInheritanceEnumeration inhs = lst.inheritances();

        // Test if any of the ancestors is relative to cls
        for (;inhs.hasMoreElements();) {
            // Get next inheritance
            SciInheritance inh = inhs.nextSciInheritance();
            // A null entry or unresolved class is skipped; later entries are still examined.
            if (inh == null) continue;
            // Get the inheritance class
            SciClass cls = (SciClass) ((SciReference)inh).getReferencedElement();
            if (cls == null) continue;

            // Test if ancestor and current class are of the same type
            if (cls.getName().equals(clsFrom.getName())) {
                return true;
            }

            // Test for specifien type
            if (cls.getName().equals(type)) {
                return true;
            }

            // Test if ancestor is ancestor of cls
            if (areRelated(clsFrom, cls, type)) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Test is an operation is overriden in the generalization hierarchy of its class.
     */
    public static boolean isOprOverriden(SciOperation opr, SciClass cls) {
        // Only the first extends entry is followed, one ancestor at a time.
        SciClass anc = TgUtils.getAncestor(cls);
        if (anc == null) return false;

        // Scan operations of the ancestor class for the opr
        SciOperationEnumeration oprs = anc.operations();
        SciOperation op;
        while (oprs.hasMoreElements()) {
            op = oprs.nextSciOperation();

            // Skip operations having any of these properties
            if (op.hasProperty(13)) continue;
            if (op.hasProperty(2)) continue;
            if (op.hasProperty(6)) continue;
            if (op.hasProperty(5)) continue;
            
            // Compare names
            if (!(op.getName().equals(opr.getName()))) continue;
            // Compare parameter types
            if (!paramsMatch(opr, op)) continue;
            
            // Overriden operation found
            return true;
        }
        
        // Overriden operation not found yet in the ancestor - scan its ancestor
        return isOprOverriden(opr, anc);
    }
    
    /**
     * Checks if the specified type is Java-like simple type.
     * 
     *@param type the type to check.
     *@return <code>true</code> if the type is a valid Java primitive type.
     */
    public static boolean isPrimitiveType(SciType type) {
        String[] simp_tbl = {
            "boolean",
            "char",
            "byte",
            "double",
            "float",
            "int",
            "short",
            "long"
        };
        if (type == null) {
            return false;
        }
        // Compares canonical text, so a type whose text is "java.lang.Integer" or "int[]" is not
        // primitive; void is not in the list.
        String s_type = type.getCanonicalText();
        for (int i = 0; i < simp_tbl.length; i++) {
            if (simp_tbl[i].equals(s_type)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True only when the model reports two or more languages; zero or one gives false.
     */
    public static boolean isProjectMultyLanguage() {
        // Check if a project has more than one programming language in the model 
        boolean multyLanguage = false;
        StringEnumeration languages = 
           SciModelAccess.getModel().languages();
        
        // at least 1 language exists in project
        if (languages.hasMoreElements()) {
            // The first language is consumed so the next check answers whether a second exists.
            languages.nextString();
            
            // check if only one or there are more than one language
            multyLanguage = 
                 (languages.hasMoreElements()) ? true : false;
        }
        return multyLanguage;
    } 
    
    /**
     * Compare to types.
     */
    public static boolean isSameType(SciType t1, SciType t2) {
        if (t1 == null) return false;
        if (t2 == null) return false;
        // Types are equal only when their canonical text matches exactly.
        return t1.getCanonicalText().equals(t2.getCanonicalText());
    }
    
    /**
     * Tests for embedded JDK classes.
     */
    public static boolean isSimpleType(String t) {
        // Strips the ten-character prefix so "java.lang.String" is looked up as "String"; t must
        // be non-null.
        if (t.startsWith("java.lang.")) {
            t = t.substring(10);
        }
        return types.contains(t);
    }
    
     /**
     * Tests for a modifier in the operation declaration.
     */
    public static boolean oprHasModifier(SciOperation opr, String modif) {
        // Get the function (operation) declaration text
        String dcl = opr.getDeclarationText();
        
        // Find the index of the opening bracket for the parameters 
        int idx = dcl.indexOf('(');
        // A declaration with no parameter list has no modifiers here.
        if (idx < 0) return false;
                
        // Try to find the modifier specifier 
        // and check its position relative to the start of parameters
        int midx = dcl.indexOf(modif);
        if ((midx < 0) || (midx > idx)) return false;
        
        // Modifier is in the declaration (actually before the parameter list)
        return true;
    }
           
    /**
     * Returns the modifiers of the operation.
     */
    public static String oprModifiers(SciOperation opr) {
        // Get the function (operation) declaration text
        String dcl = opr.getDeclarationText();
        
        // Find the index of the opening bracket for the parameters 
        int idx = dcl.indexOf('(');
        if (idx < 0) return "";
                
        // Scanning starts just before the bracket and moves backward over name, then return type.
        idx--;
        // Skip till the operation name, ignore all parameter definitions
        // Skip spaces and tabs
        while ((idx > 0) &&
                   Character.isWhitespace(dcl.charAt(idx))) {
            idx--;
        }
        if (idx < 1) return "";
                
        // Skip operation name
        while (idx > 0) {
            char chr = dcl.charAt(idx);
            if (!Character.isJavaIdentifierPart(chr)) {
                break;
            }
            idx--;
        }
        if (idx < 1) return "";
                
        // Each pass skips one identifier of the return type; a dot before it means a qualified
        // name, so another pass follows. For "public static java.lang.String f(int a)" the passes
        // skip String, lang, java.
        while (true) {
            
            // Now back to skip spaces before the operation name 
            // and return type name
            // Skip spaces, tabs and array brackets again
            while ((idx > 0) && 
                   (Character.isWhitespace(dcl.charAt(idx)) ||
                    (dcl.charAt(idx) == '[') || (dcl.charAt(idx) == ']'))) {
                idx--;
            }
            if (idx < 1) return "";
            
            
            // Skip identifier of the return type (class name if return reference type)
            while (idx > 0) {
                char chr = dcl.charAt(idx);
                if (!Character.isJavaIdentifierPart(chr)) {
                    break;
                }
                idx--;
            }
            if (idx < 1) return "";
            
            // Scan backward for spaces again (special case - fully qualified return types)
            while ((idx > 0) && Character.isWhitespace(dcl.charAt(idx))) {
                idx--;
            }
            if (idx < 1) return "";
            
            // If a dot is found - not quite the end of the return type specification 
            if (dcl.charAt(idx) == '.') {
                idx--;
            } else break;
        }
                
        // modifies the declaration string to ignore the return type and the operation name   
        // (stops on the last space before them)
        if (idx < 1) return "";
        // Keeps everything up to that character: "public static int foo()" gives "public static".
        // With no modifiers the scan reaches index 0 and "" is returned.
        dcl = dcl.substring(0, idx + 1);
        return dcl;
    }
    
    /**
     * Tests if two operations have the same parameter types.
     */
    public static boolean paramsMatch(SciOperation opr1, SciOperation opr2) {
        // Get the type vectors of the two operations
        Vector vpt_opr1 = getParamTypes(opr1);
        // Null operations give empty vectors, so two nulls match each other.
        Vector vpt_opr2 = getParamTypes(opr2);

        // If number of parameters of both operations is not the same 
        if (vpt_opr1.size() != vpt_opr2.size()) {
            // Operations do not match
            return false;
        }

        // Compare types for each parameter - suppose they seem to match
        boolean matched = true;
        // Loop through the parameters
        for (int i = 0, size = vpt_opr2.size(); i < size; i++) {
            // The types of the two parameters
            SciType pt_opr1 = (SciType) vpt_opr1.elementAt(i);
            SciType pt_opr2 = (SciType) vpt_opr2.elementAt(i);
            
            // If parameters types differ
            if (!isSameType(pt_opr2, pt_opr1)) {
                matched = false;
                break;
            }
        }
        
        // Total result of all parameters comparation
        // False if any parameter type differs
        // True if hypothesis has been justified for all parameters
        return matched;
    }
    
    /**
     * Prints the object type to the auxiliary window.
     */
    public static void reportTypeInfo(SciObject o) {
        // Each check is independent, so one object prints every interface it implements, in this
        // fixed order.
        if (o instanceof SciAssignmentExpression) {
            Utils.winout("SciAssignmentExpression");
        }
        if (o instanceof SciAttribute) {
            Utils.winout("SciAttribute");
        }
        if (o instanceof SciCaseStatement) {
            Utils.winout("SciCaseStatement");
        }
        if (o instanceof SciCatchBlockStatement) {
            Utils.winout("SciCatchBlockStatement");
        }
        if (o instanceof SciClass) {
            Utils.winout("SciClass");
        }
        if (o instanceof SciCodeBlock) {
            Utils.winout("SciCodeBlock");
        }
        if (o instanceof SciCompoundStatement) {
            Utils.winout("SciCompoundStatement");
        }
        if (o instanceof SciConstantExpression) {
            Utils.winout("SciConstantExpression");
        }
        if (o instanceof SciContainer) {
            Utils.winout("SciContainer");
        }
        if (o instanceof SciDeclarationStatement) {
            Utils.winout("SciDeclarationStatement");
        }
        if (o instanceof SciElement) {
            Utils.winout("SciElement");
        }
        if (o instanceof SciExpression) {
            Utils.winout("SciExpression");
        }
        if (o instanceof SciExpressionKind) {
            Utils.winout("SciExpressionKind");
        }
        if (o instanceof SciExpressionList) {
            Utils.winout("SciExpressionList");
        }
        if (o instanceof SciExpressionStatement) {
            Utils.winout("SciExpressionStatement");
        }
        if (o instanceof SciFactory) {
            Utils.winout("SciFactory");
        }
        if (o instanceof SciFile) {
            Utils.winout("SciFile");
        }
        if (o instanceof SciFunction) {
            Utils.winout("SciFunction");
        }
        if (o instanceof SciFunctionCallExpression) {
            Utils.winout("SciFunctionCallExpression");
        }
        if (o instanceof SciGenericFactory) {
            Utils.winout("SciGenericFactory");
        }
        if (o instanceof SciIfStatement) {
            Utils.winout("SciIfStatement");
        }
        if (o instanceof SciInheritance) {
            Utils.winout("SciInheritance");
        }
        if (o instanceof SciInheritanceList) {
            Utils.winout("SciInheritanceList");
        }
        if (o instanceof SciJavaImport) {
            Utils.winout("SciJavaImport");
        }
        if (o instanceof SciJavaImportList) {
            Utils.winout("SciJavaImportList");
        }
        if (o instanceof SciLanguage) {
            Utils.winout("SciLanguage");
        }
        if (o instanceof SciLanguageHelper) {
            Utils.winout("SciLanguageHelper");
        }
        if (o instanceof SciLoopStatement) {
            Utils.winout("SciLoopStatement");
        }
        if (o instanceof SciMember) {
            Utils.winout("SciMember");
        }
        if (o instanceof SciMemberAccessExpression) {
            Utils.winout("SciMemberAccessExpression");
        }
        if (o instanceof SciMemberDefinition) {
            Utils.winout("SciMemberDefinition");
        }
        if (o instanceof SciModel) {
            Utils.winout("SciModel");
        }
        if (o instanceof SciModelPart) {
            Utils.winout("SciModelPart");
        }
        if (o instanceof SciNewExpression) {
            Utils.winout("SciNewExpression");
        }
        if (o instanceof SciObject) {
            Utils.winout("SciObject");
        }
        if (o instanceof SciOperation) {
            Utils.winout("SciOperation");
        }
        if (o instanceof SciPackage) {
            Utils.winout("SciPackage");
        }
        if (o instanceof SciParameter) {
            Utils.winout("SciParameter");
        }
        if (o instanceof SciParameterList) {
            Utils.winout("SciParameterList");
        }
        if (o instanceof SciProperty) {
            Utils.winout("SciProperty");
        }
        if (o instanceof SciReference) {
            Utils.winout("SciReference");
        }
        if (o instanceof SciReferenceExpression) {
            Utils.winout("SciReferenceExpression");
        }
        if (o instanceof SciReturnStatement) {
            Utils.winout("SciReturnStatement");
        }
        if (o instanceof SciScope) {
            Utils.winout("SciScope");
        }
        if (o instanceof SciStatement) {
            Utils.winout("SciStatement");
        }
        if (o instanceof SciStatementKind) {
            Utils.winout("SciStatementKind");
        }
        if (o instanceof SciSwitchStatement) {
            Utils.winout("SciSwitchStatement");
        }
        if (o instanceof SciTag) {
            Utils.winout("SciTag");
        }
        if (o instanceof SciTagList) {
            Utils.winout("SciTagList");
        }
        if (o instanceof SciTextPositions) {
            Utils.winout("SciTextPositions");
        }
        if (o instanceof SciThrowList) {
            Utils.winout("SciThrowList");
        }
        if (o instanceof SciThrowSpecifier) {
            Utils.winout("SciThrowSpecifier");
        }
        if (o instanceof SciThrowStatement) {
            Utils.winout("SciThrowStatement");
        }
        if (o instanceof SciTryStatement) {
            Utils.winout("SciTryStatement");
        }
        if (o instanceof SciType) {
            Utils.winout("SciType");
        }
        if (o instanceof SciTypeCastExpression) {
            Utils.winout("SciTypeCastExpression");
        }
        if (o instanceof SciTypeExpression) {
            Utils.winout("SciTypeExpression");
        }
        if (o instanceof SciVariable) {
            Utils.winout("SciVariable");
        }
    }
        
    public static void showMsgDlg(Component parent, Object msg) {
        // The 1 is passed as the dialog's message type code.
        IdeAccess.getWindowManager().showMessageDialog(parent, "Message", 1, msg);
    }
    public static void showMsgDlg(Object msg) {
        IdeAccess.getWindowManager().showMessageDialog("Message", 1, msg);	
    }
    
    /**
     * Tests for a modifier in the variable declaration.
     */
    public static boolean varHasModifier(SciVariable var, String modif) {
        // Get the variable modifiers text
        String dcl = varModifiers(var);
        
        // Try to find the modifier specifier 
        int midx = dcl.indexOf(modif);
        if (midx < 0) return false;
        
        // Modifier is in the declaration
        return true;
    }
           
    /**
     * Returns the modifiers of the variable.
     */
    public static String varModifiers(SciVariable var) {
        // Get the variable declaration text
        String dcl = var.getDeclarationText();
                
        // Scanning starts at the last character and moves backward: trailing blanks and brackets,
        // then the name, then the type.
        int idx = dcl.length();
        idx--;
        // Skip till the variable name, ignore all value definitions
        // Skip spaces, tabs, array brackets
        while (idx > 0) {
            char chr = dcl.charAt(idx);
            // Brackets are skipped so "int a[]" and "int[] a" both reach the name.
            if (Character.isWhitespace(chr) ||
                      (chr == '[') || (chr == ']')) {
                idx--;
                continue;
            }
            break;
        }
        if (idx < 1) return "";
                
        // Skip variable name
        while (idx > 0) {
            char chr = dcl.charAt(idx);
            if (!Character.isJavaIdentifierPart(chr)) {
                break;
            }
            idx--;
        }
        if (idx < 1) return "";

        // Now back to skip spaces before the variable name 
        // and return type name
        // Skip spaces and tabs again
        while (idx > 0) {
            // Brackets after the type, as in "int[] a", are skipped here before the type name.
            char chr = dcl.charAt(idx);
            if (Character.isWhitespace(chr) ||
                      (chr == '[') || (chr == ']')) {
                idx--;
                continue;
            }
            break;
        }
        if (idx < 1) return "";
        

        // As in oprModifiers, each pass skips one type identifier and continues while a dot
        // precedes it, so "java.util.Vector v" is skipped whole.
        while (true) {
            // Skip spaces and tabs
            while ((idx > 0) && Character.isWhitespace(dcl.charAt(idx))) {
                idx--;
            }
            if (idx < 1) return "";

            // Skip identifier of the type (class name if reference type)
            while (idx > 0) {
                char chr = dcl.charAt(idx);
                if (!Character.isJavaIdentifierPart(chr)) {
                    break;
                }
                idx--;
            }
            if (idx < 1) return "";

            // Scan backward for spaces again (special case - fully qualified types)
            while ((idx > 0) && Character.isWhitespace(dcl.charAt(idx))) {
                idx--;
            }
            if (idx < 1) return "";
            
            // If a dot is found - not quite the end of the type specification 
            if (dcl.charAt(idx) == '.') {
                idx--;
            } else break;
        }
                
        // modifies the declaration string to ignore the type and the variable name   
        // (stops on the last space before them)
        if (idx < 1) return "";
        // "private static final int x" gives "private static final"; a declaration with only a
        // type and name gives "".
        dcl = dcl.substring(0, idx + 1);
        return dcl;
    }
    
    static {
        // Init the set of built-in type names
        types = new HashSet(88);
        types.add("boolean");
        types.add("byte");
        types.add("char");
        types.add("double");
        types.add("int");
        types.add("long");
        types.add("float");
        types.add("short");
        types.add("void");
        
        types.add("Cloneable");
        types.add("Comparable");
        types.add("Runnable");
        //java.lang
        types.add("Boolean");
        types.add("Byte");
        types.add("Character");
        // Nested classes are stored with their outer name, so lookups must use "Character.Subset"
        // rather than "Subset".
        types.add("Character.Subset");
        types.add("Character.UnicodeBlock");
        types.add("Class");
        types.add("ClassLoader");
        types.add("Compiler");
        types.add("Double");
        types.add("Float");
        types.add("InheritableThreadLocal");
        types.add("Integer");
        types.add("Long");
        types.add("Math");
        types.add("Number");
        types.add("Object");
        types.add("Package");
        types.add("Process");
        types.add("Runtime");
        types.add("RuntimePermission");
        types.add("SecurityManager");
        types.add("Short");
        types.add("StrictMath");
        types.add("String");
        types.add("StringBuffer");
        types.add("System");
        types.add("Thread");
        types.add("ThreadGroup");
        types.add("ThreadLocal");
        types.add("Throwable");
        types.add("Void");
        //java.lang exceptions
        types.add("ArithmeticException");
        types.add("ArrayIndexOutOfBoundsException");
        types.add("ArrayStoreException");
        types.add("ClassCastException");
        types.add("ClassNotFoundException");
        types.add("CloneNotSupportedException");
        types.add("Exception");
        types.add("IllegalAccessException");
        types.add("IllegalArgumentException");
        types.add("IllegalMonitorStateException");
        types.add("IllegalStateException");
        types.add("IllegalThreadStateException");
        types.add("IndexOutOfBoundsException");
        types.add("InstantiationException");
        types.add("InterruptedException");
        types.add("NegativeArraySizeException");
        types.add("NoSuchFieldException");
        types.add("NoSuchMethodException");
        types.add("NullPointerException");
        types.add("NumberFormatException");
        types.add("RuntimeException");
        types.add("SecurityException");
        types.add("StringIndexOutOfBoundsException");
        types.add("UnsupportedOperationException");
        //java.lang errors
        types.add("AbstractMethodError");
        types.add("ClassCircularityError");
        types.add("ClassFormatError");
        types.add("Error");
        types.add("ExceptionInInitializerError");
        types.add("IllegalAccessError");
        types.add("IncompatibleClassChangeError");
        types.add("InstantiationError");
        types.add("InternalError");
        types.add("LinkageError");
        types.add("NoClassDefFoundError");
        types.add("NoSuchFieldError");
        types.add("NoSuchMethodError");
        types.add("OutOfMemoryError");
        types.add("StackOverflowError");
        types.add("ThreadDeath");
        types.add("UnknownError");
        types.add("UnsatisfiedLinkError");
        types.add("UnsupportedClassVersionError");
        types.add("VerifyError");
        types.add("VirtualMachineError");
    }
}
