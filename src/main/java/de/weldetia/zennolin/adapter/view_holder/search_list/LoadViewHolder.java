/*
 * Holds the loading row of the search list. The loading text view is looked up once at
 * construction, so binding code can set its text without searching the layout again.
 */
package de.weldetia.zennolin.adapter.view_holder.search_list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

public class LoadViewHolder extends RecyclerView.ViewHolder {

    public TextView loadingText;

    public LoadViewHolder(View v) {
        super(v);

        loadingText = v.findViewById(R.id.tv_loading_text);
    }
}
