package com.pridero.zcw.utils;

/**
 * Geometry helpers for touch handling.
 */
public class MathUtil {


    /**
     * 判断用户的手指触碰是否在圆圈点的范围内
     *
     * @param touchX
     * @param touchY
     * @param r
     * @param lcircleX
     * @param lcircleY
     *            圆心的Y值
     * @return 是否在圈内
     */
    public static boolean checkInRound(float touchX, float touchY, float r,
                                       float lcircleX, float lcircleY) {
        float tempX = touchX - lcircleX;
        float tempY = touchY - lcircleY;
        float temp = tempX * tempX + tempY * tempY;

        // A point exactly on the circle counts as outside.
        if (Math.sqrt(temp) < r) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * 计算atan2(x, y)对应的角度
     *
     * @param x
     * @param y
     * @return 角度
     */
    public static double pointTotoDegrees(double x, double y) {
        // The arguments go to atan2 as given, x first, so the angle is measured from the y axis.
        return Math.toDegrees(Math.atan2(x, y));
    }


    /**
     * 距离
     *
     * @param x1
     * @param y1
     * @param startX
     * @param startY
     * @return 两点间的距离
     */
    public static double distance(double x1, double y1, double startX,
                                  double startY) {

        return Math.sqrt(Math.abs(x1 - startX) * Math.abs(x1 - startX)
                + Math.abs(y1 - startY) * Math.abs(y1 - startY));
    }



}
