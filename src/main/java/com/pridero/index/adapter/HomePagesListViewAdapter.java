/*
 * Renders a home page ListView from HomePagesBean.data, where each entry's cellType picks one of
 * four row styles: a single full-width image, a list row built from the first course, a grid of
 * the entry's courses three per row, or a single centred course. Images load through
 * UIUtils.setImage with the tao_id given to the constructor, and backgrounds come from the bean's
 * bottomBackgroundColor. Tapping a course calls OpenDirWin on the context, which therefore has to
 * be a HomePagesActivity. Image rows are cached per position; every other getView call builds a
 * new row and ignores convertView.
 */
package com.pridero.index.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridero.global.tools.UIUtils;
import com.pridero.index.activity.HomePagesActivity;
import com.pridero.index.bean.HomePagesBean;
import com.pridero.index.cview.RoundHeaderImage;
import com.pridero.p21.R;

import java.util.HashMap;

public class HomePagesListViewAdapter extends BaseAdapter {
  private final int TYPE_image = -100;
  private final int TYPE_list = 0;
  private final int TYPE_grid = 1;
  private final int TYPE_center = 2;
  public Context context;
  public HomePagesBean dataSource;
  /**
   * Caches image rows by list position, so each image row is inflated and has its image requested
   * once. After that, the same View object is returned for that position.
   */
  HashMap map = new HashMap();
  /**
   * Passed to every UIUtils.setImage call together with the image name.
   */
  String tao_id;
  LayoutInflater inflater;

  public HomePagesListViewAdapter(Context context, HomePagesBean dataSource, String taoid) {
    this.context = context;
    this.dataSource = dataSource;
    tao_id = taoid;
  }

  @Override
  public int getCount() {
    // One ListView row per entry; dataSource.data has to be non-null.
    return dataSource.data.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns the position itself, not the entry at that position.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    return 4;
  }

  @Override
  public int getItemViewType(int position) {
    // The cellType strings "-100", "0", "1" and "2" map to the four row styles; any other value
    // falls back to the list style.
    HomePagesBean.HomeBeantype homeBeantype = dataSource.data.get(position);
    int myType;
    if ("-100".equals(homeBeantype.cellType)) {
      myType = TYPE_image;
    } else if (homeBeantype.cellType.equals("0")) {
      myType = TYPE_list;
    } else if (homeBeantype.cellType.equals("1")) {
      myType = TYPE_grid;
    } else if (homeBeantype.cellType.equals("2")) {
      myType = TYPE_center;
    } else {
      myType = TYPE_list;
    }
    return myType;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final HomePagesBean.HomeBeantype homeBeantype = dataSource.data.get(position);
    int TYPE = getItemViewType(position);
    inflater = LayoutInflater.from(context);
    switch (TYPE) {
      case TYPE_image: {// 一张图
        // Uses map instead of convertView: the first call for this position inflates and stores
        // the row, and later calls return it unchanged.
        if (map.get(position) == null) {
          convertView = inflater.inflate(R.layout.typezero_imageview, parent, false);
          ZeroTypeViewHolder holder = new ZeroTypeViewHolder();
          holder.imageview = (ImageView) convertView.findViewById(R.id.home_item_im);
          holder.imageview.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          holder.imageview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
          convertView.setTag(holder);
          UIUtils.setImage(homeBeantype.topIcon, tao_id, holder.imageview);
          map.put(position, convertView);
          return convertView;
        } else {
          return (View) map.get(position);
        }
      }
      case TYPE_list:
        // Only the first course of the entry is shown, so cellList must hold at least one element.
        final HomePagesBean.HomeBeanDetailsCourse homeBeanDetailsCourse = homeBeantype.cellList.get(0);
        FirstTypeViewHolder firstTypeViewHolder = new FirstTypeViewHolder();
        convertView = UIUtils.getXMLView(R.layout.homepage_list_item);
        firstTypeViewHolder.courseText = (TextView) convertView.findViewById(R.id.homelist_item_couesename);
        firstTypeViewHolder.detailText = (TextView) convertView.findViewById(R.id.homelist_item_detail);
        firstTypeViewHolder.headerImage = (RoundHeaderImage) convertView.findViewById(R.id.homelist_item_icon);
        firstTypeViewHolder.content = (LinearLayout) convertView.findViewById(R.id.content);
        firstTypeViewHolder.homelist_item = (LinearLayout) convertView.findViewById(R.id.homelist_item);
        // bottomBackgroundColor must be a colour string that Color.parseColor accepts, otherwise
        // it throws IllegalArgumentException.
        firstTypeViewHolder.homelist_item.setBackgroundColor(Color.parseColor(dataSource.bottomBackgroundColor));
        firstTypeViewHolder.cellImage = (ImageView) convertView.findViewById(R.id.cell_indicator);
        UIUtils.setImage(dataSource.midArrowIcon, tao_id, firstTypeViewHolder.cellImage);
        // The header image is fixed at 74 dp square and vertically centred in its row.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(UIUtils.dp2px(74), UIUtils.dp2px(74));
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        firstTypeViewHolder.headerImage.setLayoutParams(mLayoutParams);
        firstTypeViewHolder.courseText.setText(homeBeanDetailsCourse.title2);
        firstTypeViewHolder.detailText.setText(homeBeanDetailsCourse.title3);
        UIUtils.setImage(homeBeanDetailsCourse.courseIcon,tao_id,firstTypeViewHolder.headerImage);
        firstTypeViewHolder.headerImage.setType(homeBeanDetailsCourse.imagetype);
        firstTypeViewHolder.content.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // This cast throws ClassCastException on tap if the adapter was built with any Context
            // other than a HomePagesActivity.
            HomePagesActivity dt = ((HomePagesActivity) context);
            dt.OpenDirWin(homeBeanDetailsCourse.courseID);
          }
        });
        return convertView;
      case TYPE_grid:// 3个一行的
        ThreeTypeViewHolder threeTypeViewHolder = new ThreeTypeViewHolder();
        convertView = inflater.inflate(R.layout.typetwo_grideview, parent, false);
        convertView.setBackgroundColor(context.getResources().getColor(R.color.homepage_item_bac));
        threeTypeViewHolder.layoutcontent = (LinearLayout) convertView.findViewById(R.id.rl_home_content);
        threeTypeViewHolder.content = (LinearLayout) convertView.findViewById(R.id.grid_home_content);
        threeTypeViewHolder.content.setBackgroundColor(Color.parseColor(dataSource.bottomBackgroundColor));
        convertView.setTag(threeTypeViewHolder);
        int w = UIUtils.getScreenW();
        UIUtils.getScreenH();
        LinearLayout layout = null;
        // Each course becomes a vertical cell. A new horizontal row starts whenever i is a
        // multiple of 3, so 5 courses give one row with indices 0–2 and one with 3–4. Since i = 0
        // always creates a row, layout is never used before it is set.
        for (int i = 0; i < homeBeantype.cellList.size(); i++) {
          final HomePagesBean.HomeBeanDetailsCourse finalHomeBeanDetailsCourse = homeBeantype.cellList.get(i);
          //每行显示三个对象
          if (i % 3 == 0) {
            ViewGroup.LayoutParams lineparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);//设置当前行的方向为水平
            layout.setLayoutParams(lineparams);
            threeTypeViewHolder.layoutcontent.addView(layout);
          }
          LinearLayout layout2 = new LinearLayout(context);//为一个对象开辟空间
          layout2.setOrientation(LinearLayout.VERTICAL);
          RoundHeaderImage imageiew = new RoundHeaderImage(context);//图片对象
          UIUtils.setImage(finalHomeBeanDetailsCourse.courseIcon,tao_id,imageiew);
          LinearLayout.LayoutParams params;
          int mHeight = 0;
          int mWidth = 0;
          // The drawable is read right after setImage; if none has been set yet, both dimensions
          // stay 0.
          Drawable drawable = imageiew.getDrawable();

          if (drawable != null) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bt = bd.getBitmap();
            mHeight = bt.getHeight();    //获取图片高度
            mWidth = bt.getWidth();   //获取图片宽度
          }

          imageiew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              HomePagesActivity dt = ((HomePagesActivity) context);
              dt.OpenDirWin(finalHomeBeanDetailsCourse.courseID);
            }
          });
          // Image type "0" gets a fixed 80 dp square. Any other type is sized to half the bitmap's
          // pixel size, read as dp: a 160×120 bitmap becomes 80×60 dp, and it becomes 0×0 when no
          // drawable was available.
          if (finalHomeBeanDetailsCourse.imagetype.equals("0")) {
            params = new LinearLayout.LayoutParams(UIUtils.dp2px(80), UIUtils.dp2px(80));
          } else {
            params = new LinearLayout.LayoutParams(UIUtils.dp2px(mWidth / 2), UIUtils.dp2px(mHeight / 2));
          }
          params.gravity = Gravity.CENTER_HORIZONTAL;
          params.topMargin = UIUtils.dp2px(21);
          imageiew.setType(finalHomeBeanDetailsCourse.imagetype);
          imageiew.setLayoutParams(params);
          layout2.addView(imageiew);
          layout.addView(layout2);
          // A caption is added below the image only when title2 is non-empty.
          if (finalHomeBeanDetailsCourse.title2.length() > 0) {
            TextView textView = new TextView(context);
            textView.setText(finalHomeBeanDetailsCourse.title2);
            layout2.addView(textView);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#4d4d4d"));
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = UIUtils.dp2px(0);
            textParams.gravity = Gravity.CENTER_HORIZONTAL;
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(textParams);
          }
          // Cell width is the screen width divided by 3 in pixels, e.g. 360 px on a 1080 px
          // screen; integer division drops any remainder.
          LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(w / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
          layout2.setLayoutParams(params2);
        }
        //jisuanhang
        threeTypeViewHolder.layoutcontent.measure(0, 0);
        // Measuring with 0, 0 (unspecified) gives the rows' natural height. The coloured content
        // box is then set to that height plus 21 dp, so its size follows the rows actually built.
        threeTypeViewHolder.content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, threeTypeViewHolder.layoutcontent.getMeasuredHeight() + UIUtils.dp2px(21)));
        return convertView;
      case TYPE_center:// 用余一个
        FourTypeViewHolder fourTypeViewHolder = new FourTypeViewHolder();
        convertView = inflater.inflate(R.layout.typethree_itemcenter, parent, false);
        // Tapping anywhere on the centred row opens the entry's first course.
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            HomePagesActivity dt = ((HomePagesActivity) context);
            dt.OpenDirWin(homeBeantype.cellList.get(0).courseID);
          }
        });
        fourTypeViewHolder.content = (LinearLayout) convertView.findViewById(R.id.grid_content);
        fourTypeViewHolder.content.setBackgroundColor(Color.parseColor(dataSource.bottomBackgroundColor));
        fourTypeViewHolder.imageView = (RoundHeaderImage) convertView.findViewById(R.id.home_oneitem_image);
        fourTypeViewHolder.textView = (TextView) convertView.findViewById(R.id.home_oneitem_detail);
        convertView.setTag(fourTypeViewHolder);
        // As with the list style, only the first course is displayed.
        HomePagesBean.HomeBeanDetailsCourse cve = homeBeantype.cellList.get(0);

        fourTypeViewHolder.textView.setText(cve.title2);
        UIUtils.setImage(cve.courseIcon,tao_id,fourTypeViewHolder.imageView);
        return convertView;

    }
    return convertView;
  }

  /**
   * Sizes a list-style content box at 99 dp per course; for example, 3 courses give 297 dp.
   */
  public void inittwoparams(FirstTypeViewHolder viewHolder, HomePagesBean.HomeBeantype homeBeantypes) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dp2px(99) * homeBeantypes.cellList.size());
    viewHolder.content.setLayoutParams(params);
  }

  /**
   * Computes the grid background height at 122 dp per row of three, rounding up. For example, 7
   * courses give 7 / 3 + 1 = 3 rows, or 366 dp. Zero to three courses all give a single 122 dp
   * row.
   */
  public void inittwoparams3(ThreeTypeViewHolder viewHolder, HomePagesBean.HomeBeantype homeBeantypes) {
    int Currentheight;
    if (homeBeantypes.cellList.size() <= 3) {
      Currentheight = UIUtils.dp2px(122);
      LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Currentheight);
      viewHolder.content.setLayoutParams(mParams);
    } else {
      boolean b = (homeBeantypes.cellList.size() % 3 == 0);
      int Currentline = 0;
      if (b) {
        Currentline = homeBeantypes.cellList.size() / 3;
      } else {
        Currentline = homeBeantypes.cellList.size() / 3 + 1;
      }
      Currentheight = UIUtils.dp2px(122) * Currentline;
      LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Currentheight);
      viewHolder.content.setLayoutParams(mParams);
    }

  }

  // 一张图片的type
  static class ZeroTypeViewHolder {
    ImageView imageview;
  }

  // 3个单位一行的type
  static class ThreeTypeViewHolder {
    /**
     * content is the coloured background box; layoutcontent holds the rows of cells that getView
     * adds in code.
     */
    LinearLayout content;
    LinearLayout layoutcontent;
    GridView grideView;
  }

  static class FourTypeViewHolder {
    LinearLayout content;
    RoundHeaderImage imageView;
    TextView textView;
  }

  static class FirstTypeViewHolder {
    /**
     * homelist_item receives the page background colour; content receives the click that opens the
     * course.
     */
    LinearLayout content;
    LinearLayout homelist_item;
    RoundHeaderImage headerImage;
    TextView courseText;
    TextView detailText;
    ImageView cellImage;
  }

}
