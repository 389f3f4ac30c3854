/*
 * Adapter for the nested list of one plan's next-session units. Each row shows two parts of the
 * unit's "8@8"-separated title, a 0-or-1 progress bar from its score, and a start button that
 * passes the unit id to the listener. The listener defaults to the activity given to the
 * constructor and can be replaced with setGridviewItemlisener.
 */
package com.pridero.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridero.activity.LevelCompatActivity;
import com.pridero.bean.level_totay;
import com.pridero.inteface.GridviewItemlisener;
import com.pridero.p21.R;
import com.zhy.autolayout.config.AutoLayoutConifg;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Today listview 嵌套ListView Listview内部的适配器
 */
public class TodayInAdapter extends BaseAdapter {

    private GridviewItemlisener gridviewItemlisener = null;
    private List<level_totay> today_in_bean = null;
    public void setGridviewItemlisener(GridviewItemlisener gridviewItemlisener) {
        this.gridviewItemlisener = gridviewItemlisener;
    }

    public TodayInAdapter(List<level_totay> in_bean,LevelCompatActivity activity){
        this.today_in_bean = in_bean;
        this.gridviewItemlisener = activity;
        // in_bean must not be null; size() is called here and in getCount.
        Log.i("","传过来的数量：" + today_in_bean.size());
    }

    @Override
    public int getCount() {
        return today_in_bean.size();
    }

    @Override
    public Object getItem(int i) {
        return today_in_bean.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.today_lv_in_item, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        x.view().inject(holder, view);
        view.setTag(holder);
        AutoLayoutConifg.getInstance().useDeviceSize();

        level_totay levelTotay = today_in_bean.get(i);

        // The title needs at least three "8@8" parts; the first is dropped. For example,
        // "a8@8b8@8c" shows "b c", and fewer parts throw ArrayIndexOutOfBoundsException.
        String[] textStr = levelTotay.getTxt_text().split("8@8");
        // With max 1, the float score is truncated: 1.0 fills the bar, and 0.5 shows it empty.
        holder.progressBar.setMax(1);
        Log.i("1111",""+levelTotay.getValue());
        holder.progressBar.setProgress((int)levelTotay.getValue());
        holder.uid_text.setText(textStr[1] + " " + textStr[2]);

        //跳转到学习页面
        holder.btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when clicked, so one set after construction is the one
                // called.
                gridviewItemlisener.OnGridviewItemLisener(levelTotay.getUid());
            }
        });
        return view;
    }

    class ViewHolder {

        @ViewInject(R.id.uid_text)
        private TextView uid_text;

        @ViewInject(R.id.progressBar)
        private ProgressBar progressBar;

        @ViewInject(R.id.btn_start)
        private TextView btn_start;
    }
}
