/*
 * Runs find, replace and search again against the searcher of the active diagram's model tree.
 * Each searcher gets its own PreprocessorState, created on first use and kept in models; the
 * state's value and current value become the flags and text of a SearchCommand. When the dialog
 * run through ActionCommands returns true and the searcher finds a match, that searcher and
 * command are stored. searchAgain replays them with the repeat flag added, but only while that
 * same searcher is still the active one.
 */
package com.cyrenia.impl.searchUI.model;

import com.cyrenia.openapi.ide.IdeAccess;
import com.cyrenia.together.component.ide.diagram.IdeDiagramEx;
import com.cyrenia.util.service.search.SearchCommand;
import com.cyrenia.util.service.search.SearchUI;
import com.cyrenia.util.service.search.Searcher;

import java.util.Hashtable;

import unnamed.ActionCommands;
import unnamed.PreprocessorState;
import unnamed.PreprocessorStateImpl;
import unnamed.ReplaceConfirmDialog;

public class ModelSearchUIImpl implements SearchUI {
  /**
   * Maps each searcher to its PreprocessorState, so a later find or replace on the same searcher
   * reuses the state first built from its supported options.
   */
  public Hashtable models = new Hashtable();

  // save single model searcher (and corresponding UI model)
  // give a possibility to call "search again" for the last model

  public Searcher currentSearcher = null;

  /**
   * Set together with currentSearcher only after a successful find, so a search that finds nothing
   * leaves the target of search again unchanged.
   */
  public SearchCommand currentCommand = null;

  private static SearchCommand createSearchCommand(PreprocessorState model) {
    return createSearchCommand(model, false);
  }

  private static SearchCommand createSearchCommand(PreprocessorState model,
      boolean searchAgain) {
    // Example: a model value of 0x5 stays 0x5 for a first search and becomes 0x100005 for a
    // repeated one.
    long options = model.getValue();
    if (searchAgain) {
      // flag marking a repeated search
      options |= 0x100000L;
    }
    return new SearchCommand(options, model.getCurrentValue());
  }

  /**
   * Make a search in the model tree from active diagram component.
   */
  public void find() {
    PreprocessorState model = null;
    Searcher searcher = getActiveDiagramSearcher();
    if (searcher == null)
      System.out.println("MODEL SEARCHER = NULL");
    if (!models.containsKey(searcher)) {
      models.put(searcher, new PreprocessorStateImpl(searcher
          .getSupportedOptions()));
    }
    model = (PreprocessorState) models.get(searcher);

    // The search itself runs only when execute returns true.
    ActionCommands ac = new ActionCommands(model, "Find", 1);
    boolean ok = ac.execute();
    if (ok) {
      SearchCommand command = createSearchCommand(model);
      if (!searcher.find(command)) {
        showNotFoundMessageBox(model.getCurrentValue());
      } else {
        setCurrentSearcher(searcher);
        setCurrentCommand(command);
      }
    }
  }

  private Searcher getActiveDiagramSearcher() {
    Searcher searcher = null;
    IdeDiagramEx activeDiagramComponent = (IdeDiagramEx) IdeAccess
        .getDiagramManager().getActiveDiagram();
    if (activeDiagramComponent != null
        && activeDiagramComponent.getModelTree() != null) {
      searcher = activeDiagramComponent.getModelTree().getSearcher();
    }
    return searcher;
  }

  private SearchCommand getCurrentCommand() {
    return currentCommand;
  }

  private Searcher getCurrentSearcher() {
    return currentSearcher;
  }

  public boolean isFindSupported() {
    Searcher searcher = getActiveDiagramSearcher();
    return searcher != null;
  }

  public boolean isReplaceSupported() {
    Searcher searcher = getActiveDiagramSearcher();
    if (searcher != null) {
      return searcher.isReplaceSupported();
    }
    return false;
  }

  public boolean isSearchAgainSupported() {
    Searcher searcher = getActiveDiagramSearcher();
    // Because the active searcher must equal the stored one, switching to another diagram turns
    // search again off until a find succeeds there.
    return (searcher != null && searcher.equals(getCurrentSearcher()) && getCurrentCommand() != null);
  }

  public void replace() {
    PreprocessorState model = null;
    Searcher searcher = getActiveDiagramSearcher();
    if (!models.containsKey(searcher)) {
      models.put(searcher, new PreprocessorStateImpl(searcher
          .getSupportedOptions()));
    }
    model = (PreprocessorState) models.get(searcher);

    ActionCommands ac = new ActionCommands(model, "Find", 1);
    boolean ok = ac.execute();
    if (ok) {
      SearchCommand command = createSearchCommand(model);
      if (!searcher.find(command)) {
        showNotFoundMessageBox(model.getCurrentValue());
      } else {
        setCurrentSearcher(searcher);
        setCurrentCommand(command);
      }
    }
  }

  /**
   * Calling this method should result in searching for the last searched text.
   * Does nothing if <code>isSearchAgainSupported()</code> returns false.
   */
  public void searchAgain() {
    Searcher searcher = getActiveDiagramSearcher();
    if (!isSearchAgainSupported()) {
      return;
    }
    PreprocessorState model = (PreprocessorState) models.get(searcher);
    // Built afresh on each call from the stored command, which was made without the repeat bit, so
    // the bit is added once and the stored command is left as it was.
    SearchCommand command = new SearchCommand(getCurrentCommand().getFlags()
        | 0x100000L, getCurrentCommand()
        .getFindText());
    if (!getCurrentSearcher().find(command)) {
      // The message shows the model's current value, not the find text of the command that was
      // just used.
      showNotFoundMessageBox(model.getCurrentValue());
    }
  }

  private void setCurrentCommand(SearchCommand command) {
    currentCommand = command;
  }

  private void setCurrentSearcher(Searcher searcher) {
    currentSearcher = searcher;
  }

  private static void showNotFoundMessageBox(String str) {
    // For "abc" the message reads "abc" not found. with the quotes kept around the text.
    IdeAccess.getWindowManager().showMessageDialog(null, "Not found",
        3,
        new StringBuffer("\"").append(str).append("\" not found.").toString());
  }

  private static String showReplacePrompt(String str) {
    ReplaceConfirmDialog dlg = new ReplaceConfirmDialog("Confirm", str);
    return dlg.confirm();
  }
}
