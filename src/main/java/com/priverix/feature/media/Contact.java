/*
 * Common view of a taggable entry: what kind it is, its display name and its identifier.
 */
package com.priverix.feature.media;

public interface Contact {

    TagObjectType getType();

    String getName();

    String getId();

}
