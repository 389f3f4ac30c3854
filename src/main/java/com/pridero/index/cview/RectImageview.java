package com.pridero.index.cview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pridero.index.fragment.utils;
import com.pridero.p21.R;

/**
 * Draws the stored image scaled onto a fixed background bitmap rather than drawing the image
 * directly.
 */
public class RectImageview extends ImageView {

    private Bitmap background;
    private Context context;
    private Bitmap image;

    public Bitmap getQg() {
        return image;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The bitmap is only kept here and never passed to ImageView, so it appears only through
        // this class's own onDraw, which a new image asks for.
        image = bm;
        invalidate();
    }

    public RectImageview(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        // This constructor never creates paint, though paint is not used while drawing.
        background = BitmapFactory.decodeResource(getResources(), R.drawable.index_yd_book);
    }

    public RectImageview(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        paint = new Paint();
        background = BitmapFactory.decodeResource(getResources(), R.drawable.index_yd_book);
    }

    public RectImageview(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
        paint = new Paint();
        background = BitmapFactory.decodeResource(getResources(), R.drawable.index_yd_book);
    }

    private Paint paint;

    @Override
    protected void onDraw(Canvas paramCanvas) {
        super.onDraw(paramCanvas);
        // The composite is rebuilt on every draw; until an image is set there is none to draw.
        if (image == null) {
            return;
        }
        Bitmap newBitmap = toConformBitmap(background, image);
        // The whole composite is stretched to fill the view.
        Rect src = new Rect(0, 0, newBitmap.getWidth(), newBitmap.getHeight());
        Rect dst = new Rect(0, 0, getWidth(),getHeight());
        paramCanvas.drawBitmap(newBitmap,src, dst, null);
    }


    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground) {
        // With no background this returns null, and the drawBitmap call in onDraw will then fail.
        if (background == null) {
            return null;
        }
        int bgWidth = background.getWidth();
        int bgHeight = background.getHeight();
        int fgWidth = foreground.getWidth();
        int fgHeight = foreground.getHeight();
        // 创建一个缩小后的背景位图
        Matrix matrix1 = new Matrix();
        // The background is reduced to one third and the foreground below to one half before they
        // are combined.
        matrix1.postScale(0.3333f, 0.3333f); //长和宽放大缩小的比例
        // With filter set to true, the scaled copy is smoothed; its pixels are then drawn on, so
        // the copy must be mutable.
        Bitmap newbmp = Bitmap.createBitmap(background, 0, 0, bgWidth, bgHeight, matrix1, true);
        Matrix matrix = new Matrix();
        matrix.postScale(1 / 2.0f, 1 / 2.0f);
        Bitmap newfrg = Bitmap.createBitmap(foreground, 0, 0, fgWidth, fgHeight, matrix, true);
        // Drawing onto newbmp changes only the scaled copy, never the decoded background.
        Canvas cv = new Canvas(newbmp);
        //draw fg into
        cv.drawBitmap(newfrg, utils.dip2px(context, 6.5f), utils.dip2px(context, 6.5f), null);//在 6.5dp 偏移处画入fg
        //save all clip
        cv.save(Canvas.ALL_SAVE_FLAG);//保存
        //restore
        cv.restore();//恢复
        return newbmp;
    }


}
