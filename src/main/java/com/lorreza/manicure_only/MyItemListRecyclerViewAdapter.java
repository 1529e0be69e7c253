/*
 * Binds the article titles from Constants into a RecyclerView, one list_item_article row per
 * title. The list text size from TextUtil is applied on every bind, so a changed setting shows as
 * rows are rebound. Taps go through each ViewHolder to the listener set by SetOnItemClickListener,
 * which receives the row view and its position.
 */
package com.lorreza.manicure_only;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One row per article title, in the list text size kept by TextUtil.
 */
public class MyItemListRecyclerViewAdapter extends RecyclerView.Adapter<MyItemListRecyclerViewAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, long id);
    }

    private final String[] mArticles;
    private final TextUtil mTextUtil;
    private OnItemClickListener mItemClickListener;

    public MyItemListRecyclerViewAdapter(Constants constants, Context context) {
        mArticles = constants.getLIST_ARTICLES();
        mTextUtil = new TextUtil(context);
    }

    public void SetOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mTitle.setText(mArticles[position]);
        // The size is set on each bind rather than at inflation, because a recycled row may carry
        // a size applied earlier.
        mTextUtil.setTextSize(holder.mTitle);
    }

    @Override
    public int getItemCount() {
        return mArticles.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView mTitle;

        ViewHolder(View itemView) {
            super(itemView);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored. getAdapterPosition() can be NO_POSITION (-1)
            // while the list is changing. Since stable ids are never enabled here, getItemId() is
            // NO_ID.
            if (mItemClickListener != null)
                mItemClickListener.onItemClick(v, getAdapterPosition(), getItemId());
        }
    }
}
