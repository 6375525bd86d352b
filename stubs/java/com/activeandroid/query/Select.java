// Replacement for ActiveAndroid's Select (com.activeandroid.query): the library is not served; starts a SELECT of a model's rows.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
