package vn.com.mimenix.cliptvsdk.util;

import java.util.HashMap;

/**
 * Process-wide holder for objects passed between components by string key, with one instance per
 * process.
 */
public class TransferData {
    private static TransferData insant = null;
    private HashMap<String, Object> objectTransport = new HashMap<>();

    private TransferData() {

    }

    public static TransferData getInstant() {
        if (insant == null) {
            synchronized (TransferData.class) {
                if (insant == null) {
                    insant = new TransferData();
                }
            }
        }
        return insant;
    }

    // Returns the stored object and removes it, so each object can be taken only once
    public Object getObject(String key){
        return objectTransport.remove(key);
    }
}
