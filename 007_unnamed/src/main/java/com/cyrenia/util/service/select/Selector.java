package com.cyrenia.util.service.select;

/**
 * Single-operation contract for components that can select all of their content.
 */
public interface Selector
{
  void selectAll();
}
