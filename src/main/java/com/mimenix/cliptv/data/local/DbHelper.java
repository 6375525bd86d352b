/*
 * Reads VodSettingModel rows with ActiveAndroid queries through a static method, so no DbHelper
 * instance is needed.
 */
package com.mimenix.cliptv.data.local;

import com.activeandroid.query.Select;
import com.mimenix.cliptv.data.local.model.VodSettingModel;

import java.util.List;

public class DbHelper{
    public DbHelper() {

    }

    public static List<VodSettingModel> findVodByUserAndId(int userId, int vodId) {
        // Stays null when the query throws, so callers get null rather than an empty list on
        // failure.
        List<VodSettingModel> vodSettingModel = null;
        try {
            vodSettingModel = new Select().from(VodSettingModel.class)
                    .where("user_id = ?", userId)
                    .where("film_id = ?", vodId).execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return vodSettingModel;
    }
}
