/*
 * Holds a titled group of lesson entries; each entry carries text details, an int icon id, an int
 * type and an in-memory Bitmap.
 */
package com.pridero.zcw.domain;

import android.graphics.Bitmap;

import java.util.List;

public class OtherLessonBean {

    private String lesTitle;
    /**
     * Null until set; the list is stored and returned as the same object.
     */
    private List<OtherLessonItemBean> otherLesItemList;

    public String getLesTitle() {
        return lesTitle;
    }

    public void setLesTitle(String lesTitle) {
        this.lesTitle = lesTitle;
    }

    public List<OtherLessonItemBean> getOtherLesItemList() {
        return otherLesItemList;
    }

    public void setOtherLesItemList(List<OtherLessonItemBean> otherLesItemList) {
        this.otherLesItemList = otherLesItemList;
    }

    /**
     * Static nested, so entries can be built without an outer OtherLessonBean.
     */
    public static class OtherLessonItemBean {
        private String lesItemTitle;
        /**
         * Plain int, 0 when never set.
         */
        private int iconId;
        private String bookID;
        private String bookName;
        /**
         * Reached only through getBitmap and setBitmap, not through a getter named after the
         * field.
         */
        private Bitmap drawableId;
        private String bookIntroduce;
        /**
         * Defaults to 0 when setType is never called.
         */
        private int type;

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public String getBookIntroduce() {
            return bookIntroduce;
        }

        public void setBookIntroduce(String bookIntroduce) {
            this.bookIntroduce = bookIntroduce;
        }

        public String getBookID() {
            return bookID;
        }

        public void setBookID(String bookID) {
            this.bookID = bookID;
        }

        /**
         * Keeping the Bitmap here keeps its pixel memory reachable for as long as the entry is.
         */
        public Bitmap getBitmap() {
            return drawableId;
        }

        public void setBitmap(Bitmap drawableId) {
            this.drawableId = drawableId;
        }

        public int getIconId() {
            return iconId;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public String getLesItemTitle() {
            return lesItemTitle;
        }

        public void setLesItemTitle(String lesItemTitle) {
            this.lesItemTitle = lesItemTitle;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
