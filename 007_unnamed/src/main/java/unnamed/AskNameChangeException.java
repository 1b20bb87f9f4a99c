package unnamed;

import com.cyrenia.together.service.ask.AskField;

public class AskNameChangeException extends RuntimeException {

  /**
   * Each constructor that takes a symbol adds its name to this prefix.
   */
  public static final String MESSAGE = "Attempt to change read-only token of symbol ";

/**
   * Default exception constructor.
   */
  public AskNameChangeException () {
  }

    /**
   * Construct a new AskNameChangeException with a corresponding detail message.
   *
   * @param decl the symbol whose details were being updated
   */
  public AskNameChangeException (ClassScope decl) {
    super(MESSAGE + decl.getName());
  }
  /**
   * Construct a new AskNameChangeException with a corresponding detail message.
   *
   * @param att the symbol whose details were being updated
   */
  public AskNameChangeException (AskField att) {
    super(MESSAGE + att.getName());
  }

   /**
   * Construct a new AskNameChangeException with a corresponding detail message.
   *
   * @param file the symbol whose details were being updated
   */
  public AskNameChangeException (SourceFileSymbol file) {
    super(MESSAGE + file.getName());
  }

     /**
   * Construct a new AskNameChangeException with a corresponding detail message.
   *
   * @param method the symbol whose details were being updated
   */
  public AskNameChangeException (Declaration method) {
    super(MESSAGE + method.getName());
  }

    /**
   * Construct a new AskNameChangeException with a corresponding detail message.
   *
   * @param symbol the symbol whose details were being updated
   */
  public AskNameChangeException (Object symbol) {
    // Used for symbols of other kinds; toString gives the name part, and a null argument throws
    // before the message is made.
    super(MESSAGE + symbol.toString());
  }

  /**
   * Construct a new AskNameChangeException with the specified error message.
   *
   * @param message the detail error message
   */
  public AskNameChangeException (String message) {
    // Takes the full message as given, without the prefix.
    super(message);
  }



}
