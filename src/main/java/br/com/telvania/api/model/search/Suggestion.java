/*
 * ActiveAndroid row that stores a search term with a timestamp; KEY and TIME_IN_MILLIS equal the
 * default column names, for use in queries.
 */
package br.com.telvania.api.model.search;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

/**
 * Suggestion pojo
 */
public class Suggestion extends Model {

    public static final String KEY = "key";
    public static final String TIME_IN_MILLIS = "timeInMillis";

    @Column
    public String key;

    @Column
    public Long timeInMillis;

    /**
     * Empty constructor that ActiveAndroid needs to instantiate rows it loads.
     */
    public Suggestion() {

    }

    public Suggestion(String key, Long timeInMillis) {
        this.key = key;
        this.timeInMillis = timeInMillis;
    }
}
