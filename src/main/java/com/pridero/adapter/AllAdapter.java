/*
 * Adapter for the all page: each row shows a plan's second class name, its theme, a line combining
 * session count and theme, and a circular CView progress. The ring's maximum is the plan's course
 * count, and its progress is the number of completed sessions worked out in LevelCompatActivity.
 */
package com.pridero.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;
import com.pridero.zview.CView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 顶层listview adapter
 */
public class AllAdapter extends BaseAdapter {

    private List<ReadLrean> list;

    public AllAdapter(List<ReadLrean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated and bound through xUtils on every call, and then scaled by
        // AutoUtils.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.all_lv_item, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        x.view().inject(holder, view);
        view.setTag(holder);
        AutoUtils.autoSize(view);

        ReadLrean readLrean = list.get(i);

        // getNow_class() must hold at least two entries.
        holder.title.setText(readLrean.getNow_class().get(1));
        holder.learnallTitle.setText(readLrean.getLearn_Text().getTheme());
        // The course number is a numeric string; parseInt below throws NumberFormatException
        // otherwise. For example, "10" with progress 3 shows the ring at 3 of 10.
        holder.learnallInfo.setText(readLrean.getLearn_Text().getCourseNum() + "次学完，" + readLrean.getLearn_Text().getTheme());

        //设置进度条
        holder.progress.settextIsDisplayable(true);//是否显示字体
        holder.progress.setTextColor(Color.parseColor("#24b8f8"));//字体颜色
        holder.progress.setRoundWidth(10);//外环宽度
        holder.progress.setNum(Integer.parseInt(readLrean.getLearn_Text().getCourseNum()));//学习次数
        holder.progress.setProgress(readLrean.getProgress());
        Log.i("进度",readLrean.getProgress()+"");
        holder.progress.setMax(Integer.parseInt(readLrean.getLearn_Text().getCourseNum()));//最大值
        holder.progress.setCricle_color(Color.parseColor("#e9f8fe"));//外环颜色
        holder.progress.setCricleProgressColor(Color.parseColor("#24b8f8"));//内环颜色

        return view;

    }

    /**
     * Fields are filled by xUtils through their view ids when the holder is injected.
     */
    class ViewHolder {

        @ViewInject(R.id.all_title)
        private TextView title;

        @ViewInject(R.id.learnallTitle)
        private TextView learnallTitle;

        @ViewInject(R.id.learnallInfo)
        private TextView learnallInfo;

        @ViewInject(R.id.progress)
        private CView progress;
    }
}
