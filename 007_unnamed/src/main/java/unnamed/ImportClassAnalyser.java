/*
 * Answers whether a class name resolves through the registry's "java" language, and remembers
 * names that failed so repeated misses skip the lookup. The constructor reads the four trace
 * switches, takes the cache switch from the settings and calls initAnalyser, which fetches the
 * registry from InstanceHolder and the language from it; analyseClass then relies on that static
 * language. Registry, language, settings, last found class and trace flags are static, so all
 * instances share them; only the miss table and the timing counters belong to one instance.
 */
package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

import java.util.Hashtable;

public class ImportClassAnalyser implements ImportClassChecker {
	public static final boolean ALWAYS_TRACE = true;
	public static boolean traceAnalyser = true;
	public static boolean traceMore;
	public static boolean traceFull;
	public static boolean traceTime;
	public static final String KEY_ANALYSER = "javaFormatter.importOptimizer.classAnalyser";
	public static final String KEY_MORE = "javaFormatter.importOptimizer.classAnalyser.more";
	public static final String KEY_FULL = "javaFormatter.importOptimizer.classAnalyser.full";
	public static final String KEY_TIME = "javaFormatter.importOptimizer.classAnalyser.time";
	/**
	 * Static, so a later constructor with non-null settings changes caching for every instance;
	 * starts as true.
	 */
	public static boolean useCache;

	static {
		useCache = true;
	}
	/**
	 * cacheHits and the time totals grow only while time tracing is on; analyserCalls grows on
	 * every real lookup.
	 */
	public int cacheHits;
	public int analyserCalls;
	public long hashTimeTotal;
	public long directTimeTotal;
	public long initTime;
	public long startTime;

	{
		cacheHits = 0;
		analyserCalls = 0;
		hashTimeTotal = 0;
		directTimeTotal = 0;
		initTime = 0;
		startTime = 0;
	}

	public static FormatSettings settings = null;
	public static FileRegistry manager = null;
	public static Language analyser = null;
	public static ClassSymbol classFound = null;
	/**
	 * Misses seen by this instance, keyed and valued by the class name; resetSettings empties it.
	 */
	public Hashtable notFoundTable;

	{
		notFoundTable = null;
	}

	public ImportClassAnalyser(FormatSettings newSettings) {
		traceAnalyser = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser");
		traceMore = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser.more");
		traceFull = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser.full");
		traceTime = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser.time");
		if (traceTime) {
			this.startTime = System.currentTimeMillis();
		} // end of if
		settings = newSettings;
		// With null settings, useCache keeps its previous value.
		if (settings != null) {
			useCache = settings.spaceAroundAssign;
		} // end of if
		this.notFoundTable = new Hashtable();
		this.initAnalyser();
		if (traceTime) {
			this.initTime = System.currentTimeMillis() - this.startTime;
			this.traceMessage("javaFormatter.importOptimizer.classAnalyser.time", new StringBuffer("Initialize time =").append(this.initTime).toString());
		} // end of if
	}

	public int analyseClass(String className) {
		if (traceTime) {
			this.startTime = System.currentTimeMillis();
		} // end of if
		// Without a language, every name is reported missing and nothing is cached, so a later
		// initAnalyser can still find the class.
		if (analyser == null) {
			this.logMessage("NO ANY CLASS ANALYSER!!!");
			return CLASS_MISSING;
		} // end of if
		if (useCache && this.notFoundTable.containsKey(className)) {
			// already not founded
			if (traceFull) {
				this.traceMessage("javaFormatter.importOptimizer.classAnalyser.full", new StringBuffer("    Founded in notResponseTable(").append(this.cacheHits).append("/").append(this.analyserCalls).append(") ").append(className).toString());
			} // end of if
			if (traceTime) {
				this.cacheHits++;
				this.hashTimeTotal += (System.currentTimeMillis() - this.startTime);
				// Integer division makes this true on every hundredth hit: 300/100*100 is 300,
				// while 250/100*100 is 200.
				if ((this.cacheHits / 100) * 100 == this.cacheHits) {
					this.traceMessage("javaFormatter.importOptimizer.classAnalyser.time", new StringBuffer("Counters: hash-").append(this.hashTimeTotal).append("/").append(this.cacheHits).append(" direct-").append(this.directTimeTotal).append("/").append(this.analyserCalls).toString());
				} // end of if
			} // end of if
			return CLASS_MISSING;
		} // end of if

		// Restarting the clock keeps the cache check out of the direct lookup time.
		if (traceTime) {
			this.startTime = System.currentTimeMillis();
		} // end of if
		// The result goes into the shared static field, so it holds the class from the latest
		// successful lookup by any instance.
		classFound = analyser.lookupClass(className);
		this.analyserCalls++;
		if (traceTime) {
			this.directTimeTotal += (System.currentTimeMillis() - this.startTime);
		} // end of if
		if (classFound != null) {
			// found
			if (traceMore) {
				this.traceMessage("javaFormatter.importOptimizer.classAnalyser.more", new StringBuffer("    >>>Class ").append(className).append(" founded").toString());
			} // end of if
			return CLASS_FOUND;
		} // end of if
		if (traceMore) {
			this.traceMessage("javaFormatter.importOptimizer.classAnalyser.more", new StringBuffer("    >>>Class ").append(className).append(" NOT FOUNDED").toString());
		} // end of if

		// Only misses are cached; found classes are looked up again on each call.
		if (useCache) {
			if (traceTime) {
				this.startTime = System.currentTimeMillis();
			} // end of if
			this.notFoundTable.put(className, className);
			if (traceTime) {
				this.hashTimeTotal += (System.currentTimeMillis() - this.startTime);
			} // end of if
		}
		return CLASS_MISSING;
	}

	private void logMessage(String msg) {
	}

	private void traceMessage(String traceField, String msg) {
		Diagnostic.trace(traceField, msg);
	}

	/**
	 * The registry is fetched only while none is held, but the language is looked up again on
	 * every call once a registry is held.
	 */
	public void initAnalyser() {
		if (manager == null) {
			manager = InstanceHolder.getInstance();
		} // end of if
		if (manager == null) {
			// error register ask manager
			this.logMessage("AskManager NOT loaded!");
		} else {
			this.logMessage("AskManager loaded");
			analyser = manager.getLanguageByName("java");
			if (analyser == null) {
				// error register java language
				this.logMessage("BaseLanguage NOT loaded!");
			} else {
				this.logMessage("BaseLanguage loaded");
			}
		} // end of else

		// Dropping the registry when no language was found makes the next call fetch it afresh.
		if (analyser == null) {
			manager = null;
		} // end of if
	}

	/**
	 * Re-reads the trace flags and reinitialises the language, then forgets all cached misses so
	 * names are checked again; useCache keeps its value.
	 */
	public void resetSettings(FormatSettings newSettings) {
		this.logMessage("BaseLanguage reset() !");
		traceAnalyser = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser");
		traceMore = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser.more");
		traceFull = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser.full");
		traceTime = Diagnostic.isTraceEnabled("javaFormatter.importOptimizer.classAnalyser.time");
		if (traceTime) {
			this.startTime = System.currentTimeMillis();
		} // end of if
		settings = newSettings;
		this.initAnalyser();
		if (analyser == null) {
			this.logMessage("NO ANY CLASS ANALYSER LOADED!");
		} // end of if
		this.notFoundTable.clear();
		// The reinitialisation time is added to the direct lookup total.
		if (traceTime) {
			this.directTimeTotal += (System.currentTimeMillis() - this.startTime);
		} // end of if
	}
}
