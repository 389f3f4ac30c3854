/*
 * Feeds the nested GridView of an FC section, where each cell shows a text and a bitmap from one
 * FC_IN item. Cell views are recycled through an injected holder kept in the view's tag. Both
 * child views get fresh LinearLayout params on every bind.
 */
package com.pridero.index.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.index.bean.FC_IN;
import com.pridero.index.fragment.utils;
import com.pridero.p21.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class FC_in_adapter extends BaseAdapter{
    /**
     * Set once in the constructor; a null list yields an empty grid because getCount returns 0.
     */
    private final List<FC_IN> fc_list;
    public FC_in_adapter( List<FC_IN> fc_list){
        this.fc_list=fc_list;
    }
    @Override
    public int getCount() {
        return (fc_list==null)?0:fc_list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_fc_in_item, null);
            viewHoler = new ViewHoler();
            x.view().inject(viewHoler, convertView);
            convertView.setTag(viewHoler);

        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }
        // The caption wraps its content, is centred, and has 5 dp above it and 10 dp below.
        LinearLayout.LayoutParams stap_one = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        stap_one.bottomMargin = utils.dip2px(parent.getContext(), 10);
        stap_one.topMargin= utils.dip2px(parent.getContext(),5);
        stap_one.gravity= Gravity.CENTER;
        viewHoler.fc_in_txt.setLayoutParams(stap_one);
        FC_IN  fc_in= fc_list.get(position);
        viewHoler.fc_in_txt.setText(fc_in.getFc_txt());
        // The image is a 59 dp square, centred, with 12 dp on each side, so with margins it takes
        // 83 dp of width.
        LinearLayout.LayoutParams stap_two = new LinearLayout.LayoutParams(utils.dip2px(parent.getContext(),59), utils.dip2px(parent.getContext(),59));
        stap_two.rightMargin= utils.dip2px(parent.getContext(),12);
        stap_two.leftMargin= utils.dip2px(parent.getContext(),12);
        stap_two.gravity=Gravity.CENTER;
        viewHoler.fc_in_img.setLayoutParams(stap_two);
        viewHoler.fc_in_img.setImageBitmap(fc_in.getBitmap_cricle());
        return convertView;
    }

    private class ViewHoler {
        @ViewInject(R.id.fc_in_txt)
        private TextView fc_in_txt;
        @ViewInject(R.id.fc_in_img)
        private ImageView fc_in_img;
    }
}
