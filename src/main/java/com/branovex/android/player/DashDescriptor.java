/*
 * Holds one DASH descriptor of a track as plain immutable values, with its kind given as one of
 * the TYPE_ codes. The fields are printed by toString for logging.
 */
package com.branovex.android.player;

/**
 * A DASH descriptor (role, property, accessibility, viewpoint, rating or inband event stream)
 * attached to a track.
 */
public class DashDescriptor {
    /**
     * Type codes for the type field; the constructor does not check that a value is one of them.
     */
    public static final int TYPE_ROLE = 0;
    public static final int TYPE_ESSENTIAL_PROPERTY = 1;
    public static final int TYPE_SUPPLEMENTAL_PROPERTY = 2;
    public static final int TYPE_ACCESSIBILITY = 3;
    public static final int TYPE_VIEWPOINT = 4;
    public static final int TYPE_RATING = 5;
    public static final int TYPE_INBAND_EVENT_STREAM = 6;

    public final int type;
    public final String schemeIdUri;
    public final String value;
    public final String id;

    public DashDescriptor(int type, String schemeIdUri, String value, String id) {
        this.type = type;
        this.schemeIdUri = schemeIdUri;
        this.value = value;
        this.id = id;
    }

    @Override
    public String toString() {
        // The type is printed as its number, for example type=0 for a role.
        return "DashDescriptor{type=" + type + ", schemeIdUri='" + schemeIdUri + "', value='" + value
                + "', id='" + id + "'}";
    }
}
