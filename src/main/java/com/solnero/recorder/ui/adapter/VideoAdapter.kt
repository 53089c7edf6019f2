/*
 * Shows a list of videos in a RecyclerView, reading each row's data from videos and its display
 * mode from videoSelects at the same index. onCreateViewHolder inflates the row layout through
 * data binding. onBindViewHolder sets which icons are visible from itemType, then wires the click
 * handlers. Row and menu clicks go to OnItemClickListener, and select-icon clicks go to
 * VideoSelectListener. Both listeners are optional and stay null until their setters are called.
 */
package com.solnero.recorder.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.solnero.recorder.R
import com.solnero.recorder.databinding.AdapterVideoBinding
import com.solnero.recorder.model.entity.Video
import com.solnero.recorder.model.entity.VideoSelect

/**
 * 视频列表适配器
 */
class VideoAdapter (
    private val context: Context,
    private val videos: List<Video>,
    private var videoSelects:ArrayList<VideoSelect>
) : RecyclerView.Adapter<VideoAdapter.BindingViewHolder<AdapterVideoBinding>>() {

    private var itemClickListener: OnItemClickListener? = null
    private var videoSelectListener: VideoSelectListener? = null

    class BindingViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<AdapterVideoBinding> {

        val binding = DataBindingUtil.inflate<AdapterVideoBinding>(
            LayoutInflater.from(context), R.layout.adapter_video, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<AdapterVideoBinding>, position: Int) {

        val video = videos[position]
        holder.binding.video = video
        // An itemType other than 0, 1 or 2 changes neither icon, so a recycled holder keeps the
        // visibility from its last bind.
        val videoSelect = videoSelects[position]

        when(videoSelect.itemType){
            0->{//普通item
                holder.binding.ivResourceSelect.visibility = View.GONE
                holder.binding.ivResourceMenu.visibility = View.VISIBLE
            }
            1->{//会员item
                holder.binding.ivResourceMenu.visibility = View.GONE
                holder.binding.ivResourceSelect.visibility = View.VISIBLE
                holder.binding.ivResourceSelect.setImageResource(R.drawable.ico_vip_unselect)
            }
            2->{//多选模式item
                holder.binding.ivResourceMenu.visibility = View.GONE
                holder.binding.ivResourceSelect.visibility = View.VISIBLE
                holder.binding.ivResourceSelect.setImageResource(R.drawable.ico_selected)
            }
        }

        // The compress icon is hidden on every bind, whatever the itemType.
        holder.binding.ivCompress.visibility = View.GONE
        holder.binding.itemRoot.setOnClickListener {
            // A negative adapterPosition means the holder no longer has a position in the adapter,
            // so the click is dropped.
            if (holder.adapterPosition < 0) return@setOnClickListener
            itemClickListener?.onItemClick(holder.adapterPosition)
        }
        holder.binding.ivResourceMenu.setOnClickListener {
            if (holder.adapterPosition < 0) return@setOnClickListener
            itemClickListener?.onItemMenuClick(holder.adapterPosition)
        }
        holder.binding.ivResourceSelect.setOnClickListener {
            if (holder.adapterPosition < 0) return@setOnClickListener
            // This uses the videoSelect and position captured at bind time, not the current
            // adapterPosition. The reported state is the opposite mode: a type 1 row reports 2,
            // and a type 2 row reports 1.
            when(videoSelect.itemType){
                1->{//会员item
                    videoSelectListener?.onVideoSelected(position,2,video.path)
                }
                2->{//多选模式item
                    videoSelectListener?.onVideoSelected(position,1,video.path)
                }
            }
        }
    }
    fun setVideoSelectListener(videoSelectListener: VideoSelectListener){
         this.videoSelectListener=videoSelectListener
    }

    override fun getItemCount(): Int = videos.size

    /**
     * 设置itemView的点击监听事件
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    fun setOnVideoClickListener(onVideoClickListener: OnVideoClickListener) {}
}
