/*
 * Groups lessons under one sequence string: the outer object holds a list of lesson entries, each
 * with its own sequence, titles, id, a completion float and two int icon values. Both levels are
 * Serializable, so a group can be written as one object graph.
 */
package com.pridero.zcw.domain;

import java.io.Serializable;
import java.util.List;

public class NewConceptSelfLearnItemBean implements Serializable {
    private String lessonSequence;

    /**
     * Serialization needs the actual list object to be serializable too, such as an ArrayList, or
     * writing fails with NotSerializableException.
     */
    private List<NewConceptSelfLearnItemItemBean> lessonList;


    public String getLessonSequence() {
        return lessonSequence;
    }

    public void setLessonSequence(String lessonSequence) {
        this.lessonSequence = lessonSequence;
    }

    public List<NewConceptSelfLearnItemItemBean> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<NewConceptSelfLearnItemItemBean> lessonList) {
        this.lessonList = lessonList;
    }

    /**
     * Static nested and Serializable on its own, so entries can be created and stored without an
     * outer group.
     */
    public static class NewConceptSelfLearnItemItemBean implements Serializable {

        /**
         * Separate from the outer lessonSequence; nothing keeps the two in step.
         */
        private String lessonSequence;

        private String lessonTitle;

        private String lessonTitleCn;

        private String lessonId;

        /**
         * Float with no range enforced; 0 when never set.
         */
        private float percentFinish;

        /**
         * Both icon fields are ints, 0 when never set, not booleans.
         */
        private int iconVip;

        private int iconDown;


        public String getLessonSequence() {
            return lessonSequence;
        }

        public void setLessonSequence(String lessonSequence) {
            this.lessonSequence = lessonSequence;
        }

        public String getLessonTitle() {
            return lessonTitle;
        }

        public void setLessonTitle(String lessonTitle) {
            this.lessonTitle = lessonTitle;
        }

        public String getLessonTitleCn() {
            return lessonTitleCn;
        }

        public void setLessonTitleCn(String lessonTitleCn) {
            this.lessonTitleCn = lessonTitleCn;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public float getPercentFinish() {
            return percentFinish;
        }

        public void setPercentFinish(float percentFinish) {
            this.percentFinish = percentFinish;
        }

        public int getIconVip() {
            return iconVip;
        }

        public void setIconVip(int iconVip) {
            this.iconVip = iconVip;
        }

        public int getIconDown() {
            return iconDown;
        }

        public void setIconDown(int iconDown) {
            this.iconDown = iconDown;
        }
    }
}
