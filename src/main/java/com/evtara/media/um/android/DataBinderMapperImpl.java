/*
 * Picks the ViewDataBinding implementation for this module's sixteen layouts from a layout
 * resource id and the root view's tag. A resource id is first turned into a local constant from 1
 * to 16 through INTERNAL_LAYOUT_ID_LOOKUP. That constant selects a switch case, and the case
 * checks the tag string before building the binding. getLayoutId maps tags back to resource ids,
 * and convertBrIdToString maps BR ids back to variable names. Any lookup here that finds nothing
 * returns null or 0, and collectDependencies lists the other mappers the data binding library also
 * consults.
 */
package com.evtara.media.um.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evtara.media.um.android.databinding.ActivityAccountConsolidationBindingImpl;
import com.evtara.media.um.android.databinding.ActivityAccountConsolidationConfirmationBindingImpl;
import com.evtara.media.um.android.databinding.ActivityBduProvidersBindingImpl;
import com.evtara.media.um.android.databinding.ActivityDtcResetPasswordBindingImpl;
import com.evtara.media.um.android.databinding.ActivityLoginBduBindingImpl;
import com.evtara.media.um.android.databinding.ActivityLoginDtcBindingImpl;
import com.evtara.media.um.android.databinding.ActivityLoginPortalBindingImpl;
import com.evtara.media.um.android.databinding.ActivityUmWebViewModelBindingImpl;
import com.evtara.media.um.android.databinding.ViewBduProviderBindingImpl;
import com.evtara.media.um.android.databinding.ViewBduProviderShimmerBindingImpl;
import com.evtara.media.um.android.databinding.ViewCreatePasswordBindingImpl;
import com.evtara.media.um.android.databinding.ViewCreatePasswordRuleBindingImpl;
import com.evtara.media.um.android.databinding.ViewRetryableErrorBindingImpl;
import com.evtara.media.um.android.databinding.ViewUmLoadingButtonBindingImpl;
import com.evtara.media.um.android.databinding.ViewUmMultiLabelButtonBindingImpl;
import com.evtara.media.um.android.databinding.ViewUmToolbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 16 with no gaps, and each one is a switch label in getDataBinder; 0 is
   * never used, so it can mean unknown.
   */
  private static final int LAYOUT_ACTIVITYACCOUNTCONSOLIDATION = 1;

  private static final int LAYOUT_ACTIVITYACCOUNTCONSOLIDATIONCONFIRMATION = 2;

  private static final int LAYOUT_ACTIVITYBDUPROVIDERS = 3;

  private static final int LAYOUT_ACTIVITYDTCRESETPASSWORD = 4;

  private static final int LAYOUT_ACTIVITYLOGINBDU = 5;

  private static final int LAYOUT_ACTIVITYLOGINDTC = 6;

  private static final int LAYOUT_ACTIVITYLOGINPORTAL = 7;

  private static final int LAYOUT_ACTIVITYUMWEBVIEWMODEL = 8;

  private static final int LAYOUT_VIEWBDUPROVIDER = 9;

  private static final int LAYOUT_VIEWBDUPROVIDERSHIMMER = 10;

  private static final int LAYOUT_VIEWCREATEPASSWORD = 11;

  private static final int LAYOUT_VIEWCREATEPASSWORDRULE = 12;

  private static final int LAYOUT_VIEWRETRYABLEERROR = 13;

  private static final int LAYOUT_VIEWUMLOADINGBUTTON = 14;

  private static final int LAYOUT_VIEWUMMULTILABELBUTTON = 15;

  private static final int LAYOUT_VIEWUMTOOLBAR = 16;

  /**
   * Translates R.layout ids to the local constants above. SparseIntArray.get returns 0 for an id
   * that was never put here, and both getDataBinder overloads treat that 0 as a layout this mapper
   * does not handle.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(16);

  static {
    // Each of the 16 layouts appears once here and once in InnerLayoutIdLookup. Adding a layout
    // needs a new constant, an entry in both tables and a case in each getDataBinder that should
    // build it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_consolidation, LAYOUT_ACTIVITYACCOUNTCONSOLIDATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_consolidation_confirmation, LAYOUT_ACTIVITYACCOUNTCONSOLIDATIONCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bdu_providers, LAYOUT_ACTIVITYBDUPROVIDERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dtc_reset_password, LAYOUT_ACTIVITYDTCRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_bdu, LAYOUT_ACTIVITYLOGINBDU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_dtc, LAYOUT_ACTIVITYLOGINDTC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_portal, LAYOUT_ACTIVITYLOGINPORTAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_um_web_view_model, LAYOUT_ACTIVITYUMWEBVIEWMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_bdu_provider, LAYOUT_VIEWBDUPROVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_bdu_provider_shimmer, LAYOUT_VIEWBDUPROVIDERSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_create_password, LAYOUT_VIEWCREATEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_create_password_rule, LAYOUT_VIEWCREATEPASSWORDRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_retryable_error, LAYOUT_VIEWRETRYABLEERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_um_loading_button, LAYOUT_VIEWUMLOADINGBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_um_multi_label_button, LAYOUT_VIEWUMMULTILABELBUTTON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_um_toolbar, LAYOUT_VIEWUMTOOLBAR);
  }

  /**
   * Builds the binding for a layout inflated with a single root view, or returns null when
   * layoutId is not one of this module's layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.view_um_toolbar gives 16 and reaches the last case, while an id
    // missing from the table gives 0, skips the whole block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout variant the view was inflated from. With no tag the
      // binding cannot be checked, so this throws for a known layout instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag against the single string its layout accepts, ending in _0. Any
      // other tag throws IllegalArgumentException, which includes the received tag, so a view from
      // a different layout is never bound to the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACCOUNTCONSOLIDATION: {
          if ("layout/activity_account_consolidation_0".equals(tag)) {
            return new ActivityAccountConsolidationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_consolidation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTCONSOLIDATIONCONFIRMATION: {
          if ("layout/activity_account_consolidation_confirmation_0".equals(tag)) {
            return new ActivityAccountConsolidationConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_consolidation_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBDUPROVIDERS: {
          if ("layout/activity_bdu_providers_0".equals(tag)) {
            return new ActivityBduProvidersBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bdu_providers is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDTCRESETPASSWORD: {
          if ("layout/activity_dtc_reset_password_0".equals(tag)) {
            return new ActivityDtcResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_dtc_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINBDU: {
          if ("layout/activity_login_bdu_0".equals(tag)) {
            return new ActivityLoginBduBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_bdu is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINDTC: {
          if ("layout/activity_login_dtc_0".equals(tag)) {
            return new ActivityLoginDtcBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_dtc is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINPORTAL: {
          if ("layout/activity_login_portal_0".equals(tag)) {
            return new ActivityLoginPortalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_portal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUMWEBVIEWMODEL: {
          if ("layout/activity_um_web_view_model_0".equals(tag)) {
            return new ActivityUmWebViewModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_um_web_view_model is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBDUPROVIDER: {
          if ("layout/view_bdu_provider_0".equals(tag)) {
            return new ViewBduProviderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_bdu_provider is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBDUPROVIDERSHIMMER: {
          if ("layout/view_bdu_provider_shimmer_0".equals(tag)) {
            return new ViewBduProviderShimmerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_bdu_provider_shimmer is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCREATEPASSWORD: {
          if ("layout/view_create_password_0".equals(tag)) {
            return new ViewCreatePasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_create_password is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCREATEPASSWORDRULE: {
          if ("layout/view_create_password_rule_0".equals(tag)) {
            return new ViewCreatePasswordRuleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_create_password_rule is invalid. Received: " + tag);
        }
        // The bindings for view_retryable_error, view_um_loading_button and
        // view_um_multi_label_button take an array of root views. Here the lone view is wrapped in
        // a one-element array so it reaches the same constructor the View[] overload calls.
        case  LAYOUT_VIEWRETRYABLEERROR: {
          if ("layout/view_retryable_error_0".equals(tag)) {
            return new ViewRetryableErrorBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_retryable_error is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUMLOADINGBUTTON: {
          if ("layout/view_um_loading_button_0".equals(tag)) {
            return new ViewUmLoadingButtonBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_um_loading_button is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUMMULTILABELBUTTON: {
          if ("layout/view_um_multi_label_button_0".equals(tag)) {
            return new ViewUmMultiLabelButtonBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_um_multi_label_button is invalid. Received: " + tag);
        }
        // view_um_toolbar takes a single view, like the activity layouts, and not an array like
        // the three cases above it.
        case  LAYOUT_VIEWUMTOOLBAR: {
          if ("layout/view_um_toolbar_0".equals(tag)) {
            return new ViewUmToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_um_toolbar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id translated to 0.
    return null;
  }

  /**
   * Builds bindings for layouts inflated with several root views. Only the three array-taking
   * layouts have cases here, so any other known layout id falls out of the switch and returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, because reading it would throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // This is the same translation as in the single-view overload, and an unknown id again gives
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. The whole array, including any further roots, goes
      // unchanged to the binding constructor.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWRETRYABLEERROR: {
          if ("layout/view_retryable_error_0".equals(tag)) {
            return new ViewRetryableErrorBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_retryable_error is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUMLOADINGBUTTON: {
          if ("layout/view_um_loading_button_0".equals(tag)) {
            return new ViewUmLoadingButtonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_um_loading_button is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWUMMULTILABELBUTTON: {
          if ("layout/view_um_multi_label_button_0".equals(tag)) {
            return new ViewUmMultiLabelButtonBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_um_multi_label_button is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Reverses the tag check, turning a tag such as layout/view_um_toolbar_0 into
   * R.layout.view_um_toolbar. A null or unrecognised tag gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map yields a null Integer. That null is turned into 0, because
    // returning it unboxed would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the variable name for a BR id. An id outside 0 to 2 gives null, since SparseArray.get
   * returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mapper for the data binding base adapters and the mappers of two other modules, so
   * bindings from those libraries resolve through the same chain. A new list of exactly three
   * mappers is built on every call.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.dralanor.coffeeshop.binding.DataBinderMapperImpl());
    result.add(new com.dralanor.trikot.viewmodels.android.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested class holds the table, so it is built only when convertBrIdToString first reads it,
   * through Java's lazy class initialisation.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      // These keys must match the constants in BR: 0 is _all, 1 is lifecycleOwnerWrapper and 2 is
      // viewModel.
      sKeys.put(0, "_all");
      sKeys.put(1, "lifecycleOwnerWrapper");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * This table loads lazily in the same way as InnerBrLookup. Its 16 keys are exactly the tag
   * strings tested in the getDataBinder cases, so every tag accepted there maps back to its layout
   * id here.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(16);

    static {
      sKeys.put("layout/activity_account_consolidation_0", R.layout.activity_account_consolidation);
      sKeys.put("layout/activity_account_consolidation_confirmation_0", R.layout.activity_account_consolidation_confirmation);
      sKeys.put("layout/activity_bdu_providers_0", R.layout.activity_bdu_providers);
      sKeys.put("layout/activity_dtc_reset_password_0", R.layout.activity_dtc_reset_password);
      sKeys.put("layout/activity_login_bdu_0", R.layout.activity_login_bdu);
      sKeys.put("layout/activity_login_dtc_0", R.layout.activity_login_dtc);
      sKeys.put("layout/activity_login_portal_0", R.layout.activity_login_portal);
      sKeys.put("layout/activity_um_web_view_model_0", R.layout.activity_um_web_view_model);
      sKeys.put("layout/view_bdu_provider_0", R.layout.view_bdu_provider);
      sKeys.put("layout/view_bdu_provider_shimmer_0", R.layout.view_bdu_provider_shimmer);
      sKeys.put("layout/view_create_password_0", R.layout.view_create_password);
      sKeys.put("layout/view_create_password_rule_0", R.layout.view_create_password_rule);
      sKeys.put("layout/view_retryable_error_0", R.layout.view_retryable_error);
      sKeys.put("layout/view_um_loading_button_0", R.layout.view_um_loading_button);
      sKeys.put("layout/view_um_multi_label_button_0", R.layout.view_um_multi_label_button);
      sKeys.put("layout/view_um_toolbar_0", R.layout.view_um_toolbar);
    }
  }
}
