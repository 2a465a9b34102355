package com.calmeria.muhamed.jordan.tools;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Puts one font from the assets on every TextView under a view group (buttons and edit texts are
 * TextViews too). A view's bold or italic style is kept.
 */
public class FontChangeCrawler {

    private Typeface typeface;

    public FontChangeCrawler(AssetManager assets, String fontPath) {
        typeface = Typeface.createFromAsset(assets, fontPath);
    }

    public void replaceFonts(ViewGroup viewTree) {
        for (int i = 0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof ViewGroup) {
                replaceFonts((ViewGroup) child);
            } else if (child instanceof TextView) {
                TextView textView = (TextView) child;
                Typeface old = textView.getTypeface();
                textView.setTypeface(typeface, old == null ? Typeface.NORMAL : old.getStyle());
            }
        }
    }
}
