/*
 * A mutable record of public fields with two nested counter holders, Pst and Event, and a
 * String-to-Long map, pro. These three are created with the object, so callers can update counters
 * without null checks. SourceRec supplies fixed texts through toString.
 */
package com.mimenix.cliptv.model;

import java.util.HashMap;

public class DataLog {

    /**
     * toString returns the stored text, not the constant name: NEXT_EP gives "next_ep", but
     * REC_SEARCH gives "search", so the text can't be derived from name().
     */
    public enum SourceRec{
        RAND("rand"),
        REC_WATCHING("rec_watching"),
        REC_LIKE("rec_like"),
        NEXT_EP("next_ep"),
        REC_SEARCH("search");

        private final String text;

        private SourceRec(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }
    public String os;
    public String osv;
    public String br;
    public String sr;
    public String ua;
    public String did;
    public String c;
    public String em;
    public String ctype;
    public String url;
    public String ref;
    public String uco;
    public String uca;
    public String uso;
    public String ute;
    public String ume;
    public int uid;
    public int cid;
    public int pid;
    public int sid;
    public int vid;
    public String v;
    public long ctime;
    public long etime;
    public long pos;
    public int dti;
    /**
     * Every new instance starts with du at 60 unless a caller overwrites it.
     */
    public int du = 60;
    public int cpid;
    public static class Pst {
        public int buffer;
        public int pause;
        public int playing;
        public int idle;
        public int error;
    }
    public static class Event {
        public int play;
        public int pause;
        public int seek;
        public int auto_change_profile;
        public int user_change_profile;
        public int change_caption;
    }

    /**
     * Created eagerly so each DataLog owns its own Pst, Event and map; the int counters inside
     * start at 0.
     */
    public Pst pst = new Pst();
    public Event event = new Event();
    public HashMap<String,Long> pro = new HashMap<>();
}
