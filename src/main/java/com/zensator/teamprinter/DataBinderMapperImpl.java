/*
 * Turns an inflated view plus its layout resource id into the generated binding for that layout,
 * and answers the reverse and name lookups the binding runtime asks for. getDataBinder maps the
 * R.layout id through INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to 25, then checks the
 * view's tag before constructing the matching Impl class. getLayoutId goes the other way, from a
 * tag string to the R.layout id, and convertBrIdToString turns a binding variable id into its
 * name. All three tables are static maps filled during class initialization and only read by this
 * class afterwards, so the lookups need no call order of their own.
 */
package com.zensator.teamprinter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zensator.teamprinter.databinding.ActivityHistoryBindingImpl;
import com.zensator.teamprinter.databinding.ActivityMainBindingImpl;
import com.zensator.teamprinter.databinding.ActivityOfficeBindingImpl;
import com.zensator.teamprinter.databinding.ActivityPreviewBindingImpl;
import com.zensator.teamprinter.databinding.ActivityPrintJobBindingImpl;
import com.zensator.teamprinter.databinding.ActivityPurchaseBindingImpl;
import com.zensator.teamprinter.databinding.ActivitySelectContentBindingImpl;
import com.zensator.teamprinter.databinding.ActivitySplashBindingImpl;
import com.zensator.teamprinter.databinding.IncOfficeBindingImpl;
import com.zensator.teamprinter.databinding.IncPaymentMethodBindingImpl;
import com.zensator.teamprinter.databinding.ItemContentTypeBindingImpl;
import com.zensator.teamprinter.databinding.ItemJobDetailsActionBindingImpl;
import com.zensator.teamprinter.databinding.ItemJobDetailsOfficeBindingImpl;
import com.zensator.teamprinter.databinding.ItemJobDetailsProfileBindingImpl;
import com.zensator.teamprinter.databinding.ItemNoJobsBindingImpl;
import com.zensator.teamprinter.databinding.ItemOfficeBindingImpl;
import com.zensator.teamprinter.databinding.ItemOfficeProfileBindingImpl;
import com.zensator.teamprinter.databinding.ItemOfficeSubtitleBindingImpl;
import com.zensator.teamprinter.databinding.ItemOrientationBindingImpl;
import com.zensator.teamprinter.databinding.ItemPrintJobBindingImpl;
import com.zensator.teamprinter.databinding.ItemPrintOptionInputBindingImpl;
import com.zensator.teamprinter.databinding.ItemPrintOptionSelectorBindingImpl;
import com.zensator.teamprinter.databinding.ItemPrintSizeBindingImpl;
import com.zensator.teamprinter.databinding.PageIntroBindingImpl;
import com.zensator.teamprinter.databinding.PagePreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout resource ids to generated binding classes for this module, and lists the mappers of
 * the libraries it depends on. Adding a layout takes four edits kept in step: a LAYOUT_ constant,
 * its entry in INTERNAL_LAYOUT_ID_LOOKUP, a case in the single-view getDataBinder(), and its tag in
 * InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout this module does not own. The numbers only need to be unique and
   * positive; they never leave this class.
   */
  private static final int LAYOUT_ACTIVITYHISTORY = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYOFFICE = 3;

  private static final int LAYOUT_ACTIVITYPREVIEW = 4;

  private static final int LAYOUT_ACTIVITYPRINTJOB = 5;

  private static final int LAYOUT_ACTIVITYPURCHASE = 6;

  private static final int LAYOUT_ACTIVITYSELECTCONTENT = 7;

  private static final int LAYOUT_ACTIVITYSPLASH = 8;

  private static final int LAYOUT_INCOFFICE = 9;

  private static final int LAYOUT_INCPAYMENTMETHOD = 10;

  private static final int LAYOUT_ITEMCONTENTTYPE = 11;

  private static final int LAYOUT_ITEMJOBDETAILSACTION = 12;

  private static final int LAYOUT_ITEMJOBDETAILSOFFICE = 13;

  private static final int LAYOUT_ITEMJOBDETAILSPROFILE = 14;

  private static final int LAYOUT_ITEMNOJOBS = 15;

  private static final int LAYOUT_ITEMOFFICE = 16;

  private static final int LAYOUT_ITEMOFFICEPROFILE = 17;

  private static final int LAYOUT_ITEMOFFICESUBTITLE = 18;

  private static final int LAYOUT_ITEMORIENTATION = 19;

  private static final int LAYOUT_ITEMPRINTJOB = 20;

  private static final int LAYOUT_ITEMPRINTOPTIONINPUT = 21;

  private static final int LAYOUT_ITEMPRINTOPTIONSELECTOR = 22;

  private static final int LAYOUT_ITEMPRINTSIZE = 23;

  private static final int LAYOUT_PAGEINTRO = 24;

  private static final int LAYOUT_PAGEPREVIEW = 25;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants above; the capacity 25
   * matches the 25 puts below. It is public, but nothing in this class writes to it after the
   * static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Runs once at class initialization, before any getDataBinder call can read the table; a
    // layout left out here makes getDataBinder return null for it even if a switch case exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history, LAYOUT_ACTIVITYHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_office, LAYOUT_ACTIVITYOFFICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preview, LAYOUT_ACTIVITYPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_print_job, LAYOUT_ACTIVITYPRINTJOB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_purchase, LAYOUT_ACTIVITYPURCHASE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_content, LAYOUT_ACTIVITYSELECTCONTENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_office, LAYOUT_INCOFFICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.inc_payment_method, LAYOUT_INCPAYMENTMETHOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_content_type, LAYOUT_ITEMCONTENTTYPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_job_details_action, LAYOUT_ITEMJOBDETAILSACTION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_job_details_office, LAYOUT_ITEMJOBDETAILSOFFICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_job_details_profile, LAYOUT_ITEMJOBDETAILSPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_no_jobs, LAYOUT_ITEMNOJOBS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_office, LAYOUT_ITEMOFFICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_office_profile, LAYOUT_ITEMOFFICEPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_office_subtitle, LAYOUT_ITEMOFFICESUBTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_orientation, LAYOUT_ITEMORIENTATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_print_job, LAYOUT_ITEMPRINTJOB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_print_option_input, LAYOUT_ITEMPRINTOPTIONINPUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_print_option_selector, LAYOUT_ITEMPRINTOPTIONSELECTOR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_print_size, LAYOUT_ITEMPRINTSIZE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_intro, LAYOUT_PAGEINTRO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.page_preview, LAYOUT_PAGEPREVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_office gives 16 and selects the item_office case; an id from another
    // module gives 0, skips the switch and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag marks which layout file the root view came from; it is read only after the id is
      // known to belong here, so a view from a foreign layout is never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case accepts exactly one tag, the layout path with suffix _0; any other tag for a
      // known layout throws IllegalArgumentException naming both the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHISTORY: {
          // Calling equals on the literal means a tag that is not a String simply fails to match
          // and reaches the throw, instead of causing a ClassCastException.
          if("layout/activity_history_0".equals(tag)) {
            return new ActivityHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFICE: {
          if("layout/activity_office_0".equals(tag)) {
            return new ActivityOfficeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_office is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPREVIEW: {
          if("layout/activity_preview_0".equals(tag)) {
            return new ActivityPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRINTJOB: {
          if("layout/activity_print_job_0".equals(tag)) {
            return new ActivityPrintJobBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_print_job is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPURCHASE: {
          if("layout/activity_purchase_0".equals(tag)) {
            return new ActivityPurchaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_purchase is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTCONTENT: {
          if("layout/activity_select_content_0".equals(tag)) {
            return new ActivitySelectContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        // The inc_, item_ and page_ cases below follow the same tag rule as the activity cases;
        // only the tag string and the Impl class change.
        case  LAYOUT_INCOFFICE: {
          if("layout/inc_office_0".equals(tag)) {
            return new IncOfficeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_office is invalid. Received: " + tag);
        }
        case  LAYOUT_INCPAYMENTMETHOD: {
          if("layout/inc_payment_method_0".equals(tag)) {
            return new IncPaymentMethodBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for inc_payment_method is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTENTTYPE: {
          if("layout/item_content_type_0".equals(tag)) {
            return new ItemContentTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_content_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBDETAILSACTION: {
          if("layout/item_job_details_action_0".equals(tag)) {
            return new ItemJobDetailsActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_job_details_action is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBDETAILSOFFICE: {
          if("layout/item_job_details_office_0".equals(tag)) {
            return new ItemJobDetailsOfficeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_job_details_office is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBDETAILSPROFILE: {
          if("layout/item_job_details_profile_0".equals(tag)) {
            return new ItemJobDetailsProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_job_details_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMNOJOBS: {
          if("layout/item_no_jobs_0".equals(tag)) {
            return new ItemNoJobsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_no_jobs is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOFFICE: {
          if("layout/item_office_0".equals(tag)) {
            return new ItemOfficeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_office is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOFFICEPROFILE: {
          if("layout/item_office_profile_0".equals(tag)) {
            return new ItemOfficeProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_office_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOFFICESUBTITLE: {
          if("layout/item_office_subtitle_0".equals(tag)) {
            return new ItemOfficeSubtitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_office_subtitle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORIENTATION: {
          if("layout/item_orientation_0".equals(tag)) {
            return new ItemOrientationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_orientation is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRINTJOB: {
          if("layout/item_print_job_0".equals(tag)) {
            return new ItemPrintJobBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_print_job is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRINTOPTIONINPUT: {
          if("layout/item_print_option_input_0".equals(tag)) {
            return new ItemPrintOptionInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_print_option_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRINTOPTIONSELECTOR: {
          if("layout/item_print_option_selector_0".equals(tag)) {
            return new ItemPrintOptionSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_print_option_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRINTSIZE: {
          if("layout/item_print_size_0".equals(tag)) {
            return new ItemPrintSizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_print_size is invalid. Received: " + tag);
        }
        case  LAYOUT_PAGEINTRO: {
          if("layout/page_intro_0".equals(tag)) {
            return new PageIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_intro is invalid. Received: " + tag);
        }
        // LAYOUT_PAGEPREVIEW holds the highest local id, 25; a new layout would take 26 and needs
        // a case here, or getDataBinder falls through to null for it.
        case  LAYOUT_PAGEPREVIEW: {
          if("layout/page_preview_0".equals(tag)) {
            return new PagePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for page_preview is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the id is unmapped, because every value in the table matches a case and
    // each case either returns or throws.
    return null;
  }

  /**
   * Multi-root variant: a mapped layout whose first view has no tag throws, and every path that
   * does not throw returns null, so no layout here yields a binding from an array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The guard runs before the table lookup, so a null or empty array returns null even for a
    // layout this module owns.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload; an unmapped id skips the tag check entirely and
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Mappers of the modules this one depends on: base adapters first, then the com.cybetro.utils
   * library. Capacity 2 matches the two entries.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list and new mapper instances are built on every call, so a caller can keep or change
    // the result without affecting later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.cybetro.utils.DataBinderMapperImpl());
    return result;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0, the same value as for an unknown tag, instead of being passed
    // to the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/item_office_0" gives R.layout.item_office. HashMap.get returns null for any
    // other string, and the ternary turns that into 0 because unboxing null would throw
    // NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids 0 to 7 return the matching names, e.g. 6 gives "printJob" just as BR.printJob is 6; any
    // other id gets null from SparseArray.get.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Binding variable id to name; id 0 is "_all" and ids 1 to 7 name the variables. Capacity 8
   * matches the eight entries.
   */
  private static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      // Each id here equals the BR field of the same name; the two lists must change together or
      // convertBrIdToString reports the wrong name.
      sKeys.put(0, "_all");
      sKeys.put(1, "text");
      sKeys.put(2, "item");
      sKeys.put(3, "subtitle");
      sKeys.put(4, "profile");
      sKeys.put(5, "office");
      sKeys.put(6, "printJob");
      sKeys.put(7, "contentType");
    }

    public InnerBrLookup() {
    }
  }

  /**
   * Each key is exactly the tag that the matching getDataBinder case accepts, so a tag getLayoutId
   * resolves is also one getDataBinder will bind.
   */
  private static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // As a nested class, this table is filled when sKeys is first read, on the first getLayoutId
      // call rather than when the outer class loads; InnerBrLookup is likewise filled on the first
      // convertBrIdToString call.
      sKeys.put("layout/activity_history_0", R.layout.activity_history);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_office_0", R.layout.activity_office);
      sKeys.put("layout/activity_preview_0", R.layout.activity_preview);
      sKeys.put("layout/activity_print_job_0", R.layout.activity_print_job);
      sKeys.put("layout/activity_purchase_0", R.layout.activity_purchase);
      sKeys.put("layout/activity_select_content_0", R.layout.activity_select_content);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/inc_office_0", R.layout.inc_office);
      sKeys.put("layout/inc_payment_method_0", R.layout.inc_payment_method);
      sKeys.put("layout/item_content_type_0", R.layout.item_content_type);
      sKeys.put("layout/item_job_details_action_0", R.layout.item_job_details_action);
      sKeys.put("layout/item_job_details_office_0", R.layout.item_job_details_office);
      sKeys.put("layout/item_job_details_profile_0", R.layout.item_job_details_profile);
      sKeys.put("layout/item_no_jobs_0", R.layout.item_no_jobs);
      sKeys.put("layout/item_office_0", R.layout.item_office);
      sKeys.put("layout/item_office_profile_0", R.layout.item_office_profile);
      sKeys.put("layout/item_office_subtitle_0", R.layout.item_office_subtitle);
      sKeys.put("layout/item_orientation_0", R.layout.item_orientation);
      sKeys.put("layout/item_print_job_0", R.layout.item_print_job);
      sKeys.put("layout/item_print_option_input_0", R.layout.item_print_option_input);
      sKeys.put("layout/item_print_option_selector_0", R.layout.item_print_option_selector);
      sKeys.put("layout/item_print_size_0", R.layout.item_print_size);
      sKeys.put("layout/page_intro_0", R.layout.page_intro);
      sKeys.put("layout/page_preview_0", R.layout.page_preview);
    }

    public InnerLayoutIdLookup() {
    }
  }
}
