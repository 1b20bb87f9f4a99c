package com.cyrenia.openapi.uml;

/**
 * The <tt>UMLUses</tt> interface represents the use relationship. It represents to relation between
 * <tt>UMLPackage</tt> to <tt>UMLPackage</tt>, or in UseCase diagram for expressing relation between
 * UseCase to UseCase, where one UseCase is dependent on others.
 *
 * @see UMLPackage
 * @see UMLUseCase
 */
public interface UMLUses extends UMLLink {
}
