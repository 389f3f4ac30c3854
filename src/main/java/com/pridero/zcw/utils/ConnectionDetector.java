package com.pridero.zcw.utils;

/**
 * 网络是否连通；与com.pridero.p21.ad.ConnectionDetector是同一个类
 */
public class ConnectionDetector extends com.pridero.p21.ad.ConnectionDetector {
}
