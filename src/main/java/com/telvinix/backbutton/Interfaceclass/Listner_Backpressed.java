package com.telvinix.backbutton.Interfaceclass;

/**
 * Callback with one no-argument method that implementers run when it is invoked.
 */
public interface Listner_Backpressed {

    void onBackPressed();

}
