/*
 * Holds the toolbar and the PhotoView of the image reader layout, found by id under the root view
 * passed to the constructor; a missing id leaves its field null.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zenvinor.android.R;

import me.tatarka.holdr.Holdr;

import uk.co.senab.photoview.PhotoView;

/**
 * Holdr implementation for R.layout.activity_reader_image
 */
public class Holdr_ActivityReaderImage extends Holdr {
    public static final int LAYOUT = R.layout.activity_reader_image;

    public Toolbar toolbar;
    public PhotoView readerImage;

    public Holdr_ActivityReaderImage(View view) {
        super(view);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        readerImage = (PhotoView) view.findViewById(R.id.reader_image);
    }
}
