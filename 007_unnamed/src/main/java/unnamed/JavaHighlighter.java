/*
 * Specializes the base highlighter for Java source. It supplies keyword and class-name word lists
 * and loads them into static hash tables that the inherited tableIndexOf searches. It also adds
 * bold and extra colored styles and reports the bit mask used for keyword marks. The character
 * scanning itself is inherited unchanged.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

public class JavaHighlighter extends AbstractHighlighter {

    // Java keywords
    public static final String[] keywords = { "true", "false", "void",
    "boolean", "byte", "char", "short", "int", "long", "float", "double",
    "return", "if", "else", "continue", "for", "while", "do", "switch",
    "case", "break", "default", "instanceof", "throws", "throw", "try", "catch",
    "finally", "null", "this", "new", "super", "public", "protected",
    "private", "synchronized", "static", "abstract", "final", "transient",
    "volatile", "native", "class", "interface", "package", "import",
    "extends", "implements" };

    // java.lang and java.util class names
    public static final String[] classNames = { "ArithmeticException",
    "Character", "Boolean", "Class", "Double", "ClassCastException",
    "Exception", "Float", "Long", "Integer", "System", "InternalError",
    "Math", "IllegalArgumentException", "Throwable", "Runtime", "Process",
    "ArrayStoreException", "ClassLoader", "NullPointerException",
    "NegativeArraySizeException", "StackOverflowError", "UnknownError",
    "Number", "Object", "NoSuchMethodError", "NumberFormatException",
    "Runnable", "StringBuffer", "IncompatibleClassChangeError", "Cloneable",
    "Compiler", "OutOfMemoryError", "String", "UnsatisfiedLinkError",
    "AbstractMethodError", "IllegalAccessError",
    "ArrayIndexOutOfBoundsException", "ThreadDeath",
    "InstantiationException", "VirtualMachineError", "ClassCircularityError",
    "LinkageError", "ClassFormatError", "NoClassDefFoundError", "Error",
    "SecurityManager", "RuntimeException", "VerifyError", "SecurityException",
    "Byte", "IllegalAccessException", "IllegalThreadStateException",
    "StringIndexOutOfBoundsException", "IndexOutOfBoundsException",
    "ClassNotFoundException", "InterruptedException",
    "CloneNotSupportedException", "NoSuchMethodException", "Short",
    "InstantiationError", "NoSuchFieldError", "Void", "FloatingDecimal",
    "IllegalMonitorStateException", "IllegalStateException",
    "NoSuchFieldException", "ExceptionInInitializerError", "RuntimePermission",
    "Package", "Thread", "ThreadLocal", "ThreadGroup", "Comparable",
    "UnsupportedOperationException", "InheritableThreadLocal",
    "UnsupportedClassVersionError", "Enumeration", "Random", "Properties",
    "Stack", "EmptyStackException", "Date", "StringTokenizer", "Observable",
    "BitSet", "Observer", "Dictionary", "NoSuchElementException", "Calendar",
    "TimeZone", "Locale", "EventObject", "ResourceBundle", "List", "Vector",
    "ListResourceBundle", "TooManyListenersException",
    "MissingResourceException", "PropertyResourceBundle", "GregorianCalendar",
    "SimpleTimeZone", "EventListener", "Collections", "PropertyPermission",
    "Hashtable", "AbstractSet", "AbstractList", "AbstractCollection",
    "Collection", "Arrays", "Set", "AbstractSequentialList", "Comparator",
    "ListIterator", "Iterator", "LinkedList", "TreeMap", "HashMap", "Map",
    "AbstractMap", "HashSet", "ConcurrentModificationException", "ArrayList",
    "SortedMap", "SortedSet", "TreeSet", "WeakHashMap" };

    /**
     * Shared by all instances; each word maps to itself, so only key membership matters to the
     * containsKey lookup in tableIndexOf.
     */
    public static Hashtable keywordMap = new Hashtable();
    public static Hashtable classMap = new Hashtable();

    public JavaHighlighter()
    {
        // Filled only while empty, so later instances reuse the tables built by the first one.
        if (keywordMap.isEmpty())
            for (int i = 0; i < keywords.length; i++)
                keywordMap.put(keywords[i], keywords[i]);

        if (classMap.isEmpty())
            for (int i = 0; i < classNames.length; i++)
                classMap.put(classNames[i], classNames[i]);

        // 0: Keywords
        // 1: Java class names
        keywordTables = new Hashtable[3];
        // Slot 2 stays null and is skipped by tableIndexOf. A keyword therefore returns 0, a class
        // name such as String returns 1, and any other word returns -1.
        keywordTables[0] = keywordMap;
        keywordTables[1] = classMap;
    }

    public void initStyles(TokenStyle[] items)
    {
        // The base call runs first so every item is reset and the shared colors are set before
        // these additions. STYLE_BOLD gets only a bold font, and its color stays null.
        super.initStyles(items);

        items[STYLE_BOLD].fontStyle = Font.BOLD;
        // Indices 7 to 9 have no named constant; index 9 is both colored and bold.
        items[7].foreground = new Color(128, 0, 0);
        items[8].foreground = new Color(255, 0, 255);
        items[9].foreground = new Color(0, 128, 128);
        items[9].fontStyle = Font.BOLD;
    }

    /**
     * 448 is 0x40 + 0x80 + 0x100, all above FLAG_MASK (0x3F), so these bits never overlap the
     * flags markTokens rewrites and survive its scans.
     */
    public int kwMask()
    {
        // Bits 6, 7 and 8
        return 448;
    }
}
