/*
 * Grid of the picked images for a RecyclerView, holding its own copy of the list and drawing one
 * extra add tile after them while the count is below maxImgCount. setImages replaces the copy and
 * redraws, and getImages hands back another copy, so the caller and the adapter never share one
 * list. Images are drawn through the ImagePicker's configured loader, the add tile through a fixed
 * drawable, and each click is resolved at click time into an index or IMAGE_ITEM_ADD for the
 * listener.
 */
package com.syrovia.ti.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.syrovia.ti.R;
import com.syrovia.ti.activity.MineZhiFuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked images, then an add tile while fewer than maxImgCount are picked. A click reports the
 * image's index, or MineZhiFuActivity.IMAGE_ITEM_ADD for the add tile.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Upper bound on picked images; reaching it removes the add tile.
     */
    private int maxImgCount;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImagePickerAdapter(Context context, List<ImageItem> data, int maxImgCount) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.maxImgCount = maxImgCount;
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the list, so the caller may keep changing its own.
     */
    public void setImages(List<ImageItem> data) {
        images = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    /**
     * The picked images only (an ArrayList, without the add tile).
     */
    public List<ImageItem> getImages() {
        return new ArrayList<>(images);
    }

    /**
     * True only for the slot just past the images, which exists only while fewer than maxImgCount
     * are picked.
     */
    private boolean isAdd(int position) {
        return position == images.size();
    }

    @Override
    public int getItemCount() {
        // With maxImgCount 3, 2 images give 3 items, the last being the add tile, while 3 images
        // give 3 items and no add tile.
        return images.size() < maxImgCount ? images.size() + 1 : images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_image_picker, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iv_img = view.findViewById(R.id.iv_img);
        holder.tv_add = view.findViewById(R.id.tv_add);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (isAdd(position)) {
            // a load still pending for a removed image must not land on the add tile
            Glide.clear(holder.iv_img);
            holder.iv_img.setImageResource(R.drawable.bg_image_add);
            holder.tv_add.setVisibility(View.VISIBLE);
        } else {
            // mContext must be an Activity, since the loader is called with it cast; the 0, 0 size
            // goes to the loader unchanged.
            ImagePicker.getInstance().getImageLoader().displayImage((Activity) mContext,
                    images.get(position).path, holder.iv_img, 0, 0);
            holder.tv_add.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured from onBindViewHolder, so it
                // stays right after items move; NO_POSITION means the holder is being removed or
                // laid out again, and the click is dropped.
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, isAdd(pos) ? MineZhiFuActivity.IMAGE_ITEM_ADD : pos);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        View tv_add;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
