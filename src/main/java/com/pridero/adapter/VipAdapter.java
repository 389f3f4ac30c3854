/*
 * Feeds a list view with one membership purchase card per product ID in PayID. getView inflates
 * vip_item only when no recycled row is offered, binds its views into a ViewHolder through xUtils
 * injection, then restyles the card by position and rebuilds the layout params that stack title,
 * price, info text and pay button. Product text comes from the nowPayInfo map, looked up by each
 * row's ID. Until setNowPayInfo supplies the map, or whenever is_showPrice is true, rows show
 * placeholder text and a price of 0.00. showCard3 decides whether the last ID gets a row.
 */
package com.pridero.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.getProductXML;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VipAdapter extends BaseAdapter {
    private List<String> PayID;
    /**
     * Product details keyed by the same ID strings as PayID; null until setNowPayInfo is called.
     */
    private HashMap<String, getProductXML.ProINFO> nowPayInfo;
    /**
     * When true, getView shows placeholders even if nowPayInfo is set.
     */
    private boolean is_showPrice = false;
    private final boolean showCard3;//是否显示第三个表
    public VipAdapter(List<String> PayID,boolean showCard3,boolean isshow) {
        this.showCard3=showCard3;
        this.PayID = PayID;
        this.is_showPrice=isshow;
        Log.i("PayID",this.PayID.size()+"--->");
        if (nowPayInfo==null){
            Log.i("nowPayInfo","null");
        }
    }
    /**
     * Only stores the map; rows already drawn keep their placeholder text until the list redraws
     * them.
     */
    public void setNowPayInfo(HashMap<String,getProductXML.ProINFO> nowPayInfo) {
        this.nowPayInfo = nowPayInfo;
    }

    @Override
    public int getCount() {
        // With showCard3 false, the last ID is dropped from the count: three IDs give two rows, so
        // getView never reaches the last index in that mode.
        if (showCard3){
            Log.i("","显示第三个");
            Log.i("","显示第三个"+PayID.size());
            return PayID==null?0:PayID.size();
        }else {
            return PayID ==null?0: PayID.size()-1;
        }
    }

    @Override
    public Object getItem(int position) {
        return PayID.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is tagged onto the new view so that later calls with this recycled view
            // reuse the injected references instead of injecting again.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_item, null);
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Layout params and colors are set on every call, not only on inflation, because a
        // recycled view may still carry another position's styling.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER;
        // The cast requires the background of all_layout in vip_item to be a GradientDrawable;
        // setColor below changes the card fill.
        GradientDrawable gradientDrawable= (GradientDrawable) holder.all_layout.getBackground();
        // First card: extra top margin, white fill, orange text and the vip image.
        if (position == 0) {
            llp.topMargin = canshu.dip2px(parent.getContext(), 14);
            llp.bottomMargin = canshu.dip2px(parent.getContext(), 27);
            llp.leftMargin = canshu.dip2px(parent.getContext(), 17);
            llp.rightMargin = canshu.dip2px(parent.getContext(), 17);
            gradientDrawable.setColor(Color.parseColor("#ffffff"));
            holder.oneTitle.setTextColor(Color.parseColor("#f3a14c"));
            holder.price.setTextColor(Color.parseColor("#f3a14c"));
            holder.Info.setTextColor(Color.parseColor("#f3a14c"));
            holder.vip_img.setBackgroundResource(R.drawable.vip);
        } else {
            llp.topMargin = canshu.dip2px(parent.getContext(), 00);
            llp.bottomMargin = canshu.dip2px(parent.getContext(), 27);
            llp.leftMargin = canshu.dip2px(parent.getContext(), 17);
            llp.rightMargin = canshu.dip2px(parent.getContext(), 17);
            holder.Info.setTextColor(Color.parseColor("#ffe599"));
            gradientDrawable.setColor(Color.parseColor("#33000000"));
            holder.price.setTextColor(Color.parseColor("#ffe599"));
            holder.Info.setTextColor(Color.parseColor("#ffe599"));
            // This can only be true when showCard3 is on, because otherwise the count stops one
            // short; e.g. with three IDs, position 2 gets vip1.
            if (position==PayID.size()-1){
                holder.vip_img.setBackgroundResource(R.drawable.vip1);
            }else {
                holder.vip_img.setBackgroundResource(R.drawable.vip);
            }
        }
        holder.all_layout.setLayoutParams(llp);

        // The pay button has a fixed size, is centered and sits below the info text; info sits
        // below price, and price below the title, giving a vertical stack.
        RelativeLayout.LayoutParams btnlp = new RelativeLayout.LayoutParams(canshu.dip2px(parent.getContext(), 163), canshu.dip2px(parent.getContext(), 42));
        btnlp.addRule(RelativeLayout.BELOW, R.id.info);
        btnlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        btnlp.topMargin = canshu.dip2px(parent.getContext(), 19);
        btnlp.bottomMargin = canshu.dip2px(parent.getContext(), 11);
        holder.btn_pay.setLayoutParams(btnlp);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.BELOW, R.id.price);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.topMargin = canshu.dip2px(parent.getContext(), 12);
        holder.Info.setLayoutParams(lp);


        RelativeLayout.LayoutParams otlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otlp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otlp.topMargin = canshu.dip2px(parent.getContext(), 22);
        holder.oneTitle.setLayoutParams(otlp);

        RelativeLayout.LayoutParams otprice = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otprice.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otprice.addRule(RelativeLayout.BELOW, R.id.oneTitle);
        otprice.topMargin = canshu.dip2px(parent.getContext(), 12);

        holder.price.setLayoutParams(otprice);

        // Every PayID shown must be a key of nowPayInfo with a non-null pinfo, because the lookups
        // below dereference the result directly.
        if (!is_showPrice&&nowPayInfo!=null){
            for (String  keys:nowPayInfo.keySet()) {
                Log.i("key"+keys, "" + String.valueOf(nowPayInfo.get(keys)));
                Log.i("", "" + nowPayInfo.toString());
            }
            holder.oneTitle.setText(nowPayInfo.get(PayID.get(position)).pname);
            // Empty info text hides the line instead of leaving a blank gap.
            if (nowPayInfo.get(PayID.get(position)).pinfo.isEmpty()){
                holder.Info.setVisibility(View.GONE);
            }else {
                holder.Info.setText(nowPayInfo.get(PayID.get(position)).pinfo);
            }
            Log.i("vip","信息--->"+nowPayInfo.get(PayID.get(position)).pinfo);

            // The price is shown as the ￥ sign followed by pjiage as stored.
            holder.price.setText("￥"+nowPayInfo.get(PayID.get(position)).pjiage);
        }else {
            holder.price.setText("0.00");
            holder.Info.setText("正在获取课程信息......");
            holder.oneTitle.setText("正在获取课程信息......");
        }

        return convertView;
    }


    public class ViewHolder {
        @ViewInject(R.id.oneTitle)
        private TextView oneTitle;
        @ViewInject(R.id.vip_img)
        private ImageView vip_img;
        @ViewInject(R.id.price)
        private TextView price;
        @ViewInject(R.id.info)
        private TextView Info;
        @ViewInject(R.id.all_layout)
        private LinearLayout all_layout;
        @ViewInject(R.id.btn_pay)
        private TextView btn_pay;
    }
}
