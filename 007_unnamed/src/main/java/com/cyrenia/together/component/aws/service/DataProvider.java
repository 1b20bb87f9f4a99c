/*
 * Marker type with no methods; AwsAccess stores one instance of it.
 */
package com.cyrenia.together.component.aws.service;

public interface DataProvider {
}
