/*
 * Serializable type holding one private list field, with no accessors.
 */
package com.pridero.bean;

import java.io.Serializable;
import java.util.List;

public class TodayBean implements Serializable{
    private List<String> now_Class;
}
