/*
 * Shows a word-list card that slides up over the whole activity, drawn into the activity's
 * android.R.id.content frame, which is found by walking up from an anchor view. A black backdrop
 * sits behind the card, and its alpha follows the slide in both directions. Calls can be chained:
 * makeMenu, setData, setBtnback, show. A tap on the backdrop or on the close image calls dismiss,
 * which slides the card down, removes the layout and then runs the callback.
 */
package com.pridero.index.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Model.VocaBean;
import com.pridero.index.adapter.PreViewWord_adapter;
import com.pridero.p21.R;

import java.util.List;

/**
 * 单词预览弹出面板
 */
public class WordPreView {
    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 内容mParentVG
     */
    private ViewGroup mParentVG;
    /**
     * 根布局
     */
    private View rootView;
    /**
     * The backdrop is inserted as the first child of the card frame so it lies under the panel,
     * and it starts fully transparent.
     */
    View bgView;

    //初始化控件
    private FrameLayout contentBgView;
    private ListView word_list;
    private ImageView img_exit;
    private RelativeLayout contentView;
    private List<VocaBean> data;

    public WordPreView(Context context, View anchor) {
        mContext = context;
        rootView = LayoutInflater.from(mContext).inflate(R.layout.view_preview_word, null, false);
        contentBgView = (FrameLayout) rootView.findViewById(R.id.word_card_content);
        contentView = (RelativeLayout) rootView.findViewById(R.id.word_content_panel);
        img_exit = (ImageView) rootView.findViewById(R.id.word_image_exit);
        word_list = (ListView) rootView.findViewById(R.id.word_list);
        // This is null when the anchor is not inside a content frame, such as when the anchor is
        // not attached to a window.
        mParentVG = findRootParent(anchor);
        addBgView(contentBgView);

        //点击蒙板关闭
        contentBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //点击X关闭
        img_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public WordPreView setData(List<VocaBean> data) {
        this.data = data;
        // A new adapter is made on each call, and returning this allows chaining.
        word_list.setAdapter(new PreViewWord_adapter(data, mContext));
        return this;
    }

    public static WordPreView makeMenu(Context context, View anchor) {
        return new WordPreView(context, anchor);
    }

    /**
     * 方法名：show()
     * 功能描述：显示菜单
     */
    public WordPreView show() {
        // addView throws if the view already has a parent, so the layout is removed first. The
        // code assumes that parent is mParentVG.
        if (rootView.getParent() != null) {
            mParentVG.removeView(rootView);
        }
        // Full-size params make the layout cover the content frame, so the backdrop can catch taps
        // anywhere on it.
        mParentVG.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 从底部动画弹出
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 1500, 0);
        animator.setDuration(100); // 动画执行持续时间
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // translationY runs from 1500 to 0, so fraction runs from 0 to 1. For example, at
                // 750 the fraction is 0.5 and the backdrop alpha is 0.4.
                float fraction = 1.0f - (Float) animation.getAnimatedValue() / 1500;
                bgView.setAlpha((float) (fraction * 0.8));//控制透明度来显示动画效果
            }
        });
        return this;
    }

    /**
     * 方法名：dismiss
     * 功能描述：关闭菜单的窗体
     */
    public void dismiss() {
        // rootView is cleared only when the slide-out ends, so a call after that point does
        // nothing.
        if (rootView != null) {
            // 从当前位置到底部消失
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", 0, contentView.getHeight());
            animator.setDuration(100); // 动画执行持续时间
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Removal waits for the end of the animation so the card stays visible while
                    // it slides; the callback runs only after the layout is gone.
                    mParentVG.removeView(rootView);
                    rootView = null;
                    //消失后调用
                    if (dimissClick != null) {
                        dimissClick.dismissCallback();
                    }
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The value goes from 0 to the card height, so alpha falls from 1.0 to 0.2.
                    // For example, with height 800 at value 400, alpha is 1 - 0.5*0.8 = 0.6.
                    bgView.setAlpha((float) (1.0 - (Float) animation.getAnimatedValue() / contentView.getHeight() * 0.8));//控制透明度来显示动画效果
                }
            });
            animator.start();
        }
    }

    /**
     * 方法名：addBgView()
     * @param parent
     * 功能描述：添加背景蒙板
     */
    private void addBgView(ViewGroup parent) {
        bgView = new View(mContext);
        bgView.setBackgroundColor(Color.parseColor("#000000"));
        bgView.setAlpha(0);
        bgView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(bgView, 0);
    }

    /**
     * 功能描述：向上遍历父布局，找到 android.R.id.content 容器
     */
    private ViewGroup findRootParent(View anchor) {
        ViewGroup result = null;
        View view = anchor;
        boolean findDone = false;
        do {
            // The walk moves up through parents until it finds a FrameLayout with the content id.
            // A parent that is not a View, such as the view root, ends the walk and leaves the
            // result null.
            if (view instanceof FrameLayout && view.getId() == android.R.id.content) {
                result = (ViewGroup) view;
                findDone = true;
            } else {
                if (view != null) {
                    ViewParent parent = view.getParent();
                    view = parent instanceof View ? (View) parent : null;
                }
            }
        } while (!findDone && view != null);

        return result;
    }

    public interface WordCardClickCallback {
        /**
         * 消失时调用
         */
        void dismissCallback();
    }

    /**
     * This field is public and is also set by setBtnback; it is read only after the dismiss
     * animation ends.
     */
    public WordCardClickCallback dimissClick;

    /**
     * 方法名：setBtnback
     * @param dismissClick
     * 功能描述：关闭后的回调设置
     */
    public WordPreView setBtnback(WordCardClickCallback dismissClick) {
        this.dimissClick = dismissClick;
        return this;
    }

}
