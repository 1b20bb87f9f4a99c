/*
 * Builds source-model elements (files, classes, members, parameters, code blocks, statements,
 * expressions) from text in the language chosen at construction. Two paths are used: text written
 * into a fresh virtual file and parsed into a file symbol, or a blank operation or attribute made
 * by the model factory, given the text, committed and then re-parsed from its own file. Each parse
 * shares one error handler, reset just before it and checked just after, so a fatal parse error
 * surfaces as SciGenericFactoryException. Parsed files are cached in the model, and class or
 * member text then gets member definitions through createDefinitions for cpp and delphi.
 */
package com.cyrenia.together.impl.sci;

import com.cyrenia.openapi.sci.SciAttribute;
import com.cyrenia.openapi.sci.SciClass;
import com.cyrenia.openapi.sci.SciCodeBlock;
import com.cyrenia.openapi.sci.SciExpression;
import com.cyrenia.openapi.sci.SciFile;
import com.cyrenia.openapi.sci.SciGenericFactory;
import com.cyrenia.openapi.sci.SciGenericFactoryException;
import com.cyrenia.openapi.sci.SciMember;
import com.cyrenia.openapi.sci.SciMemberDefinition;
import com.cyrenia.openapi.sci.SciModelAccess;
import com.cyrenia.openapi.sci.SciOperation;
import com.cyrenia.openapi.sci.SciParameter;
import com.cyrenia.openapi.sci.SciStatement;
import com.cyrenia.openapi.sci.enum_.SciClassEnumeration;
import com.cyrenia.openapi.sci.enum_.SciMemberEnumeration;
import com.cyrenia.openapi.sci.enum_.SciParameterEnumeration;
import com.cyrenia.openapi.sci.enum_.SciStatementEnumeration;
import com.cyrenia.together.service.ask.AskField;
import com.cyrenia.together.service.io.VirtualFile;
import com.cyrenia.together.impl.sci.deep.SciCodeBlockBase;

import java.util.Enumeration;

import unnamed.AskLocalMethod;
import unnamed.ClassSymbol;
import unnamed.ParseErrorHandler;
import unnamed.SourceFileSymbol;
import unnamed.LanguageRegistry;
import unnamed.InstanceHolder;
import unnamed.Language;
import unnamed.SourceFormatter;
import unnamed.Declaration;
import unnamed.AskFunction;

/**
 * The language name given to the constructor selects the parser, the optional formatter and the
 * language branches in createDefinitions, newClasses, newCodeBlock, newExpression and
 * newStatement.
 */
public class SciGenericFactoryImpl implements SciGenericFactory
{
  /**
   * Each non-tolerated error replaces any exception held before, so after a parse the handler
   * holds the latest such error.
   */
  private class MyErrorHandler implements ParseErrorHandler
  {
    public SciGenericFactoryException myException = null;

    public MyErrorHandler()
    {
    }

    /**
     * Returns false once an error has been recorded; the exception carries the parsed file's text,
     * the error position and the message.
     */
    public boolean error(int errorType, String message, int position, int line, int column, SourceFileSymbol file)
    {
      Diagnostic.trace("AskErrorHandler.error : " + message);

      // error type 2 is tolerated
      if (errorType == 2)
        return true;

      // Stays null when the parser passes no file symbol, so the exception then carries no source
      // text.
      String text = null;
      if (file != null)
        text = Util.readFile(file.getFile2());

      myException = new SciGenericFactoryException(text, position, message);
      return false;
    }

    public void reset()
    {
      myException = null;
    }

    /**
     * The field is cleared before throwing, so a second check without a reset does not throw the
     * same exception again.
     */
    public void throwExceptionIfError() throws SciGenericFactoryException
    {
      if (myException != null) {
        SciGenericFactoryException exception = myException;
        myException = null;
        throw exception;
      }
    }
  }

  /**
   * Shared by every parse in this class; methods reset it before each parse so an older error
   * cannot surface later.
   */
  public MyErrorHandler myErrorHandler = new MyErrorHandler();
  /**
   * Null when the registry has no formatter for the language, in which case canFormat is false and
   * text is never formatted.
   */
  public SourceFormatter myFormatter;
  public String myLanguage;
  /**
   * An empty but non-null style, so the one-argument overloads still format whenever a formatter
   * exists.
   */
  public final String DEF_FORMAT_STYLE = "";

  public SciGenericFactoryImpl(String language)
  {
    myLanguage = language;
    myFormatter = LanguageRegistry.lookup(myLanguage);
  }

  /**
   * Only the presence of a style is tested; the style string itself is never passed to the
   * formatter.
   */
  private final boolean canFormat(String formatStyle)
  {
    return (myFormatter != null) && (formatStyle != null);
  }

  /**
   * Walks the class's members in order and stops at the first one that fails the language test, so
   * members after it get no definition. For cpp an operation qualifies unless it has property 7 or
   * 12 and any other member needs property 5; each qualifying member gets a new definition whose
   * symbol is stored as its ask definition. For delphi the walk stops at the first non-operation.
   * Other languages get nothing.
   */
  private void createDefinitions(SciClass sciClass)
  {
    SciMemberEnumeration E = sciClass.members();
    if (myLanguage == "cpp") {
      while (E.hasMoreElements()) {
        SciMember sciMember = E.nextSciMember();
        if (sciMember instanceof SciOperation) {
          if (sciMember.hasProperty(7))
            break;
          if (sciMember.hasProperty(12))
            break;
        }
        else
        if (!sciMember.hasProperty(5))
          break;
        // linked to its member, which is in no package (SciVariableImpl.setProperty links it so)
        ((SciMemberType) sciMember).setAskDefinition((AskLocalMethod) ((SciMemberDefinitionBase) SciModelBase.getInstance().getFactory(myLanguage).newMemberDefinition(sciMember)).getAskSymbol());
      }
    } else if (myLanguage == "delphi") {
      while (E.hasMoreElements()) {
        SciMember sciMember = E.nextSciMember();
        if (!(sciMember instanceof SciOperation))
          break;
        // The returned definition is not kept; creating it through the factory is the effect
        // wanted here.
        SciModelBase.getInstance().getFactory(myLanguage).newMemberDefinition(sciMember);
      }
    }
  }

  /**
   * Parses an existing file and wraps its class only when it holds exactly one; with classes A and
   * B the second hasMoreElements is true and null is returned.
   */
  private SciClass findUniqueClass(VirtualFile file) throws SciGenericFactoryException
  {
    Language language = InstanceHolder.getInstance().getLanguageByName(myLanguage);

    myErrorHandler.reset();
    SourceFileSymbol fileSymbol = language.createParsedSourceFile(file, myErrorHandler);
    myErrorHandler.throwExceptionIfError();

    // Caching happens before the class count is checked, so the file symbol is cached even when
    // null is returned.
    SciModelBase.getInstance().cacheFile(fileSymbol);
    Enumeration E2 = fileSymbol.classes();
    if (!E2.hasMoreElements())
      return null;
    ClassSymbol classScope = (ClassSymbol) E2.nextElement();
    if (E2.hasMoreElements())
      return null;
    return Factory.createClass(classScope);
  }

  /**
   * Same one-element rule applied a level down: exactly one class holding exactly one member, else
   * null.
   */
  private SciMember findUniqueMember(VirtualFile file) throws SciGenericFactoryException
  {
    SciClass sciClass = findUniqueClass(file);
    if (sciClass == null)
      return null;
    SciMemberEnumeration E2 = sciClass.members();
    if (!E2.hasMoreElements())
      return null;
    SciMember sciMember = E2.nextSciMember();
    if (E2.hasMoreElements())
      return null;
    return sciMember;
  }

  private SciParameter findUniqueParameter(VirtualFile file) throws SciGenericFactoryException
  {
    SciMember sciMember = findUniqueMember(file);
    // Also covers a null member, since instanceof is false for null.
    if (!(sciMember instanceof SciOperation))
      return null;
    SciOperation sciOperation = (SciOperation) sciMember;
    SciParameterEnumeration E2 = sciOperation.getParameterList().parameters();
    if (!E2.hasMoreElements())
      return null;
    SciParameter sciParameter = E2.nextSciParameter();
    if (E2.hasMoreElements())
      return null;
    return sciParameter;
  }

  public SciClass newClass(String classDeclarationText) throws SciGenericFactoryException
  {
    return newClass(classDeclarationText, DEF_FORMAT_STYLE);
  }

  /**
   * Only the first parsed class is returned; further classes are ignored, and no class at all
   * raises an exception with position -1 and no message.
   */
  public SciClass newClass(String classDeclarationText, String formatStyle) throws SciGenericFactoryException
  {
    SciClassEnumeration E = newClasses(classDeclarationText, formatStyle);
    if (!E.hasMoreElements())
      throw new SciGenericFactoryException(classDeclarationText, -1, null);
    return E.nextSciClass();
  }

  public SciClassEnumeration newClasses(String classesText) throws SciGenericFactoryException
  {
    return newClasses(classesText, DEF_FORMAT_STYLE);
  }

  /**
   * Normalizes line separators, writes the text to a new unnamed virtual file, parses it and wraps
   * the cached file symbol before creating member definitions for every class.
   */
  public SciClassEnumeration newClasses(String classesText, String formatStyle) throws SciGenericFactoryException
  {
    classesText = Util.convertLineSeparators(classesText);

    Language language = InstanceHolder.getInstance().getLanguageByName(myLanguage);
    VirtualFile file = new MyVirtualFile("");
    Util.writeFile(file, classesText);

    myErrorHandler.reset();
    SourceFileSymbol fileSymbol = language.createParsedSourceFile(file, myErrorHandler);
    myErrorHandler.throwExceptionIfError();

    SciModelBase.getInstance().cacheFile(fileSymbol);
    // For languages other than design the symbol is given a default file name and replaced by the
    // one makePrologueAndEpilogue returns.
    if (myLanguage != "design") {
      Util.setDefaultFileName(fileSymbol);
      fileSymbol = FileBlueprintUtil.makePrologueAndEpilogue(fileSymbol, null);
    }
    SciFile sciFile = Factory.createFile(fileSymbol);
    SciClassEnumeration E = sciFile.classes();
    while (E.hasMoreElements()) {
      createDefinitions(E.nextSciClass());
    }
    // A new enumeration is requested because the loop above has used up the first one.
    return sciFile.classes();
  }

  public SciCodeBlock newCodeBlock(String codeBlockText) throws SciGenericFactoryException
  {
    return newCodeBlock(codeBlockText, DEF_FORMAT_STYLE);
  }

  /**
   * Makes a blank operation, hands the text to its symbol through setSuperClassName, marks it
   * modified and commits its file, then reads that file back and re-parses it to get the single
   * operation.
   */
  public SciCodeBlock newCodeBlock(String codeBlockText, String formatStyle) throws SciGenericFactoryException
  {
    codeBlockText = Util.convertLineSeparators(codeBlockText);

    SciOperation newMember = SciModelAccess.getModel().getFactory(myLanguage).newOperation();
    AskFunction askOperation = (AskFunction) ((SciMemberType) newMember).getAskMember();
    askOperation.setSuperClassName(codeBlockText);
    ((SciMemberType) newMember).markModified();

    // Commit comes before reading the file, so the read and the later parse see the marked change.
    SciModelBase.getInstance().commit(askOperation.getSourceFile().getFile2());

    VirtualFile file = askOperation.getSourceFile().getFile2();
    String text = Util.readFile(file);
    if (canFormat(formatStyle)) {
      // The formatted text is written back before findUniqueMember parses the file, so the
      // returned block comes from the formatted source.
      text = myFormatter.format(text);
      Util.writeFile(file, text);
    }

    SciMember sciMember = findUniqueMember(file);
    // A null from findUniqueMember, meaning zero or several classes or members, also ends here.
    if (!(sciMember instanceof SciOperation))
      throw new SciGenericFactoryException(text, -1, null);
    SciOperation sciOperation = (SciOperation) sciMember;
    // a C++ body written in the class is read from the declaration, as getBody reads only a definition's
    return myLanguage == "cpp" ? SciCodeBlockBase.create(sciOperation) : sciOperation.getBody();
  }

  public SciExpression newExpression(String expressionText) throws SciGenericFactoryException
  {
    return newExpression(expressionText, DEF_FORMAT_STYLE);
  }

  /**
   * Same pattern as newCodeBlock, using a blank attribute whose initializer receives the
   * expression text; the result is the re-parsed attribute's initial value.
   */
  public SciExpression newExpression(String expressionText, String formatStyle) throws SciGenericFactoryException
  {
    expressionText = Util.convertLineSeparators(expressionText);

    SciAttribute newMember = SciModelAccess.getModel().getFactory(myLanguage).newAttribute();
    AskField askField = (AskField) ((SciMemberType) newMember).getAskMember();

    // For cpp the field is swapped for the reference getRef returns for its own source file, and
    // that reference becomes the member's ask definition, so the initializer is set on it.
    if (myLanguage == "cpp") {
      askField = (AskField) askField.getRef(askField.getSourceFile());
      ((SciMemberType) newMember).setAskDefinition((AskLocalMethod) askField);
    }

    askField.setInitializer(expressionText);
    ((SciMemberType) newMember).markModified();

    SciModelBase.getInstance().commit(askField.getSourceFile().getFile2());

    VirtualFile file = askField.getSourceFile().getFile2();
    String text = Util.readFile(file);
    if (canFormat(formatStyle)) {
      text = myFormatter.format(text);
      Util.writeFile(file, text);
    }

    SciMember sciMember = findUniqueMember(file);
    if (!(sciMember instanceof SciAttribute))
      throw new SciGenericFactoryException(text, -1, null);
    // After re-parsing, the first AskLocalMethod among the file's symbols becomes the attribute's
    // definition; with symbols class, field, local method the third is chosen, and with none an
    // exception is thrown.
    if (myLanguage == "cpp") {
      Enumeration E = ((SciMemberType) sciMember).getAskMember().getSourceFile().getSymbols();
      while (true) {
        if (!E.hasMoreElements())
          throw new SciGenericFactoryException(text, -1,
                                               null);
        Object classElement = E.nextElement();
        if (!(classElement instanceof AskLocalMethod))
          continue;
        ((SciMemberType) sciMember).setAskDefinition((AskLocalMethod) classElement);
        break;
      }
    }
    SciAttribute sciAttribute = (SciAttribute) sciMember;
    return sciAttribute.getInitialValue();
  }

  public SciFile newFile(String fileText) throws SciGenericFactoryException
  {
    return newFile(fileText, DEF_FORMAT_STYLE);
  }

  /**
   * Line separators are converted only for a non-null style, and formatting runs before the text
   * is written and parsed; any number of classes is accepted.
   */
  public SciFile newFile(String fileText, String formatStyle) throws SciGenericFactoryException
  {
    if (formatStyle != null) fileText = Util.convertLineSeparators(fileText);

    String text = fileText;
    if (canFormat(formatStyle))
      text = myFormatter.format(fileText);
    VirtualFile file = new MyVirtualFile("");
    Util.writeFile(file, text);

    Language language = InstanceHolder.getInstance().getLanguageByName(myLanguage);

    myErrorHandler.reset();
    SourceFileSymbol fileSymbol = language.createParsedSourceFile(file, myErrorHandler);
    myErrorHandler.throwExceptionIfError();

    SciModelBase.getInstance().cacheFile(fileSymbol);
    return Factory.createFile(fileSymbol);
  }

  // parse errors are collected but not thrown
  public SciFile newFileIgnoreError(String fileText)
  {
    // No separator conversion or formatting; an error the handler records stays there until the
    // next parse resets it.
    VirtualFile file = new MyVirtualFile("");
    Util.writeFile(file, fileText);

    Language language = InstanceHolder.getInstance().getLanguageByName(myLanguage);
    myErrorHandler.reset();
    SourceFileSymbol fileSymbol = language.createParsedSourceFile(file, myErrorHandler);
    SciModelBase.getInstance().cacheFile(fileSymbol);
    return Factory.createFile(fileSymbol);
  }

  public SciMember newMember(String declarationText, SciClass context) throws SciGenericFactoryException
  {
    return newMember(declarationText, context, DEF_FORMAT_STYLE);
  }

  /**
   * Returns the first member newMembers yields; extra members are ignored and none raises an
   * exception.
   */
  public SciMember newMember(String declarationText, SciClass context, String formatStyle) throws SciGenericFactoryException
  {
    SciMemberEnumeration E = newMembers(declarationText, context, formatStyle);
    if (!E.hasMoreElements())
      throw new SciGenericFactoryException(declarationText, -1, null);
    return E.nextSciMember();
  }

  public SciMemberDefinition newMemberDefinition(String declarationText)
  {
    return newMemberDefinition(declarationText, DEF_FORMAT_STYLE);
  }

  public SciMemberDefinition newMemberDefinition(String declarationText, String formatStyle)
  {
    Diagnostic.methodNotImplemented();
    return null;
  }

  public SciMemberEnumeration newMembers(String membersText, SciClass context) throws SciGenericFactoryException
  {
    return newMembers(membersText, context, DEF_FORMAT_STYLE);
  }

  /**
   * Builds class text from the members text and the context class's symbol, optionally formats it,
   * writes it to a file named __DummyFile__ and parses it. The class is found again by the
   * context's qualified name, so with context p.A the members come from the parsed p.A.
   */
  public SciMemberEnumeration newMembers(String membersText, SciClass context, String formatStyle)
          throws SciGenericFactoryException
  {
    // A null context is replaced by a new class from the language factory.
    if (context == null)
      context = SciModelBase.getInstance().getFactory(myLanguage).newClass();

    membersText = Util.convertLineSeparators(membersText);

    Language language = InstanceHolder.getInstance().getLanguageByName(myLanguage);

    String classText = language.replaceContent(membersText, ((SciClassBase) context).getAskClass());
    if (canFormat(formatStyle))
      classText = myFormatter.format(classText);

    VirtualFile file = new MyVirtualFile("__DummyFile__");
    Util.writeFile(file, classText);

    myErrorHandler.reset();
    SourceFileSymbol fileSymbol = language.createParsedSourceFile(file, myErrorHandler);
    myErrorHandler.throwExceptionIfError();

    SciModelBase.getInstance().cacheFile(fileSymbol);

    ClassSymbol classScope = Util.findClassByQualifiedName(fileSymbol, context.getQualifiedName());
    // Thrown when the parsed file holds no class with the context's qualified name; the exception
    // carries the members text.
    if (classScope == null)
      throw new SciGenericFactoryException(membersText, -1, null);

    SciClass newContext = Factory.createClass(classScope);
    createDefinitions(newContext);
    return newContext.members();
  }

  public SciParameter newParameter(String parameterText) throws SciGenericFactoryException
  {
    return newParameter(parameterText, DEF_FORMAT_STYLE);
  }

  /**
   * Hands the text to a blank operation's symbol through implementsInterface, commits it and
   * re-parses, with no formatting. Exactly one class, member and parameter must result, so "int a,
   * int b" gives two parameters, null, and an exception.
   */
  public SciParameter newParameter(String parameterText, String formatStyle) throws SciGenericFactoryException
  {
    parameterText = Util.convertLineSeparators(parameterText);

    SciOperation newMember = SciModelAccess.getModel().getFactory(myLanguage).newOperation();
    AskFunction askOperation = (AskFunction) ((SciMemberType) newMember).getAskMember();
    askOperation.implementsInterface(parameterText);
    ((SciMemberType) newMember).markModified();

    SciModelBase.getInstance().commit(askOperation.getSourceFile().getFile2());

    SciParameter sciParameter = findUniqueParameter(askOperation.getSourceFile().getFile2());
    if (sciParameter == null)
      throw new SciGenericFactoryException(parameterText, -1, null);
    return sciParameter;
  }

  public SciStatement newStatement(String statementText) throws SciGenericFactoryException
  {
    return newStatement(statementText, DEF_FORMAT_STYLE);
  }

  /**
   * Follows newCodeBlock, then requires the block to hold exactly one statement; "a(); b();"
   * yields two and throws.
   */
  public SciStatement newStatement(String statementText, String formatStyle) throws SciGenericFactoryException
  {
    statementText = Util.convertLineSeparators(statementText);

    SciOperation newMember = SciModelAccess.getModel().getFactory(myLanguage).newOperation();
    AskFunction askOperation = (AskFunction) ((SciMemberType) newMember).getAskMember();
    askOperation.setSuperClassName(statementText);
    ((SciMemberType) newMember).markModified();

    SciModelBase.getInstance().commit(askOperation.getSourceFile().getFile2());

    VirtualFile file = askOperation.getSourceFile().getFile2();
    String text = Util.readFile(file);
    if (canFormat(formatStyle)) {
      text = myFormatter.format(text);
      Util.writeFile(file, text);
    }

    SciMember sciMember = findUniqueMember(file);
    if (!(sciMember instanceof SciOperation))
      throw new SciGenericFactoryException(text, -1, null);
    SciOperation sciOperation = (SciOperation) sciMember;
    // a C++ body written in the class is read from the declaration, as getBody reads only a definition's
    SciCodeBlock sciCodeBlock = myLanguage == "cpp" ? SciCodeBlockBase.create(sciOperation) : sciOperation.getBody();
    // A null block throws here before its statements are read.
    if (sciCodeBlock == null)
      throw new SciGenericFactoryException(text, -1, null);
    SciStatementEnumeration E = sciCodeBlock.statements();
    if (!E.hasMoreElements())
      throw new SciGenericFactoryException(text, -1, null);
    SciStatement sciStatement = E.nextSciStatement();
    if (E.hasMoreElements())
      throw new SciGenericFactoryException(text, -1, null);
    return sciStatement;
  }
}
