/*
 * Binds a cursor of media albums to a RecyclerView list, with one row per album showing its
 * display name, item count and a cover thumbnail. Each row is inflated from
 * minivideo_album_list_item and held in a private view holder. Binding turns the cursor's current
 * row into an Album and loads the cover through the image engine configured in SelectionSpec. Row
 * clicks go to an optional listener set through setItemClickListener, together with the cursor and
 * the holder's adapter position.
 */
package com.teldetor.businesscard.minivideo.make.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetor.mobilecard.R;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.SelectionSpec;
import com.zhihu.matisse.internal.ui.adapter.RecyclerViewCursorAdapter;

import java.io.File;

public class MiniAlbumAdapter extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * This field is package-private and may be null; row clicks are ignored until a listener is
     * set.
     */
    ItemClickListener itemClickListener;

    public MiniAlbumAdapter(Cursor cursor, Context context) {
        super(cursor);
        this.context = context;
    }

    @Override
    protected void onBindViewHolder(final RecyclerView.ViewHolder holder, final Cursor cursor) {
        // Album.valueOf reads the album fields from the row the cursor currently points at.
        final Album album = Album.valueOf(cursor);
        AlbumViewHolder mHolder = (AlbumViewHolder) holder;
        mHolder.tvName.setText(album.getDisplayName(context));
        mHolder.tvCount.setText(String.valueOf(album.getCount()));
        // Clears any background left on a recycled holder before the new cover is loaded into it.
        mHolder.rriv.setBackground(null);
        // The thumbnail is requested at the album_item_height dimension in pixels, with
        // minivideo_def_pic_bg as placeholder, from the cover path turned into a file Uri.
        SelectionSpec.getInstance().imageEngine.loadThumbnail(context, context.getResources().getDimensionPixelSize(
                R.dimen.album_item_height), ContextCompat.getDrawable(context, R.drawable.minivideo_def_pic_bg), mHolder.rriv,
                Uri.fromFile(new File(album.getCoverPath())));
        mHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    // The position is read when the click happens rather than at bind time, so it
                    // reflects the row's current place; RecyclerView returns NO_POSITION (-1) for
                    // a row being removed.
                    itemClickListener.onItemClick(cursor,holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    protected int getItemViewType(int position, Cursor cursor) {
        // Every row uses the same view type, so one layout serves all albums.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.minivideo_album_list_item, parent, false);
        return new AlbumViewHolder(itemView);
    }
    private static class AlbumViewHolder extends RecyclerView.ViewHolder {
        /**
         * This field hides the inherited itemView but holds the same view that was passed to the
         * constructor.
         */
        public View itemView;
        public TextView tvName;
        public TextView tvCount;
        public ImageView rriv;

        AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.album_name);
            tvCount = (TextView) itemView.findViewById(R.id.album_media_count);
            rriv = (ImageView) itemView.findViewById(R.id.album_cover);
        }
    }

    public interface ItemClickListener{
        void onItemClick(Cursor mCursor , int position);
    }
    public void setItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

}
