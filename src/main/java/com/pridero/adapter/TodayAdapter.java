/*
 * Adapter for the today page: each row shows a plan's name with "now_num / course count" and its
 * time text with "每次" replaced by "预计". The row also holds a nested MyListView whose
 * TodayInAdapter lists the units of the plan's next session. The context must be a
 * LevelCompatActivity, since it is cast in order to open the study page.
 */
package com.pridero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pridero.activity.LevelCompatActivity;
import com.pridero.inteface.GridviewItemlisener;
import com.pridero.bean.ReadLrean;
import com.pridero.p21.R;
import com.pridero.zcw.ui.view.MyListView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TodayAdapter extends BaseAdapter {

    private Context context;
    private List<ReadLrean> title_list;

    public TodayAdapter(List<ReadLrean> title_list, Context context) {
        this.title_list = title_list;
        this.context =context;
    }

    @Override
    public int getCount() {
        return title_list == null ? 0 : title_list.size();
    }

    @Override
    public Object getItem(int i) {
        return title_list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.today_lv_item, viewGroup, false);
        ViewHolder holder = new ViewHolder();
        x.view().inject(holder, view);
        view.setTag(holder);

        ReadLrean readLrean = title_list.get(i);

        // For example, now_num 3 and course "10" shows "name(3 / 10)".
        holder.learn_Title.setText(readLrean.getNow_class().get(1) + "(" + readLrean.getNow_num() + " / " + readLrean.getLearn_Text().getCourseNum() + ")");
        holder.T_time.setText(readLrean.getLearn_Text().getTime().replace("每次","预计"));

        // The constructor first makes the activity the listener; the next call replaces it so that
        // start opens the unit against readLrean, not the activity's first plan.
        TodayInAdapter inAdapter = new TodayInAdapter(readLrean.getText_uidInfo(),(LevelCompatActivity) context);
        // Start opens the unit of this row's own plan.
        inAdapter.setGridviewItemlisener(new GridviewItemlisener() {
            @Override
            public void OnGridviewItemLisener(String uid) {
                ((LevelCompatActivity) context).LoadStudyPage(Integer.parseInt(uid), readLrean);
            }
        });
        holder.T_Z_View.setAdapter(inAdapter);
        return view;
    }

    class ViewHolder {

        @ViewInject(R.id.T_title)
        private TextView learn_Title;

        @ViewInject(R.id.T_time)
        private TextView T_time;

        @ViewInject(R.id.T_Z_View)
        private MyListView T_Z_View;
    }
}
