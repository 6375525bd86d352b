/*
 * Immutable snapshot of whether the current route is remote, whether its displays are secure, and
 * how many displays were counted. equals and hashCode compare all three fields, which lets the
 * route callback skip repeated notifications.
 */
package com.branovex.android.player;

/**
 * Holds information about the displays of this device
 * @hide
 */
public class DisplayInfo {
    public final boolean remote;
    public final boolean secure;
    public final int numberOfDisplays;

    /**
     * The secureDRM argument is stored in the secure field.
     */
    DisplayInfo(boolean remote, boolean secureDRM, int numberOfDisplays) {
        this.remote = remote;
        this.secure = secureDRM;
        this.numberOfDisplays = numberOfDisplays;
    }

    @Override
    public String toString() {
        return "DisplayInfo{" +
                "remote=" + remote +
                ", secure=" + secure +
                ", numberOfDisplays=" + numberOfDisplays +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DisplayInfo that = (DisplayInfo) o;

        if (remote != that.remote) return false;
        if (secure != that.secure) return false;
        return numberOfDisplays == that.numberOfDisplays;

    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal snapshots hash alike.
        int result = (remote ? 1 : 0);
        result = 31 * result + (secure ? 1 : 0);
        result = 31 * result + numberOfDisplays;
        return result;
    }
}
