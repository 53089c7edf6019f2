/*
 * Shows a list of recording options, each row titled from the string resource in its RecordParam.
 * One row, chosen by isCheckPosition, carries a check mark, and some titles add an icon, an extra
 * hint line or a VIP badge. A tap on a row passes its position and item to the callback set
 * through setOnClickItemListener.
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
import com.solnero.recorder.databinding.AdapterRecorderParamBinding
import com.solnero.recorder.model.entity.RecordModelEntity

/**
 * isCheckPosition cannot be changed after construction, and isShowVip decides whether the VIP
 * badge is touched at all.
 */
class RecorderParamAdapter(
    private val context: Context,
    private val isCheckPosition:Int,
    private val recordModelList:List<RecordModelEntity.RecordParam>,
    private val isShowVip: Boolean
) : RecyclerView.Adapter<RecorderParamAdapter.BindingViewHolder<AdapterRecorderParamBinding>>() {
    class BindingViewHolder<T : ViewDataBinding>(val binding: T) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Null until set; taps before that do nothing.
     */
    private var onClickItem: ((index:Int, item:RecordModelEntity.RecordParam) -> Unit)? = null
    fun setOnClickItemListener(onClickItem:(Int,RecordModelEntity.RecordParam)->Unit){
        this.onClickItem = onClickItem
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<AdapterRecorderParamBinding>,
        position: Int
    ) {
        val recordParam = recordModelList[position]
        holder.binding.tvTitle.text = context.getString(recordParam.title)
        // Only the row whose index equals isCheckPosition gets the check: with isCheckPosition 2,
        // row 2 shows it and every other row hides it.
        if (position==isCheckPosition){
            holder.binding.ivCheck.visibility = View.VISIBLE
        } else {
            holder.binding.ivCheck.visibility = View.GONE
        }
        holder.binding.root.setOnClickListener {
            // Passes the position and item captured at bind time.
            onClickItem?.invoke(position,recordParam)
        }
        // A titleToast of 0 means the item has no extra text, and the view is cleared.
        if (recordParam.titleToast!=0){
            var titleToast = context.getString(recordParam.titleToast)
            val textPaint = holder.binding.tvTitleToast.paint
            textPaint.textSize = holder.binding.tvTitleToast.textSize
            holder.binding.tvTitleToast.text = titleToast
        } else {
            holder.binding.tvTitleToast.text = ""
        }

        // Only the two watermark titles and the three direction titles get an icon; other titles
        // leave ivIcon as the recycled view had it.
        when(recordParam.title){
            R.string.watermark_on ->{
                holder.binding.ivIcon.visibility = View.VISIBLE
                holder.binding.ivIcon.setBackgroundResource(R.drawable.ico_mark_watermark_on)
            }
            R.string.watermark_off ->{
                holder.binding.ivIcon.visibility = View.VISIBLE
                holder.binding.ivIcon.setBackgroundResource(R.drawable.ico_mark_watermark_off)
            }
            R.string.automatic_direction ->{
                holder.binding.ivIcon.visibility = View.VISIBLE
                holder.binding.ivIcon.setBackgroundResource(R.drawable.ico_automatic_direction)
            }
            R.string.horizontal_direction ->{
                holder.binding.ivIcon.visibility = View.VISIBLE
                holder.binding.ivIcon.setBackgroundResource(R.drawable.ico_horizontal_direction)
            }
            R.string.vertical_direction ->{
                holder.binding.ivIcon.visibility = View.VISIBLE
                holder.binding.ivIcon.setBackgroundResource(R.drawable.ico_vertical_direction)
            }
        }
        // When isShowVip is false, ivVip is not touched, so it keeps the layout's or the recycled
        // view's visibility; when true, each item's own isShowVip flag decides.
        if (isShowVip){
            if (recordParam.isShowVip ){
                holder.binding.ivVip.visibility = View.VISIBLE
            } else {
                holder.binding.ivVip.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<AdapterRecorderParamBinding> {
        val binding =
            DataBindingUtil.inflate<AdapterRecorderParamBinding>(
                LayoutInflater.from(context),
                R.layout.adapter_recorder_param,
                parent,
                false
            )
        return BindingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return recordModelList.size
    }
}
