/*
 * Shows draft videos as rows: onCreateViewHolder inflates the adapter_drafts layout through data
 * binding, and onBindViewHolder fills each row's cover, creation time and duration from the
 * IShortVideoInfo at that position. Taps on a row or on its menu icon go to the registered
 * OnItemClickListener with the holder's current position.
 */
package com.solnero.recorder.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.welbetec.framekt.util.FormatUtil
import com.solnero.recorder.R
import com.solnero.recorder.databinding.AdapterDraftsBinding
import com.solnero.recorder.view.binding.setBackgroundImage
import com.dordavia.api.IShortVideoInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DraftsAdapter : RecyclerView.Adapter<DraftsAdapter.BindingViewHolder<AdapterDraftsBinding>>() {

    /**
     * Taken from the parent in onCreateViewHolder before it is read.
     */
    private lateinit var context: Context

    /**
     * Starts empty. It is indexed directly by position.
     */
    private var videoList: MutableList<IShortVideoInfo> = mutableListOf()

    /**
     * Stays null until setOnItemClickListener is called; taps before that are ignored through the
     * safe calls below.
     */
    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterDraftsBinding>,
        position: Int
    ) {
        val videoInfo = videoList[position]
        holder.binding.apply {
            ivResourceImage.setBackgroundImage(videoInfo.cover)
            // createTime is read as epoch milliseconds, and Locale.US fixes the digits. The
            // pattern keeps three spaces between date and time. A new formatter is built on each
            // bind.
            tvResourceTime.text =
                SimpleDateFormat("yyyy-MM-dd   HH:mm:ss", Locale.US).format(Date(videoInfo.createTime))
            // The duration is cut to a whole Int and scaled by 1000, so 12 becomes 12000 before
            // formatting; both duration views show the same text.
            tvResourceDuration.text =
                FormatUtil.formatDuration(videoInfo.duration.toInt() * 1000L)
            tvResourceCoverDuration.text =
                FormatUtil.formatDuration(videoInfo.duration.toInt() * 1000L)
            llItem.setOnClickListener {
                // adapterPosition is read at tap time, so a moved row reports its new index; a
                // negative value means the holder is not bound to an item, and the tap is dropped.
                if (holder.adapterPosition < 0)  return@setOnClickListener
                onItemClickListener?.onItemClick(holder.adapterPosition)
            }
            ivResourceMenu.setOnClickListener {
                if (holder.adapterPosition < 0)  return@setOnClickListener
                onItemClickListener?.onItemMenuClick(holder.adapterPosition)
            }
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<AdapterDraftsBinding> {
        context = parent.context
        val binding =
            DataBindingUtil.inflate<AdapterDraftsBinding>(
                LayoutInflater.from(context),
                R.layout.adapter_drafts,
                parent,
                false
            )
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    class BindingViewHolder<T : ViewDataBinding>(val binding: T) :
        RecyclerView.ViewHolder(binding.root)
}
