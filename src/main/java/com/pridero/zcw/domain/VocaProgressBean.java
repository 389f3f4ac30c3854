/*
 * Plain pair of ints. The JSON holds both as strings, so whatever fills the bean must convert "5"
 * to 5, and an unset field reads 0.
 */
package com.pridero.zcw.domain;

/**
 * One saved word of a drill's working set: its position in the group (id) and its stage (type),
 * as stored in the progress JSON {"type":"2","id":"5"}.
 */
public class VocaProgressBean {
    private int id;
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
