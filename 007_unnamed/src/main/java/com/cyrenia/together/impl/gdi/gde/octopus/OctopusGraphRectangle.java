/*
 * A GraphRectangle subclass with nothing added; it is the item ItemFactory returns.
 */
package com.cyrenia.together.impl.gdi.gde.octopus;

import com.cyrenia.together.impl.gdi.gde.GraphRectangle;

public class OctopusGraphRectangle extends GraphRectangle {
}
