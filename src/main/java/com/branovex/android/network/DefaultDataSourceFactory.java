/*
 * Holds per-player query and header parameters. Each createDataSource call builds an HTTP source
 * from the SDK-wide builder and wraps it in an ExtendedDataSource. The add methods set or remove
 * parameters, and the getters return copies. Each new source receives the values current at its
 * creation, so a change affects only sources created after it. Both parameter maps are created
 * lazily on the first non-null value.
 */
package com.branovex.android.network;

import android.content.Context;
import androidx.collection.SimpleArrayMap;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DefaultDataSourceFactory implements DataSourceFactory {

    private Context                  context;
    private TransferListener         transferListener;
    /**
     * Null until the first query parameter is set; null means there are no parameters.
     */
    private SimpleArrayMap<String, String> queryParameters;
    private SimpleArrayMap<String, String> requestParameters;
    private String                         userAgent;
    private PlayerController         playerController;

    public DefaultDataSourceFactory(Context context, TransferListener transferListener, PlayerController playerController) {
        this.context = context;
        this.transferListener = transferListener;
        this.playerController = playerController;
    }

    /**
     * The builder receives a fresh copy from getQueryParameter, and headers are set key by key on
     * the new source, so later edits never reach this source.
     */
    @Override
    public DataSource createDataSource() {

        // Create our data source
        HttpDataSource httpDataSource =
                PlayerSDK.HTTP_DATASOURCE_BUILDER.get(getUserAgent(), getQueryParameter(), transferListener);

        // If we have any request parameters apply them as well
        if (requestParameters != null) {
            for (int i = 0; i < requestParameters.size(); i++) {
                httpDataSource.setRequestProperty(requestParameters.keyAt(i), requestParameters.valueAt(i));
            }
        }

        // Create data source
        return new ExtendedDataSource(this.context, this.transferListener, httpDataSource, this.playerController);
    }

    /**
     * A null key is ignored. A null value removes the key if it is present, and a non-null value
     * adds or replaces it.
     */
    @Override
    public void addHeaderParameter(String key, String value) {
        if (key != null) {
            if (value == null) {
                int index = requestParameters != null ? requestParameters.indexOfKey(key) : -1;
                if (index >= 0) {
                    requestParameters.removeAt(index);
                }
            } else {
                if (this.requestParameters == null) {
                    this.requestParameters = new SimpleArrayMap<>();
                }
                this.requestParameters.put(key, value);
            }
        }
    }

    @Override
    public void addQueryParameter(String key, String value) {
        if (key != null) {
            if (value == null) {
                int index = queryParameters != null ? queryParameters.indexOfKey(key) : -1;
                if (index >= 0) {
                    queryParameters.removeAt(index);
                }
            } else {
                if (this.queryParameters == null) {
                    this.queryParameters = new SimpleArrayMap<>();
                }
                this.queryParameters.put(key, value);
            }
        }
    }

    /**
     * Returns a new HashMap snapshot, or the immutable empty map if no header was ever set; a map
     * emptied by removals still yields an empty HashMap.
     */
    @Override
    public Map<String, String> getHeaderParameter() {
        if (requestParameters == null) {
            return Collections.emptyMap();
        } else {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < requestParameters.size(); i++) {
                map.put(requestParameters.keyAt(i), requestParameters.valueAt(i));
            }
            return map;
        }
    }

    @Override
    public Map<String, String> getQueryParameter() {
        if (queryParameters == null) {
            return Collections.emptyMap();
        } else {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < queryParameters.size(); i++) {
                map.put(queryParameters.keyAt(i), queryParameters.valueAt(i));
            }
            return map;
        }
    }

    /**
     * Built once on first use and reused after that; subclasses can override this to supply
     * another value.
     */
    protected String getUserAgent() {
        if (userAgent == null) {
            this.userAgent = new UserAgent().toString();
        }
        return userAgent;
    }

}
