/*
 * Shows a grid of thumbnails: each item is forced to the given width and filled by ImageLoader
 * from a URL. The public constructor picks the ideas or the instruction image list from Constants.
 * The protected one only sets the width and display options, so a subclass can supply URLs through
 * getImageUrl and the count through getItemCount.
 */
package com.lorreza.manicure_only;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Thumbnail grid of the ideas or the instructions, loaded through ImageLoader at imageWidth.
 */
public class MyItemRecyclerViewAdapter extends RecyclerView.Adapter<MyItemRecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position, long id);
    }

    private String[] mImages;
    private final int mImageWidth;
    private final DisplayImageOptions options;
    private OnItemClickListener mItemClickListener;

    public MyItemRecyclerViewAdapter(Constants constants, Context context, int ideasOrInstruction, int imageWidth) {
        this(context, imageWidth);
        // The selector is compared with the integer in the ideas string resource; any other value,
        // not only the instruction one, selects the instruction list.
        mImages = ideasOrInstruction == Integer.parseInt(context.getString(R.string.ideas))
                ? constants.getIMAGES_LIST_IDEAS() : constants.getIMAGES_LIST_INSTRUCTION();
    }

    protected MyItemRecyclerViewAdapter(Context context, int imageWidth) {
        mImageWidth = imageWidth;
        // Options are read once per adapter: stub, empty and error pictures, memory caching always
        // on, and disk caching unless the cache-off setting was on when the adapter was built.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_stub)
                .showImageForEmptyUri(R.mipmap.ic_empty)
                .showImageOnFail(R.mipmap.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(!context.getSharedPreferences(SettingsFragment.MY_SETTINGS, Context.MODE_PRIVATE)
                        .getBoolean(SettingsFragment.MY_SETTINGS_DISABLE_CACHE, false))
                .build();
    }

    /**
     * The cursor-backed subclass overrides this, and onBindViewHolder gets its URL only through
     * this method.
     */
    protected String getImageUrl(int position) {
        return mImages[position];
    }

    public void SetOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_image, parent, false);
        // The width is fixed before the holder is created, so every item keeps the width the
        // caller passed.
        v.getLayoutParams().width = mImageWidth;
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageLoader.getInstance().displayImage(getImageUrl(position), holder.mImageView, options);
    }

    @Override
    public int getItemCount() {
        return mImages.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mImageView;

        ViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView) itemView.findViewById(R.id.image);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition(), getItemId());
        }
    }
}
