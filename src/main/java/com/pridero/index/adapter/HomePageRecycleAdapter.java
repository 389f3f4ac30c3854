/*
 * Drives a RecyclerView of labels, one per entry in dataSource.packageid. Each label's text is the
 * entry's packageID, and its selected state follows the entry's isShow flag. Taps on a label go
 * through the view holder to the MyItemClickListener, which receives the holder's position.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.bean.HomePageBean;
import com.pridero.p21.R;

/**
 * @desc: 主页recycleViewAdapter
 */

public class HomePageRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public HomePageBean dataSource;
  /**
   * Handed to each holder when the holder is created, so it must be set through
   * setOnItemClickListeners before holders are built. Holders created earlier keep a null listener
   * and ignore taps.
   */
  MyItemClickListener mItemClickListener;
  private Context context;

  public HomePageRecycleAdapter(Context context, HomePageBean dataSource) {
    this.context = context;
    this.dataSource = dataSource;
  }

  @Override
  public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View rootView = UIUtils.getXMLView(R.layout.homepage_tab_recycle);
    MyViewHolder holder = new MyViewHolder(rootView, mItemClickListener);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    MyViewHolder mHolder = (MyViewHolder) holder;
    // Up to four labels share the screen width equally; for example, 3 labels on a 1080 px screen
    // get 360 px each. With more than four, each label takes a quarter of the width, so together
    // they are wider than the screen. The divisor cannot be zero here, because an empty list gives
    // getItemCount 0 and nothing is bound.
    if (dataSource.packageid.size() <= 4) {
      mHolder.rl_recycle.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenW() / dataSource.packageid.size(), ViewGroup.LayoutParams.WRAP_CONTENT));
    } else {
      mHolder.rl_recycle.setLayoutParams(new LinearLayout.LayoutParams(UIUtils.getScreenW() / 4, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    HomePageBean.PackageIDbean dbean = dataSource.packageid.get(position);
    mHolder.mTxt.setText(dbean.packageID);
    mHolder.mTxt.setSelected(dbean.isShow);
  }

  @Override
  public int getItemCount() {
    return dataSource.packageid.size();
  }

  public void setOnItemClickListeners(MyItemClickListener itemClickListener) {
    this.mItemClickListener = itemClickListener;
  }

  public interface MyItemClickListener {
    public void onItemClick(View view, int postion);
  }

  public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView mTxt;
    private MyItemClickListener mListener;
    private RelativeLayout rl_recycle;

    public MyViewHolder(View view, MyItemClickListener listener) {
      super(view);
      mTxt = (TextView) view.findViewById(R.id.home_segment_item);
      rl_recycle = (RelativeLayout) view.findViewById(R.id.rl_recycle);
      // 传递接口对象
      this.mListener = listener;
      mTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (mListener != null) {
        // Reports the clicked view and the holder's position at click time, not the position
        // captured at bind time.
        mListener.onItemClick(v, getPosition());
      }
    }
  }

}
