/*
 * RecyclerView adapter that shows background images from Icons__bg_Adapter.Icon_Model items and
 * marks one as selected. The selection lives in shared preferences: "icon_background_indicator"
 * holds the chosen position and "icon_background" its drawable resource. A click writes both keys,
 * passes the position to item_getter and rebinds every row so the highlight moves.
 */
package com.telvinix.backbutton.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.backbutton.Interfaceclass.Item_Getter;
import com.telvinix.backbutton.R;

import java.util.ArrayList;

public class Icon_Background_Image extends RecyclerView.Adapter<Icon_Background_Image.ViewHolder> {

    Context context;
    ArrayList<Icons__bg_Adapter.Icon_Model> icon_models;
    Item_Getter item_getter;
    SharedPreferences sharedPreferences;
    private static final String SHARED_PREF ="Shared Pref FloatingNavBar";
    SharedPreferences.Editor editor;
    /**
     * One LayoutParams instance shared by all rows: a third of the screen width by _60sdp high, so
     * three items span the width side by side.
     */
    FrameLayout.LayoutParams layoutParams;

    public Icon_Background_Image(Context context, ArrayList<Icons__bg_Adapter.Icon_Model> icon_models,Item_Getter shapeitem_getter) {
        this.context = context;
        this.icon_models = icon_models;
        this.item_getter=shapeitem_getter;
        sharedPreferences=context.getSharedPreferences(SHARED_PREF,Context.MODE_PRIVATE);
        editor=context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit();
        layoutParams = new FrameLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 3, (int) context.getResources().getDimension(R.dimen._60sdp));
    }

    @Override
    public Icon_Background_Image.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Icon_Background_Image.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.layout_icon_recycler_item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(Icon_Background_Image.ViewHolder holder, int position) {
        // The indicator defaults to 0, so the first item is highlighted before anything is chosen.
        // The selected item is tinted with colorPrimary and colorPrimaryDark, and the others are
        // tinted black.
        if (sharedPreferences.getInt("icon_background_indicator", 0) == position) {
            holder.selectedicon.setVisibility(View.VISIBLE);
            holder.selectedicon.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            holder.image_item_bg.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        } else {
            holder.selectedicon.setVisibility(View.GONE);
            holder.image_item_bg.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

        }

        // getBackground yields a drawable resource id; the same id is what a click stores in
        // "icon_background".
        holder.image_item_bg.setImageResource(icon_models.get(position).getBackground());

    }

    @Override
    public int getItemCount() {
        return icon_models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image_item_bg, selectedicon;
        LinearLayout back_icon_holder_bg;
        FrameLayout mainlinearlayout_bg_image;
        CardView llimageholder_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            image_item_bg = itemView.findViewById(R.id.image_item_bg);
            back_icon_holder_bg = itemView.findViewById(R.id.back_icon_holder_bg);

            mainlinearlayout_bg_image = itemView.findViewById(R.id.mainlinearlayout_bg_image);

            selectedicon = itemView.findViewById(R.id.selectedicon);
            // Each holder gets the same shared params instance, so every row has equal size.
            mainlinearlayout_bg_image.setLayoutParams(layoutParams);
            back_icon_holder_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the clicked item's drawable id and position, then notifies
                    // item_getter.
                    editor.putInt("icon_background",icon_models.get(getAdapterPosition()).getBackground());
                    editor.putInt("icon_background_indicator",getAdapterPosition());
                    editor.apply();
                    item_getter.itemgetter(getAdapterPosition());

                    // Rebinds every row, because both the old and the new highlighted rows change.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
