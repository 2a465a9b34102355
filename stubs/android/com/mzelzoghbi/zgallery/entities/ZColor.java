/*
 * A small working replacement of com.mzelzoghbi.zgallery.entities.ZColor, because the ZGallery
 * library is not served here.
 */
package com.mzelzoghbi.zgallery.entities;

import android.graphics.Color;

/**
 * The colours a gallery's title and background can take.
 */
public enum ZColor {
    WHITE(Color.WHITE),
    BLACK(Color.BLACK);

    private final int color;

    ZColor(int color) {
        this.color = color;
    }

    /** The Android colour int. */
    public int getColor() {
        return color;
    }
}
