/*
 * Holds the adapter's rows in datas. Every method that changes the rows calls
 * notifyDataSetChanged, so the list redraws. Row views come from a subclass that overrides
 * getView, or else from the OnGetViewListener.
 */
package com.sylarix.module.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：持有数据列表；行视图由子类的 getView 或 OnGetViewListener 给出。
 */
public class U1CityAdapter<T> extends BaseAdapter {

    public interface OnGetViewListener {
        View onGetView(int position, View convertView, ViewGroup parent);
    }

    protected LayoutInflater inflater;
    protected Activity activity;
    private Context adapterContext;
    /**
     * This list is never null, because setModels puts an empty list in place of null.
     */
    protected List<T> datas = new ArrayList<T>();
    private OnGetViewListener getViewListener;

    public U1CityAdapter() {
    }

    public U1CityAdapter(Context context) {
        setContext(context);
    }

    public U1CityAdapter(Context context, List<T> models) {
        this(context);
        setModels(models);
    }

    public Context getContext() {
        return adapterContext;
    }

    public void setContext(Context context) {
        this.adapterContext = context;
        this.inflater = LayoutInflater.from(context);
        // activity is null when the context is not an Activity, such as an application context.
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public List<T> getModels() {
        return datas;
    }

    public void setModels(List<T> models) {
        // The caller's list itself is kept, not a copy, so later changes the caller makes to it
        // show after the next notify. A null list becomes a new empty list.
        this.datas = models != null ? models : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            datas.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addItem(T item) {
        datas.add(item);
        notifyDataSetChanged();
    }

    public void addItem(int index, T item) {
        datas.add(index, item);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        datas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public void setOnGetViewListener(OnGetViewListener listener) {
        this.getViewListener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position, so ids are not stable when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With neither an override nor a listener, the recycled view is returned as it came in.
        return getViewListener != null ? getViewListener.onGetView(position, convertView, parent) : convertView;
    }
}
