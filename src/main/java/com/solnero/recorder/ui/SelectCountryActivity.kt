/*
 * Builds a list of regions from the JSON array in assets/code.txt, where each object has "name"
 * and "code" fields. When an entry is tapped, its code is returned to the caller as the "code"
 * extra with RESULT_OK and the screen closes. Closing with the close button returns no data, so
 * the caller gets the default canceled result.
 */
package com.solnero.recorder.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivitySelectCountryBinding
import com.solnero.recorder.model.SelectCountry
import com.solnero.recorder.ui.adapter.SelectCountryAdapter
import com.solnero.recorder.view.binding.setNotQuickClickListener
import org.json.JSONArray
import org.json.JSONObject
import java.io.InputStream

class SelectCountryActivity : BaseActivity<BaseViewModel,ActivitySelectCountryBinding>() {
    override fun getLayoutId(): Int? {
        return R.layout.activity_select_country;
    }

    override fun createViewModel(): BaseViewModel? = null


    override fun initView(savedInstanceState: Bundle?) {
        mBinding.ivClose.setNotQuickClickListener {
            finish()
        }
        val input: InputStream = assets.open("code.txt")
        // The buffer is sized from available() and filled with a single read call.
        var size = input.available()
        var buffer = ByteArray(size)
        input.read(buffer)
        input.close()
        // byte buffer into a string
        val str = String(buffer)
        val json: JSONArray = JSONArray(str)
        val countryList = arrayListOf<SelectCountry>()
        for (i in 0 until json.length()) {
            // The cast throws if an array element is not an object; optString gives an empty
            // string for a missing key.
            val item = json.get(i) as JSONObject
            var name = item.optString("name")
            val code = item.optString("code")
            countryList.add(SelectCountry(name, code))
        }

        val adapter = SelectCountryAdapter(R.layout.item_select_country, countryList)
        mBinding.rvContent.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent()
            // The position indexes countryList directly, which works because the adapter was built
            // from this same list in the same order.
            intent.putExtra("code", countryList[position].getCode())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun getPageName(): String {
        return "选择地区"
    }
}
