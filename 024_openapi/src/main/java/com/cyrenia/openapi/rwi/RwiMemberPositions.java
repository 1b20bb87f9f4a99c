package com.cyrenia.openapi.rwi;

/**
 * This class represents positions of a class member reference in a node.
 */
public interface RwiMemberPositions extends RwiPositions {
}
