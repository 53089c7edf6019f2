/*
 * addAll sets the categories and the highlighted index. Each bind colours the name orange if its
 * position is current and white otherwise. A click makes that row current and hands its position
 * and entry to the listener.
 */
package com.dordavia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.listener.OnItemClickListener;
import com.dordavia.model.ISortApi;

import java.util.ArrayList;

/**
 * The template categories: a row of names, the current one highlighted.
 */
public class TempSortAdapter extends RecyclerView.Adapter<TempSortAdapter.Holder> {

    private final ArrayList<ISortApi> mList = new ArrayList<>();
    /**
     * Index of the highlighted category in mList; set by addAll, setCurrent or a click.
     */
    private int mCurrent;
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void addAll(ArrayList<ISortApi> list, int current) {
        mList.clear();
        mList.addAll(list);
        mCurrent = current;
        notifyDataSetChanged();
    }

    public void setCurrent(int current) {
        mCurrent = current;
        // Rebinds every row, because both the old and new highlighted rows must be recoloured and
        // the old index is not kept.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_temp_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ISortApi sort = mList.get(position);
        holder.name.setText(sort.getName());
        holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(),
                position == mCurrent ? R.color.main_orange : R.color.white));
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // A row being removed or not yet laid out has no position, so its click is ignored.
            if (index == RecyclerView.NO_POSITION) return;
            setCurrent(index);
            // The row is made current before the listener runs, so mCurrent already holds the new
            // index during the callback.
            if (mListener != null) mListener.onItemClick(index, mList.get(index));
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_sort_name);
        }
    }
}
