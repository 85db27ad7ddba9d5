/*
 * Gives typed access to the views of the activity_pi_liang layout: inflate builds the layout and
 * hands its root to bind, which finds nine child views by id in a fixed order. bind either returns
 * a binding with all nine set or throws, naming the first view that is missing.
 */
package com.example.yinleme.zhuanzhuandashi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.yinleme.zhuanzhuandashi.R;

public final class ActivityPiLiangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView activityPiliangBack;

  @NonNull
  public final LinearLayout activityPiliangBottomLayout;

  @NonNull
  public final TextView activityPiliangNumber;

  /**
   * The binding sets no progress or visibility on this ProgressBar, so its starting state is
   * whatever the layout declares.
   */
  @NonNull
  public final ProgressBar activityPiliangProgressbar;

  @NonNull
  public final RecyclerView activityPiliangRv;

  @NonNull
  public final TextView activityPiliangSelect;

  @NonNull
  public final TextView activityPiliangTime;

  @NonNull
  public final TextView activityPiliangTitle;

  @NonNull
  public final View layoutStatusHeight;

  /**
   * Parameter order must match the new call in bind; the four TextViews sit at different
   * positions, and swapping any two would compile and bind the wrong views.
   */
  private ActivityPiLiangBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView activityPiliangBack,
      @NonNull LinearLayout activityPiliangBottomLayout, @NonNull TextView activityPiliangNumber,
      @NonNull ProgressBar activityPiliangProgressbar, @NonNull RecyclerView activityPiliangRv,
      @NonNull TextView activityPiliangSelect, @NonNull TextView activityPiliangTime,
      @NonNull TextView activityPiliangTitle, @NonNull View layoutStatusHeight) {
    this.rootView = rootView;
    this.activityPiliangBack = activityPiliangBack;
    this.activityPiliangBottomLayout = activityPiliangBottomLayout;
    this.activityPiliangNumber = activityPiliangNumber;
    this.activityPiliangProgressbar = activityPiliangProgressbar;
    this.activityPiliangRv = activityPiliangRv;
    this.activityPiliangSelect = activityPiliangSelect;
    this.activityPiliangTime = activityPiliangTime;
    this.activityPiliangTitle = activityPiliangTitle;
    this.layoutStatusHeight = layoutStatusHeight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPiLiangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPiLiangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching; parent only provides layout parameters, and the root is
    // added by hand below when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pi_liang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run from the back view to the status-height view in this order; the first null jumps
   * to the throw, so if both the RecyclerView and the title are absent, only the RecyclerView's id
   * is reported.
   */
  @NonNull
  public static ActivityPiLiangBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // This method also mixes ids from the gifzh R class and the imported one; keep the recorded
      // id and the looked-up id from the same class so the message names the view that failed.
      id = com.example.yinleme.gifzh.R.id.activity_piliang_back;
      ImageView activityPiliangBack = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_piliang_back);
      if (activityPiliangBack == null) {
        break missingId;
      }

      id = R.id.activity_piliang_bottom_layout;
      LinearLayout activityPiliangBottomLayout = ViewBindings.findChildViewById(rootView, R.id.activity_piliang_bottom_layout);
      if (activityPiliangBottomLayout == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_piliang_number;
      TextView activityPiliangNumber = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_piliang_number);
      if (activityPiliangNumber == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_piliang_progressbar;
      ProgressBar activityPiliangProgressbar = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_piliang_progressbar);
      if (activityPiliangProgressbar == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_piliang_rv;
      RecyclerView activityPiliangRv = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_piliang_rv);
      if (activityPiliangRv == null) {
        break missingId;
      }

      id = R.id.activity_piliang_select;
      TextView activityPiliangSelect = ViewBindings.findChildViewById(rootView, R.id.activity_piliang_select);
      if (activityPiliangSelect == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_piliang_time;
      TextView activityPiliangTime = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_piliang_time);
      if (activityPiliangTime == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_piliang_title;
      TextView activityPiliangTitle = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_piliang_title);
      if (activityPiliangTitle == null) {
        break missingId;
      }

      // Same gifzh id as the layoutStatusHeight field of ActivityOpenVipBinding; each layout needs
      // a view with this id for its own bind to succeed.
      id = com.example.yinleme.gifzh.R.id.layout_status_height;
      View layoutStatusHeight = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.layout_status_height);
      if (layoutStatusHeight == null) {
        break missingId;
      }

      // Reached only after all nine views were found; the cast requires the root to be a
      // LinearLayout.
      return new ActivityPiLiangBinding((LinearLayout) rootView, activityPiliangBack,
          activityPiliangBottomLayout, activityPiliangNumber, activityPiliangProgressbar,
          activityPiliangRv, activityPiliangSelect, activityPiliangTime, activityPiliangTitle,
          layoutStatusHeight);
    }
    // Reached only through a break, so id is the id of the failing lookup, turned into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
