package unnamed;

import com.cyrenia.component.diagnostic.Diagnostic;

public class FormatterParam extends FormatSettings {

    public boolean optimizeAllowed;
    public boolean spaceIndent;
    public boolean docCommentsEnabled;
    public boolean squareBracketsAllowed;

    public int type = 1;
    public String language = "java";
    public String variant = "";
    public String variantSuffix = "";
    public String extensions = ".java;";
    public boolean asIsAllowed = true;

    public static int initialCount = 1;
    public static int messageCount = 0;
    public static int messageLimit = 15;
    public boolean validateConfig = true;

    public boolean traceEnabled = false;

    public static final String TRUE_TEXT = "true";
    public static final String ALWAYS_TEXT = "always";
    public static final String YES_TEXT = "yes";
    public static final String FALSE_TEXT = "false";
    public static final String NEVER_TEXT = "never";
    public static final String NO_TEXT = "no";
    public String traceKey = "javaFormatter.param";
    public static final String LINE_SEPARATOR_KEY = "codegen.line_separator";
    public String autoformatPrefix = "autoformat.";
    public String languagePrefix = "autoformat.java.";
    public String genericPrefix = "autoformat.*.";
    public String paramLabel = "Parameter " + languagePrefix;
    public PropertyAccess settings = null;
    public String lastKey = "";

    public FormatterParam() {
        traceKey = language + "Formatter.param";
        languagePrefix = autoformatPrefix + language + ".";
        paramLabel = "Parameter " + languagePrefix;
        traceEnabled = Diagnostic.isTraceEnabled(traceKey);
        if (traceEnabled) {
            Diagnostic.trace(traceKey, "");
            Diagnostic.trace(traceKey, "FormatterParam started");
        }
    }


    public FormatterParam(int type) {
        this.type = type;
        optimizeAllowed = false;
        spaceIndent = false;
        if (this.type == 1) {
            language = "java";
            extensions = ".java;";
            optimizeAllowed = true;
            spaceIndent = true;
            docCommentsEnabled = true;
            squareBracketsAllowed = true;
        } else if (this.type == 2) {
            language = "cpp";
            extensions = ".cpp;.c;.hpp;.h;";
            spaceIndent = true;
            docCommentsEnabled = true;
            squareBracketsAllowed = true;
        } else if (this.type == 3) {
            language = "idl";
            extensions = ".idl";
            commentLineChar = '\u0000';
            commentBoxChar = '\u0000';
            javadocAlign = false;
            javadocLinePrefix = "";
            squareBracketsAllowed = true;
        } else if (this.type == 4) {
            language = "comidl";
            extensions = ".idl";
            docCommentsEnabled = true;
            commentLineChar = '\u0000';
            commentBoxChar = '\u0000';
            javadocAlign = false;
            javadocLinePrefix = "";
        }
        traceKey = language + "Formatter.param";
        languagePrefix = autoformatPrefix + language + ".";
        paramLabel = "Parameter " + languagePrefix;
        traceEnabled = Diagnostic.isTraceEnabled(traceKey);
        if (traceEnabled) {
            Diagnostic.trace(traceKey, "");
            Diagnostic.trace(traceKey, "FormatterParam started");
        }
        if (validateConfig)
            checkIndentBalance();
        asIsAllowed = true;
    }


    public FormatterParam(int type, String variant) {
        this.type = type;
        if (this.type == 1) {
            language = "java";
            extensions = ".java;";
            optimizeAllowed = true;
            spaceIndent = true;
            docCommentsEnabled = true;
            squareBracketsAllowed = true;
        } else if (this.type == 2) {
            language = "cpp";
            extensions = ".cpp;.c;.hpp;.h;";
            spaceIndent = true;
            docCommentsEnabled = true;
            squareBracketsAllowed = true;
        } else if (this.type == 3) {
            language = "idl";
            extensions = ".idl";
            commentLineChar = '\u0000';
            commentBoxChar = '\u0000';
            javadocAlign = false;
            javadocLinePrefix = "";
            squareBracketsAllowed = true;
        } else if (this.type == 4) {
            language = "comidl";
            extensions = ".idl";
            docCommentsEnabled = true;
            commentLineChar = '\u0000';
            commentBoxChar = '\u0000';
            javadocAlign = false;
            javadocLinePrefix = "";
        }
        traceKey = language + "Formatter.param";
        languagePrefix = autoformatPrefix + language + ".";
        paramLabel = "Parameter " + languagePrefix;
        traceEnabled = Diagnostic.isTraceEnabled(traceKey);
        if (traceEnabled) {
            Diagnostic.trace(traceKey, "");
            Diagnostic.trace(traceKey, "FormatterParam started");
        }
        if (validateConfig)
            checkIndentBalance();
        if (variant != null) {
            this.variant = variant;
            variantSuffix = "." + this.variant;
        }
        asIsAllowed = true;
        if (this.variant.startsWith("new"))
            asIsAllowed = false;
    }


    private void setEntry(int[] table, int key, int value, String name) {
        int size = table.length;
        for (int i = 0; i < size; i += 2) {
            if (table[i] == key) {
                table[i + 1] = value;
                return;
            }
        }

        for (int i = 0; i < size; i += 2) {
            if (table[i] == 0) {
                table[i] = key;
                table[i + 1] = value;
                return;
            }
        }

        if (validateConfig) {
            reportError("In " + autoformatPrefix + language + "." + name, ". No enough space to type = " + key);
        }
    }


    private char parseChar(String strValue) {
        if (strValue == null || strValue.length() == 0) {
            return '\u0000';
        } else if (strValue.startsWith("\n")) {
            return '\n';
        } else if (strValue.startsWith("\t")) {
            return '\t';
        } else if (strValue.startsWith("\r")) {
            return '\r';
        } else {
            String word = strValue;
            String cornerdChars = extractBetween(word, '"');
            if (cornerdChars != null)
                word = cornerdChars;
            cornerdChars = extractBetween(word, '\'');
            if (cornerdChars != null)
                word = cornerdChars;
            if (word.equals("\\n")) word = "\n";
            if (word.equals("\\t")) word = "\t";
            if (word.equals("\\r")) word = "\r";
            if (word.equals("space")) word = " ";
            if (word.equals("tab")) word = "\t";
            if (word.length() == 0) {
                return '\u0000';
            } else {
                return word.charAt(0);
            }
        }
    }


    private boolean isBlank(String str) {
        int i = 0;
        for (int end = str.length(); i < end; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }

        return true;
    }


    private String replaceAll(String str, String src, String dst) {
        StringBuffer strbuf = null;
        int i = str.indexOf(src);
        if (i == -1) {
            return str;
        } else {
            int lastPos = 0;
            int j = i;
            strbuf = new StringBuffer();
            while (j != -1) {
                if (j > 0) {
                    strbuf.append(str.substring(lastPos, j));
                }
                strbuf.append(dst);
                lastPos = j + src.length();
                j = str.indexOf(src, lastPos);
            }

            if (lastPos < str.length()) {
                strbuf.append(str.substring(lastPos));
            }

            return strbuf.toString();
        }
    }


    private void reportError(String key, String message) {
        if (!variant.equals("")) return;
        Logger.logError(key, message);
    }


    private void reportWarning(String key, String message) {
        if (messageCount < messageLimit && variant.equals("")) {
            Logger.logWarning(key, message);
        }
        messageCount++;
    }


    private String extractBetween(String word, char ch) {
        int i0 = word.indexOf(ch);
        int i1 = word.lastIndexOf(ch);
        if (i0 == -1 || i1 == -1) {
            return null;
        } else if (i0 == i1) {
            return null;
        } else {
            return word.substring(i0 + 1, i1);
        }
    }


    private void clearEntry(int[] table, int key) {
        int size = table.length;
        for (int i = 0; i < size; i += 2) {
            if (table[i] == key) {
                table[i] = 0;
                table[i + 1] = -1;
            }
        }
    }


    private boolean getBooleanOption(String key, boolean required, boolean entry) {
        String strValue = lookupOption(key, null, entry);
        if (strValue == null) return required;
        boolean value = required;
        String strValue1 = unescapeValue(strValue.trim());
        if (strValue1.equals(TRUE_TEXT) ||
                //true | false
                strValue1.equals(ALWAYS_TEXT) ||
                //always | never
                strValue1.equals(YES_TEXT)) {
            //yes | no
            value = true;
        } else if (strValue1.equals(FALSE_TEXT) ||
                strValue1.equals(NEVER_TEXT) ||
                strValue1.equals(NO_TEXT)) {
            value = false;
        } else if (entry) {
            reportError(paramLabel + key,
                    " has bad value: " + strValue);
        }
        return value;
    }


    private int getEditorTabSize(PropertyAccess settings) {
        String propoptionschemealias = "editor.optionscheme";
        String valoptionscheme = "def";
        String suffix = ".model.tab_size";
        String rightvalue = null;
        int value = 2;
        valoptionscheme = settings.getProperty(propoptionschemealias, valoptionscheme);
        rightvalue = propoptionschemealias + "." + valoptionscheme + suffix;
        rightvalue = getSetting(rightvalue, null);
        try {
            value = Integer.parseInt(rightvalue);
        } catch (NumberFormatException ex) {
            reportError(propoptionschemealias + "." + valoptionscheme + suffix,
                    " has bad value: " + rightvalue);
        }
        return value;
    }


    private int getIntOption(String key, int required, boolean entry) {
        String strValue = lookupOption(key, null, entry);
        if (strValue == null) return required;
        String strValue1 = unescapeValue(strValue.trim());
        int numericValue = 0;
        try {
            numericValue = Integer.parseInt(strValue1);
            required = numericValue;
        } catch (NumberFormatException nfe) {
            if (entry) {
                reportError(paramLabel + key,
                        " has bad value: " + strValue);
            }
        }
        return required;
    }


    public int getType() {
        return type;
    }


    public String getVariant() {
        return variant;
    }


    private String getSetting(String propoptionschemealias, String defval) {
        return settings.getProperty(propoptionschemealias, defval);
    }

    private String getOption(String key, String required, boolean entry) {
        return lookupOption(key, required, entry);
    }


    private void checkIndentBalance() {
        int balance = 0;
        if (enableRuleA) balance++;
        if (enableRuleB) balance++;
        if (enableRuleC) balance--;
        if (enableRuleD) balance--;
        if (balance != 0) {
            reportError(language + "FormatterParam. ",
                    "ERROR in Indent/Reindent balance!" + "\n" +
                            "Check your formatter config file");
        }
    }


    public void loadSettings(PropertyAccess settings) {
        try {
            StringBuffer buffer = new StringBuffer();
            String mode = null;
            boolean useProgressIndicator;
            int indentStyle;
            boolean spaceBeforeControlExpression;
            boolean spacesAroundBinaryOperator;
            boolean spacesWithinParentheses;
            boolean spacesWithinSquareBrackets;
            boolean generatedMarkUse, referencesOptimizeEnabled;
            String inlineCommentSeparator;
            int numOfEmptyLinesBeforeClass, numOfEmptyLinesBeforeOperation, numOfEmptyLinesBeforeAttribute;
            int numOfEmptyLinesAfterClass, numOfEmptyLinesAfterOperation, numOfEmptyLinesAfterAttribute;
            boolean keepEmptyLines;
            boolean keepEndOfLines;
            boolean keepSpaces;
            int rightMargin;
            int rightMarginToIndents;
            String lineSeparatorSetting;
            String indentWidth;
            int maxNumOfEmptyNeightbouringLines, beforeLineSeparator;
            int afterLineSeparator, minLineWidth;
            String simpleBodyOnSameLine;
            String forceBodyBraces;
            String labelPosition;
            String labelStatementOnNextLine, continuationPrefix, indentSymbol;
            String switchBreakPosition, preferredBinaryOperatorBreak;
            String nextStatementOnNewLine, elseStatementOnNewLine;
            String shortBlockOnSameLine;
            String keepArrayInitialization;
            String alignInitialization;
            String vismodifierPosition;
            String cStyleCommentFormatPureMembers;
            String docCommentCharToFillFirstLine;
            String docCommentCharToFillLastLine;
            String packageNames;
            boolean useExternalFile;
            String dontChangeNames;
            boolean referencesToSimpleRefs;
            String referencesConvertToFq;
            boolean importsOptimizeEnabled, importsAddStatements, importsRemoveUnused;
            int numOfClassesToImportOnDemand;
            String importRules;
            String generatedMark;
            boolean useHashWithNoRespNames, useSeparateHashes, useAskByClassAnalyse;
            String deletingUnusedImportOnDemand;
            String preProcessorPosition;
            String standAloneExtensions;
            String defaultLineSeparator = FormatterDefaults.LINE_SEPARATOR;
            this.settings = settings;

            String value = getSetting(LINE_SEPARATOR_KEY, null);
            if (value != null) value = unescapeValue(value);
            if (value != null && value.length() > 0 &&
                    isBlank(value) &&
                    (value.indexOf("\n") != -1 || value.indexOf("\r") != -1))
                defaultLineSeparator = value;

            traceEnabled = Diagnostic.isTraceEnabled(traceKey);
            value = getSetting(genericPrefix + "asIsAllowedForNew", "no");
            if (value.startsWith("y")) {
                asIsAllowed = true;
            }

            mode = getOption("mode", "format", true).trim();
            useProgressIndicator = getBooleanOption("useProgressIndicator", true, true);

            indentStyle = getIntOption("indentStyle", 4, true);

            spaceBeforeControlExpression = getBooleanOption("spaceBeforeControlExpression", true, spaceIndent);

            spacesAroundBinaryOperator = getBooleanOption("spacesAroundBinaryOperator", true, true);

            spacesWithinParentheses = getBooleanOption("spacesWithinParentheses", false, true);
            inlineCommentSeparator = getOption("inlineComment.separator", " ", true);

            numOfEmptyLinesBeforeClass = getIntOption("numOfEmptyLinesBeforeClass", 2, true);
            numOfEmptyLinesBeforeOperation = getIntOption("numOfEmptyLinesBeforeOperation", 1, true);
            numOfEmptyLinesBeforeAttribute = getIntOption("numOfEmptyLinesBeforeAttribute", 0, true);
            numOfEmptyLinesAfterClass = getIntOption("numOfEmptyLinesAfterClass", 2, true);
            numOfEmptyLinesAfterOperation = getIntOption("numOfEmptyLinesAfterOperation", 1, true);
            numOfEmptyLinesAfterAttribute = getIntOption("numOfEmptyLinesAfterAttribute", 0, true);

            keepEmptyLines = getBooleanOption("keepEmptyLines", true, true);
            keepEndOfLines = getBooleanOption("keepEndOfLines", false, true);
            keepSpaces = getBooleanOption("keepSpaces", false, true);

            rightMargin = getIntOption("rightMargin", 70, true);
            rightMarginToIndents = getIntOption("rightMarginToIndents", 30, true);

            continuationPrefix = getOption("continuationPrefix", "  ", true);
            String expandTabs = "none";
            lineSeparatorSetting = defaultLineSeparator;
            indentSymbol = getOption("indentSymbol", " ", true);
            indentWidth = getOption("indentWidth", "editor", true).trim();
            maxNumOfEmptyNeightbouringLines = getIntOption("maxNumOfEmptyNeightbouringLines", 3, true);
            beforeLineSeparator = getIntOption("beforeLineSeparator", 20, false);
            afterLineSeparator = getIntOption("afterLineSeparator", 20, false);
            minLineWidth = getIntOption("minLineWidth", 20, false);

            simpleBodyOnSameLine = getOption("controlStatement.simpleBodyOnSameLine", "never", spaceIndent).trim();
            forceBodyBraces = getOption("controlStatement.forceBodyBraces", "never", spaceIndent).trim();
            labelPosition = getOption("label.position", "normal", true).trim();
            labelStatementOnNextLine = getOption("label.statementOnNextLine", "never", true).trim();
            spacesWithinSquareBrackets = getBooleanOption("spacesWithinSquareBrackets", false, squareBracketsAllowed);

            switchBreakPosition = getOption("switchStatement.breakPosition", "normal", spaceIndent).trim();
            preferredBinaryOperatorBreak = getOption("preferredBinaryOperatorBreak", "after", true).trim();
            nextStatementOnNewLine = getOption("nextStatementOnNewLine", "true", true).trim();
            elseStatementOnNewLine = getOption("elseStatementOnNewLine", "true", spaceIndent).trim();
            shortBlockOnSameLine = getOption("shortBlockOnSameLine", "never", true).trim();
            keepArrayInitialization = getOption("keepArrayInitialization", "never", true).trim();
            alignInitialization = getOption("alignInitialization", "true", true).trim();
            vismodifierPosition = getOption("vismodifier.position", "deindent", false).trim();
            boolean inlineCommentAutoformatEnabled = getBooleanOption("inlineComment.autoformatEnabled", true, true);
            String inlineCommentLocateOnNewLine = getOption("inlineComment.locateOnNewLine", "true", true).trim();

            boolean cStyleCommentAutoformatEnabled = getBooleanOption("cStyleComment.autoformatEnabled", true, true);
            boolean cStyleCommentKeepEmptyLines = getBooleanOption("cStyleComment.keepEmptyLines", true, true);
            boolean cStyleCommentKeepEndOfLines = getBooleanOption("cStyleComment.keepEndOfLines", false, true);

            boolean docCommentKeepEndOfLines = getBooleanOption("docComment.keepEndOfLines", false, docCommentsEnabled);
            boolean docCommentForceShortOneLines = getBooleanOption("docComment.forceShortOneLines", true, docCommentsEnabled);
            boolean cStyleCommentForceShortOneLines = getBooleanOption("cStyleComment.forceShortOneLines", false, true);

            boolean commentsKeepSpaces = getBooleanOption("comments.keepSpaces", false, true);
            cStyleCommentFormatPureMembers = getOption("cStyleComment.formatPureMembers", "ignore", false);
            boolean docCommentAutoformatEnabled = getBooleanOption("docComment.autoformatEnabled", true, docCommentsEnabled);
            int docCommentNumOfLeadingAsterisks = getIntOption("docComment.numOfLeadingAsterisks", 1, spaceIndent);
            boolean docCommentKeepEmptyLines = getBooleanOption("docComment.keepEmptyLines", true, docCommentsEnabled);
            docCommentCharToFillFirstLine = getOption("docComment.charToFillFirstLine", "\n", docCommentsEnabled);
            docCommentCharToFillLastLine = getOption("docComment.charToFillLastLine", "\n", docCommentsEnabled);
            int cStyleCommentNumOfEmptyLinesBefore = getIntOption("cStyleComment.numOfEmptyLinesBefore", -1, true);
            int cStyleCommentNumOfEmptyLinesAfter = getIntOption("cStyleComment.numOfEmptyLinesAfter", -1, true);

            int docCommentNumOfEmptyLinesBefore = getIntOption("docComment.numOfEmptyLinesBefore", 0, docCommentsEnabled);
            int docCommentNumOfEmptyLinesAfter = getIntOption("docComment.numOfEmptyLinesAfter", 0, docCommentsEnabled);

            packageNames = "*".trim();
            useExternalFile = false;
            dontChangeNames = "".trim();
            referencesOptimizeEnabled = true;

            referencesToSimpleRefs = true;
            referencesConvertToFq = "".trim();
            importsOptimizeEnabled = true;

            importsAddStatements = true;
            importsRemoveUnused = true;
            numOfClassesToImportOnDemand = 3;

            importRules = "/a java/r /e COM/r".trim();
            generatedMarkUse = false;
            generatedMark = "".trim();
            useHashWithNoRespNames = true;

            useSeparateHashes = true;
            useAskByClassAnalyse = true;
            deletingUnusedImportOnDemand = "warning";
            preProcessorPosition = "atLineStart".trim();

            if (this.type == 1) {
                packageNames = getOption("optimize.packageNames", "*", true).trim();
                useExternalFile = getBooleanOption("optimize.useExternalFile", false, true);
                dontChangeNames = getOption("optimize.dontChangeNames", "", true).trim();
                referencesOptimizeEnabled = getBooleanOption("optimize.references.optimizeEnabled", true, true);

                referencesToSimpleRefs = getBooleanOption("optimize.references.toSimpleRefs", true, true);
                referencesConvertToFq = getOption("optimize.references.convertRefsToFQ", "", true).trim();
                importsOptimizeEnabled = getBooleanOption("optimize.imports.optimizeEnabled", true, true);

                importsAddStatements = getBooleanOption("optimize.imports.addImportStatements", true, true);
                importsRemoveUnused = getBooleanOption("optimize.imports.removeUnusedImports", true, true);
                numOfClassesToImportOnDemand = getIntOption("optimize.imports.numOfClassesToImportOnDemandUse", 3, true);

                importRules = getOption("optimize.imports.rules", "/a java/r /e COM/r", true).trim();
                generatedMarkUse = getBooleanOption("optimize.imports.generatedMarkUse", false, true);
                generatedMark = getOption("optimize.imports.generatedMark", "", true).trim();
                useHashWithNoRespNames = getBooleanOption("optimize.imports.useHashWithNoRespNames", true, false);

                useSeparateHashes = getBooleanOption("optimize.imports.useSeparateHashes", true, false);
                useAskByClassAnalyse = getBooleanOption("optimize.useAskByClassAnalyse", true, false);
                deletingUnusedImportOnDemand = getOption("optimize.deletingUnusedImportOnDemand", "warning", false);
            } else {
                preProcessorPosition = getOption("preProcessorDirectives.position", "atLineStart", true).trim();
            }
            standAloneExtensions = getOption("standAlone.extensions", extensions, true).trim();

            this.indentSize = 1;
            if (mode.equals("none")) {
                this.indentSize = 0;
            } else if (mode.equals("format")) {
                this.indentSize = 1;
            } else if (mode.equals("optimize") && this.type == 1) {
                this.indentSize = 2;
            } else if (mode.equals("both")) {
                if (this.type == 1) {
                    this.indentSize = 3;
                } else {
                    this.indentSize = 1;
                }
            } else if (mode.equals("comments")) {
                this.indentSize = 5;
            } else {
                reportError(paramLabel + "mode",
                        " has bad value: " + mode);
            }

            spaceAroundLambda = useProgressIndicator;
            if (indentStyle < 0 || indentStyle > 5) {
                reportError(paramLabel + "indentStyle",
                        " has bad value: " + indentStyle);
                indentStyle = 4;
            }

            enableRuleA = true;
            enableRuleB = true;
            enableRuleC = true;
            enableRuleD = true;
            setEntry(ruleTableTwelve, 1, 5, "indentStyle");
            setEntry(ruleTableTwelve, 2, 5, "indentStyle");
            setEntry(ruleTableThirteen, 1, 5, "indentStyle");
            setEntry(ruleTableThirteen, 2, 5, "indentStyle");

            if (indentStyle == 4 || indentStyle == 2 || indentStyle == 0) {
                enableRuleB = false;
                enableRuleC = false;
            }
            if (indentStyle == 3 || indentStyle == 1 || indentStyle == 0) {
                enableRuleA = false;
                enableRuleD = false;
            }
            if (indentStyle == 2 || indentStyle == 0) {
                clearEntry(ruleTableThirteen, 1);
            }
            if (indentStyle == 1 || indentStyle == 0) {
                clearEntry(ruleTableTwelve, 1);
            }
            if (indentStyle == 0) {
                clearEntry(ruleTableTwelve, 2);
                clearEntry(ruleTableThirteen, 2);
            }

            indentTryCatch = spaceBeforeControlExpression;

            setEntry(ruleTableOne, 18, 1, "spacesAroundBinaryOperator");
            setEntry(ruleTableTwo, 18, 1, "spacesAroundBinaryOperator");

            setEntry(ruleTableThree, 2, 5, "spacesAroundBinaryOperator");
            setEntry(ruleTableThree, 4, 2, "spacesAroundBinaryOperator");
            setEntry(ruleTableThree, 6, 2, "spacesAroundBinaryOperator");
            setEntry(ruleTableThree, 16, 1, "spacesAroundBinaryOperator");
            setEntry(ruleTableThree, 18, 1, "spacesAroundBinaryOperator");
            setEntry(ruleTableThree, 52, 0, "spacesAroundBinaryOperator");
            setEntry(ruleTableThree, 53, 0, "spacesAroundBinaryOperator");

            setEntry(ruleTableFour, 18, 1, "spacesAroundBinaryOperator");
            setEntry(ruleTableFive, 18, 1, "spacesAroundBinaryOperator");
            setEntry(ruleTableSix, 18, 1, "spacesAroundBinaryOperator");
            setEntry(ruleTableSeven, 18, 1, "spacesAroundBinaryOperator");

            if (!spacesAroundBinaryOperator) {
                clearEntry(ruleTableOne, 18);
                clearEntry(ruleTableTwo, 18);
                clearEntry(ruleTableThree, 2);
                clearEntry(ruleTableThree, 4);
                clearEntry(ruleTableThree, 6);
                clearEntry(ruleTableThree, 16);
                clearEntry(ruleTableThree, 18);
                clearEntry(ruleTableThree, 52);
                clearEntry(ruleTableThree, 53);
                clearEntry(ruleTableFour, 18);
                clearEntry(ruleTableFive, 18);
                clearEntry(ruleTableSix, 18);
                clearEntry(ruleTableSeven, 18);
            }
            indentLabels = spacesWithinParentheses;
            String sepValue = unescapeText(inlineCommentSeparator, true);
            if (sepValue == null) {
                sepValue = " ";
            }

            {
                for (int i = 0; i < sepValue.length(); i++) {
                    char ch = sepValue.charAt(i);
                    boolean isSpace = ch == ' ' || ch == '\t';
                    if (!isSpace) {
                        reportError(paramLabel + "inlineComment.separator",
                                " has bad value: " + sepValue + ". Parameter must contain spaces or tabs");
                        sepValue = " ";
                        break;
                    }
                }
            }
            if (sepValue != null) {
                this.spaceString = sepValue;
            }

            blankLinesBeforeMethod = numOfEmptyLinesBeforeClass;
            blankLinesBeforeField = numOfEmptyLinesBeforeOperation;
            blankLinesAfterPackage = numOfEmptyLinesBeforeAttribute;
            blankLinesBeforeImport = numOfEmptyLinesAfterClass;
            blankLinesAfterImport = numOfEmptyLinesAfterOperation;
            blankLinesInDeclaration = numOfEmptyLinesAfterAttribute;
            keepMultipleBlankLines = keepEmptyLines;
            keepLineBreaks = keepEndOfLines;
            preserveSpaces = keepSpaces;
            wrapMinPercent = beforeLineSeparator;
            wrapSlackPercent = afterLineSeparator;
            minWrapWidth = minLineWidth;

            if (wrapMinPercent < 0 || wrapMinPercent > 45) {
                reportWarning(paramLabel + "beforeLineSeparator", " is replaced on 20");
                wrapMinPercent = 20;
            }
            if (wrapSlackPercent < 0 || wrapSlackPercent > 45) {
                reportWarning(paramLabel + "afterLineSeparator", " is replaced on 20");
                wrapSlackPercent = 20;
            }
            if (minWrapWidth < 0) {
                reportWarning(paramLabel + "minLineWidth", " is replaced on 20");
                minWrapWidth = 20;
            }

            wrapMargin = rightMargin;
            maxIndent = rightMarginToIndents;

            if (maxIndent > wrapMargin - minWrapWidth) {
                maxIndent = wrapMargin - minWrapWidth;
                reportWarning(paramLabel + "rightMarginToIndents", " is replaced on " + maxIndent);
            }

            String prefixValue = unescapeText(continuationPrefix, true);
            if (prefixValue == null) {
                prefixValue = "  ";
            }

            if (!isBlank(prefixValue)) {
                reportError(paramLabel + "continuationPrefix",
                        " has bad value: " + prefixValue + ". Parameter must be whitespace");
                prefixValue = "  ";
            }
            if (prefixValue != null) this.continuationIndentString = prefixValue;
            value = unescapeValue(indentWidth);
            if (value.equals("editor")) {
                blankLinesAroundComment = getEditorTabSize(settings);
            } else {
                int intValue = 2;
                intValue = getIntOption("indentWidth", intValue, true);
                blankLinesAroundComment = intValue;
            }

            if (blankLinesAroundComment < 1) {
                reportError(paramLabel + "indentWidth", " has bad value: " + indentWidth);
                blankLinesAroundComment = 2;
            }

            int tabSize = -1;
            if (expandTabs.equals(FALSE_TEXT) || expandTabs.equals(NEVER_TEXT) || expandTabs.equals(NO_TEXT) || expandTabs.equals("none")) {
                tabSize = -1;
            } else if (expandTabs.equals("indent")) {
                tabSize = blankLinesAroundComment;
            } else if (expandTabs.equals("editor")) {
                tabSize = getEditorTabSize(settings);
            } else {
                reportError(paramLabel + "expandSourceTabsToSpaces",
                        " has bad value: " + expandTabs);
            }
            if (tabSize > 0) {
                optimizeSpaces = true;
                newLineBeforeBrace = true;
                keepEmptyBlocks = true;
                buffer.setLength(0);
                int i;

                i = 0;
                while (i < tabSize) {
                    buffer.append(" ");
                    ++i;
                }

                this.indentString = buffer.toString();
            } else {
                optimizeSpaces = false;
                newLineBeforeBrace = false;
                keepEmptyBlocks = false;

                this.indentString = " ";
            }
            keepSingleStatementOnLine = false;
            value = unescapeValue(lineSeparatorSetting);

            if (value.equals("dos")) {
                value = "\r\n";
            } else if (value.equals("unix")) {
                value = "\n";
            } else if (value.equals("mac")) {
                value = "\r";
            } else if (value.equals("auto")) {
                value = System.getProperty("line.separator");
            }
            if (!isBlank(value) || (value.indexOf("\n") == -1 && value.indexOf("\r") == -1)) {
                if (!value.equals(" ") && !value.equals("")) {
                    reportError(paramLabel + "lineSeparator",
                            " has bad value: " + lineSeparatorSetting);
                }
                value = FormatterDefaults.LINE_SEPARATOR;
            }
            if (value != null) {
                lineSeparator = value;
            }
            char sym = parseChar(indentSymbol);

            if (sym == '\u0000') {
                sym = " ".charAt(0);
            }
            if (sym != ' ' && sym != '\t') {
                reportError(paramLabel + "indentSymbol",
                        " has bad value: " + sym + ". Parameter must be whitespace");
                sym = " ".charAt(0);
            }
            if (sym == ' ') {
                indentWithSpaces = true;
            } else {
                indentWithSpaces = false;
            }
            blankLinesBeforeClass = maxNumOfEmptyNeightbouringLines;
            if (cStyleCommentFormatPureMembers.equals(FALSE_TEXT) || cStyleCommentFormatPureMembers.equals(NEVER_TEXT) || cStyleCommentFormatPureMembers.equals(NO_TEXT)) {
                splitIndex = 0;
            } else if (cStyleCommentFormatPureMembers.equals(TRUE_TEXT) || cStyleCommentFormatPureMembers.equals(ALWAYS_TEXT) || cStyleCommentFormatPureMembers.equals(YES_TEXT)) {
                splitIndex = 1;
            } else {
                splitIndex = -1;
            }
            simpleBodyOnSameLine = unescapeValue(simpleBodyOnSameLine);
            forceBodyBraces = unescapeValue(forceBodyBraces);
            labelPosition = unescapeValue(labelPosition);
            switchBreakPosition = unescapeValue(switchBreakPosition);
            preferredBinaryOperatorBreak = unescapeValue(preferredBinaryOperatorBreak);
            labelStatementOnNextLine = unescapeValue(labelStatementOnNextLine);
            vismodifierPosition = unescapeValue(vismodifierPosition);
            if (alignInitialization.equals(FALSE_TEXT) || alignInitialization.equals(NEVER_TEXT) || alignInitialization.equals(NO_TEXT)) {
                initializerMode = 0;
            } else if (alignInitialization.equals(TRUE_TEXT) || alignInitialization.equals(ALWAYS_TEXT) || alignInitialization.equals(YES_TEXT)) {
                initializerMode = 2;
            } else if (alignInitialization.equals("attributes")) {
                initializerMode = 3;
            } else {
                reportError(paramLabel + "alignInitialization",
                        " has bad value: " + alignInitialization);
            }
            if (simpleBodyOnSameLine.equals(FALSE_TEXT) || simpleBodyOnSameLine.equals(NEVER_TEXT) || simpleBodyOnSameLine.equals(NO_TEXT)) {
                trailingBlankLines = 0;
            } else if (simpleBodyOnSameLine.equals(TRUE_TEXT) || simpleBodyOnSameLine.equals(ALWAYS_TEXT) || simpleBodyOnSameLine.equals(YES_TEXT)) {
                trailingBlankLines = 1;
            } else if (simpleBodyOnSameLine.equals("asIs") && asIsAllowed) {
                trailingBlankLines = 2;
            } else {
                reportError(paramLabel + "controlStatement.simpleBodyOnSameLine",
                        " has bad value: " + simpleBodyOnSameLine);
            }
            if (forceBodyBraces.equals(FALSE_TEXT) || forceBodyBraces.equals(NEVER_TEXT) || forceBodyBraces.equals(NO_TEXT)) {
                braceSameLineMode = 0;
            } else if (forceBodyBraces.equals(TRUE_TEXT) || forceBodyBraces.equals(ALWAYS_TEXT) || forceBodyBraces.equals(YES_TEXT)) {
                braceSameLineMode = 1;
            } else if (forceBodyBraces.equals("ifOnNextLine") && asIsAllowed) {
                braceSameLineMode = 2;
            } else {
                reportError(paramLabel + "controlStatement.forceBodyBraces",
                        " has bad value: " + forceBodyBraces);
            }
            if (labelPosition.equals("normal")) {
                labelIndentMode = 0;
            } else if (labelPosition.equals("deindent")) {
                labelIndentMode = 1;
            } else if (labelPosition.equals("atLineStart")) {
                labelIndentMode = 2;
            } else {
                reportError(paramLabel + "label.position",
                        " has bad value: " + labelPosition);
            }
            if (vismodifierPosition.equals("normal")) {
                accessLabelIndentMode = 0;
            } else if (vismodifierPosition.equals("deindent")) {
                accessLabelIndentMode = 1;
            } else if (vismodifierPosition.equals("atLineStart")) {
                accessLabelIndentMode = 2;
            } else {
                reportError(paramLabel + "vismodifier.position",
                        " has bad value: " + vismodifierPosition);
            }
            if (labelStatementOnNextLine.equals(FALSE_TEXT) || labelStatementOnNextLine.equals(NEVER_TEXT) || labelStatementOnNextLine.equals(NO_TEXT)) {
                this.tabSize = 0;
            } else if (labelStatementOnNextLine.equals(TRUE_TEXT) || labelStatementOnNextLine.equals(ALWAYS_TEXT) || labelStatementOnNextLine.equals(YES_TEXT)) {
                this.tabSize = 1;
            } else if (labelStatementOnNextLine.equals("asIs") && asIsAllowed) {
                this.tabSize = 2;
            } else {
                reportError(paramLabel + "label.statementOnNextLine",
                        " has bad value: " + labelStatementOnNextLine);
            }

            wrapAnnotations = spacesWithinSquareBrackets;
            if (this.type == 4) {
                wrapAnnotations = false;
            }

            if (switchBreakPosition.equals("normal")) {
                wrapAnnotationCount = 0;
            } else if (switchBreakPosition.equals("deindent")) {
                wrapAnnotationCount = 1;
            } else {
                reportError(paramLabel + "switchStatement.breakPosition",
                        " has bad value: " + switchBreakPosition);
            }
            if (preferredBinaryOperatorBreak.equals("after")) {
                wrapBeforeOperator = true;
            } else if (preferredBinaryOperatorBreak.equals("before")) {
                wrapBeforeOperator = false;
            } else {
                reportError(paramLabel + "preferredBinaryOperatorBreak",
                        " has bad value: " + preferredBinaryOperatorBreak);
            }
            if (nextStatementOnNewLine.equals(FALSE_TEXT) || nextStatementOnNewLine.equals(NEVER_TEXT) || nextStatementOnNewLine.equals(NO_TEXT)) {
                minBlankLinesKept = 0;
            } else if (nextStatementOnNewLine.equals(TRUE_TEXT) || nextStatementOnNewLine.equals(ALWAYS_TEXT) || nextStatementOnNewLine.equals(YES_TEXT)) {
                minBlankLinesKept = 1;
            } else if (nextStatementOnNewLine.equals("asIs") && asIsAllowed) {
                minBlankLinesKept = 2;
            } else {
                reportError(paramLabel + "nextStatementOnNewLine",
                        " has bad value: " + nextStatementOnNewLine);
            }
            if (elseStatementOnNewLine.equals(FALSE_TEXT) || elseStatementOnNewLine.equals(NEVER_TEXT) || elseStatementOnNewLine.equals(NO_TEXT)) {
                maxBlankLinesKept = 0;
            } else if (elseStatementOnNewLine.equals(TRUE_TEXT) || elseStatementOnNewLine.equals(ALWAYS_TEXT) || elseStatementOnNewLine.equals(YES_TEXT)) {
                maxBlankLinesKept = 1;
            } else if (elseStatementOnNewLine.equals("asIs") && asIsAllowed) {
                maxBlankLinesKept = 2;
            } else {
                reportError(paramLabel + "elseStatementOnNewLine",
                        " has bad value: " + elseStatementOnNewLine);
            }
            if (shortBlockOnSameLine.equals(FALSE_TEXT) || shortBlockOnSameLine.equals(NEVER_TEXT) || shortBlockOnSameLine.equals(NO_TEXT)) {
                keptStatements = 0;
            } else if (shortBlockOnSameLine.equals(TRUE_TEXT) || shortBlockOnSameLine.equals(ALWAYS_TEXT) || shortBlockOnSameLine.equals(YES_TEXT)) {
                keptStatements = 1;
            } else if (shortBlockOnSameLine.equals("inCode")) {
                keptStatements = 2;
            } else if (shortBlockOnSameLine.equals("inDeclaration")) {
                keptStatements = 3;
            } else if (shortBlockOnSameLine.equals("keep") && asIsAllowed) {
                keptStatements = 4;
            } else {
                reportError(paramLabel + "shortBlockOnSameLine",
                        " has bad value: " + shortBlockOnSameLine);
            }
            if (keepArrayInitialization.equals(FALSE_TEXT) || keepArrayInitialization.equals(NEVER_TEXT) || keepArrayInitialization.equals(NO_TEXT)) {
                pendingIndent = 0;
            } else if (keepArrayInitialization.equals("indentOnly") && asIsAllowed) {
                pendingIndent = 1;
            } else if (keepArrayInitialization.equals(TRUE_TEXT) || keepArrayInitialization.equals(ALWAYS_TEXT) || keepArrayInitialization.equals(YES_TEXT) || keepArrayInitialization.equals("asIs") && asIsAllowed) {
                pendingIndent = 2;
            } else {
                reportError(paramLabel + "keepArrayInitialization",
                        " has bad value: " + keepArrayInitialization);
            }
            if (inlineCommentLocateOnNewLine.equals(FALSE_TEXT) || inlineCommentLocateOnNewLine.equals(NEVER_TEXT) || inlineCommentLocateOnNewLine.equals(NO_TEXT)) {
                trailingCommentColumn = 0;
            } else if (inlineCommentLocateOnNewLine.equals(TRUE_TEXT) || inlineCommentLocateOnNewLine.equals(ALWAYS_TEXT) || inlineCommentLocateOnNewLine.equals(YES_TEXT)) {
                trailingCommentColumn = 1;
            } else if (inlineCommentLocateOnNewLine.equals("asIs") && asIsAllowed) {
                trailingCommentColumn = 2;
            } else {
                reportError(paramLabel + "inlineComment.locateOnNewLine",
                        " has bad value: " + inlineCommentLocateOnNewLine);
            }
            alignCommentsAtEnd = inlineCommentAutoformatEnabled;

            wrapComments = cStyleCommentAutoformatEnabled;
            keepComments = cStyleCommentKeepEmptyLines;
            keepSpacesAroundParens = docCommentKeepEndOfLines;
            spaceInsideParens = cStyleCommentKeepEndOfLines;
            wrapArrayInitializers = commentsKeepSpaces;
            spaceInsideBrackets = docCommentAutoformatEnabled;
            javadocStarPrefixed = docCommentKeepEmptyLines;

            joinShortDocComments = docCommentForceShortOneLines;
            alignEnum = cStyleCommentForceShortOneLines;

            commentLineChar = '\u0000';
            docBreakAfterStart = false;
            char ch = parseChar(docCommentCharToFillFirstLine);

            if (ch == '\n') {
                docBreakAfterStart = true;
            } else if (ch != '\u0000' && !Character.isWhitespace(ch) && this.type != 4) {
                commentLineChar = ch;
            }
            if (docCommentNumOfLeadingAsterisks > 0) {
                javadocAlign = true;
                buffer.setLength(0);
                buffer.append(" ");

                int i = 0;
                while (i < docCommentNumOfLeadingAsterisks) {
                    buffer.append("*");
                    ++i;
                }

                if (!wrapArrayInitializers) {
                    buffer.append(" ");
                }
                javadocLinePrefix = buffer.toString();
            } else {
                javadocAlign = false;
                javadocLinePrefix = "";
            }

            if (this.type == 4) {
                javadocAlign = true;
                if (indentWithSpaces) {
                    buffer.setLength(0);
                    int i = 0;
                    while (i < blankLinesAroundComment) {
                        buffer.append(" ");
                        ++i;
                    }
                    javadocLinePrefix = buffer.toString();
                } else {
                    javadocLinePrefix = "\t";
                }
            }

            commentBoxChar = '\u0000';
            commentBoxEnabled = false;
            ch = parseChar(docCommentCharToFillLastLine);

            if (ch == '\n') {
                commentBoxEnabled = true;
            } else if (ch != '\u0000' && !Character.isWhitespace(ch) && this.type != 4) {
                commentBoxChar = ch;
            }
            if (!preProcessorPosition.equals("atLineStart")
                    && !preProcessorPosition.equals("normal")
                    && !preProcessorPosition.equals("separateIndent")
                    && !preProcessorPosition.equals("deindent")) {
                reportError(paramLabel + "preProcessorDirectives.position",
                        " has bad value: " + preProcessorPosition);
                preProcessorPosition = "atLineStart";
            }
            if (preProcessorPosition.equals("atLineStart")) {
                lineNumberOffset = 0;
            } else if (preProcessorPosition.equals("normal")) {
                lineNumberOffset = 1;
            } else if (preProcessorPosition.equals("separateIndent")) {
                lineNumberOffset = 2;
            } else {
                lineNumberOffset = 3;
            }

            firstLineIndex = cStyleCommentNumOfEmptyLinesBefore;
            lastLineIndex = cStyleCommentNumOfEmptyLinesAfter;
            docBlankLinesBefore = docCommentNumOfEmptyLinesBefore;
            docBlankLinesAfter = docCommentNumOfEmptyLinesAfter;
            blockStartMarker = unescapeValue(packageNames);
            useTabs = useExternalFile;
            defaultArrayName = unescapeValue(dontChangeNames);

            spaceBeforeCommaInList = referencesOptimizeEnabled;
            keepSpacesInsideBraces = referencesToSimpleRefs;
            emptyString = unescapeValue(referencesConvertToFq);
            optimizeImports = importsOptimizeEnabled;
            wrapBeforeDot = importsAddStatements;
            removeUnusedImports = importsRemoveUnused;
            continuationIndent = numOfClassesToImportOnDemand;

            toolCommandTemplate = unescapeValue(importRules);
            lineWidth = generatedMarkUse;
            emptyPrefix = "";
            value = unescapeValue(generatedMark);

            if (lineWidth) {
                boolean ok = true;
                for (int i = 0; i < value.length(); i++) {
                    if (!Character.isLetter(value.charAt(i))) {
                        ok = false;
                        break;
                    }
                }
                if (ok && value != null && value.length() > 0) {
                    emptyPrefix = value;
                } else {
                    reportError(paramLabel + "optimize.imports.generatedMark",
                            " has bad value: " + generatedMark + ". Parameter must contain only letters");
                }
            }
            spaceAroundAssign = useHashWithNoRespNames;
            spaceAroundColon = useSeparateHashes;
            spaceAroundQuestion = useAskByClassAnalyse;

            blankLinesAfterComment = 1;
            if (deletingUnusedImportOnDemand.equals("none")) {
                blankLinesAfterComment = 0;
            } else if (deletingUnusedImportOnDemand.equals("warning")) {
                blankLinesAfterComment = 1;
            } else if (deletingUnusedImportOnDemand.equals("deleteWithWarning")) {
                blankLinesAfterComment = 2;
            }

            if (standAloneExtensions.length() == 0)
                standAloneExtensions = extensions;
            if (!standAloneExtensions.startsWith("."))
                standAloneExtensions = "." + standAloneExtensions;
            if (!standAloneExtensions.endsWith(";"))
                standAloneExtensions = standAloneExtensions + ";";
            headerText = standAloneExtensions;
            if (traceEnabled) {
                Diagnostic.trace(traceKey, "");
                Diagnostic.trace(traceKey, "************** " + language + "formatter parameters ************");
                Diagnostic.trace(traceKey, "mode=" + mode);
                Diagnostic.trace(traceKey, "useProgressIndicator=" + useProgressIndicator);
                Diagnostic.trace(traceKey, "indentStyle=" + indentStyle);
                if (spaceIndent) {
                    Diagnostic.trace(traceKey, "spaceBeforeControlExpression=" + spaceBeforeControlExpression);
                }
                Diagnostic.trace(traceKey, "spacesAroundBinaryOperator=" + spacesAroundBinaryOperator);
                Diagnostic.trace(traceKey, "spacesWithinParentheses=" + spacesWithinParentheses);
                Diagnostic.trace(traceKey, "spacesWithinSquareBrackets=" + spacesWithinSquareBrackets);
                Diagnostic.trace(traceKey, "numOfEmptyLinesBeforeClass=" + numOfEmptyLinesBeforeClass);
                Diagnostic.trace(traceKey, "numOfEmptyLinesBeforeOperation=" + numOfEmptyLinesBeforeOperation);
                Diagnostic.trace(traceKey, "numOfEmptyLinesBeforeAttribute=" + numOfEmptyLinesBeforeAttribute);

                Diagnostic.trace(traceKey, "numOfEmptyLinesAfterClass=" + numOfEmptyLinesAfterClass);
                Diagnostic.trace(traceKey, "numOfEmptyLinesAfterOperation=" + numOfEmptyLinesAfterOperation);
                Diagnostic.trace(traceKey, "numOfEmptyLinesAfterAttribute=" + numOfEmptyLinesAfterAttribute);
                Diagnostic.trace(traceKey, "keepEmptyLines=" + keepEmptyLines);

                Diagnostic.trace(traceKey, "keepEndOfLines=" + keepEndOfLines);
                Diagnostic.trace(traceKey, "keepSpaces=" + keepSpaces);
                Diagnostic.trace(traceKey, "rightMargin=" + rightMargin);
                Diagnostic.trace(traceKey, "rightMarginToIndents=" + rightMarginToIndents);
                Diagnostic.trace(traceKey, "continuationPrefix=<" + continuationPrefix + ">");
                Diagnostic.trace(traceKey, "expandSourceTabsToSpaces=" + expandTabs);
                Diagnostic.trace(traceKey, "lineSeparator=<" + lineSeparatorSetting + ">");
                Diagnostic.trace(traceKey, "indentSymbol=<" + indentSymbol + ">");
                Diagnostic.trace(traceKey, "indentWidth=" + indentWidth);
                Diagnostic.trace(traceKey, "maxNumOfEmptyNeightbouringLines=" + maxNumOfEmptyNeightbouringLines);
                Diagnostic.trace(traceKey, "beforeLineSeparator=" + beforeLineSeparator);
                Diagnostic.trace(traceKey, "afterLineSeparator=" + afterLineSeparator);
                Diagnostic.trace(traceKey, "minLineWidth=" + minLineWidth);
                if (spaceIndent) {
                    Diagnostic.trace(traceKey, "controlStatement.simpleBodyOnSameLine=" + simpleBodyOnSameLine);
                }
                if (spaceIndent) {
                    Diagnostic.trace(traceKey, "controlStatement.forceBodyBraces=" + forceBodyBraces);
                }

                Diagnostic.trace(traceKey, "label.position=" + labelPosition);
                Diagnostic.trace(traceKey, "label.statementOnNextLine=" + labelStatementOnNextLine);
                if (spaceIndent) {
                    Diagnostic.trace(traceKey, "switchStatement.breakPosition=" + switchBreakPosition);
                }
                Diagnostic.trace(traceKey, "preferredBinaryOperatorBreak=" + preferredBinaryOperatorBreak);
                Diagnostic.trace(traceKey, "nextStatementOnNewLine=" + nextStatementOnNewLine);
                if (spaceIndent) {
                    Diagnostic.trace(traceKey, "elseStatementOnNewLine=" + elseStatementOnNewLine);
                }

                Diagnostic.trace(traceKey, "shortBlockOnSameLine=" + shortBlockOnSameLine);
                Diagnostic.trace(traceKey, "keepArrayInitialization=" + keepArrayInitialization);
                Diagnostic.trace(traceKey, "alignInitialization=" + alignInitialization);
                Diagnostic.trace(traceKey, "docComment.keepEndOfLines=" + docCommentKeepEndOfLines);
                Diagnostic.trace(traceKey, "cStyleComment.keepEndOfLines=" + cStyleCommentKeepEndOfLines);
                Diagnostic.trace(traceKey, "docComment.forceShortOneLines=" + docCommentForceShortOneLines);
                Diagnostic.trace(traceKey, "cStyleComment.forceShortOneLines=" + cStyleCommentForceShortOneLines);
                Diagnostic.trace(traceKey, "cStyleComment.keepEndOfLines=" + cStyleCommentKeepEndOfLines);
                Diagnostic.trace(traceKey, "comments.keepSpaces=" + commentsKeepSpaces);
                Diagnostic.trace(traceKey, "inlineComment.autoformatEnabled=" + inlineCommentAutoformatEnabled);
                Diagnostic.trace(traceKey, "inlineComment.locateOnNewLine=" + inlineCommentLocateOnNewLine);
                Diagnostic.trace(traceKey, "inlineComment.separator=<" + inlineCommentSeparator + ">");
                Diagnostic.trace(traceKey, "cStyleComment.autoformatEnabled=" + cStyleCommentAutoformatEnabled);
                Diagnostic.trace(traceKey, "cStyleComment.keepEmptyLines=" + cStyleCommentKeepEmptyLines);
                Diagnostic.trace(traceKey, "cStyleComment.numOfEmptyLinesBefore=" + cStyleCommentNumOfEmptyLinesBefore);
                Diagnostic.trace(traceKey, "cStyleComment.numOfEmptyLinesAfter=" + cStyleCommentNumOfEmptyLinesAfter);
                Diagnostic.trace(traceKey, "cStyleComment.formatPureMembers=" + cStyleCommentFormatPureMembers);
                Diagnostic.trace(traceKey, "docComment.autoformatEnabled=" + docCommentAutoformatEnabled);
                Diagnostic.trace(traceKey, "docComment.charToFillFirstLine=<" + docCommentCharToFillFirstLine + ">");
                Diagnostic.trace(traceKey, "docComment.numOfLeadingAsterisks=" + docCommentNumOfLeadingAsterisks);
                Diagnostic.trace(traceKey, "docComment.keepEmptyLines=" + docCommentKeepEmptyLines);
                Diagnostic.trace(traceKey, "docComment.charToFillLastLine=<" + docCommentCharToFillLastLine + ">");
                Diagnostic.trace(traceKey, "docComment.numOfEmptyLinesBefore=" + docCommentNumOfEmptyLinesBefore);
                Diagnostic.trace(traceKey, "docComment.numOfEmptyLinesAfter=" + docCommentNumOfEmptyLinesAfter);

                if (this.type == 1) {
                    Diagnostic.trace(traceKey, "optimize.packageNames=<" + packageNames + ">");
                    Diagnostic.trace(traceKey, "optimize.useExternalFile=" + useExternalFile);
                    Diagnostic.trace(traceKey, "optimize.dontChangeNames=<" + dontChangeNames + ">");
                    Diagnostic.trace(traceKey, "optimize.references.optimizeEnabled=" + referencesOptimizeEnabled);

                    Diagnostic.trace(traceKey, "optimize.references.toSimpleRefs=" + referencesToSimpleRefs);
                    Diagnostic.trace(traceKey, "optimize.references.convertRefsToFQ=<" + referencesConvertToFq + ">");
                    Diagnostic.trace(traceKey, "optimize.imports.optimizeEnabled=" + importsOptimizeEnabled);
                    Diagnostic.trace(traceKey, "optimize.imports.addImportStatements=" + importsAddStatements);

                    Diagnostic.trace(traceKey, "optimize.imports.removeUnusedImports=" + importsRemoveUnused);
                    Diagnostic.trace(traceKey, "optimize.imports.numOfClassesToImportOnDemandUse=" + numOfClassesToImportOnDemand);
                    Diagnostic.trace(traceKey, "optimize.imports.rules=<" + importRules + ">");
                    Diagnostic.trace(traceKey, "optimize.imports.generatedMarkUse=" + generatedMarkUse);

                    Diagnostic.trace(traceKey, "optimize.imports.generatedMark=<" + generatedMark + ">");
                    Diagnostic.trace(traceKey, "optimize.imports.useHashWithNoRespNames=" + useHashWithNoRespNames);
                    Diagnostic.trace(traceKey, "optimize.imports.useSeparateHashes=" + useSeparateHashes);
                    Diagnostic.trace(traceKey, "optimize.useAskByClassAnalyse=" + useAskByClassAnalyse);
                    Diagnostic.trace(traceKey, "optimize.deletingUnusedImportOnDemand=" + deletingUnusedImportOnDemand);
                } else {
                    Diagnostic.trace(traceKey, "preProcessorDirectives.position=<" + preProcessorPosition + ">");
                }
                Diagnostic.trace(traceKey, "standAlone.extensions=" + standAloneExtensions);
            }
            if (validateConfig)
                checkIndentBalance();
        }
        catch (java.lang.NoClassDefFoundError ncderror) {
            reportError(language + "FormatterParam. ",
                    "Unable to load config.properties. It will be used default");
        }
        catch (java.lang.NullPointerException nullpointerexception) {
            reportError(language + "FormatterParam. ",
                    "Unable to load config.properties. It will be used default");
        }
    }

    private String lookupOption(String key, String defaultvalue, boolean entry) {
        String strValue = null;
        lastKey = "";
        //first step - autoformat.java.name.variantSuffix
        if (!variant.equals("")) {
            if (strValue == null) {
                lastKey = languagePrefix + key + variantSuffix;
                strValue = getSetting(lastKey, null);
            }
        }
        if (!variant.equals("")) {
            //second step - autoformat.*.name.variantSuffix
            if (strValue == null) {
                lastKey = genericPrefix + key + variantSuffix;
                strValue = getSetting(lastKey, null);
            }
        }
        //third step - autoformat.java.name
        if (strValue == null) {
            lastKey = languagePrefix + key;
            strValue = getSetting(lastKey, null);
        }
        //fourth step - autoformat.*.name
        if (strValue == null) {
            lastKey = genericPrefix + key;
            strValue = getSetting(lastKey, null);
        }
        if (strValue == null) {
            if (entry) {
                reportWarning(paramLabel + key + variantSuffix + " not found. A default value will be used: ", defaultvalue);
            }
            strValue = defaultvalue;
            return strValue;
        } else {
            return strValue;
        }
    }

    private String unescapeValue(String value) {
        return unescapeText(value, false);
    }


    private String unescapeText(String value, boolean isBraces) {
        if (value == null || value.length() == 0) return "";
        else {
            String result = value;

            String cornerdChars = extractBetween(result, '"');
            if (cornerdChars != null) result = cornerdChars;
            cornerdChars = extractBetween(result, '\'');
            if (cornerdChars != null) result = cornerdChars;
            result = replaceAll(result, "\\n", "\n");
            result = replaceAll(result, "\\r", "\r");
            result = replaceAll(result, "\\t", "\t");
            if (result.equals("\"\"")) result = "";

            if (isBraces) {
                if (result.equals("space")) result = " ";
                if (result.equals("tab")) result = "\t";
            }
            return result;
        }
    }
}
