/*
 * A RecyclerView adapter that shows the twelve months of one year, each inflated from layout_month
 * as a label above a SimpleMonthView. The adapter position is the zero-based month. bind passes
 * month + 1 to the month view, and passes the zero-based index to getMonthName and to the listener
 * on a click. The year and listener are fixed at construction.
 */
package de.weldetia.calendar.ui.year.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.calendar.R;
import de.weldetia.calendar.ui.calendar.CalendarManager;
import de.weldetia.calendar.ui.month.view.SimpleMonthView;

public class YearMonthsRecyclerviewAdapter extends RecyclerView.Adapter<YearMonthsRecyclerviewAdapter.ViewHolder>
{

    /**
     * Receives the zero-based month (0 to 11), not the one-based value given to the month view.
     */
    public interface OnMonthSelectedListener
    {
        void onMonthSelected(int month);
    }

    private int year;
    /**
     * Called without a null check, so it must be non-null if month views can be clicked.
     */
    private OnMonthSelectedListener listener;


    public YearMonthsRecyclerviewAdapter(int year, OnMonthSelectedListener listener)
    {
        this.year = year;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull YearMonthsRecyclerviewAdapter.ViewHolder holder, int position)
    {
        holder.bind(position);
    }


    @NonNull
    @Override
    public YearMonthsRecyclerviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_month, parent, false);
        return new YearMonthsRecyclerviewAdapter.ViewHolder(view);
    }


    @Override
    public int getItemCount()
    {
        // Twelve positions whatever the year, so positions 0 to 11 map straight to months.
        return 12;
    }


    /**
     * Non-static inner class so bind can read the adapter's year and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView label;
        SimpleMonthView monthView;


        ViewHolder(View itemView)
        {
            super(itemView);

            label = itemView.findViewById(R.id.layout_month_label);
            monthView = itemView.findViewById(R.id.layout_month_view);
        }


        private void notifyMonthSelected(int month, View v)
        {
            listener.onMonthSelected(month);
        }


        public void bind(int month)
        {
            // Example: position 0 sets month 1 of the year and takes its label from
            // getMonthName(0).
            monthView.setYearMonth(month + 1, year);
            label.setText(CalendarManager.getMonthName(month));
            // Set again on every bind, so a recycled holder reports the month it now shows, not
            // the one it first showed.
            monthView.setOnClickListener(view -> notifyMonthSelected(month, view));
        }
    }

}
