package com.cyrenia.together.tools.properties;

import COM.objectspace.jgl.Array;
import COM.objectspace.jgl.HashSet;

import com.cyrenia.openapi.util.properties.IProperties;
import com.cyrenia.openapi.util.properties.IPropertiesRO;

import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;

public class DefaultPropertiesExternalizer
    implements OrderedPropertiesExternalizer {
  public static char[] hexDigit = new char[] {'0',
                                              '1',
                                              '2',
                                              '3',
                                              '4',
                                              '5',
                                              '6',
                                              '7',
                                              '8',
                                              '9',
                                              'A',
                                              'B',
                                              'C',
                                              'D',
                                              'E',
                                              'F'
  };
  public static final String commentChars = "#!;";
  public static final String ignoredChars = "\r\n";

  public DefaultPropertiesExternalizer() {
  }

  /**
   * Composes the object into external representation using a Writer as destination.
   *
   * @param  destination the destination
   * @param  layout an instance which was returned by calling parseExternal
   * @param  properties the changed properties which are to be persisted
   * @throws java.io.IOException in case of problems which occur while using the given destination
   */
  public void composeExternal(Writer destination,
                              Object layout,
                              IProperties properties) throws IOException {
    createComposer(destination, layout, properties).composeExternal();
  }

  /**
   * creates a Composer
   *
   * @param  destination the destination Writer
   * @param  layout an instance which was returned by calling parseExternal
   * @param  properties the changed properties which are to be persisted
   */
  private Composer createComposer(Writer destination, Object layout,
                                  IProperties properties) {
    return new Composer(destination, layout, properties);
  }

  /**
   * creates a Parser
   *
   * @param  source the source Reader
   * @param  destination the destination of the parsed properties
   */
  private Parser createParser(Reader source, IProperties destination) {
    return new Parser(source, destination);
  }

  /**
   * Parses the source and collects the parsed properties into destination.<br>
   * Normally the returned 'layout' won't be changed by the calling Thread.
   *
   * @return the layout information from source
   * @param  source the source Reader
   * @param  destination the destination Properties Container
   * @throws java.io.IOException in case of problems which occur while reading from the source
   */
  public Object parseExternal(Reader source,
                              IProperties destination) throws IOException {
    Parser p = createParser(source, destination);
    p.parseExternal();
    return p.getLayout();
  }

  public IProperties parseOrdered(Reader source,
                                  IProperties destination) throws IOException {
    IProperties ordered;

    Parser p = createParser(source, destination);
    p.parseExternal();
    ordered = p.getOrderedProperties();
    return ordered;
  }

  private static char toHex(int i) {
    // Only the low 4 bits are used, so any int maps to one hex digit.
    return hexDigit[i & 0xF];
  }

  /**
   * This class is used to collect the Characters of a String.<br>
   * The Characters are not expected to be subject to some kind of escape mechanism
   * by the parser.
   * Instead the collected String is supposed to be used as keys in collections.<br>
   * For convenience the class does also provide a collection of offsets
   * which tell which escape characters have to be skipped to get to the original Character.
   */
  private static class ComplexStringBuffer {
    /**
     * the internal buffer
     */
    public StringBuffer myChars = new StringBuffer();
    /**
     * the skip offsets
     */
    public Array mySkips = new Array();
    /**
     * the start index in the global parse buffer
     */
    public int myStartIndex = 0;

    /**
     * creates a ComplexStringBuffer and saves the start index
     */
    public ComplexStringBuffer(int startIndex) {
      myStartIndex = startIndex;
    }

    /**
     * appends the char to this buffer
     *
     * @param  c the Characters to be appended
     */
    public void append(char c) {
      myChars.append(c);
    }

    /**
     * skips n Characters
     *
     * @param  n the number of Characters to be skipped
     */
    public void appendSkip(int n) {
      // Skips are stored as pairs {buffer position, count}. Consecutive skips at the same buffer
      // position merge into one pair, so the list stays sorted by position.
      int current = mySkips.size() - 1;

      if (current < 0) {
        mySkips.add(new int[] {
          myChars.length(), 0
        });
        current = 0;
      }
      int[] cur = (int[])mySkips.at(current);
      if (cur[0] != myChars.length()) {
        mySkips.add(new int[] {
          myChars.length(), 0
        });
        current = mySkips.size() - 1;
        cur = (int[])mySkips.at(current);
      }
      cur[1] += n;
    }

    /**
     * provides random access to this buffers content
     *
     * @param  i the index of the requested character
     * @return  the requested character
     */
    public char charAt(int i) {
      return myChars.charAt(i);
    }

    /**
     * @return  the length of this buffer
     */
    public int length() {
      return myChars.length();
    }

    /**
     * removes the last character (without taking any offsets into account)
     */
    public void skipLast() {
      myChars.setLength(myChars.length() - 1);
    }

    /**
     * converts this buffer to a ComplexString
     *
     * @return  the corresponding ComplexString
     */
    public ComplexString toComplexString() {
      int[][] b = new int[mySkips.size()][];

      mySkips.copyTo(b);
      return new ComplexString(myChars.toString(), myStartIndex, b);
    }
  }

  /**
   * this class encapsulates the result of a ComplexStringBuffer.<br>
   * It does provide a method to compute back the position of Characters in the original string.
   */
  private static class ComplexString {
    /**
     * the result string
     */
    public String myValue;
    /**
     * the offsets
     */
    public int[][] myBreaks;
    /**
     * the start index in the global parse buffer;
     */
    public int myStartIndex = 0;

    /**
     * creates a ComplexString
     *
     * @param  value the string
     * @param  startIndex the start index in the global parse buffer
     * @param  breaks the offsets
     */
    public ComplexString(String value, int startIndex, int[][] breaks) {
      myValue = value;
      myStartIndex = startIndex;
      myBreaks = breaks;
    }

    /**
     * @return  the start index in the global parse buffer
     */
    public int getStartIndex() {
      return myStartIndex;
    }

    /**
     * determines the start index of a character in the original parse buffer
     *
     * @param  i the index in this complex string
     * @return  the index in the original buffer
     */
    public int sourceCharIndex(int i) {
      // Adds the skip counts of every break at or before i to map a buffer index back to a source
      // offset. For example, breaks {{0,2},{3,1}} map i=4 to 4+2+1=7.
      int result = i;

      for (int j = 0; j < myBreaks.length; j++) {
        if (i < myBreaks[j][0]) {
          break;
        }
        result += myBreaks[j][1];
      }
      return result;
    }

    /**
     * @return  the string
     */
    public String toString() {
      return myValue;
    }
  }

  /**
   * this class is an internal representation of a line from the original file.
   */
  private static class LayoutLine {
    /**
     * the characters and offsets of the line
     */
    public ComplexString mySource;

    /**
     * creates a LayoutLine
     *
     * @param  startIndex the start index of the line in the original file
     * @param  source the offsets of the line
     */
    public LayoutLine(int startIndex, ComplexString source) {
      mySource = source;
    }

    /**
     * @return  the characters and offsets
     */
    public ComplexString getSource() {
      return mySource;
    }

    /**
     * @return  the start index in the original file
     */
    public int getStart() {
      return getSource().getStartIndex();
    }
  }

  /**
   * this class is an internal representation of a line in the original file which
   * contains a property
   */
  private static class PropertyLine
      extends LayoutLine {
    /**
     * the key
     */
    public String myKey;
    /**
     * the value
     */
    public String myValue;
    /**
     * the index of the value in the original file
     */
    public int myValueStart;

    /**
     * creates a PropertyLine
     *
     * @param  startIndex the start index in the original file
     * @param  source the characters and offsets of the line
     */
    public PropertyLine(int startIndex, ComplexString source) {
      super(startIndex, source);
      String s = source.toString();
      int sep = findSeparator(s);

      if (sep < 0) {
        myKey = s;
        myValue = "";
        // With no '=' the whole line is the key and the value is empty, located just past the key.
        myValueStart = myKey.length();
      } else {
        int keyend = sep;

        // The key is trimmed of whitespace before '='. The value starts after the whitespace that
        // follows '='.
        while (keyend > 0 && isWhitespace(s.charAt(keyend - 1))) {
          keyend--;
        }
        if (keyend < 0) {
          keyend = 0;
        }
        myKey = s.substring(0, keyend);
        int valstart = sep + 1;

        while (valstart < s.length() && isWhitespace(s.charAt(valstart))) {
          valstart++;
        }
        if (valstart >= s.length()) {
          myValue = "";
          myValueStart = s.length();
        } else {
          myValue = s.substring(valstart);
          myValueStart = valstart;
        }
      }
    }

    /**
     * finds the separator character in the original file
     *
     * @param  s the line converted to a String
     * @return  the index of the separator if found else -1
     */
    private int findSeparator(String s) {
      // Only '=' separates key and value. ':' or a space does not.
      return s.indexOf("=");
    }

    /**
     * @return  the key of this property
     */
    public String getKey() {
      return myKey;
    }

    /**
     * determines the index of a character in the key of the
     * property in the original file.
     *
     * @param  i the index of a character in the key of the property
     * @return  the index in the original file
     */
    public int getKeyIndex(int i) {
      return getStart() + getSource().sourceCharIndex(i);
    }

    /**
     * @return  the value of this property
     */
    public String getValue() {
      return myValue;
    }

    /**
     * determines the index of a character in the value of the
     * property in the original file.
     *
     * @param  i the index of a character in the value of the property
     * @return  the index in the original file
     */
    public int getValueIndex(int i) {
      // Value indices are relative to the value. Shifting by myValueStart makes them indices into
      // the line before the source mapping is applied.
      return getStart() + getSource().sourceCharIndex(i + myValueStart);
    }

    /**
     * determines whether the character is whitespace (used to trim key and value)
     *
     * @param  c the character to be checked
     * @return  if the character is whitespace
     */
    private boolean isWhitespace(char c) {
      return Character.isWhitespace(c);
    }
  }

  /**
   * this class is a local representation of the layout of the original file.<br>
   * It does provide support for an IProperties container so that finally
   * all the changes can be persisted to a file.<br>
   * The ordering information is stored by line. the base IProperties container
   * is asked for the values of each property.
   */
  private static class Layout
      implements PropertyLocator, IProperties {
    /**
     * the lines collected by the parser
     */
    public Array myLines = new Array();
    /**
     * the starting indices of the lines
     */
    public Array myLineStarts = new Array();
    /**
     * the base IProperties container
     */
    public IProperties myBase = null;

    /**
     * creates a Layout
     * @param  base the base IProperties container
     */
    public Layout(IProperties base) {
      myBase = base;
    }

    /**
     * adds a comment line to this Layout
     *
     * @param  startIndex the start line of the comment line
     * @param  line the comment line
     */
    public void addComment(int startIndex,
                           ComplexString line) {
      myLines.add(new LayoutLine(startIndex, line));
    }

    /**
     * adds the start index of a line to this Layout
     *
     * @param  index the index of the line
     */
    public void addLineStart(int index) {
      myLineStarts.add(new Integer(index));
    }

    /**
     * adds a line which contains a property to this Layout
     *
     * @param  startIndex the start index of the line
     * @param  line the line
     * @param  destination the destination <code>IProperties</code>
     */
    public void addProperty(int startIndex,
                            ComplexString line,
                            IProperties destination) {
      PropertyLine prop = new PropertyLine(startIndex, line);

      destination.putProperty(prop.getKey(), prop.getValue());
      myLines.add(prop);
    }

    /**
     * adds a <code>PropertyChangeListener</code>.
     * The listener will be updated on any set of properties that doesn't trigger
     * a <code>PropertyChangeEvent</code> in the <code>VetoableChangeListener</code>s
     *
     * @param  l the listener
     * @see com.cyrenia.openapi.util.properties.IPropertiesRO#addPropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
      ( (IPropertiesRO)getBase()).addPropertyChangeListener(l);
    }

    /**
     * adds a <code>VetoableChangeListener</code>.
     * A <code>VetoableChangeListener</code> will be called
     * before any property is about to be changed.
     *
     * @param  l the listener
     * @see com.cyrenia.openapi.util.properties.IPropertiesRO#addVetoableChangeListener(java.beans.VetoableChangeListener)
     */
    public void addVetoableChangeListener(VetoableChangeListener l) {
      getBase().addVetoableChangeListener(l);
    }

    /**
     * finds the <code>PropertyLine</code> according to the given key
     *
     * @param  key the key
     * @return  the <code>PropertyLine</code> or null
     */
    private PropertyLine findProperty(String key) {
      PropertyLine propertyLine = null;

      for (int i = 0; i < myLines.size(); i++) {
        if (myLines.at(i) instanceof PropertyLine) {
          PropertyLine p = (PropertyLine)myLines.at(i);

          if (p.getKey().equals(key)) {
            propertyLine = p;
            break;
          }
        }
      }
      return propertyLine;
    }

    /**
     * @return  the base <code>IProperties</code>
     */
    private IProperties getBase() {
      return myBase;
    }

    /**
     * @return  the absolute name of the file containing the property
     * @param  propertyKey the name of the property
     * as recognized by <a href=IProperties.html#IProperties>IProperties</a>.
     */
    public String getFile(String propertyKey) {
      return null;
    }

    /**
     * determines the <code>Position</code> of the character with
     * the given index in the original file
     *
     * @param  index the index of the character in the buffer
     * @return  the <code>Position</code>
     */
    private Position getPosition(int index) {
      int line = 1;

      // myLineStarts is ascending. The loop finds the last line start not after index, which gives
      // a 0-based line and the column offset within that line. Index 0 of myLineStarts must exist,
      // which means at least one character must have been read.
      while (line < myLineStarts.size() &&
             ( (Integer)myLineStarts.at(line)).intValue() <= index) {
        line++;
      }
      return new Position(line - 1,
                          index - ( (Integer)myLineStarts.at(line - 1)).intValue());
    }

    /**
     * @return  The property value for key (if known). If not, defaultValue is returned
     * @param key the Property key as recognized by
     * <a href=com.cyrenia.openapi.util.properties.IProperties.html>IProperties</a>.
     * @param defaultValue a value to be returned if the Property value is unknown
     * @see com.cyrenia.openapi.util.properties.IPropertiesRO#getProperty(java.lang.String, java.lang.String)
     */
    public String getProperty(String key, String defaultValue) {
      return ( (IPropertiesRO)getBase()).getProperty(key, defaultValue);
    }

    /**
     * determines the <code>Position</code> of a character in the key of
     * a property.
     *
     * @return  the <code>Position</code> or null
     * @param  key the name of the property
     * as recognized by <a href=IProperties.html#IProperties>IProperties</a>.
     * @param  charIndex the index of a character in the key
     */
    public Position locateNameChar(String key, int charIndex) {
      PropertyLine p = findProperty(key);

      if (p == null) {
        return null;
      } else {
        return getPosition(p.getKeyIndex(charIndex));
      }
    }

    /**
     * Determines the <code>Position</code> of a character in the value of
     * a property.
     *
     * @return  the <code>Position</code> or null
     * @param  key the name of the property
     * as recognized by <a href=IProperties.html#IProperties>IProperties</a>.
     * @param  charIndex the index of a character in the value
     */
    public Position locateValueChar(String key, int charIndex) {
      PropertyLine p = findProperty(key);

      if (p == null) {
        return null;
      } else {
        return getPosition(p.getValueIndex(charIndex));
      }
    }

    /**
     * @return  An enumeration of all property names previously used. Some of them may not be valid
     * anymore. Use properties().getProperty(key, null) to check wether a property still exists.
     *
     * @see com.cyrenia.openapi.util.properties.IPropertiesRO#propertyNames()
     */
    public Enumeration propertyNames() {
      // Names appear first in file order for keys present in both the file and the base. Names
      // known only to the base follow in the base's own order. A key duplicated in the file is
      // listed once.
      HashSet names = new HashSet();
      Array theList = new Array();
      Enumeration e = ( (IPropertiesRO)getBase()).propertyNames();

      while (e.hasMoreElements()) {
        names.add(e.nextElement());
      }
      e = myLines.elements();
      while (e.hasMoreElements()) {
        LayoutLine line = (LayoutLine)e.nextElement();

        if (line instanceof PropertyLine &&
            names.get(( (PropertyLine)line).getKey()) != null) {
          names.remove(( (PropertyLine)line).getKey());
          theList.add( ( (PropertyLine)line).getKey());
        }
      }
      // the base may have got some additional properties
      e = ( (IPropertiesRO)getBase()).propertyNames();
      while (e.hasMoreElements()) {
        String name = (String)e.nextElement();

        if (names.get(name) != null) {
          theList.add(name);
        }
      }
      return theList.elements();
    }

    /**
     * associates the given value with the given key.<br>
     * The modification is passed to the base.
     *
     * @param  key The property key as recognized by
     * <a href=com.cyrenia.openapi.util.properties.IProperties.html>IProperties</a>.
     * @param  value the value string
     * @see com.cyrenia.openapi.util.properties.IProperties#putProperty(java.lang.String, java.lang.String)
     */
    public void putProperty(String key, String value) {
      getBase().putProperty(key, value);
    }

    /**
     * removes a PropertyChangeListener. Returns nothing if l is not a listener.
     *
     * @param  l the listener
     * @see com.cyrenia.openapi.util.properties.IPropertiesRO#removePropertyChangeListener(java.beans.PropertyChangeListener)
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
      ( (IPropertiesRO)getBase()).removePropertyChangeListener(l);
    }

    /**
     * removes a VetoableChangeListener. Returns nothing if l is not a listener.
     *
     * @param  l the listener
     * @see com.cyrenia.openapi.util.properties.IPropertiesRO#removeVetoableChangeListener(java.beans.VetoableChangeListener)
     */
    public void removeVetoableChangeListener(VetoableChangeListener l) {
      getBase().removeVetoableChangeListener(l);
    }
  }

  /**
   * this class provides the support to create a representation of a <code>Layout</code> instance
   */
  private static class Composer {

    /**
     * creates a <code>Composer</code>
     * @param out the destination
     * @param layout the layout
     * @param properties the IProperties containing the modified properties
     */
    public Composer(Writer out,
                    Object layout,
                    IProperties properties) {
    }

    /**
     * creates the file format from the <code>Layout</code>
     */
    public void composeExternal() {
      // ToDo: implement this.
    }

  }

  /**
   * this class provides the support to create a <code>Layout</code> from the data of a <code>Reader</code>
   */
  private static class Parser {
    /**
     * the expected length of a line in the original data
     */
    public final int expectedLineLength = 255;
    /**
     * the reader used for reading the original data
     */
    public Reader myReader;
    /**
     * the <code>IProperties</code> container receiving the original data
     */
    public IProperties myDestination;
    /**
     * the <code>Layout</code> constructed from the original file
     */
    public Layout myLayout = null;
    /**
     * the global buffer for the characters of the current line
     */
    public StringBuffer myCurrentLine = new StringBuffer(expectedLineLength);
    /**
     * the start index of the current line in the data
     */
    public int myCurrentLineStart = 0;
    /**
     * the global buffer for the characters of the next line
     */
    public StringBuffer myNextLine = new StringBuffer(expectedLineLength);
    /**
     * the start index of the next line in the data
     */
    public int myNextLineStart = 0;
    /**
     * a marker for the end of the input
     */
    public boolean myEOF = false;
    /**
     * the number of read characters
     */
    public int myCharCount = 0;
    /**
     * the read ahead character
     */
    public int myReadAheadChar = -1;
    /**
     * a marker whether the last read character was an end of line
     */
    public boolean wasEndOfLine = true;
    /**
     * the last character read
     */
    private int myLastChar = -1;

    /**
     * creates a <code>Parser</code>
     * @param reader the reader used to load the original data
     * @param destination the <code>IProperties</code> receiving the original data
     */
    public Parser(Reader reader, IProperties destination) {
      myReader = reader;
      myDestination = destination;
    }

    /**
     * @return the number of read characters
     */
    private int getCharCount() {
      return myCharCount;
    }

    /**
     * tries to parse a line continuation marker
     * @param line the line which may start with a continuation marker
     * @return the number of characters up to and including the continuation marker, or -1 if there is none
     */
    private int getContinuationLength(StringBuffer line) {
      // A continuation line must contain optional whitespace, then a backslash, then at least one
      // whitespace char. The length returned includes that whitespace char.
      int i = 0;

      while (i < line.length() && isWhitespace(line.charAt(i))) {
        i++;
      }
      if (i >= line.length()) {
        return -1;
      }
      if (i >= line.length() - 1) {
        return -1;
      }
      if (isEscape(line.charAt(i)) && isWhitespace(line.charAt(i + 1))) {
        return i + 2;
      }
      return -1;
    }

    /**
     * @return null if the parse has not yet been started, else a <code>Layout</code> class which represents the original data as parsed
     */
    public Layout getLayout() {
      return myLayout;
    }

    /**
     * @return the current line start
     */
    private int getLineStart() {
      return myCurrentLineStart;
    }

    /**
     * @return the <code>Layout</code> as an <code>IProperties</code> which delegates to the IProperties passed to the constructor, or null if the parse has not yet been started
     */
    public IProperties getOrderedProperties() {
      return myLayout;
    }

    /**
     * determines whether the string s represents a comment line
     * @param s the line
     * @return if the string represents a comment line
     */
    private boolean isCommentLine(String s) {
      return s.length() == 0 || s.charAt(0) == ';' ||
          s.charAt(0) == '#' || s.charAt(0) == '!';
    }

    /**
     * determines whether the line starts with a continuation marker
     * @param line the line
     * @return if the line starts with a continuation marker
     */
    private boolean isContinuation(StringBuffer line) {
      return getContinuationLength(line) >= 0;
    }

    /**
     * @return the value of the end of data marker
     */
    private boolean isEOF() {
      // Input is finished only when the reader is exhausted and both the current and the lookahead
      // buffers are empty.
      return myEOF && myCurrentLine.length() == 0 && myNextLine.length() == 0;
    }

    /**
     * determines whether the character is an end of line character
     * @param c the character
     * @return if the character is an end of line character
     */
    private boolean isEOLChar(char c) {
      return (c == '\r' || c == '\n');
    }

    /**
     * determines whether the character is the first part of an end of line
     * @param c the character
     * @return if the character is the first part of an end of line
     */
    private boolean isEOLFirst(char c) {
      return (c == '\r' || c == '\n');
    }

    /**
     * determines whether the given character is a character string escape
     * @param c the character
     * @return if the given character is a character string escape
     */
    private boolean isEscape(char c) {
      return c == '\\';
    }

    /**
     * determines whether the given character is a whitespace
     * @param c the character
     * @return if the given character is a whitespace
     */
    private boolean isWhitespace(char c) {
      return Character.isWhitespace(c);
    }

    /**
     * moves the next line into the current line and reads a new next line
     * @throws IOException
     */
    private void nextLine() throws IOException {
      // Two buffers are swapped and not reallocated. myNextLine always holds one line of
      // lookahead, including its EOL chars, which continuation detection needs.
      StringBuffer help = myCurrentLine;

      myCurrentLine = myNextLine;
      myCurrentLineStart = myNextLineStart;
      myNextLine = help;
      myNextLine.setLength(0);
      myNextLineStart = getCharCount();
      if (myEOF) {
        return;
      }
      int c = -1;
      c = readChar();
      // Reads up to the first '\r' or '\n'. That char is pushed back so readEOL can consume either
      // "\r", "\n" or "\r\n" and keep it in the line text.
      while (c >= 0 && !isEOLFirst( (char)c)) {
        myNextLine.append( (char)c);
        c = readChar();
      }
      if (c >= 0) {
        pushBack( (char)c);
        readEOL(myNextLine);
      } else {
        myEOF = true;
      }
    }

    /**
     * inserts the parse representation of escape strings into the buffer
     *
     * @param start the start index in the current line
     * @param line the buffer for the parse representation of the current property line
     * @return the index of the first unparsed character in the current line
     *
     * @throws java.io.IOException
     */
    private int parseEscape(int start, ComplexStringBuffer line)
        throws IOException {
      int i = start;
      char c;

      if (i >= myCurrentLine.length() || !isEscape(myCurrentLine.charAt(i))) {
        return i;
      }
      i++;
      line.appendSkip(1);
      // A backslash at the very end of the input has nothing to escape and is dropped.
      if (i >= myCurrentLine.length()) {
        return i;
      }
      c = myCurrentLine.charAt(i);
      switch (c) {
        case 'n':
          line.append('\n');
          i++;
          break;
        case 'r':
          line.append('\r');
          i++;
          break;
        case 't':
          line.append('\t');
          i++;
          break;
        case 'u':
          int c2 = 0;
          int c1 = 0;

          // Accepts several 'u' letters after the backslash. Each one counts as a skipped source
          // character.
          while (i < myCurrentLine.length() && myCurrentLine.charAt(i) == 'u') {
            i++;
            line.appendSkip(1);
          }
          for (c2 = 0; c2 < 4 && i < myCurrentLine.length(); c2++, i++) {
            c = myCurrentLine.charAt(i);
            if (c >= '0' && c <= '9') {
              c1 = (c1 << 4) + (c - '0');
            } else if (c >= 'a' && c <= 'f') {
              c1 = (c1 << 4) + 10 + (c - 'a');
            } else if (c >= 'A' && c <= 'F') {
              c1 = (c1 << 4) + 10 + (c - 'A');
            } else {
              break;
            }
          }
          // Of the c2 digits consumed, one source position is taken by the appended char and the
          // rest are skips.
          line.appendSkip(c2 - 1);
          line.append( (char)c1);
          break;
        default:
          i++;
          int j = i - 1;

          // Scan from the escaped character itself. If only whitespace or end-of-line characters
          // remain, the escape is treated as a line join and not as a literal.
          while (j < myCurrentLine.length() &&
                 (isWhitespace(myCurrentLine.charAt(j)) ||
                  isEOLChar(myCurrentLine.charAt(j)))) {
            j++;
          }
          if (j < myCurrentLine.length()) {
            line.append(myCurrentLine.charAt(i - 1));
          } else {
            // an escape followed only by whitespace joins the next line
            line.appendSkip(myCurrentLine.length() - start - 1);
            // The next line's text replaces the tail from the backslash onward. The buffer swap
            // and nextLine() then leave the joined text in myCurrentLine, and i resets to start so
            // parsing resumes at the joined text.
            myCurrentLine.setLength(start);
            myCurrentLine.append(myNextLine.toString());
            StringBuffer help = myCurrentLine;

            myCurrentLine = myNextLine;
            myNextLine = help;
            nextLine();
            i = start;
          }
          break;
      }
      return i;
    }

    /**
     * parses the external represenation of the given Properties.
     *
     * @throws IOException
     */
    public void parseExternal() throws IOException {
      ComplexString line = null;
      int startIndex = 0;
      String s = null;

      myLayout = new Layout(myDestination);
      // The first call fills only the lookahead buffer. Each readLine() then shifts it into the
      // current line.
      nextLine();
      line = readLine();
      startIndex = getLineStart();
      while (line != null) {
        s = line.toString();
        // Blank lines and lines starting with '#', '!' or ';' are kept as layout but never reach
        // the destination.
        if (s.trim().length() == 0 || isCommentLine(s)) {
          myLayout.addComment(startIndex, line);
        } else {
          myLayout.addProperty(startIndex, line, myDestination);
        }
        line = readLine();
        startIndex = getLineStart();
      }
    }

    /**
     * pushes one character back to the ungetBuffer.
     * @param c the character to be pushed back
     * @throws IOException
     */
    private void pushBack(char c) throws IOException {
      // Only a single character can be pushed back. A second pushBack before a read fails.
      if (myReadAheadChar >= 0) {
        throw new IOException("Pusback buffer is only 1 char deep");
      }
      myReadAheadChar = c;
      // A pushed-back char is counted again when it is re-read, so the count is decremented here
      // to keep offsets exact.
      myCharCount--;
    }

    /**
     * reads one character from the ungetBuffer or the reader
     * @return the read character
     * @throws IOException
     */
    private int readChar() throws IOException {
      int c = -1;
      boolean reread = myReadAheadChar >= 0;

      if (myReadAheadChar >= 0) {
        c = myReadAheadChar;
        myReadAheadChar = -1;
      } else {
        c = myReader.read();
      }
      if (c >= 0) {
        myCharCount++;
        if (wasEndOfLine && !reread) {
          // A line start is recorded at the first char after a line end, except for the '\n' of a
          // "\r\n" pair, so that pair does not produce a spurious line.
          if (c != '\n' || myLastChar != '\r') { // the file starts with a line
            myLayout.addLineStart(myCharCount - 1);
            wasEndOfLine = false;
          }
        }
        if (c == '\n' || c == '\r') { // end of line
          wasEndOfLine = true;
        }
        myLastChar = c;
      }
      return c;
    }

    /**
     * reads the end of line string if present
     * @param line the line
     * @throws IOException
     */
    private void readEOL(StringBuffer line) throws IOException {
      int c = -1;

      c = readChar();
      if (c != '\n' && c != '\r') {
        if (c >= 0) {
          pushBack( (char)c);
        }
        return;
      }
      line.append( (char)c);
      // A lone '\r' is a full line end. Only a following '\n' is joined to it.
      if (c == '\r') { // test wheter there is a new line character after the carriage return
        c = readChar();
        if (c != '\n') {
          if (c >= 0) {
            pushBack( (char)c);
          }
          return;
        }
        line.append( (char)c);
      }
    }

    /**
     * reads one line from the data
     *
     * @return the parsed line
     *
     * @throws java.io.IOException
     */
    private ComplexString readLine() throws IOException {
      nextLine();
      if (isEOF()) {
        return null;
      }
      ComplexStringBuffer line = new ComplexStringBuffer(getLineStart());
      int i = 0;

      // Leading whitespace is recorded as skipped, so key index 0 maps to the first visible source
      // char.
      while (i < myCurrentLine.length() &&
             isWhitespace(myCurrentLine.charAt(i))) {
        line.appendSkip(1);
        i++;
      }
      while (i < myCurrentLine.length()) {
        if (isEscape(myCurrentLine.charAt(i))) {
          i = parseEscape(i, line);
        } else if (isEOLFirst(myCurrentLine.charAt(i))) {
          // Trailing EOL chars count as skipped so that source offsets stay aligned.
          line.appendSkip(myCurrentLine.length() - i);
          i = myCurrentLine.length();
        } else {
          line.append(myCurrentLine.charAt(i));
          i++;
        }
        // When the physical line is used up and the next line starts with a backslash followed by
        // whitespace, that marker and its leading whitespace are dropped. The remainder is
        // appended to the current line, and the recorded skip keeps source offsets correct. The
        // buffers are then swapped and nextLine() shifts the appended text back into myCurrentLine
        // with a fresh lookahead.
        if (i == myCurrentLine.length() && isContinuation(myNextLine)) {
          int continuationLength = getContinuationLength(myNextLine);
          line.appendSkip(continuationLength);
          myCurrentLine.append(myNextLine.toString().substring(continuationLength));
          myNextLine.setLength(0);
          StringBuffer help = myCurrentLine;

          myCurrentLine = myNextLine;
          myNextLine = help;
          nextLine();
        }
      }
      // Trailing whitespace is dropped from the text without recording skips. Offsets before it
      // are unaffected.
      while (line.length() > 0 &&
             isWhitespace(line.charAt(line.length() - 1))) {
        line.skipLast();
      }
      return line.toComplexString();
    }

  }

}
