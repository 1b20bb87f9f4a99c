/*
 * Walks the argument array once, left to right. Words without a leading dash go to
 * options.addItem. A dash word that is followed by another word is first offered to takeValue,
 * which stores the next word in settings or options and makes the loop skip it. Otherwise the word
 * is matched against the switches, which set visibility bits and tag options on doclet, or boolean
 * page and generation switches on settings and options.
 */
package unnamed;

/**
 * Reads the command-line options of HTML generation without the GUI, in the manner of javadoc:
 * the output folder (-d), the source and class paths, visibility, tags and page switches; every
 * argument that is not an option names a package to document. Unknown options are passed over.
 */
public class ArgumentParser {

  public void parse(DocletOptions doclet, HtmlPageSettings settings, DocOptions options, String[] args) {
    // A null array leaves all three targets untouched.
    if (args == null) {
      return;
    }
    for (int i = 0; i < args.length; i++) {
      String arg = args[i];
      // Lookahead for value-taking options; it is null on the last word, so a trailing "-d"
      // reaches only the switch chain, matches nothing and is ignored.
      String value = (i + 1 < args.length) ? args[i + 1] : null;
      if (!arg.startsWith("-")) {
        options.addItem(arg);
      } else if (value != null && takeValue(arg, value, settings, options)) {
        // Skips the consumed value, e.g. {"-d", "out", "pkg"} handles "-d" with "out", then adds
        // "pkg" as an item.
        i++;
      } else if (arg.equals("-public")) {
        // Each broader level passes a superset of the previous level's bits, so later levels
        // include earlier ones.
        setVisibility(doclet, DocletOptions.FLAG_ONE);
      } else if (arg.equals("-protected")) {
        setVisibility(doclet, DocletOptions.FLAG_ONE | DocletOptions.FLAG_TWO);
      } else if (arg.equals("-package")) {
        setVisibility(doclet, DocletOptions.FLAG_ONE | DocletOptions.FLAG_TWO | DocletOptions.FLAG_FOUR);
      } else if (arg.equals("-private")) {
        setVisibility(doclet, DocletOptions.FLAG_ONE | DocletOptions.FLAG_TWO | DocletOptions.FLAG_FOUR
                      | DocletOptions.FLAG_EIGHT);
      } else if (arg.equals("-author")) {
        doclet.setOption(DocletOptions.authorTag, true);
      } else if (arg.equals("-version")) {
        doclet.setOption(DocletOptions.versionTag, true);
      } else if (arg.equals("-nodeprecated")) {
        doclet.setOption(DocletOptions.deprecatedTag, false);
      } else if (arg.equals("-javadoc")) {
        doclet.setCompact(true);
      } else if (arg.equals("-use")) {
        settings.setShowDeprecated(true);
      } else if (arg.equals("-splitindex")) {
        settings.setShowTree(true);
      } else if (arg.equals("-notree")) {
        settings.setShowHierarchy(false);
      } else if (arg.equals("-noindex")) {
        settings.setShowPackages(false);
      } else if (arg.equals("-nohelp")) {
        settings.setShowIndex(false);
      } else if (arg.equals("-nonavbar")) {
        settings.setShowAll(false);
      } else if (arg.equals("-nodeprecatedlist")) {
        settings.setShowNav(false);
      } else if (arg.equals("-diagrams")) {
        options.setDiagramsFlag(true);
      } else if (arg.equals("-nodiagrams")) {
        options.setDiagramsFlag(false);
      } else if (arg.equals("-navtree")) {
        options.setNavigationFlag(true);
      } else if (arg.equals("-nonavtree")) {
        options.setNavigationFlag(false);
      } else if (arg.equals("-browser")) {
        options.setBrowserFlag(true);
      } else if (arg.equals("-nobrowser")) {
        options.setBrowserFlag(false);
      } else if (arg.equals("-all")) {
        options.setHeaderFlag(true);
      }
    }
  }

  /**
   * Options followed by a value; true if arg was one of them.
   */
  private boolean takeValue(String arg, String value, HtmlPageSettings settings, DocOptions options) {
    // Returning false lets parse go on to match arg as a switch without consuming value.
    if (arg.equals("-d")) {
      options.setFooterText(value);
    } else if (arg.equals("-sourcepath")) {
      options.setTitle(value);
    } else if (arg.equals("-classpath")) {
      options.setOutputFile(value);
    } else if (arg.equals("-doctitle")) {
      settings.setFooter(value);
    } else if (arg.equals("-windowtitle")) {
      settings.setOverview(value);
    } else if (arg.equals("-header")) {
      settings.setTitle(value);
    } else if (arg.equals("-footer")) {
      settings.setHeader(value);
    } else if (arg.equals("-bottom")) {
      settings.setStylesheet(value);
    } else if (arg.equals("-stylesheetfile")) {
      settings.setFrame(value);
    } else if (arg.equals("-overview")) {
      settings.setBottom(value);
    } else {
      return false;
    }
    return true;
  }

  /**
   * Turns on exactly the given visibility bits.
   */
  private void setVisibility(DocletOptions doclet, int flags) {
    // Every bit is written, cleared as well as set, so the last visibility option on the command
    // line replaces any earlier one rather than adding to it.
    doclet.setFlag(DocletOptions.FLAG_ONE, (flags & DocletOptions.FLAG_ONE) != 0);
    doclet.setFlag(DocletOptions.FLAG_TWO, (flags & DocletOptions.FLAG_TWO) != 0);
    doclet.setFlag(DocletOptions.FLAG_FOUR, (flags & DocletOptions.FLAG_FOUR) != 0);
    doclet.setFlag(DocletOptions.FLAG_EIGHT, (flags & DocletOptions.FLAG_EIGHT) != 0);
  }
}
