/*
 * Pairs a VocaBean with a float progress value and formats both into a multi-line string.
 */
package com.pridero.zcw.domain;

import com.example.mylibrary.Model.VocaBean;

public class LogVocaBean {

    private VocaBean vocaBean;
    private float progress;

    public VocaBean getVocaBean() {
        return vocaBean;
    }

    public void setVocaBean(VocaBean vocaBean) {
        this.vocaBean = vocaBean;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // Reads three fields from vocaBean, so it throws NullPointerException if vocaBean was
        // never set.
        return "\nen:" + vocaBean.getEn() + "    cn:" + vocaBean.getCn() + "    type:" + vocaBean.getType() + "   " +
                "\n   progress:" + progress;
    }
}
