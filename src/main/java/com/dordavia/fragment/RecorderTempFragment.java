/*
 * The data url and category id travel as fragment arguments. onViewCreated hands them to a
 * SortModel, whose onData replaces mList and redraws a four-column grid. A tap passes the current
 * item to the listener set by setListener. getAEFilePath gives a stable local zip path per
 * template url.
 */
package com.dordavia.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavia.R;
import com.dordavia.ae.model.AETemplateInfo;
import com.dordavia.mvp.model.SortModel;
import com.dordavia.model.ISortApi;
import com.dordavia.ui.SimpleDraweeViewUtils;
import com.dordavia.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One category of recorder templates, fetched from the server; a tap picks one.
 */
public class RecorderTempFragment extends Fragment {

    /**
     * Argument keys, written by newInstance and read back in onViewCreated.
     */
    private static final String PARAM_URL = "data_url";
    private static final String PARAM_CATEGORY = "category";

    private final ArrayList<AETemplateInfo> mList = new ArrayList<>();
    private OnTempListener mListener;
    private SortModel mModel;
    private RecyclerView.Adapter<TempHolder> mAdapter;

    public static RecorderTempFragment newInstance(String dataUrl, String categoryId) {
        RecorderTempFragment fragment = new RecorderTempFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_URL, dataUrl);
        args.putString(PARAM_CATEGORY, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Where a template's zip is downloaded.
     */
    public static String getAEFilePath(AETemplateInfo info) {
        // Calling this also creates the "ae" directory under the asset path if it is missing.
        File dir = new File(PathUtils.getAssetPath(), "ae");
        dir.mkdirs();
        // The name comes from the url's hash in hex, so the same url always maps to the same file;
        // a hash of -1 gives "ae_ffffffff.zip".
        return new File(dir, "ae_" + Integer.toHexString(info.getUrl().hashCode()) + ".zip").getAbsolutePath();
    }

    /**
     * May stay null, in which case taps do nothing.
     */
    public void setListener(OnTempListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_recorder_temp, container, false);
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new RecyclerView.Adapter<TempHolder>() {
            @Override
            public TempHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new TempHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_temp, parent, false));
            }

            @Override
            public void onBindViewHolder(TempHolder holder, int position) {
                AETemplateInfo info = mList.get(position);
                holder.name.setText(info.getName());
                SimpleDraweeViewUtils.setCover(holder.cover, info.getIconPath());
                holder.itemView.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    // Guards against a tap that lands after the row was removed or after mList was
                    // refilled with fewer items.
                    if (pos == RecyclerView.NO_POSITION || pos >= mList.size()) return;
                    if (mListener != null) mListener.onItemClick(mList.get(pos));
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category url is empty because only one category's items are fetched here, which is
        // why onSort does nothing.
        mModel = new SortModel(new SortModel.SortAndDataCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> sorts) {
            }

            @Override
            public void onData(List data, String category) {
                mList.clear();
                for (Object item : data) mList.add((AETemplateInfo) item);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
            }

            @Override
            public void onSuccess(List data) {
            }
        }, "", requireArguments().getString(PARAM_URL), "recorderAE");
        // Asks for this category's templates straight away, with no category list request first.
        mModel.getRecorderAE(requireArguments().getString(PARAM_CATEGORY));
    }

    @Override
    public void onDestroyView() {
        // Released together with the view, because its onData writes to mList and mAdapter.
        mModel.recycle();
        super.onDestroyView();
    }

    public interface OnTempListener {
        void onItemClick(AETemplateInfo info);
    }

    static class TempHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        TempHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_temp_cover);
            name = itemView.findViewById(R.id.tv_temp_name);
        }
    }
}
