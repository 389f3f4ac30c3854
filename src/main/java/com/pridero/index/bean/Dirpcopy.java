/*
 * Serializable wrapper around a list of loadDirP.Dinfo entries, which is read and replaced through
 * its getter and setter.
 */
package com.pridero.index.bean;

import com.example.mylibrary.Model.loadDirP;

import java.io.Serializable;
import java.util.List;

public class Dirpcopy implements Serializable {


    private List<loadDirP.Dinfo> DirArray;

    public List<loadDirP.Dinfo> getDirArray() {
        return DirArray;
    }

    public void setDirArray(List<loadDirP.Dinfo> dirArray) {
        DirArray = dirArray;
    }
}
