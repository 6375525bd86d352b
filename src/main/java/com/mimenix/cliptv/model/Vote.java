/*
 * Three vote values. Program keeps its vote as a String, not this enum.
 */
package com.mimenix.cliptv.model;

public enum Vote {

    LIKE,
    DISLIKE,
    UN_VOTE
}
