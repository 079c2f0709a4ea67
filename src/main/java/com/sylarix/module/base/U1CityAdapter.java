package com.sylarix.module.base;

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
    private Context adapterContext;
    private List<T> adapterModels = new ArrayList<T>();
    private OnGetViewListener getViewListener;

    public U1CityAdapter() {
    }

    public U1CityAdapter(Context context) {
        this.adapterContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public U1CityAdapter(Context context, List<T> models) {
        this(context);
        setModels(models);
    }

    public Context getContext() {
        return adapterContext;
    }

    public List<T> getModels() {
        return adapterModels;
    }

    public void setModels(List<T> models) {
        this.adapterModels = models != null ? models : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) {
            adapterModels.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        adapterModels.clear();
        notifyDataSetChanged();
    }

    public void setOnGetViewListener(OnGetViewListener listener) {
        this.getViewListener = listener;
    }

    @Override
    public int getCount() {
        return adapterModels.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getViewListener != null ? getViewListener.onGetView(position, convertView, parent) : convertView;
    }
}
