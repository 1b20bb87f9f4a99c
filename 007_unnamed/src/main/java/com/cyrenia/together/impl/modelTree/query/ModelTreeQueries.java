/*
 * Registers the model tree's query functions and macros with the QueryManager singleton; building
 * an instance performs the registrations, and the object keeps no state.
 */
package com.cyrenia.together.impl.modelTree.query;

public class ModelTreeQueries {
  /**
   * Each construction repeats all fourteen registrations.
   */
  public ModelTreeQueries() {
    ElementQuery.registerSelf();
    GetParentQuery.registerSelf();
    DiagramQuery.registerSelf();
    IsNearLinkSourceQuery.registerSelf();
    IsNearLinkDestinationQuery.registerSelf();
    EditInplaceQuery.registerSelf();
    ScrollToQuery.registerSelf();
    SetSelectedQuery.registerSelf();
    ZoomQuery.registerSelf();
    SetZoomFactorQuery.registerSelf();
    FitInWindowQuery.registerSelf();
    SetDefaultSizeQuery.registerSelf();
    RouteLinksQuery.registerSelf();
    DoLayoutQuery.registerSelf();
  }
}
