/*
 * Lists text options, one radio button per row. A row is checked when its index equals the
 * "back_pos" integer in the shared preferences file. A tap anywhere on a row sends its position to
 * Item_Getter and rebinds every row. This class reads "back_pos" but never writes it, so the check
 * mark moves only once that key holds the new position.
 */
package com.telvinix.backbutton.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvinix.backbutton.Interfaceclass.Item_Getter;
import com.telvinix.backbutton.R;

import java.util.ArrayList;
import java.util.List;

public class Recycler_Adapter_Back_Btn extends RecyclerView.Adapter<Recycler_Adapter_Back_Btn.ViewHolder> {
    List<String> model_longpressList;
    private Context context;
    public Item_Getter item_getter;
    View view;
    SharedPreferences sharedPreferences;
    /**
     * The same file name as the other adapters, so all of them share one store.
     */
    private static final String SHARED_PREF = "Shared Pref FloatingNavBar";
    SharedPreferences.Editor editor;

    public Recycler_Adapter_Back_Btn(Context context, ArrayList<String> model_longpressList, Item_Getter dialogItem_getter) {
        this.context = context;
        this.item_getter = dialogItem_getter;
        this.model_longpressList = model_longpressList;
        sharedPreferences = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE);


    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_item_recycler, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // If "back_pos" is missing, the default of 0 checks the first row.
        if (sharedPreferences.getInt("back_pos", 0) == position) {
            holder.item_radio.setChecked(true);
        } else {
            holder.item_radio.setChecked(false);
        }
        // The list is indexed by position directly, so its size sets the row count below.
        holder.item_name.setText(model_longpressList.get(position));

    }

    @Override
    public int getItemCount() {
        return model_longpressList.size();
    }

    /**
     * An inner class, so the click handler can reach the adapter's callback and
     * notifyDataSetChanged.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_name;
        RadioButton item_radio;
        LinearLayout selectll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            item_name = itemView.findViewById(R.id.item_name);
            item_radio = itemView.findViewById(R.id.item_radio);
            selectll = itemView.findViewById(R.id.selectll);

            // The whole row layout is clickable, not only the radio button.
            selectll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item_getter.itemgetter(getAdapterPosition());
                    // Rebinds every row so each radio button is checked again against the stored
                    // value.
                    notifyDataSetChanged();
                }
            });


        }
    }


}
