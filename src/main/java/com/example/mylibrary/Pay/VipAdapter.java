/*
 * Supplies one card per pay id to the pay list. Each card shows the button title matched by row
 * index, plus the product name, price and description once a product map has been set. Until
 * `setNowPayInfo` is called and the list is redrawn, every row shows placeholder text. The first
 * row is styled as the highlighted option and the others as translucent cards; the last row gets a
 * different badge.
 */
package com.example.mylibrary.Pay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.View.PayListItemView;
import com.pridero.p21.R;

import java.util.HashMap;
import java.util.List;

public class VipAdapter extends BaseAdapter {

    //定义context上下文对象
    private Context context;
    // 收银台支付列表 ID
    private List<String> PayID;
    // 数据源-收银台支付列表  名称 title
    private List<String> PayTitle;//支付列表标题数据
    //是否显示 price默认值
    private boolean is_showPrice = false;
    /**
     * Pay id → product map; null until the owner pushes it in, and `getView` treats null as "still
     * loading".
     */
    private HashMap<String,getProductXML.ProINFO> nowPayInfo;
    public void setNowPayInfo(HashMap<String,getProductXML.ProINFO> nowPayInfo) {
        this.nowPayInfo = nowPayInfo;
    }
    /*
     * 数据源是集合
     */
    public VipAdapter(List<String> PayID, List<String> PayTitle, boolean is_showPrice, Context context) {
        // The id and title lists are kept by reference, not copied, so changes the owner makes
        // before drawing show up in the rows.
        this.context = context;
        this.PayID = PayID;
        this.PayTitle = PayTitle;
        this.is_showPrice = is_showPrice;
        Log.i("PayID", this.PayID.size() + "--->");
        if (nowPayInfo == null) {
            Log.i("nowPayInfo", "null");
        }
    }

    /*
     * 返回多少条数据
     *
     */
    @Override
    public int getCount() {
        // One row per pay id; the number of titles does not affect the count.
        return (PayID == null ? 0 : PayID.size());
    }

    /*
     * 返回指定条目对应的数据对象
     *
     * @param index
     *
     */
    @Override
    public Object getItem(int index) {
        return PayID.get(index);
    }

    /*
     * 返回指定条目对应的id
     *
     * @param index
     *
     */
    @Override
    public long getItemId(int index) {
        return index;
    }

    /*
     * 返回每个条目对应的view对象，用于显示该条目的数据  @param ：条目对应的索引，从 0开始。  @param
     * convertView： 里面有可能缓存的view对象 @param parent： listview对象  getView调用到的地方：
     * 1. 在第一次显示的时候回调用，条目填充屏幕有多少条，就调用多少次
     * 2. 在拖动的时候，会有新条目显示出来，会调用getView
     *
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        // New item views get fixed child layout params once. Colors, margins, badge, texts and
        // visibility are set again on every call, because a recycled view can carry another row's
        // state.
        ViewHolder vh = null;  //空间容器，复用性好
        if (convertView == null) {
            //创建显示的对象
            PayListItemView payListItemView = new PayListItemView(context);
            convertView = payListItemView;
            vh = new ViewHolder();
            //relativeLayout style
            // all_layout 容器视图
            vh.btn_pay = payListItemView.btn_pay;
            vh.info = payListItemView.info;
            vh.vip_img = payListItemView.vip_img;
            vh.all_layout = payListItemView.all_layout;
            vh.oneTitle = payListItemView.oneTitle;
            vh.price = payListItemView.price;
            //将容器记录起来
            convertView.setTag(vh);
            //修改容器属性
            RelativeLayout.LayoutParams btn_pay_lp = new RelativeLayout.LayoutParams(UIUtils.dp2px(163), UIUtils.dp2px(42));
            btn_pay_lp.addRule(RelativeLayout.BELOW, R.id.xinfo);//布局在哪里,xml中的ID
            btn_pay_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//布局中水平
            btn_pay_lp.topMargin = UIUtils.dp2px(19);
            btn_pay_lp.bottomMargin = UIUtils.dp2px(11);
            vh.btn_pay.setLayoutParams(btn_pay_lp);

            RelativeLayout.LayoutParams info_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            info_lp.addRule(RelativeLayout.BELOW, R.id.xprice);//布局在哪里,xml中的ID
            info_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//布局中水平
            info_lp.topMargin = UIUtils.dp2px(12);
            vh.info.setLayoutParams(info_lp);

            RelativeLayout.LayoutParams oneTitle_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            oneTitle_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//布局中水平
            oneTitle_lp.topMargin = UIUtils.dp2px(22);
            vh.oneTitle.setLayoutParams(oneTitle_lp);

            RelativeLayout.LayoutParams price_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            price_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//布局中水平
            price_lp.addRule(RelativeLayout.BELOW, R.id.xoneTitle);//布局在哪里,xml中的ID
            price_lp.topMargin = UIUtils.dp2px(12);
            vh.price.setLayoutParams(price_lp);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        //background style
        LinearLayout.LayoutParams all_layout_lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        all_layout_lp.gravity = Gravity.CENTER;//水平数据
        // The card background must be a `GradientDrawable`; its fill color is changed in place for
        // each row.
        GradientDrawable myGrad = (GradientDrawable)vh.all_layout.getBackground();
        // Row 0 is the highlighted card: white fill with orange title, price and info text, and a
        // 14 dp top margin against 7 dp for the other rows.
        if (position == 0) {//颜色区别
            all_layout_lp.topMargin = UIUtils.dp2px(14);
            all_layout_lp.bottomMargin = UIUtils.dp2px(17);
            all_layout_lp.leftMargin = UIUtils.dp2px(17);
            all_layout_lp.rightMargin = UIUtils.dp2px(17);
            myGrad.setColor(Color.parseColor("#ffffff"));
            vh.oneTitle.setTextColor(Color.parseColor("#f3a14c"));
            vh.price.setTextColor(Color.parseColor("#f3a14c"));
            vh.info.setTextColor(Color.parseColor("#f3a14c"));
            vh.vip_img.setBackgroundResource(R.drawable.vip);
        } else {//其他上余留出位置
            all_layout_lp.topMargin = UIUtils.dp2px(7);
            all_layout_lp.bottomMargin = UIUtils.dp2px(17);
            all_layout_lp.leftMargin = UIUtils.dp2px(17);
            all_layout_lp.rightMargin = UIUtils.dp2px(17);
            vh.info.setTextColor(Color.parseColor("#ffe599"));
            myGrad.setColor(Color.parseColor("#33000000"));
            vh.price.setTextColor(Color.parseColor("#ffe599"));
            vh.info.setTextColor(Color.parseColor("#ffe599"));
            // Only the last row (when it is not row 0) uses the `vip1` badge; every other row uses
            // `vip`.
            if (position == (PayID.size() - 1)) {
                vh.vip_img.setBackgroundResource(R.drawable.vip1);
            } else {
                vh.vip_img.setBackgroundResource(R.drawable.vip);
            }

        }
        vh.all_layout.setLayoutParams(all_layout_lp);
        //显示数据
        if (PayTitle != null) {
            // The title list is indexed by row position, so row 2 shows the third comma-separated
            // title.
            vh.btn_pay.setText(PayTitle.get(position));
        }
        // `is_showPrice` is passed as false by the menu, so real data appears as soon as the map
        // is set. Every row's id needs a map entry at this point.
        if (is_showPrice ==  false && nowPayInfo != null) {
            //获取数据-显示数据
            for (String key : nowPayInfo.keySet()) {
                Log.i("key" + key, "" + nowPayInfo.get(key));
                Log.i("", "" + nowPayInfo.toString());
            }
            vh.oneTitle.setText(nowPayInfo.get(PayID.get(position)).pname);
            // Empty descriptions hide the info line; the VISIBLE branch restores it for recycled
            // views that were hidden before.
            if (nowPayInfo.get(PayID.get(position)).pinfo.isEmpty()) {
                vh.info.setVisibility(View.GONE);
            }else {
                vh.info.setVisibility(View.VISIBLE);
                vh.info.setText(nowPayInfo.get(PayID.get(position)).pinfo);
            }

            // The integer price gets a yuan sign, so a `pjiage` of 68 shows as "￥68".
            vh.price.setText("￥"+nowPayInfo.get(PayID.get(position)).pjiage);
        } else {
            // Loading state: zero price and "fetching lesson info" text for both title and info.
            vh.price.setText("0.00");
            vh.info.setText("正在获取课程信息......");
            vh.oneTitle.setText("正在获取课程信息......");
        }
        return convertView;
    }
    public class ViewHolder {
        private LinearLayout all_layout;
        private TextView btn_pay;
        private TextView info;
        private ImageView vip_img;
        private TextView oneTitle;
        private TextView price;
    }

}
