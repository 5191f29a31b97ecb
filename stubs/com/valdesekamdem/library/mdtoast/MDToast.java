// Small replacement for MDToast (com.valdesekamdem.library.mdtoast), which is not served here: a toast whose colour
// tells its type. Only the members this app calls.
package com.valdesekamdem.library.mdtoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public class MDToast extends Toast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int TYPE_INFO = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_WARNING = 2;
    public static final int TYPE_ERROR = 3;

    private static final int[] COLORS = {Color.rgb(0x21, 0x96, 0xF3), Color.rgb(0x4C, 0xAF, 0x50),
            Color.rgb(0xFF, 0x98, 0x00), Color.rgb(0xF4, 0x43, 0x36)};

    private MDToast(Context context) {
        super(context);
    }

    public static MDToast makeText(Context context, String message, int duration, int type) {
        MDToast toast = new MDToast(context);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        // Shows a flat coloured label with no type icon, which the library's toast adds.
        text.setBackgroundColor(COLORS[type]);
        text.setPadding(32, 16, 32, 16);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
