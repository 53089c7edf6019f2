/*
 * Lists pictures whose rows switch between a menu mode and a selection mode. listPicture supplies
 * what each row shows through the layout's picture variable. pictureSelects, read at the same
 * index, decides which icon appears; getItemCount uses listPicture's size, so pictureSelects must
 * be at least as long. Row and menu taps go to OnItemClickListener, and selection taps go to
 * VideoSelectListener.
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
import com.solnero.recorder.databinding.AdapterPictureBinding
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.model.entity.PictureSelect

class PictureAdapter(
    private val context: Context,
    private val listPicture: ArrayList<Picture>,
    private var pictureSelects: ArrayList<PictureSelect>
) :
    RecyclerView.Adapter<PictureAdapter.BindingViewHolder<AdapterPictureBinding>>() {

    class BindingViewHolder<T : ViewDataBinding>(val binding: T) :
        RecyclerView.ViewHolder(binding.root)

    private var onItemClickListener: OnItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Receives the toggled selection state; it stays null until set, and selection taps are
     * ignored until then.
     */
    private var videoSelectListener: VideoSelectListener? = null
    fun setVideoSelectListener(videoSelectListener: VideoSelectListener) {
        this.videoSelectListener = videoSelectListener
    }


    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterPictureBinding>,
        position: Int
    ) {
        val picture = listPicture[position]
        val pictureSelect = pictureSelects[position]
        // itemType 0 shows the menu icon, 1 an unselected mark and 2 a selected mark; any other
        // value leaves both icons as the recycled view had them.
        when (pictureSelect.itemType) {
            0 -> {
                holder.binding.ivResourceSelect.visibility=View.GONE
                holder.binding.ivResourceMenu.visibility = View.VISIBLE
            }
            1 -> {
                holder.binding.ivResourceMenu.visibility = View.GONE
                holder.binding.ivResourceSelect.visibility=View.VISIBLE
                holder.binding.ivResourceSelect.setImageResource(R.drawable.ico_vip_unselect)
            }
            2 -> {
                holder.binding.ivResourceMenu.visibility = View.GONE
                holder.binding.ivResourceSelect.visibility=View.VISIBLE
                holder.binding.ivResourceSelect.setImageResource(R.drawable.ico_selected)
            }
        }
        // Assigns the layout's data-binding variable, from which the layout's own expressions
        // render the picture.
        holder.binding.picture = picture
        holder.binding.apply {
            llItem.setOnClickListener {
                // A negative adapterPosition means the holder no longer maps to an item, so the
                // tap is dropped.
                if (holder.adapterPosition < 0)  return@setOnClickListener
                onItemClickListener?.onItemClick(holder.adapterPosition)
            }
            ivResourceMenu.setOnClickListener {
                if (holder.adapterPosition < 0)  return@setOnClickListener
                onItemClickListener?.onItemMenuClick(holder.adapterPosition)
            }
            ivResourceSelect.setOnClickListener {
                if (holder.adapterPosition < 0)  return@setOnClickListener
                // Reports the opposite state: a type 1 row asks for 2 and a type 2 row asks for 1,
                // with the bind-time position and path. The adapter does not change pictureSelect
                // itself, so the icon changes only when the row is bound again.
                when(pictureSelect.itemType){
                    1->{
                        videoSelectListener?.onVideoSelected(position,2,pictureSelect.path)
                    }
                    2->{
                        videoSelectListener?.onVideoSelected(position,1,pictureSelect.path)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<AdapterPictureBinding> {
        val binding =
            DataBindingUtil.inflate<AdapterPictureBinding>(
                LayoutInflater.from(context),
                R.layout.adapter_picture,
                parent,
                false
            )
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listPicture.size
    }
}
