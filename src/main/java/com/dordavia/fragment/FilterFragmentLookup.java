/*
 * When its view is created it builds a SortModel and asks for the category list. onSort then
 * requests the first category's filters, and onData refills mList and redraws the adapter.
 * mChecked is shared between binding and taps, so the highlighted row always follows the last tap.
 * The model is recycled when the view is destroyed.
 */
package com.dordavia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.models.VisualFilterConfig;
import com.dordavia.R;
import com.dordavia.fragment.helper.IFilterHandler;
import com.dordavia.model.ISortApi;
import com.dordavia.model.WebFilterInfo;
import com.dordavia.mvp.model.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter list: "none", then the filters of the server's first filter category; a tap applies
 * one to the hosting screen (an IFilterHandler).
 */
public class FilterFragmentLookup extends Fragment {

    private static final String PARAM_URL = "url";

    private final ArrayList<WebFilterInfo> mList = new ArrayList<>();
    private String mTypeUrl, mDataUrl;
    /**
     * Adapter position of the highlighted row; 0 is the "none" row and is the starting value.
     */
    private int mChecked;
    private SortModel mModel;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    /**
     * The boolean is ignored; only the url is stored, as the fallback data url.
     */
    public static FilterFragmentLookup newInstance(String url, boolean unused) {
        FilterFragmentLookup fragment = new FilterFragmentLookup();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    /** Applies to the camera recorder, which takes the strength from its own bar. */
    public void setRecorder() {
    }

    /**
     * Takes effect only if called before onViewCreated, where both urls are read; a non-null
     * dataUrl wins over the argument url.
     */
    public void setUrl(String typeUrl, String dataUrl) {
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_recorder_temp, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_temp_sort, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView name = holder.itemView.findViewById(R.id.tv_sort_name);
                // Row 0 is "none", so list entries are offset by one: position 3 shows
                // mList.get(2).
                name.setText(position == 0 ? getString(R.string.filter_none) : mList.get(position - 1).getName());
                name.setTextColor(ContextCompat.getColor(name.getContext(), position == mChecked ? R.color.main_orange : R.color.white));
                // The position is read at tap time rather than captured at bind, so the row's
                // current place is used after the list changes.
                holder.itemView.setOnClickListener(v -> onChecked(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                return mList.size() + 1;
            }
        };
        list.setAdapter(mAdapter);
        return list;
    }

    private void onChecked(int position) {
        // NO_POSITION comes back when the row was removed or not yet laid out, and that tap is
        // dropped.
        if (position == RecyclerView.NO_POSITION) return;
        mChecked = position;
        mAdapter.notifyDataSetChanged();
        // A host that is not an IFilterHandler still sees the highlight move, but no filter is
        // applied. The adapter position serves both as the config id and as the id argument.
        if (getActivity() instanceof IFilterHandler) {
            ((IFilterHandler) getActivity()).changeFilterLookup(position == 0 ? null
                    : new VisualFilterConfig(position, mList.get(position - 1).getFile()), position);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Categories come from mTypeUrl and items from setUrl's data url or the argument url;
        // "filter2" is passed through to the model.
        mModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
                // Only the first category is loaded; an empty category list leaves the filter list
                // as it is.
                if (!sorts.isEmpty()) mModel.getFilterData(sorts.get(0).getId(), sorts.get(0).getName());
            }

            @Override
            public void onData(List data, String category) {
                // The whole list is replaced; each item is cast, so the model must deliver
                // WebFilterInfo objects.
                mList.clear();
                for (Object item : data) mList.add((WebFilterInfo) item);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(List data) {
            }
        }, mTypeUrl, mDataUrl != null ? mDataUrl : requireArguments().getString(PARAM_URL), "filter2");
        mModel.getApiSort();
    }

    @Override
    public void onDestroyView() {
        // Released together with the view, because its callbacks write to mList and mAdapter,
        // which belong to that view.
        mModel.recycle();
        super.onDestroyView();
    }
}
