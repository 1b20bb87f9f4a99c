package com.cyrenia.modules.sequence.generateSequenceDiagram.impl;

/**
 * Sequence diagram unit - object.
 *
 */
public class GsdObject {
}
