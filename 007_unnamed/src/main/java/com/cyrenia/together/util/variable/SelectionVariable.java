package com.cyrenia.together.util.variable;

import com.cyrenia.component.update.Variable;
import com.cyrenia.util.service.select.Selector;

import java.util.Enumeration;

/**
 * The selection variable is based on a selector.
 */
public interface SelectionVariable extends Variable {
  /**
   * Returns selector of a selection represented as a {@linkplain Variable}.
   * @return   selector of a selection
   */
  Selector getSelector();

  /**
   * Adds an element to the selection.
   * @param element  element to be added
   * @throws IllegalArgumentException
   */
  void add(Object element) throws IllegalArgumentException;

  /**
   * Removes an element from the selection.
   * @param element  element to be removed
   * @throws IllegalArgumentException
   */
  void remove(Object element) throws IllegalArgumentException;

  /**
   * Returns one element from the selection.
   * @return   one element from the selection
   */
  Object getElement();

  /**
   * Returns all elements from the selector.
   * @return   enumeration of selector elements
   */
  Enumeration elements();


  /**
   * Clears the selection.
   */
  void clear();}
