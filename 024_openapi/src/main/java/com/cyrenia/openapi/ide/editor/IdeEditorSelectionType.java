package com.cyrenia.openapi.ide.editor;

/**
 * Типы поддерживаемых выделений <br>
 */
public interface IdeEditorSelectionType {

  /**
   * Primary selection.
   */
  public static final String PRIMARY = "primary";

  /**
   * Find type.
   */
  public static final String FIND = "find";

  /**
   * Navigation using "go to" commands.
   */
  public static final String NAVIGATION = "navigation";

  /**
   * User's selection.
   */
  public static final String USER = "user";
}
