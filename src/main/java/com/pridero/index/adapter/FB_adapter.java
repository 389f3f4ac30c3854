/*
 * Supplies ListView rows from a list of FB items, each row showing two bitmaps and a text taken
 * from one item. getView reuses a recycled row when one is passed in; otherwise it inflates the
 * row layout, lets xUtils inject the three child views into a holder and stores that holder as the
 * view's tag. On every bind it then rebuilds the layout params of both image views, so sizes from
 * the XML are overridden, and finally copies the item's data in.
 */
package com.pridero.index.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.index.bean.FB;
import com.pridero.index.fragment.utils;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FB_adapter extends BaseAdapter {
    /**
     * Backing list, which may be null: getCount then reports 0, so the list never asks getView or
     * getItem for a row. Replacing it through the setter does not notify the list view.
     */
    private List<FB> fb_list;

    public List<FB> getFb_list() {
        return fb_list;
    }

    public void setFb_list(List<FB> fb_list) {
        this.fb_list = fb_list;
    }

    public FB_adapter(List<FB> fb_list) {
        this.fb_list = fb_list;
    }

    @Override
    public int getCount() {
        return (fb_list == null) ? 0 : fb_list.size();
    }

    @Override
    public Object getItem(int position) {
        return fb_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay attached to items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_fb_item, null);
            viewHoler = new ViewHoler();
            // The holder fields are filled from their @ViewInject ids, so each id has to exist in
            // the inflated layout or the field stays null.
            x.view().inject(viewHoler, convertView);
            convertView.setTag(viewHoler);

        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // The left image is a 63 dp square, vertically centred at the parent's left edge, with 20
        // dp left, 16 dp right and 14 dp top and bottom margins. dip2px turns each dp value into
        // pixels for the current screen density.
        RelativeLayout.LayoutParams stap1_params = new RelativeLayout.LayoutParams(utils.dip2px(parent.getContext(), 63), utils.dip2px(parent.getContext(), 63));
        stap1_params.leftMargin = utils.dip2px(parent.getContext(), 20);
        stap1_params.rightMargin = utils.dip2px(parent.getContext(), 16);
        stap1_params.topMargin = utils.dip2px(parent.getContext(), 14);
        stap1_params.bottomMargin = utils.dip2px(parent.getContext(), 14);
        stap1_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        stap1_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        viewHoler.fb_size.setLayoutParams(stap1_params);
        // The right image is 16 dp wide and 29 dp tall, vertically centred against the parent's
        // right edge with a 27 dp right margin.
        RelativeLayout.LayoutParams stap2_params = new RelativeLayout.LayoutParams(utils.dip2px(parent.getContext(), 16), utils.dip2px(parent.getContext(), 29));
        stap2_params.rightMargin = utils.dip2px(parent.getContext(), 27);
        stap2_params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        stap2_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        viewHoler.fb_start.setLayoutParams(stap2_params);
        FB fb = fb_list.get(position);
        viewHoler.fb_size.setImageBitmap(fb.getBitmap_circle());
        viewHoler.fb_start.setImageBitmap(fb.getBitmap_start());
        viewHoler.fb_txt.setText(fb.getTxt());
        return convertView;
    }

    private class ViewHoler {
        @ViewInject(R.id.fb_size)
        private ImageView fb_size;
        @ViewInject(R.id.fb_txt)
        private TextView fb_txt;
        @ViewInject(R.id.fb_start)
        private ImageView fb_start;
    }
}
