/*
 * Shows a grid of back-button icon choices and stores the chosen one in a shared preferences file.
 * The grid cell that was tapped is saved under "last_clicked". A tap saves that position and the
 * item's back icon, reports the position to Item_Getter, and then rebinds every row so the
 * highlight moves. Binding depends on "CustomCheck". When it is true or missing, the stored
 * position is tinted and marked as selected. When it is false, binding the stored position writes
 * that item's back, home and task resources into preferences.
 */
package com.telvinix.backbutton.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.backbutton.Interfaceclass.Item_Getter;
import com.telvinix.backbutton.R;

import java.util.ArrayList;

public class Icons__bg_Adapter extends RecyclerView.Adapter<Icons__bg_Adapter.ViewHolder> {
    /**
     * Set on each tap. Binding never reads this field; it reads the "last_clicked" value from
     * preferences.
     */
    public int last_clicked;
    ArrayList<Icon_Model> icon_models;
    Context context;
    View view;
    FrameLayout.LayoutParams layoutParams;
    Item_Getter item_getter;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * The other adapters use the same file name, so they all read and write one shared store.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    Animation myAnim;

    public Icons__bg_Adapter(Context context, ArrayList<Icon_Model> icon_models, Item_Getter dialogItem_getter) {
        this.context = context;
        this.icon_models = icon_models;
        this.item_getter = dialogItem_getter;
        // Loaded once and shared by every holder, then started on whichever cell is tapped.
        myAnim = AnimationUtils.loadAnimation(this.context, R.anim.viewpush);
        editor = this.context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit();
        sharedPreferences = this.context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
        // One params object sized for every cell: a third of the screen wide, so a 1080 px wide
        // display gives 360 px, and a fixed dimension tall.
        layoutParams = new FrameLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels / 3, (int) context.getResources().getDimension(R.dimen._60sdp));


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Holds only the most recently inflated row.
        view = LayoutInflater.from(context).inflate(R.layout.layout_icon_recycler_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A missing key counts as true, so the highlight branch runs until "CustomCheck" is stored
        // as false.
        if (sharedPreferences.getBoolean("CustomCheck", true)) {
            Log.v("initIcon", "" + icon_models.get(position).getBack());
            // The default is 0, so the first icon shows as selected before any tap has been saved.
            if (sharedPreferences.getInt("last_clicked", 0) == position) {
                holder.selectedicon.setVisibility(View.VISIBLE);
                holder.selectedicon.setColorFilter(context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                holder.back.setColorFilter(context.getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
            } else {
                holder.selectedicon.setVisibility(View.GONE);
                holder.back.setColorFilter(context.getResources().getColor(R.color.black), PorterDuff.Mode.SRC_IN);

            }

        } else {
            // Persist the icon set of the selected item
            if (position == sharedPreferences.getInt("last_clicked", 0)) {
                sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
                // These writes happen each time the stored position is bound, not only when it is
                // tapped.
                editor.putInt("icon_back", icon_models.get(position).getBack());
                editor.putInt("icon_home", icon_models.get(position).getHome());
                editor.putInt("icon_task", icon_models.get(position).getTask());
                editor.apply();
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
            } else {
                holder.back_icon_holder.setBackgroundColor(context.getResources().getColor(R.color.icon_unselected));
            }
        }
        // Runs in both branches, so every row shows its back icon whatever the mode.
        holder.back.setImageResource(icon_models.get(position).getBack());

    }

    @Override
    public int getItemCount() {
        return icon_models.size();
    }

    /**
     * Holds resource ids for one icon set. The three-argument constructor leaves background at 0,
     * and the one-argument constructor leaves back, home and task at 0.
     */
    public static class Icon_Model {
        int back;
        int home;
        int task;
        int background;


        public Icon_Model(int back, int home, int task) {
            this.back = back;
            this.home = home;
            this.task = task;
        }

        public Icon_Model(int background) {
            this.background = background;
        }

        public int getBack() {
            return back;
        }

        public void setBack(int back) {
            this.back = back;
        }

        public int getHome() {
            return home;
        }

        public void setHome(int home) {
            this.home = home;
        }

        public int getTask() {
            return task;
        }

        public void setTask(int task) {
            this.task = task;
        }

        public int getBackground() {
            return background;
        }

        public void setBackground(int background) {
            this.background = background;
        }
    }

    /**
     * Declared as an inner class so the click handler can reach the adapter's list, editor,
     * animation and layout params.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView back;
        LinearLayout back_icon_holder;
        ImageView selectedicon;
        FrameLayout mainlinearlayout_icon;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            back = itemView.findViewById(R.id.image_item1);
            back_icon_holder = itemView.findViewById(R.id.back_icon_holder);
            selectedicon = itemView.findViewById(R.id.selectedicon);
            mainlinearlayout_icon = itemView.findViewById(R.id.mainlinearlayout_icon);
            // Every cell shares the same params instance built in the constructor.
            mainlinearlayout_icon.setLayoutParams(layoutParams);
            sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
            sharedPreferences.edit();
            back_icon_holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    back_icon_holder.startAnimation(myAnim);
                    last_clicked = getAdapterPosition();
                    sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);
                    // apply updates the in-memory preferences at once, so the rebinding triggered
                    // below already sees the new position.
                    editor.putInt("last_clicked", getAdapterPosition());
                    editor.putInt("icon_back", icon_models.get(getAdapterPosition()).getBack());
                    editor.apply();
                    // The callback runs before the rebind, so the listener receives the position
                    // while the old highlight is still drawn.
                    item_getter.itemgetter(getAdapterPosition());
                    // Rebinds every row, which clears the old highlight as well as drawing the new
                    // one.
                    notifyDataSetChanged();

                }
            });
        }
    }
}
