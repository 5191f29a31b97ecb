/*
 * Spinner that also calls its OnItemSelectedListener when the selection is set to the position
 * that is already selected, which the base Spinner does not report.
 */
package com.telvinix.backbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class NDSpinner extends Spinner {

    public NDSpinner(Context context) {
        super(context);
    }

    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NDSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // The comparison must run before super, which changes the selection. For example, with
        // item 2 selected, setSelection(2) gets no report from super, so the listener is called
        // here.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position) {
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position);
        if (sameSelected) {
            // Any exception from this call, including the one thrown when no listener is set, is
            // printed rather than thrown; the two-argument version has no such catch.
            try {
                getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
