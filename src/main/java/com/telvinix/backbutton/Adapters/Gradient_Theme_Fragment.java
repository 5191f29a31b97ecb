/*
 * Lets the user pick three colors and a linear or radial type for a gradient background, preview
 * it on an oval drawable, and save the choice to shared preferences. onViewCreated reads the
 * stored colors, slider positions and type, draws the preview, and then sets up the three
 * ColorSeekBars on a short delayed post. Slider moves change only fields and the preview. The set
 * button writes those fields to preferences, and both it and the on/off toggle then record theme
 * keys and send a "styling_navbar" broadcast. The hosting Context must implement gradient_image,
 * which is told about each toggle change.
 */
package com.telvinix.backbutton.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.telvinix.backbutton.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

public class Gradient_Theme_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Same file name as Icon_Background_Image uses, so both classes read and write one set of
     * keys, such as icon_background.
     */
    private static final String SHARED_PREF ="Shared Pref FloatingNavBar";
    private Intent styling_navbar;
    Context mContext;
    FrameLayout toggleofffound;
    /**
     * Mirrors the "isCheckedGradient" preference after each toggle click.
     */
    private boolean isCheckedGradient;
    /**
     * One drawable reused by every color_gradient call; its colors and type are replaced in place
     * each time.
     */
    GradientDrawable gradientDrawable;
    private static final int CONTENT_VIEW_ID = 10101010;
    public ToggleButton gradienttoggle;
    ImageView includenavgrad;
    /**
     * ARGB colors of the three stops; each is 0 (fully transparent) when nothing is stored yet.
     */
    int colorone;
    int colortwo;
    int colorthree;
    /**
     * Holds a GradientDrawable gradient-type constant; the stored default 0 is LINEAR_GRADIENT.
     */
    int shapetype;
    /**
     * Slider positions in 0..100, because each bar gets setMaxPosition(100); each defaults to 10.
     */
    int onepos;
    int twopos;
    int threepos;
    boolean on;
    ToggleButton gradientshape;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    TextView setbtn;
    View view;
    /**
     * Set in onAttach and cleared in onDetach, so toggle clicks can reach it only while the
     * fragment is attached.
     */
    gradient_image listener;
    ColorSeekBar dseekone,seektwo,seekthree;
    String themebg_sub;
    /**
     * Puts the page and title in the arguments bundle, so the framework can recreate the fragment
     * through the empty constructor.
     */
    public static Gradient_Theme_Fragment newInstance(int page, String title) {
        Gradient_Theme_Fragment fragmentFirst = new Gradient_Theme_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt", page);
        args.putString("someString", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }




    /**
     * Only logs the back-stack count; it does not override anything in Fragment.
     */
    public void onBackPressed() {
        int int_check = getFragmentManager().getBackStackEntryCount();
        Log.v("backstackcount", int_check + "");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host lacks the callback, rather than at the first toggle
        // click.
        if (context instanceof gradient_image) {
            listener = (gradient_image) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentAListener");
        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    int page;
    String title;
    /**
     * When defaultonboot is true, clears "isCheckedImage" and commits synchronously; false does
     * nothing. editor is created in initialization, so this must run after onViewCreated.
     */
    public void image_gradient_fragment(boolean defaultonboot) {
        if (defaultonboot) {
            isCheckedGradient  = false;
            editor.putBoolean("isCheckedImage", isCheckedGradient);
            editor.commit();
        }
    }
    /**
     * Implemented by the host; receives the new gradient on/off state.
     */
    public interface  gradient_image{
        void gradient_image(boolean input);

    }
    public Gradient_Theme_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view= inflater.inflate(R.layout.layout_gradient_theme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initialization needs mContext to open preferences, so it must be set first.
        mContext=view.getContext();

        gradientDrawable = new GradientDrawable();


        // initialization must come first: it opens sharedPreferences, which initlayoutparams
        // reads.
        initialization(view);
        initlayoutparams(view);
        // Runs the slider setup 10 ms later on this thread's looper, after the stored positions
        // have been loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                colorseekbars();
            }
        }, 10);
    }

    private void initialization(View view) {
        sharedPreferences = mContext.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        gradienttoggle=view.findViewById(R.id.gradienttoggle);
        gradienttoggle.setVisibility(View.VISIBLE);
        gradienttoggle.setOnClickListener(this);
        setbtn=view.findViewById(R.id.dsetbtn);
        dseekone=view.findViewById(R.id.dseekone);
        seektwo=view.findViewById(R.id.dseektwo);
        seekthree=view.findViewById(R.id.dseekthree);
        gradientshape=view.findViewById(R.id.gradientshape);
        toggleofffound=view.findViewById(R.id.toggleofffound_gradient);
        // Checked means linear; the default is true when nothing is stored.
        gradientshape.setChecked(sharedPreferences.getBoolean("linear_grad",true));
        gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient", false));
        gradientshape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked selects LINEAR_GRADIENT and unchecked selects RADIAL_GRADIENT; the
                // preview is then redrawn with the current colors. The type is stored only by the
                // set button, and the toggle state is stored by sendToService.
                on = ((ToggleButton) v).isChecked();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (on)
                    {
                        shapetype=GradientDrawable.LINEAR_GRADIENT;
                        color_gradient(colorone,colortwo,colorthree);
                    } else
                    {
                        shapetype=GradientDrawable.RADIAL_GRADIENT;
                        color_gradient(colorone,colortwo,colorthree);
                    }
                }
            }
        });
        setbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the in-memory colors, type and positions. apply updates the in-memory
                // map at once and writes to disk in the background.
                editor.putInt("colorone", colorone);
                editor.putInt("colortwo", colortwo);
                editor.putInt("colorthree", colorthree);
                editor.putInt("shapetype", shapetype);
                editor.putInt("onepos", onepos);
                editor.putInt("twopos", twopos);
                editor.putInt("threepos", threepos);
                editor.apply();
                Log.v("colorone",""+colorone);
                themebg_sub="Bg_Gradient";
                sendToService();
            }
        });
    }
    /**
     * Draws the three colors with the current shapetype on includenavgrad. The radius of 60
     * affects only the radial type. includenavgrad is set in initlayoutparams, so this needs that
     * call first. Below API 16 nothing is drawn, since setColors and setBackground need it.
     */
    public void color_gradient(int colorone, int colortwo, int colorthree) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(new int[]{colorone, colortwo, colorthree});
            gradientDrawable.setGradientType(shapetype);
            gradientDrawable.setGradientRadius(60);
            gradientDrawable.setShape(GradientDrawable.OVAL);
            includenavgrad.setBackground(gradientDrawable);
        }
    }
    private void initlayoutparams(View view) {
        includenavgrad=view.findViewById(R.id.includenavgrad);

        // On first run the colors are 0 and the type is linear, so the preview stays transparent
        // until a slider moves.
        colorone=sharedPreferences.getInt("colorone", 0);
        colortwo=sharedPreferences.getInt("colortwo", 0);
        colorthree=sharedPreferences.getInt("colorthree", 0);
        shapetype=sharedPreferences.getInt("shapetype",0);
        onepos = sharedPreferences.getInt("onepos",10);
        twopos = sharedPreferences.getInt("twopos",10);
        threepos = sharedPreferences.getInt("threepos",10);
        Log.v("colorone",""+colorone);
        color_gradient(colorone,colortwo,colorthree);
    }
    /**
     * Each bar gets a 0..100 range, its restored position and an alpha bar at 10. Its listener
     * updates one color and position field and redraws the preview; nothing is saved until the set
     * button is pressed.
     */
    public void colorseekbars() {
        dseekone.setMaxPosition(100);
        dseekone.setColorBarPosition(onepos);
        dseekone.setAlphaBarPosition(10);
        dseekone.setShowAlphaBar(true);
        dseekone.setBarHeight(5);
        dseekone.setThumbHeight(30);
        dseekone.setBarMargin(10);
        dseekone.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colorone = color;
                onepos = colorBarPosition;
                color_gradient(colorone, colortwo, colorthree);
            }
        });

        seektwo.setMaxPosition(100);
        seektwo.setColorBarPosition(twopos);
        seektwo.setAlphaBarPosition(10);
        seektwo.setShowAlphaBar(true);
        seektwo.setBarHeight(5);
        seektwo.setThumbHeight(30);
        seektwo.setBarMargin(10);
        seektwo.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colortwo = color;
                twopos = colorBarPosition;
                color_gradient(colorone, colortwo, colorthree);
            }
        });

        seekthree.setMaxPosition(100);
        seekthree.setColorBarPosition(threepos);
        seekthree.setAlphaBarPosition(10);
        seekthree.setShowAlphaBar(true);
        seekthree.setBarHeight(5);
        seekthree.setThumbHeight(30);
        seekthree.setBarMargin(10);
        seekthree.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                colorthree = color;
                threepos = colorBarPosition;
                color_gradient(colorone, colortwo, colorthree);
            }
        });
    }
    /**
     * Records which="Theme", the theme sub-type and the shape toggle, using a synchronous commit
     * so the values are written before the broadcast goes out.
     */
    public void sendToService() {
        // The intent carries only an action and no extras, so receivers must get the details from
        // preferences.
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.putBoolean("linear_grad", gradientshape.isChecked());
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }
    @Override
    public void onClick(View v) {
        // Only gradienttoggle is routed here; the other views have their own listeners.
        switch (v.getId()) {
            case R.id.gradienttoggle:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Turning the gradient on hides the toggleofffound overlay and turns the image
                    // flag off through resetingToggles; turning it off shows the overlay again.
                    if (gradienttoggle.isChecked()) {
                        isCheckedGradient = true;
                        toggleofffound.setVisibility(View.GONE);
                        resetingToggles();
                    } else {
                        toggleofffound.setVisibility(View.VISIBLE);
                        isCheckedGradient = false;

                    }
                    // The host is notified before the new state is saved.
                    listener.gradient_image(isCheckedGradient);
                    editor.putBoolean("isCheckedGradient", isCheckedGradient);
                    // Writes -1 to the key in which Icon_Background_Image stores a chosen drawable
                    // resource id.
                    editor.putInt("icon_background", -1);

                    editor.commit();
                    // Both on and off send the Bg_Gradient sub-type.
                    themebg_sub="Bg_Gradient";
                    sendToService();
                }
                break;
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient", false));
                if (!sharedPreferences.getBoolean("isCheckedGradient", false)) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }
            }
        }, 0);
    }
    /**
     * Stores the gradient flag and turns the image flag off with a synchronous commit; onClick
     * writes the same gradient flag again afterwards.
     */
    private void resetingToggles()
    {
        editor.putBoolean("isCheckedGradient", isCheckedGradient);
        editor.putBoolean("isCheckedImage", false);
        editor.commit();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Same re-sync as setUserVisibleHint, so the toggle and overlay match whatever was last
        // stored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gradienttoggle.setChecked(sharedPreferences.getBoolean("isCheckedGradient", false));
                if (!sharedPreferences.getBoolean("isCheckedGradient", false)) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }
            }
        }, 0);
    }

    /**
     * Always returns true; it does not override anything in Fragment.
     */
    public boolean BackPressed() {
        return true;
    }
}
