/*
 * Shows a grid of images loaded from the "navbar_images/" assets folder, with one file name per
 * entry in image_path. Each cell is a third of the screen wide. The selected image is marked by
 * comparing each position with the "image_pos" value in the shared preferences file, which is 0 if
 * nothing is stored. A tap reports the position to Item_Getter and rebinds every row. This class
 * reads "image_pos" but never writes it.
 */
package com.telvinix.backbutton.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.backbutton.Interfaceclass.Item_Getter;
import com.telvinix.backbutton.R;

import java.io.IOException;
import java.io.InputStream;

public class Image_bg_Adapter extends RecyclerView.Adapter<Image_bg_Adapter.ViewHolder> {
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    Context context;
    View view;
    Item_Getter item_getter;
    /**
     * Starts at -1 and is set on each tap. Binding never reads it; the selection shown comes from
     * preferences.
     */
    int selectedPosition = -1;
    FrameLayout.LayoutParams layoutParams;
    private SharedPreferences sharedPreferences;
    AssetManager assetManager;
    InputStream inputStream;
    String[] image_path;

    public Image_bg_Adapter(Context context, String[] image_path, Item_Getter dialogItem_getter) {
        this.item_getter = dialogItem_getter;
        this.image_path = image_path;
        this.context = context;
        assetManager = this.context.getAssets();
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // Like the icon grid, but cells are a larger fixed dimension tall.
        layoutParams = new FrameLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 3, (int) context.getResources().getDimension(R.dimen._90sdp));


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_item_round_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            Log.v("firstwhich", position + "," + sharedPreferences.getInt("image_pos", 0));
            // The asset is opened and fully decoded on every bind, including when a recycled row
            // is rebound.
            inputStream = assetManager.open("navbar_images/" + image_path[position]);
            holder.image_item.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            inputStream.close();
            // The indicator check sits after the open inside the try, so a row whose asset fails
            // to open skips it.
            if (position == sharedPreferences.getInt("image_pos", 0)) {
                holder.selectedindicator.setVisibility(View.VISIBLE);
                Log.v("selectedimage", "" + position);
            } else {
                holder.selectedindicator.setVisibility(View.GONE);
            }
        } catch (IOException e) {
            // An IOException is only printed, and the row keeps whatever bitmap and indicator its
            // recycled holder last had.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes from the array length, and every entry becomes a file name under the
        // assets folder.
        return image_path.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView image_item;
        LinearLayout llimageholder;
        FrameLayout selectedindicator;
        LinearLayout mainlinearlayout_image;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            image_item = itemView.findViewById(R.id.image_item);
            llimageholder = itemView.findViewById(R.id.llimageholder);
            selectedindicator = itemView.findViewById(R.id.selectedindicator);
            mainlinearlayout_image = itemView.findViewById(R.id.mainlinearlayout_image);
            mainlinearlayout_image.setLayoutParams(layoutParams);

            llimageholder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The highlight follows "image_pos", so the rebind below shows the new
                    // selection only once that key holds the tapped position.
                    item_getter.itemgetter(getAdapterPosition());
                    selectedPosition = getAdapterPosition();
                    notifyDataSetChanged();

                }
            });


        }

    }
}
