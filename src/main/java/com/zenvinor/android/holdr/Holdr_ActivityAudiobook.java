/*
 * Resolves every view of the audiobook activity layout once, in the constructor, and exposes them
 * as public fields. An activity can then bind the header, cover, title, author, read button,
 * status, lists and toolbar without calling findViewById again. Each field is a typed cast of one
 * lookup against the passed root. A missing id gives null, and a mismatched type throws
 * ClassCastException at construction. Fields are assigned only here, so a re-inflated layout needs
 * a new holder.
 */
package com.zenvinor.android.holdr;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import com.zenvinor.android.ui.common.views.TooltipsFrameLayout;
import com.zenvinor.android.view.ScalingImageView;

import me.tatarka.holdr.Holdr;

import oak.aspectratioview.widget.AspectRatioLayout;
import oak.viewswithfont.widget.ButtonWithFont;
import oak.viewswithfont.widget.TextViewWithFont;

public class Holdr_ActivityAudiobook extends Holdr {

  public static final int LAYOUT = com.zenvinor.android.R.layout.activity_audiobook;

  /**
   * Field named after the Relative_port1 id, keeping its leading capital; the lookup uses that
   * exact id.
   */
  public RelativeLayout RelativePort1;

  public FrameLayout header;

  public ImageView blurredImage;

  public RelativeLayout assetHeader;

  public RelativeLayout info;

  public ScalingImageView assetImage;

  public TextViewWithFont title;

  public TextViewWithFont author;

  public ButtonWithFont read;

  public TextViewWithFont status;

  public ImageView book;

  public AspectRatioLayout audioFragment;

  public Toolbar toolbar;

  public RecyclerView recycler;

  /**
   * A second list, looked up by its own id and independent of recycler.
   */
  public RecyclerView recycler1;

  /**
   * Typed as TableLayout, so the view under nocontent in the layout must be a TableLayout or the
   * cast fails.
   */
  public TableLayout nocontent;

  public Holdr_Progress progress;

  public TooltipsFrameLayout tooltipsFrame;

  public Holdr_ActivityAudiobook(View view) {
    super(view);
    RelativePort1 = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.Relative_port1);
    header = (FrameLayout) view.findViewById(com.zenvinor.android.R.id.header);
    blurredImage = (ImageView) view.findViewById(com.zenvinor.android.R.id.blurredImage);
    assetHeader = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.asset_header);
    info = (RelativeLayout) view.findViewById(com.zenvinor.android.R.id.info);
    assetImage = (ScalingImageView) view.findViewById(com.zenvinor.android.R.id.assetImage);
    title = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.title);
    author = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.author);
    read = (ButtonWithFont) view.findViewById(com.zenvinor.android.R.id.read);
    status = (TextViewWithFont) view.findViewById(com.zenvinor.android.R.id.status);
    book = (ImageView) view.findViewById(com.zenvinor.android.R.id.book);
    // The view under audio_fragment must be an AspectRatioLayout for this cast to succeed.
    audioFragment = (AspectRatioLayout) view.findViewById(com.zenvinor.android.R.id.audio_fragment);
    toolbar = (Toolbar) view.findViewById(com.zenvinor.android.R.id.toolbar);
    recycler = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.recycler);
    recycler1 = (RecyclerView) view.findViewById(com.zenvinor.android.R.id.recycler1);
    nocontent = (TableLayout) view.findViewById(com.zenvinor.android.R.id.nocontent);
    // The progress view is handed to a Holdr_Progress wrapper rather than cast, so callers work
    // with that wrapper object instead of the raw view.
    progress = new Holdr_Progress(view.findViewById(com.zenvinor.android.R.id.progress));
    tooltipsFrame = (TooltipsFrameLayout) view.findViewById(com.zenvinor.android.R.id.tooltips_frame);
  }
}
