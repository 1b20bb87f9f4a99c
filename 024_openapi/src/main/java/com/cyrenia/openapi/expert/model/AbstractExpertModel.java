package com.cyrenia.openapi.expert.model;

/**
 * SKELETON AbstractExpertModel.
 */
public abstract class AbstractExpertModel {
}
