/*
 * Passes all child placement to subclasses and gives them a proximity test for dropped blocks.
 * init() runs inside this constructor, so it runs before the subclass's own field initializers and
 * constructor body. onLayout forwards every layout pass to layoutChildren instead of
 * RelativeLayout's own placement, so children sit only where the subclass puts them.
 */
package com.pridero.zcw.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.canshu;
import com.pridero.zcw.utils.MathUtil;

/**
 * Base of the drag-to-match views (TwoJudgeView, FourJudgeView): the subclass adds its blocks in
 * init() and places them itself in layoutChildren(); calculDistance() tells whether a dragged
 * block is close enough to a spot to count as dropped there.
 */
public abstract class JudgeView extends RelativeLayout {

    /** Two centres closer than this (in dp) count as on top of each other. */
    private static final int near_dp = 50;

    public JudgeView(Context context) {
        super(context);
        // This runs during the super constructor chain, so subclass fields with initializers are
        // still unassigned when init() runs.
        init();
    }

    /** Adds the blocks. */
    public abstract void init();

    /** Places the blocks; called on every layout pass. */
    public abstract void layoutChildren(boolean changed, int l, int t, int r, int b);

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(changed, l, t, r, b);
    }

    /**
     * True when the point (x1, y1) lies within near_dp of (x2, y2).
     */
    public boolean calculDistance(float x1, float y1, float x2, float y2) {
        // near_dp is converted to pixels for the current display on each call; the radius test
        // itself is done by MathUtil.checkInRound.
        return MathUtil.checkInRound(x1, y1, canshu.dip2px(getContext(), near_dp), x2, y2);
    }
}
