package com.telvinix.backbutton.Interfaceclass;

/**
 * Callback with one method that hands a single int to its implementer.
 */
public interface Item_Getter {
    void itemgetter(int image_path);
}
