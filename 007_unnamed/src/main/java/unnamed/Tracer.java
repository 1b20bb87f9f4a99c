package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

/**
 * Developer checks: a failed check is reported, with the call path that led to it, under the
 * "check" trace category when that category is on; it never stops the program.
 */
public class Tracer {

    public static void check(boolean condition) {
        if (!condition && Diagnostic.isTraceEnabled("check"))
            Diagnostic.trace("check", new Throwable("check failed"));
    }
}
