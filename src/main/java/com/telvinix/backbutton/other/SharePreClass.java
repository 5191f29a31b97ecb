package com.telvinix.backbutton.other;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A class to handle (getting/setting) sharedPreference Values
 */
public class SharePreClass {

    /**
     * Created eagerly as the single instance. The preferences handle is cached on first read and
     * then shared by every caller.
     */
    private static SharePreClass ourInstance = new SharePreClass();
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor shareEditor;
    // A singleton Design pattern
    public static SharePreClass getInstance() {
        return ourInstance;
    }
    private SharePreClass() {
    }
    /**
     * to get boolean Value from shared Preference
     * @param valueKey Preference key
     * @param defaultValue value to be returned in case the key is not set
     * @return Boolean  value false or true
     */
    public Boolean getBooleanValueFromPreference(String valueKey, boolean defaultValue, Context context) {
        // The first caller's context opens the "BackButtonGesture" file. Later calls ignore their
        // context argument.
        if(sharedPreferences == null){
            sharedPreferences = context.getSharedPreferences("BackButtonGesture", Context.MODE_PRIVATE);
        }
        return sharedPreferences.getBoolean(valueKey, defaultValue);
    }

}
