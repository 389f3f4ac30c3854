package com.example.mylibrary.Tool;

/**
 * The library's name for com.pridero.global.tools.UMStatistic.
 */
public class UMStatistic extends com.pridero.global.tools.UMStatistic {
}
