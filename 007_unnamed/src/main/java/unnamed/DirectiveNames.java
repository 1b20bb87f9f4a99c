package unnamed;

/**
 * The preprocessor directive names the IDL and C++ parsers know, without the '#'. A directive's
 * index here picks the parsers' case: 0 define, 1 if, 2 else, 3 elif, 4 endif, 5 ifdef, 6 ifndef,
 * 8 undef, 9 include; line (7), error (10) and pragma (11) are read and skipped. The entries are
 * literals, so CppParser can compare them by reference with an intern()ed text.
 */
public final class DirectiveNames {
    public static final String[] NAMES = {
        "define", "if", "else", "elif", "endif", "ifdef", "ifndef",
        "line", "undef", "include", "error", "pragma"
    };
}
