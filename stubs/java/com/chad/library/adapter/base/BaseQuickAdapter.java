/* Stand-in for BaseQuickAdapter 2.x, which no registry here serves: inflates each row and binds it with convert(). */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Built on ListView's BaseAdapter here; the library's 2.x adapter is a RecyclerView.Adapter with
 * its own holder recycling.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends BaseAdapter {
    private final int layoutResId;
    private List<T> data = new ArrayList<>();

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        convert((K) new BaseViewHolder(view), getItem(position));
        return view;
    }
}
