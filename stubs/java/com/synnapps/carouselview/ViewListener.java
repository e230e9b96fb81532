package com.synnapps.carouselview;

import android.view.View;

/** Stand-in for the carousel library's page factory (the library is not served). */
public interface ViewListener {
    View setViewForPosition(int position);
}
