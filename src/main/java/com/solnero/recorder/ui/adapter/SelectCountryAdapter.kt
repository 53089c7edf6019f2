/*
 * Fills each country row's name and code text views; BaseQuickAdapter inflates layoutResId, holds
 * the list and calls convert once per bound item.
 */
package com.solnero.recorder.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnero.recorder.R
import com.solnero.recorder.model.SelectCountry

class SelectCountryAdapter(
    layoutResId: Int,
    data: MutableList<SelectCountry>?
) : BaseQuickAdapter<SelectCountry, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: SelectCountry) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_code, item.getCode());
    }
}
