/*
 * Holds every option of one search or replace run as plain fields behind getters and setters:
 * texts, file mask, starting path, flags, scope, occurrence limit, operation id, offsets and text
 * positions. Callers such as FileSearchUIImpl fill an instance, set a mode, and hand it to
 * GlobalSearchUIImpl or to a Finder. Only setFileMask and getStartPosition add logic beyond
 * storing and returning a value.
 */
package com.cyrenia.modules.globalsearch;

import com.cyrenia.openapi.util.text.TextPosition;

/**
 *  This class holds the data about searched text, method,
 *  options and other parameters of searching and replacing
 *
 */
public class SearchAndReplaceParams
{
  private String mySearchText;
  private String myReplaceWithText;
  /**
   * Default mask; setFileMask keeps it from ever becoming null or blank.
   */
  private String myFileMask = "*.*";
  private String myStartingPath;
  /**
   * Defaults to 0, the same value as ALL_OCCURENCES.
   */
  private int myOccurencesLimit;
  /**
   * Defaults to 0, which equals FILE_SEARCH; it is stored apart from myReplaceFlag, and setting
   * one does not change the other.
   */
  private int mode = 0;
  private boolean myRecursiveFlag;
  private boolean myCaseSensitiveFlag;
  private boolean myWholeWordFlag;
  private boolean myRegularExpressionFlag;
  private boolean mySingleLineFlag;
  private boolean myReplaceFlag;
  /**
   * Null until setScope is called; the SCOPE_ constants below are the values it is compared with
   * by name.
   */
  private String myScopeFlag;
  /**
   * While this stays null, getStartPosition reports position 0,0 instead.
   */
  private TextPosition startPosition = null;
  private TextPosition endPosition = null;
  private int startOffset = 0;
  private int endOffset = 0;
  /**
   * Returned by getOperationID and 0 until setOperationID is called.
   */
  private int id = 0;

  public static final int ALL_OCCURENCES = 0;
  public static final int FIRST_OCCURENCES = 1;
  public final static String SCOPE_START_FILE = "start_file";
  public final static String SCOPE_CURRENT_POSITION = "current_position";
  public final static String SCOPE_SELECTION = "selection";

  public final static int FILE_SEARCH = 0;
  public final static int FILES_SEARCH = 1;
  public final static int FILE_REPLACE = 2;
  public final static int FILES_REPLACE = 3;

  public int getEndOffset()
  {
    return endOffset;
  }
  
  public TextPosition getEndPosition()
  {
    return endPosition;
  }

  public String getFileMask()
  {
    return myFileMask;
  }
  
  public int getMode()
  {
    return mode;
  }
  
  public int getOccurencesLimit()
  {
    return myOccurencesLimit;
  }
  
  public int getOperationID()
  {
    return id;
  }
  
  public String getReplaceWithText()
  {
    return myReplaceWithText;
  }
  
  public String getScope()
  {
    return myScopeFlag;
  }
  
  public String getSearchText()
  {
    return mySearchText;
  }
  
  public int getStartOffset()
  {
    return startOffset;
  }

  public TextPosition getStartPosition()
  {
    // Creates a new TextPosition(0,0) on each call while unset, so callers never get null here,
    // unlike getEndPosition.
    return startPosition == null ? new TextPosition(0,0) : startPosition;
  }

  public String getStartingPath()
  {
    return myStartingPath;
  }
  
  public boolean isCaseSensitive()
  {
    return myCaseSensitiveFlag;
  }

  public boolean isProcessSubFolders()
  {
    return myRecursiveFlag;
  }
  
  public boolean isReplaceMode()
  {
    return myReplaceFlag;
  }

  public boolean isSingleLineMode()
  {
    return mySingleLineFlag;
  }
  
  public boolean isUseRegExp()
  {
    return myRegularExpressionFlag;
  }

  public boolean isWholeWord()
  {
    return myWholeWordFlag;
  }
  
  public void setCaseSensitive(boolean caseSensitive)
  {
    myCaseSensitiveFlag = caseSensitive;
  }

  public void setEndOffset(int offset)
  {
    this.endOffset = offset;
  }
  
  public void setEndPosition(TextPosition position)
  {
    this.endPosition = position;
  }
  
  public void setFileMask(String fileMask)
  {
    // -- save if is not null text
    if( fileMask != null && fileMask.trim().length() > 0 )
      myFileMask = fileMask;
  }

  public void setMode(int mode)
  {
    this.mode = mode;
  }
  
  public void setOccurencesLimit(int limit)
  {
    myOccurencesLimit = limit;
  }
  
  public void setOperationID(int ID)
  {
    this.id = ID;
  }
  
  public void setProcessSubFolders(boolean processSubFolders)
  {
    myRecursiveFlag = processSubFolders;
  }
  
  public void setReplaceMode(boolean replaceMode)
  {
    myReplaceFlag = replaceMode;
  }
  
  public void setReplaceWithText(String text)
  {
    this.myReplaceWithText = text;
  }

  public void setScope(String scope)
  {
    myScopeFlag = scope;
  }
  
  public void setSearchText(String text)
  {
    this.mySearchText = text;
  }
  
  public void setSingleLineMode(boolean singleLineMode)
  {
    mySingleLineFlag = singleLineMode;
  }
  
  public void setStartOffset(int offset)
  {
    this.startOffset = offset;
  }
  
  public void setStartPosition(TextPosition position)
  {
    this.startPosition = position;
  }
  
  public void setStartingPath(String path)
  {
    this.myStartingPath = path;
  }
  
  public void setUseRegExp(boolean useRegExp)
  {
    myRegularExpressionFlag = useRegExp;
  }
  
  public void setWholeWord(boolean wholeWord)
  {
    myWholeWordFlag = wholeWord;
  }
}
