/*
 * Single callback taking a header index, an image name and a package id.
 */
package com.pridero.inteface;

/**
 * A package page tells the home screen which header icon to mark as selected, and with which
 * indicator image of the package.
 */
public interface changeImageIndex {
    void changeindex(int index, String imageName, String taoId);
}
