/*
 * Lets the user assign one of eleven named actions to long presses of the back, home and recent
 * buttons. Each choice is saved as a list index in shared preferences. Tapping one of the three
 * image buttons records the slot being edited in selected, shows only that slot's list and expands
 * its bottom sheet. The picked index is then written to back_pos, home_pos or recent_pos according
 * to selected, the matching label is updated and a sheet collapses. On setup the saved indices
 * label the three buttons, and BackPressed closes any open sheet first.
 */
package com.telvinix.backbutton.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.backbutton.Adapters.Recycler_Adapter_Back_Btn;
import com.telvinix.backbutton.Adapters.Recycler_Adapter_Home_Btn;
import com.telvinix.backbutton.Adapters.Recycler_Adapter_Recent_Btn;
import com.telvinix.backbutton.Interfaceclass.Item_Getter;
import com.telvinix.backbutton.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Arrays;

public class Action_Fragment extends Fragment implements View.OnClickListener {
    ImageView actionbacklongpress,actionhomelongpress,actionrecentlongpress;

    TextView   backactionindicator,homeactionindicator,recentactionindicator;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    CardView bottom_sheet,bottom_sheet2,bottom_sheet3;
    BottomSheetBehavior bottomSheetBehavior,bottomSheetBehavior2,bottomSheetBehavior3;
    RecyclerView recycleactions,recycleactionshome,recycleactionstask;

    /**
     * Slot the next pick applies to: 1 back, 2 home, 3 recent, set only by onClick. It stays 0
     * until the first tap, and a pick made then saves nothing but still collapses a sheet.
     */
    public int selected;
    Context mContext;
    /**
     * Same file name as the background-image screen, so both screens read and write one
     * preferences file.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    /**
     * Preferences store indices into this list, not the names, so reordering or removing entries
     * changes what existing saved choices mean; valid stored values are 0 to 10.
     */
    ArrayList<String> itemnameslist = new ArrayList<>(Arrays.asList(
            "No Action", "Setting", "Camera", "Browser",
            "Power summary", "Toggle down notification", "Split screen", "Voice command",
            "Dialer", "Date Time setting", "Power dialog"
    ));
    Recycler_Adapter_Back_Btn recycler_adapter_back_btn;
    Recycler_Adapter_Home_Btn recycler_adapter_home_btn;
    Recycler_Adapter_Recent_Btn recycler_adapter_recent_btn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return  LayoutInflater.from(getContext()).inflate(R.layout.layout_action,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.v("gettingList",""+itemnameslist.get(1));

        // Context and editor are set before initializing because the adapters built there take
        // mContext and their callbacks write through editor.
        mContext=view.getContext();
        sharedPreferences = view.getContext().getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        initializing(view);
    }

    private void initializing(View view) {

        actionbacklongpress=view.findViewById(R.id.actionbacklongpress);
        actionhomelongpress=view.findViewById(R.id.actionhomelongpress);
        actionrecentlongpress=view.findViewById(R.id.actionrecentlongpress);

        backactionindicator=view.findViewById(R.id.backactionindicator);
        homeactionindicator=view.findViewById(R.id.homeactionindicator);
        recentactionindicator=view.findViewById(R.id.recentactionindicator);

        bottom_sheet=view.findViewById(R.id.bottom_sheet);
        bottom_sheet2=view.findViewById(R.id.bottom_sheet2);
        bottom_sheet3=view.findViewById(R.id.bottom_sheet3);

        // BottomSheetBehavior.from throws IllegalArgumentException unless the card is a child of a
        // CoordinatorLayout with a bottom-sheet behavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        bottomSheetBehavior2 = BottomSheetBehavior.from(bottom_sheet2);
        bottomSheetBehavior3 = BottomSheetBehavior.from(bottom_sheet3);

        recycleactions=view.findViewById(R.id.recycleactions);
        recycleactionshome=view.findViewById(R.id.recycleactionshome);
        recycleactionstask=view.findViewById(R.id.recycleactionstask);

        settingRecyclerviewBackBtn();

        // A missing key defaults to 0, so an unset slot shows "No Action"; a stored index above 10
        // would make get throw IndexOutOfBoundsException.
        backactionindicator.setText(itemnameslist.get(sharedPreferences.getInt("back_pos",0)));
        actionbacklongpress.setOnClickListener(Action_Fragment.this);
        homeactionindicator.setText(itemnameslist.get(sharedPreferences.getInt("home_pos",0)));
        actionhomelongpress.setOnClickListener(Action_Fragment.this);
        recentactionindicator.setText(itemnameslist.get(sharedPreferences.getInt("recent_pos",0)));
        actionrecentlongpress.setOnClickListener(Action_Fragment.this);

    }

    /**
     * Builds all three lists, not only the back one. Each gets its own adapter over the same
     * itemnameslist and a callback with identical branches, so the slot written is chosen by
     * selected, not by which list was tapped; only the sheet collapsed differs.
     */
    private void settingRecyclerviewBackBtn() {
        recycler_adapter_back_btn=new Recycler_Adapter_Back_Btn(mContext, itemnameslist, new Item_Getter() {
            @Override
            public void itemgetter(int position) {
                if (selected==1){
                    backactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    // apply writes to disk asynchronously, unlike the commit calls in the
                    // background-image screen, so the label changes at once while the save
                    // finishes later.
                    editor.putInt("back_pos", position);
                    editor.apply();
                }else if (selected==2){
                    homeactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("home_pos", position);
                    editor.apply();
                }else if (selected==3){
                    recentactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("recent_pos", position);
                    editor.apply();
                }
                // Collapses this list's sheet whatever selected was, including 0.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        // Each RecyclerView needs its own LayoutManager instance, because one cannot be attached
        // to two lists.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recycleactions.setLayoutManager(linearLayoutManager);
        recycleactions.setAdapter(recycler_adapter_back_btn);


        // Same callback as the back list; it differs only in collapsing bottomSheetBehavior2.
        recycler_adapter_home_btn=new Recycler_Adapter_Home_Btn(mContext, itemnameslist, new Item_Getter() {
            @Override
            public void itemgetter(int position) {
                if (selected==1){
                    backactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("back_pos", position);
                    editor.apply();
                }else if (selected==2){
                    homeactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("home_pos", position);
                    editor.apply();
                }else if (selected==3){
                    recentactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("recent_pos", position);
                    editor.apply();
                }
                bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        LinearLayoutManager linearLayoutManager2=new LinearLayoutManager(mContext);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        recycleactionshome.setLayoutManager(linearLayoutManager2);
        recycleactionshome.setAdapter(recycler_adapter_home_btn);


        // Same callback again, collapsing bottomSheetBehavior3 instead.
        recycler_adapter_recent_btn=new Recycler_Adapter_Recent_Btn(mContext, itemnameslist, new Item_Getter() {
            @Override
            public void itemgetter(int position) {
                if (selected==1){
                    backactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("back_pos", position);
                    editor.apply();
                }else if (selected==2){
                    homeactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("home_pos", position);
                    editor.apply();
                }else if (selected==3){
                    recentactionindicator.setText(itemnameslist.get(position));
                    Log.v("listpos",""+position);
                    editor.putInt("recent_pos", position);
                    editor.apply();
                }
                bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        LinearLayoutManager linearLayoutManager3=new LinearLayoutManager(mContext);
        linearLayoutManager3.setOrientation(RecyclerView.VERTICAL);
        recycleactionstask.setLayoutManager(linearLayoutManager3);
        recycleactionstask.setAdapter(recycler_adapter_recent_btn);
    }

    @Override
    public void onClick(View v) {
        // Example: tapping the home button sets selected to 2, hides the back and recent lists,
        // shows the home list and expands sheet two; a later pick at position 2 saves home_pos=2
        // and labels it "Camera".
        int id = v.getId();
        if (id == R.id.actionbacklongpress) {
            selected=1;
            recycleactions.setVisibility(View.VISIBLE);
            recycleactionshome.setVisibility(View.GONE);
            recycleactionstask.setVisibility(View.GONE);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.actionhomelongpress) {
            selected=2;
            recycleactions.setVisibility(View.GONE);
            recycleactionshome.setVisibility(View.VISIBLE);
            recycleactionstask.setVisibility(View.GONE);
            bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (id == R.id.actionrecentlongpress) {
            selected=3;
            recycleactions.setVisibility(View.GONE);
            recycleactionshome.setVisibility(View.GONE);
            recycleactionstask.setVisibility(View.VISIBLE);
            bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Returns false after collapsing all three sheets when any of them was expanded, and true when
     * none was.
     */
    public boolean BackPressed() {
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
        || bottomSheetBehavior2.getState() == BottomSheetBehavior.STATE_EXPANDED
        || bottomSheetBehavior3.getState() == BottomSheetBehavior.STATE_EXPANDED){
            Log.v("hereAction","hereAction");
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior2.setState(BottomSheetBehavior.STATE_COLLAPSED);
            bottomSheetBehavior3.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return false;
        }else {
            return  true;
        }
    }
}
