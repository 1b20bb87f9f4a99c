package com.cyrenia.openapi.ide.project.enum_;

import java.util.Enumeration;

/**
 * SKELETON IdeProjectNodeEnumeration.
 */
public interface IdeProjectNodeEnumeration extends Enumeration {
}
