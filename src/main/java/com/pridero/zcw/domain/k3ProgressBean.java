/*
 * Bundles a list of VocaProgressBean entries with a float prog and an int realNextPointer, each
 * with a plain getter and setter and no logic. setProgList keeps the reference it is given, so
 * later changes to that list show through getProgList; progList is null until set.
 */
package com.pridero.zcw.domain;

import java.util.List;

public class k3ProgressBean {
    private List<VocaProgressBean> progList;
    private float prog;
    private int realNextPointer;

    public List<VocaProgressBean> getProgList() {
        return progList;
    }

    public void setProgList(List<VocaProgressBean> progList) {
        this.progList = progList;
    }

    public float getProg() {
        return prog;
    }

    public void setProg(float prog) {
        this.prog = prog;
    }

    public int getRealNextPointer() {
        return realNextPointer;
    }

    public void setRealNextPointer(int realNextPointer) {
        this.realNextPointer = realNextPointer;
    }
}
