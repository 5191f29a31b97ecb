/*
 * Returns its JSON form, built by Gson, as its string value.
 */
package com.telvinix.backbutton.model;

import com.google.gson.Gson;

public class InstalledBaseModel {


    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
