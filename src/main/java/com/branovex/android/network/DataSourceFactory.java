package com.branovex.android.network;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Map;

/**
 * Factory whose query and header parameters outlive single data sources and are applied at load
 * time. A null value removes a key.
 */
public interface DataSourceFactory extends DataSource.Factory {

    /**
     * Add a query parameter. We cannot append this to the url because we might get redirected, so we need
     * to add them when the Media is loaded
     *
     * @param key   the query parameter key
     * @param value the value for the key. <code>null</code> removes the parameter
     */
    void addQueryParameter(String key, String value);

    /**
     * Add a header parameter. This is done when the Media is loaded
     *
     * @param key   the header parameter key
     * @param value the value for the key. <code>null</code> removes the parameter
     */
    void addHeaderParameter(String key, String value);

    /**
     * Returns all header parameters so we can re-apply them after a media-switch
     *
     * @return the map with all header parameters
     */
    Map<String, String> getHeaderParameter();

    /**
     * Returns all query parameters so we can re-apply them after a media-switch
     *
     * @return the map with all query parameters
     */
    Map<String, String> getQueryParameter();

}
