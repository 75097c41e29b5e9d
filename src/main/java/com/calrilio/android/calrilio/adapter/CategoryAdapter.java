/*
 * Shows a list of Category names as clickable cards in a RecyclerView, using the first loaded font
 * size and the normal font. mode decides where a click leads: 1 opens SecondListActivity with the
 * category name, and any other value opens DetailViewActivity with the row's position, previousId
 * and the name. setCategories swaps in a copy of a new list and redraws it.
 */
package com.calrilio.android.calrilio.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrilio.android.calrilio.DetailViewActivity;
import com.calrilio.android.calrilio.R;
import com.calrilio.android.calrilio.SecondListActivity;
import com.calrilio.android.calrilio.util.AppUtils;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Replaced by AppUtils.loadSettings in the constructor; only index 0 is read, as the name size
     * in sp.
     */
    private int[] textSizes = new int[3];

    // We need these data lists
    private ArrayList<Category> categories;
    private Context context;
    /**
     * mode 1 marks the top-level list; previousId is only forwarded unchanged to the detail
     * screen.
     */
    private int mode, previousId;

    // constructor
    public CategoryAdapter(ArrayList<Category> categories, Context context, int mode, int previousId) {

        this.categories = categories;
        this.context = context;
        this.mode = mode;
        this.previousId = previousId;
        //Set up the font sizes
        textSizes = AppUtils.loadSettings(this.context);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Always inflates row_item; viewType is ignored.
     */
    public ViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View itemRow = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item, parent, false);
        return new ViewHolder(itemRow);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because buildViewHolder is the only place holders are created.
        bindItem((ViewHolder) holder, position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        CardView button;

        ViewHolder(View itemView) {

            super(itemView);
            nameView = itemView.findViewById(R.id.text_view_item_name);
            button = itemView.findViewById(R.id.row_item_cv_button);

        }


    }

    public void bindItem(final ViewHolder holder, int position) {
        holder.nameView.setText(categories.get(position).getName());
        holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizes[0]);
        holder.nameView.setTypeface(AppUtils.getTypeface(context, R.string.font_normal));
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Forward user to the appropriate screen on button click
                Intent changeActivity;
                if (mode == 1) {
                    //Main category selected so go to second level
                    changeActivity = new Intent(context, SecondListActivity.class);
                    // getAdapterPosition is read at click time, so the name matches the row's
                    // current place even after the list changed.
                    changeActivity.putExtra("cat", categories.get(holder.getAdapterPosition()).getName());
                    context.startActivity(changeActivity);
                } else {
                    //Second Category has been selected
                    changeActivity = new Intent(context, DetailViewActivity.class);
                    // The row position is sent as the id extra next to the previous id and the
                    // sub-category name.
                    changeActivity.putExtra(context.getResources().getString(R.string.text_id), holder.getAdapterPosition());
                    changeActivity.putExtra(context.getResources().getString(R.string.text_prev_id), previousId);
                    changeActivity.putExtra(context.getResources().getString(R.string.sub_cat_text), categories.get(holder.getAdapterPosition()).getName());
                    context.startActivity(changeActivity);
                }
            }
        });
    }
    // updating list
    public void setCategories(ArrayList<Category> categories) {
        // The adapter keeps its own list, so later additions or removals in the caller's list do
        // not affect it.
        this.categories = new ArrayList<>();
        this.categories.addAll(categories);
        this.notifyDataSetChanged();
    }
    // redraw the list with the current data
    public void refresh() {
        // Re-binds every row with the current list and the sizes loaded in the constructor.
        this.notifyDataSetChanged();
    }
}
