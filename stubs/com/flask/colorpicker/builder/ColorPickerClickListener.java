// Small replacement for the QuadFlask colour picker (com.flask.colorpicker), which is not served here. Only the members this app calls.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
