/*
 * Fills a grid of course cells from a HomeBeantype's cellList, each showing a rounded icon and an
 * optional caption taken from title2. getView inflates a cell once and keeps its TwoTypeViewHolder
 * in the tag. On reuse it rebinds the icon, the icon's image type and the caption with its
 * visibility.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.p21.R;

public class TypeTwoGridviewAdapter extends BaseAdapter{

    String tao_id;
    Context context;
    HomePagesBean.HomeBeantype dataSource;

    public TypeTwoGridviewAdapter(Context context,String tao_id,HomePagesBean.HomeBeantype dataSource){
        this.context = context;
        this.dataSource = dataSource;
        this.tao_id = tao_id;
    }

    @Override
    public int getCount() {
        // dataSource and its cellList must be non-null.
        return dataSource.cellList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the cell; all item ids are 0.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HomePagesBean.HomeBeanDetailsCourse data = dataSource.cellList.get(i);
        // Only a recycled LinearLayout is reused; any other view, or null, leads to inflation.
        if(convertView!=null && convertView instanceof LinearLayout){
           TwoTypeViewHolder holder = (TwoTypeViewHolder) convertView.getTag();
            UIUtils.setImage(data.courseIcon, tao_id, holder.headerImage);
            holder.headerImage.setType(data.imagetype);

            // The caption compares by reference, so only the exact "" instance hides it. A hidden
            // caption is made visible again when a reused cell later gets text.
            if(data.title2=="") {
                holder.detail.setVisibility(View.GONE);
            }else{
                holder.detail.setVisibility(View.VISIBLE);
                holder.detail.setText(data.title2);
            }
        }else{
            convertView = UIUtils.getXMLView(R.layout.homepage_grid_item);
            TwoTypeViewHolder holder = new TwoTypeViewHolder();
            holder.content = (LinearLayout) convertView.findViewById(R.id.grid_content);
            holder.headerImage = (RoundHeaderImage) convertView.findViewById(R.id.homegrid_item_image);
            holder.detail = (TextView) convertView.findViewById(R.id.homegrid_item_detail);
            convertView.setTag(holder);
            initparams(holder);

            UIUtils.setImage(data.courseIcon, tao_id, holder.headerImage);
            holder.headerImage.setType(data.imagetype);
            // A fresh cell starts from the layout's own caption visibility, so only the hidden
            // case has to be set here.
            if(data.title2=="") {
                holder.detail.setVisibility(View.GONE);
            }else{
                holder.detail.setText(data.title2);
            }
        }

        return convertView;
    }

    /**
     * Sizes the icon to its content and centres it horizontally; RelativeLayout params assume the
     * icon's parent is a RelativeLayout.
     */
    public void initparams(TwoTypeViewHolder holder){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        holder.headerImage.setLayoutParams(layoutParams);
    }

    static class TwoTypeViewHolder{
        RoundHeaderImage headerImage;
        LinearLayout content;
        TextView detail;
    }
}
