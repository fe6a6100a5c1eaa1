/*
 * Maps this module's layout resources to their binding classes for the data binding runtime. A
 * layout resource id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 7.
 * That number picks a switch case, which checks the root view's tag against "layout/<name>_0"
 * before building the binding. getLayoutId goes the other way, from tag to resource id through
 * InnerLayoutIdLookup, and convertBrIdToString turns variable ids into names through
 * InnerBrLookup. collectDependencies supplies four mappers from other packages for layouts this
 * one does not own.
 */
package com.rallato.pool;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rallato.pool.databinding.ActivityDebugBindingImpl;
import com.rallato.pool.databinding.GeneralRecyclerViewBindingImpl;
import com.rallato.pool.databinding.LayoutAppBarBindingImpl;
import com.rallato.pool.databinding.MainActivityBindingImpl;
import com.rallato.pool.databinding.ManageAlertsRowBindingImpl;
import com.rallato.pool.databinding.RowHeaderViewBindingImpl;
import com.rallato.pool.databinding.SplashActivityBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYDEBUG = 1;

  private static final int LAYOUT_GENERALRECYCLERVIEW = 2;

  private static final int LAYOUT_LAYOUTAPPBAR = 3;

  private static final int LAYOUT_MAINACTIVITY = 4;

  private static final int LAYOUT_MANAGEALERTSROW = 5;

  private static final int LAYOUT_ROWHEADERVIEW = 6;

  private static final int LAYOUT_SPLASHACTIVITY = 7;

  /**
   * Keyed by R.layout id; the capacity of 7 matches the seven entries put in the static block.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug, LAYOUT_ACTIVITYDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_recycler_view, LAYOUT_GENERALRECYCLERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_app_bar, LAYOUT_LAYOUTAPPBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.main_activity, LAYOUT_MAINACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.manage_alerts_row, LAYOUT_MANAGEALERTSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_header_view, LAYOUT_ROWHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.splash_activity, LAYOUT_SPLASHACTIVITY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id missing from the table gives 0, fails the > 0 test and falls through to return null,
    // so layouts this mapper does not own produce no binding.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root carries no tag cannot be matched to a variant, so this throws
      // instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDEBUG: {
          // The tag must be exactly the layout name with the "_0" suffix; any other tag on a known
          // layout throws IllegalArgumentException naming the received value.
          if ("layout/activity_debug_0".equals(tag)) {
            return new ActivityDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_GENERALRECYCLERVIEW: {
          if ("layout/general_recycler_view_0".equals(tag)) {
            return new GeneralRecyclerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for general_recycler_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTAPPBAR: {
          if ("layout/layout_app_bar_0".equals(tag)) {
            return new LayoutAppBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_app_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_MAINACTIVITY: {
          if ("layout/main_activity_0".equals(tag)) {
            return new MainActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_MANAGEALERTSROW: {
          if ("layout/manage_alerts_row_0".equals(tag)) {
            return new ManageAlertsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for manage_alerts_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWHEADERVIEW: {
          if ("layout/row_header_view_0".equals(tag)) {
            return new RowHeaderViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_header_view is invalid. Received: " + tag);
        }
        case  LAYOUT_SPLASHACTIVITY: {
          if ("layout/splash_activity_0".equals(tag)) {
            return new SplashActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for splash_activity is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the presence of a tag on the first view is checked; no case here builds a binding, so
    // even a known layout with a tagged first view reaches return null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag (a null Integer from the map) both yield 0, which callers read
    // as "not found".
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside the three keys 0, 1 and 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 4 matches the four mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.evtara.media.um.android.DataBinderMapperImpl());
    result.add(new com.dralanor.coffeeshop.binding.DataBinderMapperImpl());
    result.add(new com.dralanor.trikot.viewmodels.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids 0–2 to their names for convertBrIdToString.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "lifecycleOwnerWrapper");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * The reverse of the tag check in getDataBinder: each tag accepted there is a key here, mapped
   * back to its R.layout id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

    static {
      sKeys.put("layout/activity_debug_0", R.layout.activity_debug);
      sKeys.put("layout/general_recycler_view_0", R.layout.general_recycler_view);
      sKeys.put("layout/layout_app_bar_0", R.layout.layout_app_bar);
      sKeys.put("layout/main_activity_0", R.layout.main_activity);
      sKeys.put("layout/manage_alerts_row_0", R.layout.manage_alerts_row);
      sKeys.put("layout/row_header_view_0", R.layout.row_header_view);
      sKeys.put("layout/splash_activity_0", R.layout.splash_activity);
    }
  }
}
