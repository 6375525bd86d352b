/*
 * Classifies video formats into SD, HD and UHD by resolution, giving each class a distinct bit (1,
 * 2, 4) and a weight. Group types are the bitwise OR of member types and overlap means sharing a
 * bit, so an SD plus HD group is 3 and overlaps both SD and HD but not UHD.
 */
package com.branovex.android.player;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.MimeTypes;

/**
 * Default implementation of a TrackType provider that distinct between SD,  HD, UHD
 */
public class DefaultTrackTypeProvider extends TrackTypeProvider {

    // use power of 2 values for our composite values :)
    private static final Pair<Integer, Float> TYPE_SD = new Pair<>(1, 0.2F);
    private static final Pair<Integer, Float> TYPE_HD = new Pair<>(2, 0.5F);
    private static final Pair<Integer, Float> TYPE_UHD = new Pair<>(4, 1.0F);


    @Override
    public int getTrackType(Format format) {
        int type = 0;
        if(MimeTypes.getTrackType(format.sampleMimeType) == C.TRACK_TYPE_VIDEO) {
            // A width above 1920 or a height above 1080 means UHD; SD needs both width below 1280
            // and height below 720. E.g. 1920x1080 and 1000x800 are HD, 640x360 is SD. Non-video
            // formats keep type 0.
            if(format.width <= 1920 && format.height <= 1080){
                if(format.width < 1280 && format.height < 720){
                    type = TYPE_SD.first;
                } else {
                    type = TYPE_HD.first;
                }
            } else {
                type = TYPE_UHD.first;
            }
        }
        return type;
    }

    @Override
    public float getTrackTypeWeight(int trackType) {
        // Only the three single types get their own weights; 0 and combined groups such as 3 get
        // 1.
        return trackType == TYPE_SD.first ? TYPE_SD.second : trackType == TYPE_HD.first ? TYPE_HD.second : trackType == TYPE_UHD.first ? TYPE_UHD.second : 1F;
    }

    @Override
    public int getGroupType(int trackTypeA, int trackTypeB) {
        return trackTypeA | trackTypeB;
    }

    @Override
    public boolean typesOverlap(int trackTypeA, int trackTypeB) {
        return (trackTypeA & trackTypeB) != 0;
    }
}
