/*
 * Inflates the guide page layout into this LinearLayout and finds the ViewPager inside it.
 */
package com.garletor.tuner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.garletor.tuner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导页View
 */
public class GuidePage extends LinearLayout {
    public Context mContext;

    public GuidePage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // A LinearLayout skips its own onDraw by default; clearing this flag lets it draw.
        this.setWillNotDraw(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, inflate attaches the children and returns this view.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.layout_guide_page, this);
        ViewPager viewPager = layout.findViewById(R.id.guide_vp);
        List<View> views = new ArrayList<>();
    }
}
