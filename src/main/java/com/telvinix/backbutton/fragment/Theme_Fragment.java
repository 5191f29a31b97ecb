/*
 * Hosts a two-page ViewPager of nested fragments: the background-image picker at position 0 and
 * Gradient_Theme_Fragment at position 1, both managed by the child fragment manager. It implements
 * both pages' callback interfaces, but gradient_image only shows a toast and image_gradient does
 * nothing.
 */
package com.telvinix.backbutton.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvinix.backbutton.Adapters.Gradient_Theme_Fragment;
import com.telvinix.backbutton.R;

public class Theme_Fragment extends Fragment implements View.OnClickListener, Gradient_Theme_Fragment.gradient_image, Background_image_Fragment.image_gradient {
    View view;

    Context mContext;
    MyAdapter adapter;

    ViewPager viewpagerthemebg;

    Button backgroundstyles;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.layout_theme, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext=view.getContext();
        initializing(view);
    }

    private void initializing(@NonNull View view) {

        viewpagerthemebg=view.findViewById(R.id.viewpagerthemebg);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        adapter=new MyAdapter(getChildFragmentManager());
        viewpagerthemebg.setAdapter(adapter);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    @Override
    public void gradient_image(boolean isChecked) {
        Toast.makeText(mContext, "in theme frag", Toast.LENGTH_SHORT).show();
    }

    public boolean BackPressed() {
        return true;
    }

    @Override
    public void image_gradient(boolean isChecked) {

    }



    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment it does not already
     * hold, so each page is created once and kept. With NUM_ITEMS at 2, only positions 0 and 1 are
     * requested.
     */
    public static class MyAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 2;
        String     title;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position==0){
                return "Settings" ;
            }else if (position==1){
                return "Theme";
            }else if (position==4){
                return "Icons"  ;
            }else {
                // For positions other than 0, 1 and 4 this returns title, which stays null until
                // getItem(0) sets it to "Settings".
                return title  ;
            }
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0){
                title="Settings";
                return Background_image_Fragment.newInstance(0, "Page # 1");
            }else if (position==1){
                return Gradient_Theme_Fragment.newInstance(1, "Page # 2");
            }else if (position == 4){
                return Gradient_Theme_Fragment.newInstance(1, "Page # 2");
            }
            return null;
        }
    }
}
