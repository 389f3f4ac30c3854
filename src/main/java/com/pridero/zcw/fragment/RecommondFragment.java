/*
 * Builds the recommendation page from one network response. initView wires a banner, a flow layout
 * of tags placed in code inside a RelativeLayout, and a list. Then initData, only when a network
 * is available, posts a request with advlocal=head and passes the Gson-parsed body to adapteData.
 * adapteData fills the banner with image URLs, turns a comma-separated tag string into pill-shaped
 * TextViews, and swaps in the list rows. Banner auto-play runs between onStart and onStop, and
 * every row click opens the lesson directory screen with an empty parameter map.
 */
package com.pridero.zcw.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Activity.MyApplication;
import com.example.mylibrary.Tool.canshu;
import com.pridero.p21.R;
import com.pridero.p21.app;
import com.pridero.zcw.activity.ListeningMainCompatActivity;
import com.pridero.zcw.adapter.RecommondMainAdapter;
import com.pridero.zcw.domain.RecommondDataBean;
import com.pridero.zcw.domain.TagBean;
import com.pridero.zcw.ui.view.TestFlowLayout;
import com.pridero.zcw.utils.ConnectionDetector;
import com.pridero.zcw.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecommondFragment extends Fragment {

    private Banner banner;
    private TestFlowLayout tagsView;
    private RelativeLayout rl_tags_parent;
    private ListView lv_main;

    /**
     * Holds the list rows across responses; it is replaced only when a response brings a non-empty
     * lisdata, otherwise the earlier rows stay.
     */
    private List<RecommondDataBean.RData.Rlisdata> mData = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lis_recommond, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initData() {
        // Without a network nothing is requested, and the page keeps an empty banner, tag area and
        // list.
        if (ConnectionDetector.isNetworkAvailable(getActivity())) {
            Map<String, String> params = new HashMap<>();
            params.put("advlocal", "head");
            // The request completes asynchronously, so all view updates happen later, inside the
            // callback through adapteData.
            NetworkUtils.getInstance().getNetwork("http://cp.listening.example/Listen/getlistenlist", params, new NetworkUtils.OnCompleteListener() {
                @Override
                public void onComplete(String result) {
                    // A null result, or a response arriving after the fragment is detached, is
                    // dropped silently, and a body that does not parse is ignored.
                    if (result != null && getActivity() != null) {
                        try {
                            adapteData(new Gson().fromJson(result, RecommondDataBean.class));
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void adapteData(RecommondDataBean data) {
        if (data != null) {
            List<RecommondDataBean.RData.Radvs> advs = data.getData().getAdvs();
            if (advs != null && advs.size() != 0) {
                List<String> imgUrls = new ArrayList<>();
                Iterator<RecommondDataBean.RData.Radvs> iterator = advs.iterator();
                while (iterator.hasNext()) {
                    RecommondDataBean.RData.Radvs next = iterator.next();
                    // Each advert's picture path is appended to the server host and then passed
                    // through MyApplication.server before it is used as an image URL.
                    String url = MyApplication.server("http://cp.listening.example" + next.getAdvpic());
                    imgUrls.add(url);
                }
                // The banner hands each URL string to this loader as its path, and the loader
                // forwards it to Universal Image Loader with RGB_565 decode options; start() shows
                // the images.
                banner.setImages(imgUrls).setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        String realUrl = (String) path;
                        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(realUrl, imageView,
                                app.getUrlBitmapDisplayImageOptions(false, false, Bitmap.Config.RGB_565));
                    }
                }).start();
            }
            String tgs = data.getData().getTgs();
            // Tags arrive as one comma-separated string; for example, "a,b,c" gives three TagBeans
            // with ids 0, 1 and 2 in that order.
            String[] split = tgs.split(",");
            if (split != null && split.length != 0) {
                List<TagBean> tags = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    TagBean tag = new TagBean();
                    tag.setTagId(i);
                    tag.setTagName(split[i]);
                    tags.add(tag);
                }
                // Tag views are appended to tagsView without removing existing children, so each
                // processed response adds its set after any views already there.
                for (int i = 0; i < tags.size(); i++) {
                    TextView tv_tag = new TextView(getActivity());
                    tv_tag.setText(tags.get(i).getTagName());
                    tv_tag.setTextColor(Color.WHITE);
                    GradientDrawable drawable = new GradientDrawable();
                    // An alpha of 76 out of 255 gives a translucent pale-yellow fill, and the 90f
                    // corner radius rounds the ends into a pill shape.
                    drawable.setColor(Color.argb(76, 255, 255, 178));
                    drawable.setCornerRadius(90f);
                    tv_tag.setBackgroundDrawable(drawable);
                    // Horizontal padding of 13 and vertical padding of 9 each go through
                    // canshu.dip2px before being applied.
                    tv_tag.setPadding(canshu.dip2px(getActivity(), 13), canshu.dip2px(getActivity(), 9),
                            canshu.dip2px(getActivity(), 13), canshu.dip2px(getActivity(), 9));
                    tagsView.addView(tv_tag);
                }
            }
            List<RecommondDataBean.RData.Rlisdata> lisdata = data.getData().getLisdata();
            if (lisdata != null && lisdata.size() != 0) {
                mData.clear();
                mData.addAll(lisdata);
            }
            // A new adapter is set even when lisdata was empty or null, so the list then shows
            // whatever mData already held.
            RecommondMainAdapter adapter = new RecommondMainAdapter(getActivity());
            adapter.setmData(mData);
            lv_main.setAdapter(adapter);
        }
    }

    /**
     * Assigns banner, tagsView and lv_main, which initData's callback and the onStart and onStop
     * hooks all use, so it must run first.
     */
    private void initView() {
        banner = (Banner) getView().findViewById(R.id.banner);
        TextView tv_tag_title = (TextView) getView().findViewById(R.id.tv_tag_title);
        LinearLayout.LayoutParams params_tv_tag_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_tv_tag_title.setMargins(canshu.dip2px(getActivity(), 15), canshu.dip2px(getActivity(), 15), 0, 0);
        tv_tag_title.setLayoutParams(params_tv_tag_title);

        rl_tags_parent = (RelativeLayout) getView().findViewById(R.id.rl_tags_parent);
        rl_tags_parent.setPadding(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14),
                canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 14));
        // The tag container is created in code rather than in the layout, fills rl_tags_parent's
        // width and wraps its height.
        tagsView = new TestFlowLayout(getActivity());
        RelativeLayout.LayoutParams tagsView_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagsView.setLayoutParams(tagsView_params);
        rl_tags_parent.addView(tagsView);

        View v_divider = getView().findViewById(R.id.v_divider);
        // The divider uses an alpha of 153 out of 255 over a pale-yellow tone.
        v_divider.setBackgroundColor(Color.argb(153, 255, 250, 178));

        TextView tag_les_title = (TextView) getView().findViewById(R.id.tv_les_title);
        LinearLayout.LayoutParams params_tag_les_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_tag_les_title.setMargins(canshu.dip2px(getActivity(), 14), canshu.dip2px(getActivity(), 15), 0, 0);
        tag_les_title.setLayoutParams(params_tag_les_title);

        lv_main = (ListView) getView().findViewById(R.id.lv_main);
        // The clicked position is ignored, so every row calls skipToLesDir with an empty map; the
        // host must be a ListeningMainCompatActivity or the cast throws.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((ListeningMainCompatActivity) getActivity()).skipToLesDir(new HashMap<>());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started, and onStop pauses it again.
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }
}
