package com.jalvomex.gallerynew.enums;

/**
 * The kinds of media the picker may offer.
 */
public enum MediaType {
    Gallery,
    Photo,
    Video
}
