/*
 * The list is filled by addAll or changed by update and setLastCheck. The drag helper calls onMove
 * for each step of a drag, onDrop at release and onSwiped for a swipe. mLastCheck is an index into
 * mList and is kept pointing at the same item while items swap. The listener hears clicks,
 * deletions and one onMove after a drag that changed the order.
 */
package com.dordavia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.bumptech.glide.Glide;
import com.dordavia.R;
import com.dordavia.listener.RecycItemTouchHelperCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The picked media in a row: thumbnail, length in seconds, kind, delete; one is checked. Items can
 * be dragged to another place (RecycItemTouchHelperCallback).
 */
public class MediaCheckedAdapter extends RecyclerView.Adapter<MediaCheckedAdapter.Holder>
        implements RecycItemTouchHelperCallback.ItemTouchAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDelete(int position);

        /** Items were dragged to other places. */
        void onMove();
    }

    private final ArrayList<MediaObject> mList = new ArrayList<>();
    private int mLastCheck = 0;
    private boolean mHideMediaType, mHideDelete, mShowSS;
    /**
     * Set by any swap during a drag and cleared on the drop that reports it, so picking up and
     * dropping with no swap reports nothing.
     */
    private boolean mMoved;
    private OnItemClickListener mListener;

    public void setHideMediaType(boolean hide) {
        mHideMediaType = hide;
    }

    public void setHideDelete(boolean hide) {
        mHideDelete = hide;
    }

    /** Show each item's length. */
    public void setShowSS(boolean show) {
        mShowSS = show;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void addAll(ArrayList<MediaObject> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The live backing list, not a copy; the listener can read the new order from it after onMove.
     */
    public List<MediaObject> getList() {
        return mList;
    }

    /**
     * Redraws the previous and new rows so the highlight moves.
     */
    public void setLastCheck(int position) {
        int last = mLastCheck;
        mLastCheck = position;
        notifyItemChanged(last);
        notifyItemChanged(position);
    }

    public void update(int position, MediaObject mediaObject) {
        mList.set(position, mediaObject);
        notifyItemChanged(position);
    }

    @Override
    public void onMove(int from, int to) {
        // The check follows its item. With item 2 checked, moving 2 to 3 checks 3; moving 3 to 2
        // also checks 3, since the checked item went there.
        Collections.swap(mList, from, to);
        if (mLastCheck == from) {
            mLastCheck = to;
        } else if (mLastCheck == to) {
            mLastCheck = from;
        }
        notifyItemMoved(from, to);
        mMoved = true;
    }

    @Override
    public void onSwiped(int position) {
        // A swipe removes the item here before telling the listener, whereas the delete button
        // leaves removal to the listener.
        mList.remove(position);
        notifyItemRemoved(position);
        if (mListener != null) {
            mListener.onDelete(position);
        }
    }

    @Override
    public void onDrop() {
        if (mMoved && mListener != null) {
            mMoved = false;
            // notifyItemMoved does not rebind rows, so a full rebind after the drop makes the
            // highlight match the moved mLastCheck.
            notifyDataSetChanged();
            mListener.onMove();
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_checked, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MediaObject media = mList.get(position);
        Glide.with(holder.thumb).load(new File(media.getMediaPath())).into(holder.thumb);
        holder.itemView.setBackgroundColor(position == mLastCheck
                ? ContextCompat.getColor(holder.itemView.getContext(), R.color.main_orange) : 0);
        holder.duration.setVisibility(mShowSS ? View.VISIBLE : View.GONE);
        // Locale.ROOT keeps a dot as the decimal mark in every locale; 12.34 shows as "12.3s".
        holder.duration.setText(String.format(Locale.ROOT, "%.1fs", media.getDuration()));
        holder.type.setVisibility(mHideMediaType ? View.GONE : View.VISIBLE);
        // Anything that is not an image is labelled as video.
        holder.type.setText(media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE ? R.string.photo : R.string.video);
        holder.delete.setVisibility(mHideDelete ? View.GONE : View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            if (mListener != null) {
                // Positions are read at click time, not bind time, so rows moved since binding
                // report their current place.
                mListener.onDelete(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb, delete;
        final TextView duration, type;

        Holder(View view) {
            super(view);
            thumb = view.findViewById(R.id.iv_item_thumb);
            delete = view.findViewById(R.id.iv_item_delete);
            duration = view.findViewById(R.id.tv_item_duration);
            type = view.findViewById(R.id.tv_item_type);
        }
    }
}
