package unnamed;

import com.cyrenia.together.impl.ask.common.ScanErrorHandler;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * One shared instance. withContext replaces the sink and context for every user of it, so the last
 * call wins.
 */
public class ScanFilter implements ScanErrorHandler {
    public ParseErrorHandler errorSink;
    public Reference contextRef;
    public static ScanFilter INSTANCE = new ScanFilter();
    /**
     * Accepts every error and reports nothing.
     */
    public static ScanErrorHandler IGNORE_ERRORS = new ScanErrorHandler() {
        public boolean error(int type, String code, int line, int column) {
            return true;
        }
    };

    public boolean error(int type, String code, int line, int column) {
        // Type 2 and type 3 keep their value as severity. Any other type becomes 1.
        int severity = 1;
        switch (type) {
            case 2:
                severity = 2;
                break;
            case 3:
                severity = 3;
        }

        // The context is held weakly and may be null, as scanBlueprint passes. Always returns
        // true.
        this.errorSink.error(severity, code, line, column, 0, (SourceFileSymbol) this.contextRef.get());
        return true;
    }

    public static ScanErrorHandler getIgnoringHandler() {
        return IGNORE_ERRORS;
    }

    public static ScanFilter getInstance() {
        return INSTANCE;
    }

    public ScanErrorHandler withContext(ParseErrorHandler errorSink, SourceFileSymbol context) {
        this.errorSink = errorSink;
        this.contextRef = new WeakReference(context);
        return this;
    }

    // ---- the names the scanner users give the same operations

    /** The handler that ignores scan errors (for scans of generated or preincluded text). */
    public static ScanErrorHandler defaultFilter() {
        return IGNORE_ERRORS;
    }

    /** The shared instance, to be given its context with forSource. */
    public static ScanFilter defaults() {
        return INSTANCE;
    }

    /** Same as withContext: errors go to the sink, reported against the source file. */
    public ScanErrorHandler forSource(ParseErrorHandler errorSink, SourceFileSymbol context) {
        return withContext(errorSink, context);
    }

    public ScanErrorHandler createOptions(ParseErrorHandler errorSink, SourceFileSymbol context) {
        return withContext(errorSink, context);
    }

    public ScanErrorHandler createFilter(ParseErrorHandler errorSink, SourceFileSymbol context) {
        return withContext(errorSink, context);
    }
}
