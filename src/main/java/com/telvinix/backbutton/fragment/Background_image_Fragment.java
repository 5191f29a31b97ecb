/*
 * Shows the image files under the navbar_images assets folder in a three-column grid, with a
 * toggle that switches image backgrounds on or off. Picking an image or flipping the toggle saves
 * the choice in shared preferences. sendToService then records which="Theme" and theme_sub before
 * broadcasting a styling_navbar intent, so receivers read the new settings from the file. The
 * toggle state lives in the isCheckedImage preference: onResume and setUserVisibleHint copy it
 * back into the toggle and the off-state overlay, and taps report it to the host activity through
 * image_gradient.
 */
package com.telvinix.backbutton.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.backbutton.Adapters.Image_bg_Adapter;
import com.telvinix.backbutton.Interfaceclass.Item_Getter;
import com.telvinix.backbutton.R;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import java.io.IOException;

public class Background_image_Fragment extends Fragment implements View.OnClickListener {

    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    View view;
    public boolean isCheckedImage;

    FrameLayout toggleofffound;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    ToggleButton  imageToggle;
    RecyclerView recyclerBg;

    String[] imagepath;
    AssetManager assetManager;
    Image_bg_Adapter image_bg_adapter;
    public String themebg_sub;
    Intent styling_navbar;
    private String title;
    private int page;
    image_gradient listener;

    /**
     * Page number and title are stored as arguments under the keys someInt and someTitle.
     */
    public static Background_image_Fragment newInstance(int page, String title) {
        Background_image_Fragment fragment = new Background_image_Fragment();
        Bundle args = new Bundle();
        args.putInt("someInt",page);
        args.putString("someTitle",title);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Only a true argument acts: it saves image backgrounds as off without touching the toggle
     * view or broadcasting, and false does nothing. It uses editor, so it works only after
     * onViewCreated.
     */
    public void gradient_image_fragment(boolean isChecked) {
       if (isChecked==true){
           isCheckedImage=false;
           editor.putBoolean("isCheckedImage",isCheckedImage);
           editor.commit();
       }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The context passed here is the hosting activity, so the activity itself must implement
        // image_gradient, or attaching fails with RuntimeException.
        if (context instanceof image_gradient) {
            listener= (image_gradient) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentAListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener= null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.layout_theme_background, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sharedPreferences = view.getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        recyclerBg=view.findViewById(R.id.recyclerBg);
        imageToggle=view.findViewById(R.id.imagetoggle);
        toggleofffound=view.findViewById(R.id.toggleofffound);

        imageToggle.setVisibility(View.VISIBLE);
        imageToggle.setOnClickListener(Background_image_Fragment.this);
        // setChecked does not invoke the click listener, so restoring the saved state here sends
        // no broadcast.
        imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));

        setuprecyclerview();
    }

    private void setuprecyclerview() {
        assetManager=getContext().getAssets();
        try {
            // If listing throws, imagepath keeps its previous value, null on first setup, and that
            // is what the adapter receives.
            imagepath=assetManager.list("navbar_images");
            for (String path : imagepath){
                Log.v("images",path+"/n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        image_bg_adapter=new Image_bg_Adapter(getContext(), imagepath, new Item_Getter() {
            @Override
            public void itemgetter(int position) {
                // commit writes synchronously, so the position and the blanked image_uri are on
                // disk before sendToService broadcasts.
                editor.putInt("image_pos",position);
                editor.putString("image_uri", "");
                editor.commit();
                themebg_sub="Bg_Image";
                sendToService();
            }
        });

        GridLayoutManager gridLayoutManager3=new GridLayoutManager(getContext(),3);
        recyclerBg.setLayoutManager(gridLayoutManager3);
        recyclerBg.setAdapter(image_bg_adapter);
    }


    /**
     * Values are committed before the broadcast so a receiver reading the preferences sees them;
     * the intent itself carries no extras.
     */
    public void sendToService() {
        styling_navbar = new Intent("styling_navbar");
        editor.putString("which", "Theme");
        editor.putString("theme_sub", themebg_sub);
        editor.commit();
        getContext().sendBroadcast(styling_navbar);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imagetoggle) {
            // Below Jelly Bean a tap changes nothing: no preference, overlay or broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (imageToggle.isChecked()) {
                    isCheckedImage=true;
                    toggleofffound.setVisibility(View.GONE);
                } else {
                    toggleofffound.setVisibility(View.VISIBLE);
                    isCheckedImage=false;
                }
                // The activity is told of the new state before it is committed to preferences.
                listener.image_gradient(isCheckedImage);
                editor.putBoolean("isCheckedImage", isCheckedImage);
                editor.putInt("icon_background",-1);
                editor.commit();
                themebg_sub="Bg_Image";
                sendToService();
            }
        }
    }

    /**
     * Highlights the toggle in a tap target the user cannot dismiss. Tapping it checks the toggle
     * and broadcasts, but unlike onClick it saves no isCheckedImage value and leaves the overlay
     * as is. theme_sub is sent as whatever themebg_sub last held, null if nothing was chosen yet.
     */
    private void ShowTabTargetView() {

        TapTargetView.showFor(getActivity(),
                TapTarget.forView(view.findViewById(R.id.imagetoggle), "Please turn on the button", "After turning on the button you can access floating navigation bar.")
                .outerCircleColor(R.color.white)
                .outerCircleAlpha(0.96f)
                .targetCircleColor(R.color.white)
                .titleTextSize(25)
                .titleTextColor(R.color.colorPrimaryDark)
                .descriptionTextSize(15)
                .descriptionTextColor(R.color.colorAccent)
                .textColor(R.color.colorPrimary)
                .textTypeface(Typeface.SANS_SERIF)
                .drawShadow(true)
                .cancelable(false)
                .tintTarget(true)
                .transparentTarget(true)
                .targetRadius(40),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView tapTargetView) {
                        super.onTargetClick(tapTargetView);
                        imageToggle.setChecked(true);
                        isCheckedImage=true;
                        sendToService();
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A zero-delay post runs the sync after the current main-thread message, not inline; it
        // reads the preference separately for the toggle and for the overlay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
                if (sharedPreferences.getBoolean("isCheckedImage", false) == false) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }
            }
        }, 0);
    }

    @Override
    public void onResume() {
        // Same sync as setUserVisibleHint, so returning to the screen picks up a value written
        // while paused, such as one written by gradient_image_fragment.
        super.onResume();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageToggle.setChecked(sharedPreferences.getBoolean("isCheckedImage", false));
                if (sharedPreferences.getBoolean("isCheckedImage", false) == false) {
                    toggleofffound.setVisibility(View.VISIBLE);
                } else {
                    toggleofffound.setVisibility(View.GONE);
                }
            }
        }, 0);
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    public interface image_gradient{
        void image_gradient(boolean isChecked);
    }

    /**
     * Always true, as this page has no sheet or dialog to close.
     */
    public boolean BackPressed() {
        return true;
    }

}
