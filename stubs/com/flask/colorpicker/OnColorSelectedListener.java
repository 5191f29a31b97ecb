// Small replacement for the QuadFlask colour picker (com.flask.colorpicker), which is not served here. Only the members this app calls.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
