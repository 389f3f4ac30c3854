/*
 * Builds ListView rows for a list of FC sections, each showing a large and a small title side by
 * side above a GridView of the section's inner items. Every bind creates a fresh FC_in_adapter
 * over the section's inner list and installs a click listener on the grid. A tapped grid cell is
 * reported to the OnGridViewItemLisener given to the constructor, together with that section's
 * whole inner list, so the caller picks the entry by position1. Row views are recycled through a
 * tag-stored holder filled by xUtils injection.
 */
package com.pridero.index.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.index.bean.FC;
import com.pridero.index.fragment.utils;
import com.pridero.inteface.OnGridViewItemLisener;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FC_adapter extends BaseAdapter {
    private List<FC> fc_list;
    /**
     * Receives grid cell clicks and is called without a null check, so it must be non-null by the
     * time a cell can be tapped.
     */
    private OnGridViewItemLisener onGridViewItemLisener = null;

    public FC_adapter(List<FC> fc_list, OnGridViewItemLisener onGridViewItemLisener) {
        this.fc_list = fc_list;
        this.onGridViewItemLisener = onGridViewItemLisener;
    }

    @Override
    public int getCount() {
        return (fc_list == null) ? 0 : fc_list.size();
    }

    @Override
    public Object getItem(int position) {
        return fc_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_fc_item, null);
            viewHoler = new ViewHoler();
            x.view().inject(viewHoler, convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // The large title gets 13 dp left, 12 dp right, 30 dp top and 15 dp bottom margins. The
        // small title sits to its right and shares its text baseline, so the two read as one line.
        RelativeLayout.LayoutParams stap_one = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stap_one.leftMargin = utils.dip2px(parent.getContext(), 13);
        stap_one.rightMargin = utils.dip2px(parent.getContext(), 12);
        stap_one.bottomMargin = utils.dip2px(parent.getContext(), 15);
        stap_one.topMargin = utils.dip2px(parent.getContext(), 30);
        viewHoler.fc_title1.setLayoutParams(stap_one);
        RelativeLayout.LayoutParams stap_two = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stap_two.addRule(RelativeLayout.RIGHT_OF, R.id.fc_title1);
        stap_two.addRule(RelativeLayout.ALIGN_BASELINE, R.id.fc_title1);
        viewHoler.fc_title2.setLayoutParams(stap_two);
        final FC fc = fc_list.get(position);
        viewHoler.fc_title1.setText(fc.getBig_text());
        viewHoler.fc_title2.setText(fc.getSmall_text());
        // A new inner adapter is made on each bind, because a recycled row may still hold another
        // section's grid.
        final FC_in_adapter fc_in_adapter = new FC_in_adapter(fc.getFc_inList());
        viewHoler.fc_girdview.setAdapter(fc_in_adapter);
        viewHoler.fc_girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // Looks the section up again at click time, using the row position captured when
                // the row was bound, and forwards the grid cell's own position position1.
                FC fc1 = fc_list.get(position);
                onGridViewItemLisener.OniItemListener(parent, view, position1, id, fc1.getFc_inList());
            }
        });

        return convertView;
    }

    private class ViewHoler {
        @ViewInject(R.id.fc_title1)
        private TextView fc_title1;
        @ViewInject(R.id.fc_title2)
        private TextView fc_title2;
        @ViewInject(R.id.fc_girdview)
        private GridView fc_girdview;

    }
}
