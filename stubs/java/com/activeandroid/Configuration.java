// Replacement for ActiveAndroid's Configuration (com.activeandroid): the library is not served; holds the database settings.
package com.activeandroid;

import android.content.Context;

/**
 * Carries the context and database name ActiveAndroid.initialize opens with; the builder prefers
 * the application context.
 */
public class Configuration {
    private final Context context;
    private final String databaseName;

    private Configuration(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    public Context getContext() {
        return context;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public static class Builder {
        private final Context context;
        private String databaseName;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setDatabaseName(String databaseName) {
            this.databaseName = databaseName;
            return this;
        }

        public Configuration create() {
            return new Configuration(context, databaseName);
        }
    }
}
