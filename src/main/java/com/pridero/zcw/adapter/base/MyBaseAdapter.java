/*
 * Base list adapter that serves count, item and id queries from a stored generic list and leaves
 * row views to subclasses.
 */
package com.pridero.zcw.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器抽取出来的基类
 */

public abstract class MyBaseAdapter<T> extends BaseAdapter {

    //  列表数据
    private List<T> mData;


    //  上下文
    protected Context mContext;

    //  构造方法
    public MyBaseAdapter(Context c) {
        this.mContext = c;
    }

    @Override
    public int getCount() {

        // 列表数据的长度,为空时返回0
        return getmData() == null ? 0 : getmData().size();
    }

    /**
     * Needs a set list and a position from 0 to getCount() - 1; no null check is made here.
     */
    @Override
    public T getItem(int position) {

        // 返回某个条目
        return getmData().get(position);
    }

    @Override
    public long getItemId(int position) {

        // 条目id
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * 获取列表数据
     *
     * @return  列表数据
     */
    public List<T> getmData() {

        return mData;
    }

    /**
     * 给列表赋值
     *
     * @param mData  列表数据
     */
    public void setmData(List<T> mData) {
        // Keeps the caller's list itself and triggers no refresh, so call notifyDataSetChanged
        // afterwards.
        this.mData = mData;
    }

    /**
     * 清除数据方法
     */
    public void clearData() {

        if (mData != null) {

            // Empties that shared list, so the caller's reference sees it empty too.
            mData.clear();
        }
    }
}
