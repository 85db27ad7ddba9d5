/*
 * Gives typed access to the views of the activity_open_vip layout: each public field holds one
 * widget found once by id, so callers never look views up themselves. Callers either inflate the
 * layout, which hands its root to bind, or call bind on a root that is already on screen; bind is
 * the only place instances are created. bind looks the views up in a fixed order and stops at the
 * first one that is missing, throwing with that view's resource name, so a returned binding has
 * every field set. The binding only holds references and configures none of the views.
 */
package com.example.yinleme.zhuanzhuandashi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.yinleme.zhuanzhuandashi.R;

/**
 * Instances are immutable holders: every field is final and set once by the private constructor,
 * which only bind calls after all lookups succeed.
 */
public final class ActivityOpenVipBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout; callers reach it through getRoot, and bind casts the
   * root it is given to this type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton activityOpenVipAlipay;

  @NonNull
  public final ImageView activityOpenVipBack;

  @NonNull
  public final TextView activityOpenVipBuyAllmoney;

  @NonNull
  public final TextView activityOpenVipBuyAlltime;

  @NonNull
  public final TextView activityOpenVipCishuAdd;

  @NonNull
  public final TextView activityOpenVipCishuHint;

  @NonNull
  public final LinearLayout activityOpenVipCishuLayout;

  @NonNull
  public final TextView activityOpenVipCishuMinus;

  /**
   * Typed as EditText rather than TextView, so callers get the editable-text methods without a
   * cast; bind's generic lookup casts on assignment, so a view of another type under this id fails
   * there.
   */
  @NonNull
  public final EditText activityOpenVipCishuNumber;

  @NonNull
  public final CheckBox activityOpenVipCkOk;

  @NonNull
  public final LinearLayout activityOpenVipGif;

  @NonNull
  public final ImageView activityOpenVipHead;

  @NonNull
  public final TextView activityOpenVipId;

  @NonNull
  public final TextView activityOpenVipOk;

  /**
   * Two RecyclerViews are held, here and below, under different ids; neither gets an adapter or
   * layout manager from this class, so the caller must set both before any items show.
   */
  @NonNull
  public final RecyclerView activityOpenVipPingjiaRv;

  @NonNull
  public final RadioButton activityOpenVipRadiocishu;

  @NonNull
  public final RadioGroup activityOpenVipRadiogroup;

  @NonNull
  public final RadioButton activityOpenVipRadiotc;

  @NonNull
  public final RecyclerView activityOpenVipRv;

  @NonNull
  public final LinearLayout activityOpenVipRvLayout;

  @NonNull
  public final TextView activityOpenVipRvZengsong;

  @NonNull
  public final TextView activityOpenVipRvZengsong2;

  @NonNull
  public final TextView activityOpenVipTiaokuan;

  @NonNull
  public final TextView activityOpenVipTime;

  @NonNull
  public final RadioGroup activityOpenVipTypegroup;

  @NonNull
  public final ImageView activityOpenVipVipicon;

  @NonNull
  public final TextView activityOpenVipWeekSize;

  @NonNull
  public final TextView activityOpenVipWeektitle;

  @NonNull
  public final RadioButton activityOpenVipWeixin;

  @NonNull
  public final LinearLayout activityOpenVipYasuo;

  @NonNull
  public final TextView activityOpenVipYearSize;

  @NonNull
  public final LinearLayout activityOpenVipZhcs;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup; its id comes from
   * the gifzh R class, the same id ActivityPiLiangBinding uses for its field of this name.
   */
  @NonNull
  public final View layoutStatusHeight;

  /**
   * One of two fields without the activityOpenVip prefix, with layoutStatusHeight; it is looked up
   * last in bind, so it is checked only once every other view has been found.
   */
  @NonNull
  public final LinearLayout zhifu;

  /**
   * Private, so only bind builds instances. The parameter order must match the argument order of
   * the new call in bind exactly: many neighbours share a type, so swapping two TextViews or
   * LinearLayouts would still compile and silently bind each field to the other's view.
   */
  private ActivityOpenVipBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton activityOpenVipAlipay, @NonNull ImageView activityOpenVipBack,
      @NonNull TextView activityOpenVipBuyAllmoney, @NonNull TextView activityOpenVipBuyAlltime,
      @NonNull TextView activityOpenVipCishuAdd, @NonNull TextView activityOpenVipCishuHint,
      @NonNull LinearLayout activityOpenVipCishuLayout, @NonNull TextView activityOpenVipCishuMinus,
      @NonNull EditText activityOpenVipCishuNumber, @NonNull CheckBox activityOpenVipCkOk,
      @NonNull LinearLayout activityOpenVipGif, @NonNull ImageView activityOpenVipHead,
      @NonNull TextView activityOpenVipId, @NonNull TextView activityOpenVipOk,
      @NonNull RecyclerView activityOpenVipPingjiaRv,
      @NonNull RadioButton activityOpenVipRadiocishu, @NonNull RadioGroup activityOpenVipRadiogroup,
      @NonNull RadioButton activityOpenVipRadiotc, @NonNull RecyclerView activityOpenVipRv,
      @NonNull LinearLayout activityOpenVipRvLayout, @NonNull TextView activityOpenVipRvZengsong,
      @NonNull TextView activityOpenVipRvZengsong2, @NonNull TextView activityOpenVipTiaokuan,
      @NonNull TextView activityOpenVipTime, @NonNull RadioGroup activityOpenVipTypegroup,
      @NonNull ImageView activityOpenVipVipicon, @NonNull TextView activityOpenVipWeekSize,
      @NonNull TextView activityOpenVipWeektitle, @NonNull RadioButton activityOpenVipWeixin,
      @NonNull LinearLayout activityOpenVipYasuo, @NonNull TextView activityOpenVipYearSize,
      @NonNull LinearLayout activityOpenVipZhcs, @NonNull View layoutStatusHeight,
      @NonNull LinearLayout zhifu) {
    // Stored without a lookup: the root is the view passed to bind itself, not one of its
    // children.
    this.rootView = rootView;
    this.activityOpenVipAlipay = activityOpenVipAlipay;
    this.activityOpenVipBack = activityOpenVipBack;
    this.activityOpenVipBuyAllmoney = activityOpenVipBuyAllmoney;
    this.activityOpenVipBuyAlltime = activityOpenVipBuyAlltime;
    this.activityOpenVipCishuAdd = activityOpenVipCishuAdd;
    this.activityOpenVipCishuHint = activityOpenVipCishuHint;
    this.activityOpenVipCishuLayout = activityOpenVipCishuLayout;
    this.activityOpenVipCishuMinus = activityOpenVipCishuMinus;
    this.activityOpenVipCishuNumber = activityOpenVipCishuNumber;
    this.activityOpenVipCkOk = activityOpenVipCkOk;
    this.activityOpenVipGif = activityOpenVipGif;
    this.activityOpenVipHead = activityOpenVipHead;
    this.activityOpenVipId = activityOpenVipId;
    this.activityOpenVipOk = activityOpenVipOk;
    this.activityOpenVipPingjiaRv = activityOpenVipPingjiaRv;
    this.activityOpenVipRadiocishu = activityOpenVipRadiocishu;
    this.activityOpenVipRadiogroup = activityOpenVipRadiogroup;
    this.activityOpenVipRadiotc = activityOpenVipRadiotc;
    this.activityOpenVipRv = activityOpenVipRv;
    this.activityOpenVipRvLayout = activityOpenVipRvLayout;
    this.activityOpenVipRvZengsong = activityOpenVipRvZengsong;
    this.activityOpenVipRvZengsong2 = activityOpenVipRvZengsong2;
    this.activityOpenVipTiaokuan = activityOpenVipTiaokuan;
    this.activityOpenVipTime = activityOpenVipTime;
    this.activityOpenVipTypegroup = activityOpenVipTypegroup;
    this.activityOpenVipVipicon = activityOpenVipVipicon;
    this.activityOpenVipWeekSize = activityOpenVipWeekSize;
    this.activityOpenVipWeektitle = activityOpenVipWeektitle;
    this.activityOpenVipWeixin = activityOpenVipWeixin;
    this.activityOpenVipYasuo = activityOpenVipYasuo;
    this.activityOpenVipYearSize = activityOpenVipYearSize;
    this.activityOpenVipZhcs = activityOpenVipZhcs;
    this.layoutStatusHeight = layoutStatusHeight;
    this.zhifu = zhifu;
  }

  /**
   * Returns the same LinearLayout that bind was given, the view to hand to setContentView or to
   * add to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching; with a null parent the
   * inflater creates no layout parameters for the root, so layout_ attributes on the root element
   * are dropped.
   */
  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; attachToParent decides whether the new root is added to
   * parent, and parent may be null only when attachToParent is false.
   */
  @NonNull
  public static ActivityOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; parent, when given, only supplies the root's
    // layout parameters, and attaching is done by hand below so that the same root is both added
    // and bound.
    View root = inflater.inflate(R.layout.activity_open_vip, parent, false);
    // With attachToParent true and a null parent this dereferences null and throws. The root is
    // added before bind runs, so if a view is missing the root stays in parent when the exception
    // leaves.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any root of this layout, whether just inflated or already on screen. Looks up the 34
   * child views in field order; a view that is not found ends the search and the method throws
   * instead of returning, so it never returns a partly filled binding.
   */
  @NonNull
  public static ActivityOpenVipBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A labeled block: every failed lookup does break missingId, which jumps past the return to
    // the throw after the block; only falling through all the checks reaches the return. The label
    // shares its name with the String declared after the block, which Java allows because labels
    // and variables live in separate namespaces.
    missingId: {
      // Ids here come from two R classes, the fully qualified gifzh one and the imported one; the
      // id recorded and the id looked up on the next line must come from the same class, or a miss
      // would be reported under the wrong name.
      id = com.example.yinleme.gifzh.R.id.activity_open_vip_alipay;
      // findChildViewById returns null when no child has the id; the result is cast to the
      // declared local type on assignment.
      RadioButton activityOpenVipAlipay = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_alipay);
      if (activityOpenVipAlipay == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_back;
      ImageView activityOpenVipBack = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_back);
      if (activityOpenVipBack == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_buy_allmoney;
      TextView activityOpenVipBuyAllmoney = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_buy_allmoney);
      if (activityOpenVipBuyAllmoney == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_buy_alltime;
      TextView activityOpenVipBuyAlltime = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_buy_alltime);
      if (activityOpenVipBuyAlltime == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_add;
      TextView activityOpenVipCishuAdd = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_add);
      if (activityOpenVipCishuAdd == null) {
        break missingId;
      }

      // First lookup that uses the imported R class rather than the gifzh one.
      id = R.id.activity_open_vip_cishu_hint;
      TextView activityOpenVipCishuHint = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_cishu_hint);
      if (activityOpenVipCishuHint == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_layout;
      LinearLayout activityOpenVipCishuLayout = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_layout);
      if (activityOpenVipCishuLayout == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_minus;
      TextView activityOpenVipCishuMinus = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_minus);
      if (activityOpenVipCishuMinus == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_number;
      EditText activityOpenVipCishuNumber = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_cishu_number);
      if (activityOpenVipCishuNumber == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_ck_ok;
      CheckBox activityOpenVipCkOk = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_ck_ok);
      if (activityOpenVipCkOk == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_gif;
      LinearLayout activityOpenVipGif = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_gif);
      if (activityOpenVipGif == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_head;
      ImageView activityOpenVipHead = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_head);
      if (activityOpenVipHead == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_id;
      TextView activityOpenVipId = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_id);
      if (activityOpenVipId == null) {
        break missingId;
      }

      // Checks run strictly in this order, so when several views are absent only the earliest is
      // reported; for instance, with both this view and activity_open_vip_time missing, the
      // exception names activity_open_vip_ok.
      id = com.example.yinleme.gifzh.R.id.activity_open_vip_ok;
      TextView activityOpenVipOk = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_ok);
      if (activityOpenVipOk == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_pingjia_rv;
      RecyclerView activityOpenVipPingjiaRv = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_pingjia_rv);
      if (activityOpenVipPingjiaRv == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_radiocishu;
      RadioButton activityOpenVipRadiocishu = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_radiocishu);
      if (activityOpenVipRadiocishu == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_radiogroup;
      RadioGroup activityOpenVipRadiogroup = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_radiogroup);
      if (activityOpenVipRadiogroup == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_radiotc;
      RadioButton activityOpenVipRadiotc = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_radiotc);
      if (activityOpenVipRadiotc == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_rv;
      RecyclerView activityOpenVipRv = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_rv);
      if (activityOpenVipRv == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_rv_layout;
      LinearLayout activityOpenVipRvLayout = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_rv_layout);
      if (activityOpenVipRvLayout == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_rv_zengsong;
      TextView activityOpenVipRvZengsong = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_rv_zengsong);
      if (activityOpenVipRvZengsong == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_rv_zengsong2;
      TextView activityOpenVipRvZengsong2 = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_rv_zengsong2);
      if (activityOpenVipRvZengsong2 == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_tiaokuan;
      TextView activityOpenVipTiaokuan = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_tiaokuan);
      if (activityOpenVipTiaokuan == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_time;
      TextView activityOpenVipTime = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_time);
      if (activityOpenVipTime == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_typegroup;
      RadioGroup activityOpenVipTypegroup = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_typegroup);
      if (activityOpenVipTypegroup == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_vipicon;
      ImageView activityOpenVipVipicon = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_vipicon);
      if (activityOpenVipVipicon == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_week_size;
      TextView activityOpenVipWeekSize = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_week_size);
      if (activityOpenVipWeekSize == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_weektitle;
      TextView activityOpenVipWeektitle = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_weektitle);
      if (activityOpenVipWeektitle == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.activity_open_vip_weixin;
      RadioButton activityOpenVipWeixin = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.activity_open_vip_weixin);
      if (activityOpenVipWeixin == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_yasuo;
      LinearLayout activityOpenVipYasuo = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_yasuo);
      if (activityOpenVipYasuo == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_year_size;
      TextView activityOpenVipYearSize = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_year_size);
      if (activityOpenVipYearSize == null) {
        break missingId;
      }

      id = R.id.activity_open_vip_zhcs;
      LinearLayout activityOpenVipZhcs = ViewBindings.findChildViewById(rootView, R.id.activity_open_vip_zhcs);
      if (activityOpenVipZhcs == null) {
        break missingId;
      }

      id = com.example.yinleme.gifzh.R.id.layout_status_height;
      View layoutStatusHeight = ViewBindings.findChildViewById(rootView, com.example.yinleme.gifzh.R.id.layout_status_height);
      if (layoutStatusHeight == null) {
        break missingId;
      }

      id = R.id.zhifu;
      LinearLayout zhifu = ViewBindings.findChildViewById(rootView, R.id.zhifu);
      if (zhifu == null) {
        break missingId;
      }

      // Reached only when all 34 lookups found their view. The cast requires the root to be a
      // LinearLayout and throws ClassCastException otherwise, even though every lookup succeeded;
      // arguments follow the constructor's parameter order.
      return new ActivityOpenVipBinding((LinearLayout) rootView, activityOpenVipAlipay,
          activityOpenVipBack, activityOpenVipBuyAllmoney, activityOpenVipBuyAlltime,
          activityOpenVipCishuAdd, activityOpenVipCishuHint, activityOpenVipCishuLayout,
          activityOpenVipCishuMinus, activityOpenVipCishuNumber, activityOpenVipCkOk,
          activityOpenVipGif, activityOpenVipHead, activityOpenVipId, activityOpenVipOk,
          activityOpenVipPingjiaRv, activityOpenVipRadiocishu, activityOpenVipRadiogroup,
          activityOpenVipRadiotc, activityOpenVipRv, activityOpenVipRvLayout,
          activityOpenVipRvZengsong, activityOpenVipRvZengsong2, activityOpenVipTiaokuan,
          activityOpenVipTime, activityOpenVipTypegroup, activityOpenVipVipicon,
          activityOpenVipWeekSize, activityOpenVipWeektitle, activityOpenVipWeixin,
          activityOpenVipYasuo, activityOpenVipYearSize, activityOpenVipZhcs, layoutStatusHeight,
          zhifu);
    }
    // Reached only through a break, so id holds the id of the first lookup that returned null;
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException rather than returning null, so callers can't receive a
    // binding with an unset field; the message ends with the resource name, for example the full
    // name of activity_open_vip_cishu_hint when that lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
