/*
 * Row adapter that subclasses fill in only through bindData: getView inflates a row when no
 * recycled view is given, stores a ViewHolder in its tag and reuses it on recycling, so each row's
 * views are searched once.
 */
package com.syrovia.ti.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView adapter over a list: each row inflates layout[0] once and binds through bindData with
 * a ViewHolder that finds and keeps the row's views.
 */
public abstract class TiBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    /**
     * Only layout[0] is read, so at least one layout id must be passed or the first getView fails.
     */
    private int[] layout;

    public TiBaseAdapter(Context context, List<T> data, int... layout) {
        this.context = context;
        // Kept as given, not copied; changes to the list show on the next notifyDataSetChanged.
        this.data = data;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout[0], parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindData(holder, getItem(position));
        return convertView;
    }

    public abstract void bindData(ViewHolder holder, T item);

    public static class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View getView(int id) {
            // A null result is indistinguishable from a missing entry, so an id absent from the
            // row is searched again on every call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
