/*
 * Connects layout resources to their binding classes in both directions. A resource id is first
 * narrowed to a local number, from 1 to 8. The view's tag must then match the expected
 * "layout/<name>_0" string before the matching *Impl binding is built around the view. The reverse
 * maps turn tag strings back into resource ids and BR numbers back into variable names. Only this
 * mapper's resource ids are answered here; for any other id the lookups give null or 0.
 */
package com.teldetor.mobilecardProphet;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.teldetor.mobilecardProphet.databinding.BindingGroupDetailModuleInfoImpl;
import com.teldetor.mobilecardProphet.databinding.BindingGroupFragmentPublishImpl;
import com.teldetor.mobilecardProphet.databinding.BindingHomeAttentionSignInImpl;
import com.teldetor.mobilecardProphet.databinding.MinivideoActivityAddCaptionBindingImpl;
import com.teldetor.mobilecardProphet.databinding.MinivideoActivityAddCaptionPortraitBindingImpl;
import com.teldetor.mobilecardProphet.databinding.MinivideoCutActivityBindingImpl;
import com.teldetor.mobilecardProphet.databinding.MinivideoEditActivityBindingImpl;
import com.teldetor.mobilecardProphet.databinding.MinivideoRecordFragmentBindingImpl;

import java.util.HashMap;

/**
 * Each LAYOUT_ constant is a local number for one layout, used only as a switch key in
 * getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The numbering starts at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_GROUPDETAILMODULEINFO = 1;

  private static final int LAYOUT_MINIVIDEORECORDFRAGMENT = 2;

  private static final int LAYOUT_MINIVIDEOACTIVITYADDCAPTION = 3;

  private static final int LAYOUT_GROUPFRAGMENTPUBLISH = 4;

  private static final int LAYOUT_MINIVIDEOACTIVITYADDCAPTIONPORTRAIT = 5;

  private static final int LAYOUT_MINIVIDEOCUTACTIVITY = 6;

  private static final int LAYOUT_HOMEATTENTIONITEMSIGNIN = 7;

  private static final int LAYOUT_MINIVIDEOEDITACTIVITY = 8;

  /**
   * Maps R.layout ids to the LAYOUT_ constants. It has room for the eight layouts this mapper
   * handles.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.group_detail_module_info, LAYOUT_GROUPDETAILMODULEINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.minivideo_record_fragment, LAYOUT_MINIVIDEORECORDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption, LAYOUT_MINIVIDEOACTIVITYADDCAPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.group_fragment_publish, LAYOUT_GROUPFRAGMENTPUBLISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption_portrait, LAYOUT_MINIVIDEOACTIVITYADDCAPTIONPORTRAIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.minivideo_cut_activity, LAYOUT_MINIVIDEOCUTACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.home_attention_item_signin, LAYOUT_HOMEATTENTIONITEMSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.teldetor.mobilecardProphet.R.layout.minivideo_edit_activity, LAYOUT_MINIVIDEOEDITACTIVITY);
  }

  /**
   * Builds the binding for a single inflated root view. Any resource id outside this mapper's
   * lookup falls through to null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id that is not in the table reads back as 0, which fails the check below and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Inflated binding roots carry a tag naming the layout. A view without one cannot be checked
      // against the expected layout, so it is rejected outright.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_GROUPDETAILMODULEINFO: {
          // The tag must match exactly, including the "_0" suffix. For example, a view tagged
          // "layout/group_detail_module_info_0" yields a BindingGroupDetailModuleInfoImpl.
          if ("layout/group_detail_module_info_0".equals(tag)) {
            return new BindingGroupDetailModuleInfoImpl(component, view);
          }
          // A known layout id whose root carries some other tag throws instead of returning null,
          // so a wrong view is never bound silently.
          throw new IllegalArgumentException("The tag for group_detail_module_info is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIVIDEORECORDFRAGMENT: {
          if ("layout/minivideo_record_fragment_0".equals(tag)) {
            return new MinivideoRecordFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for minivideo_record_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIVIDEOACTIVITYADDCAPTION: {
          if ("layout/minivideo_activity_add_caption_0".equals(tag)) {
            return new MinivideoActivityAddCaptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for minivideo_activity_add_caption is invalid. Received: " + tag);
        }
        case  LAYOUT_GROUPFRAGMENTPUBLISH: {
          if ("layout/group_fragment_publish_0".equals(tag)) {
            return new BindingGroupFragmentPublishImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for group_fragment_publish is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIVIDEOACTIVITYADDCAPTIONPORTRAIT: {
          if ("layout/minivideo_activity_add_caption_portrait_0".equals(tag)) {
            return new MinivideoActivityAddCaptionPortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for minivideo_activity_add_caption_portrait is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIVIDEOCUTACTIVITY: {
          if ("layout/minivideo_cut_activity_0".equals(tag)) {
            return new MinivideoCutActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for minivideo_cut_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEATTENTIONITEMSIGNIN: {
          if ("layout/home_attention_item_signin_0".equals(tag)) {
            return new BindingHomeAttentionSignInImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for home_attention_item_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_MINIVIDEOEDITACTIVITY: {
          if ("layout/minivideo_edit_activity_0".equals(tag)) {
            return new MinivideoEditActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for minivideo_edit_activity is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not one of the eight mapped here.
    return null;
  }

  /**
   * Handles layouts whose root is several views, using the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] is safe below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases. A mapped layout id therefore returns null once the first view's
      // tag is present, and throws if the tag is missing.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root tag to its R.layout id. For example,
   * "layout/minivideo_cut_activity_0" gives R.layout.minivideo_cut_activity.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag or an unknown tag both give 0, because HashMap.get returns null for an absent
    // key.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a BR id. For example, 3 gives "group".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0..6 are absent from the SparseArray, so they come back as null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Mirrors the BR constants one to one. Keeping it in a nested class means the table is only
   * filled on first use of this class.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "editVM");
      sKeys.put(2, "fragment");
      sKeys.put(3, "group");
      sKeys.put(4, "recordVM");
      sKeys.put(5, "signIn");
      sKeys.put(6, "timeline");
    }
  }

  /**
   * The inverse of the tags checked in getDataBinder. A layout added to one table needs its entry
   * in the other as well.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/home_attention_item_signin_0", com.teldetor.mobilecardProphet.R.layout.home_attention_item_signin);
      sKeys.put("layout/minivideo_edit_activity_0", com.teldetor.mobilecardProphet.R.layout.minivideo_edit_activity);
      sKeys.put("layout/group_detail_module_info_0", com.teldetor.mobilecardProphet.R.layout.group_detail_module_info);
      sKeys.put("layout/minivideo_activity_add_caption_portrait_0", com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption_portrait);
      sKeys.put("layout/minivideo_record_fragment_0", com.teldetor.mobilecardProphet.R.layout.minivideo_record_fragment);
      sKeys.put("layout/minivideo_activity_add_caption_0", com.teldetor.mobilecardProphet.R.layout.minivideo_activity_add_caption);
      sKeys.put("layout/group_fragment_publish_0", com.teldetor.mobilecardProphet.R.layout.group_fragment_publish);
      sKeys.put("layout/minivideo_cut_activity_0", com.teldetor.mobilecardProphet.R.layout.minivideo_cut_activity);
    }
  }
}
