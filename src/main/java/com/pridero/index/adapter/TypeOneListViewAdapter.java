/*
 * Renders a list of course cells from a HomeBeantype's cellList, each with a title, a detail line,
 * a rounded icon and an indicator image. The background colour and indicator image come from the
 * constructor and are the same for every row. Images are loaded through UIUtils.setImage with
 * tao_id. getView inflates and configures a row once and stores its holder in the tag; on reuse it
 * rebinds only the per-cell text and icon.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.p21.R;

public class TypeOneListViewAdapter extends BaseAdapter{

    Context context;
    HomePagesBean.HomeBeantype dataSource;
    /**
     * tao_id goes with every setImage call; cell_bg must be a string that Color.parseColor
     * accepts, or inflating a row throws IllegalArgumentException.
     */
    String tao_id;
    String cell_bg;
    String cell_indicator;

    public TypeOneListViewAdapter(Context context, HomePagesBean.HomeBeantype datasource, String tao_id, String cell_bg, String cell_indicator) {
        this.context = context;
        this.dataSource = datasource;
        this.tao_id = tao_id;
        this.cell_bg = cell_bg;
        this.cell_indicator = cell_indicator;
    }

    @Override
    public int getCount() {
        // dataSource and its cellList must be non-null when the list asks for the count.
        return dataSource.cellList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the cell object.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HomePagesBean.HomeBeanDetailsCourse data = dataSource.cellList.get(i);
        // A recycled view is reused only if it is a LinearLayout; anything else, including null,
        // falls through to a fresh inflation.
        if(convertView!=null && convertView instanceof LinearLayout){
           OneTypeViewHolder holder = (OneTypeViewHolder) convertView.getTag();
            holder.courseText.setText(data.title2);
            holder.detailText.setText(data.title3);

            // Icon and image type are rebound on each reuse because the recycled row still shows
            // the previous cell's icon.
            UIUtils.setImage(data.courseIcon, tao_id, holder.headerImage);
            holder.headerImage.setType(data.imagetype);

        }else {
            convertView = UIUtils.getXMLView(R.layout.homepage_list_item);
            OneTypeViewHolder holder = new OneTypeViewHolder();
            holder.courseText = (TextView) convertView.findViewById(R.id.homelist_item_couesename);
            holder.detailText = (TextView) convertView.findViewById(R.id.homelist_item_detail);
            holder.headerImage = (RoundHeaderImage) convertView.findViewById(R.id.homelist_item_icon);
            holder.content = (LinearLayout) convertView.findViewById(R.id.content);
            holder.homelist_item  = (LinearLayout) convertView.findViewById(R.id.homelist_item);
            // Background, indicator and icon size are set only here, on inflation, since they do
            // not vary by cell.
            holder.homelist_item.setBackgroundColor(Color.parseColor(cell_bg));
            holder.cellImage = (ImageView) convertView.findViewById(R.id.cell_indicator);
            UIUtils.setImage(cell_indicator, tao_id, holder.cellImage);
            initparams(holder);
            convertView.setTag(holder);

            holder.courseText.setText(data.title2);
            holder.detailText.setText(data.title3);

            UIUtils.setImage(data.courseIcon,tao_id,holder.headerImage);
            holder.headerImage.setType(data.imagetype);
        }
        return convertView;
    }

    /**
     * Fixes the icon at 74 by 74 dp and centres it vertically; LinearLayout params assume the icon
     * sits directly in a LinearLayout.
     */
    public void initparams(OneTypeViewHolder holder){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(74),UIUtils.dp2px(74));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        holder.headerImage.setLayoutParams(layoutParams);
    }

    static class OneTypeViewHolder{
        TextView courseText;
        TextView detailText;
        RoundHeaderImage headerImage;
        LinearLayout content;
        ImageView cellImage;
        LinearLayout homelist_item;
    }
}
