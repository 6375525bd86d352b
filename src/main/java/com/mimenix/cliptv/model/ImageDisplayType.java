package com.mimenix.cliptv.model;

/**
 * Reordering the constants changes their ordinals for anything that stores or compares them.
 */
public enum ImageDisplayType {
    IMAGE_LANDSCAPE, // thumb landscape
    IMAGE_PORTRAIT, // thumb portrait
    IMAGE_SQUARE
}
