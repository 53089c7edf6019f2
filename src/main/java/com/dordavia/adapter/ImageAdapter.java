/*
 * addAll replaces the items and the checked index together. onBindViewHolder turns each string
 * into something Glide can load and paints the checked row. A click moves the check, redraws just
 * the old and new rows, and passes the new position and string to the listener.
 */
package com.dordavia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dordavia.R;
import com.dordavia.listener.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;

/**
 * A row of images, one checked: "res://drawable-xhdpi/ID" (a drawable), "asset:///PATH" (an asset)
 * or a file path.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

    /**
     * Prefixes recognised in item strings; anything starting with neither is read as a file path.
     */
    private static final String RES = "res://drawable-xhdpi/", ASSET = "asset:///";
    private final Context mContext;
    private final ArrayList<String> mList = new ArrayList<>();
    private int mChecked;
    private OnItemClickListener<String> mListener;

    public ImageAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        mListener = listener;
    }

    public void addAll(ArrayList<String> list, int checked) {
        mList.clear();
        mList.addAll(list);
        mChecked = checked;
        notifyDataSetChanged();
    }

    public int getChecked() {
        return mChecked;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String item = mList.get(position);
        Object source = item.startsWith(RES) ? (Object) Integer.valueOf(item.substring(RES.length()))
                : item.startsWith(ASSET) ? "file:///android_asset/" + item.substring(ASSET.length()) : new File(item);
        Glide.with(mContext).load(source).into(holder.image);
        // Colour 0 is fully transparent, which clears the highlight on recycled rows.
        holder.itemView.setBackgroundColor(position == mChecked ? ContextCompat.getColor(mContext, R.color.main_orange) : 0);
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            int last = mChecked;
            mChecked = at;
            // Both the old and new rows are redrawn, so only one keeps the highlight.
            notifyItemChanged(last);
            notifyItemChanged(at);
            if (mListener != null) {
                mListener.onItemClick(at, mList.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_item_image);
        }
    }
}
