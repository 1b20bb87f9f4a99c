package com.cyrenia.together.impl.gdi.gde;

/** The node layouts a diagram can give a node's children. */
public class Layouts {
}
