package com.cyrenia.together.impl.gdi.gde;

/**
 * The node layouts a diagram can give a node's children (Diagram.setLayout).
 */
public class Layouts {
    public static final DELayoutManager Vertical = new DEVerticalLayout();
    public static final DELayoutManager Move = new DEMoveLayout();
}
