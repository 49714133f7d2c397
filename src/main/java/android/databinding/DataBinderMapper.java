/*
 * Links layouts, view tags and binding-variable names for the app's data-bound layouts.
 * getLayoutId turns a view tag such as "layout/title_0" into a layout resource id, and
 * getDataBinder turns such an id plus a view into the matching binding object. convertBrIdToString
 * maps a numeric binding-variable id to its field name through the InnerBrLookup table. All three
 * methods answer with null or 0 for anything they do not know, so callers must check for that.
 */
package android.databinding;

import android.view.View;

import com.fenmelin.skyalbum.databinding.AboutlayoutBinding;
import com.fenmelin.skyalbum.databinding.ActivityBrowseRecordsBinding;
import com.fenmelin.skyalbum.databinding.ActivityDiscoveryBinding;
import com.fenmelin.skyalbum.databinding.ActivityMyCollectBinding;
import com.fenmelin.skyalbum.databinding.ActivityPersonalCenterBinding;
import com.fenmelin.skyalbum.databinding.ActivityProjectDetailsBinding;
import com.fenmelin.skyalbum.databinding.BrowseRecordsItemBinding;
import com.fenmelin.skyalbum.databinding.DiscoveryActivityItemBinding;
import com.fenmelin.skyalbum.databinding.FeedlayoutBinding;
import com.fenmelin.skyalbum.databinding.PrjectDetailsItemBinding;
import com.fenmelin.skyalbum.databinding.ReplacepasslayoutBinding;
import com.fenmelin.skyalbum.databinding.SecurityLayoutBinding;
import com.fenmelin.skyalbum.databinding.SetlayoutBinding;
import com.fenmelin.skyalbum.databinding.ShareviewBinding;
import com.fenmelin.skyalbum.databinding.TitleBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 16;

  public DataBinderMapper() {
  }

  /**
   * Dispatches on the layout id to the static bind method of that layout's binding class, passing
   * the view and the component through. It covers 15 layouts.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case com.fenmelin.skyalbum.R.layout.aboutlayout:
        return AboutlayoutBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.activity_browse_records:
        return ActivityBrowseRecordsBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.activity_discovery:
        return ActivityDiscoveryBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.activity_my_collect:
        return ActivityMyCollectBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.activity_personal_center:
        return ActivityPersonalCenterBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.activity_project_details:
        return ActivityProjectDetailsBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.browse_records_item:
        return BrowseRecordsItemBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.discovery_activity_item:
        return DiscoveryActivityItemBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.feedlayout:
        return FeedlayoutBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.prject_details_item:
        return PrjectDetailsItemBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.replacepasslayout:
        return ReplacepasslayoutBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.security_layout:
        return SecurityLayoutBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.setlayout:
        return SetlayoutBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.shareview:
        return ShareviewBinding.bind(view, bindingComponent);
      case com.fenmelin.skyalbum.R.layout.title:
        return TitleBinding.bind(view, bindingComponent);
    }
    // Any other id falls through to null, including layouts that are inflated without data
    // binding, such as activity_my_card_package and activity_my_message.
    return null;
  }

  /**
   * Every layout id gives null here, so only the single-View overload above produces bindings.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    return null;
  }

  /**
   * A null tag returns 0 at once. Otherwise the tag's String.hashCode selects a case, and equals
   * confirms the exact text, because different strings can share a hash. For example,
   * "layout/title_0" reaches case 1951819300, passes equals, and gives R.layout.title. A tag like
   * "layout/title_1" either matches no case or fails equals, and ends at 0. Each case constant
   * must equal the hashCode of its literal, so renaming a tag means changing both.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -1776093805: {
        if(tag.equals("layout/activity_my_collect_0")) {
          return com.fenmelin.skyalbum.R.layout.activity_my_collect;
        }
        break;
      }
      case -966456901: {
        if(tag.equals("layout/replacepasslayout_0")) {
          return com.fenmelin.skyalbum.R.layout.replacepasslayout;
        }
        break;
      }
      case -671314219: {
        if(tag.equals("layout/security_layout_0")) {
          return com.fenmelin.skyalbum.R.layout.security_layout;
        }
        break;
      }
      case -413897030: {
        if(tag.equals("layout/activity_personal_center_0")) {
          return com.fenmelin.skyalbum.R.layout.activity_personal_center;
        }
        break;
      }
      case -399331850: {
        if(tag.equals("layout/activity_discovery_0")) {
          return com.fenmelin.skyalbum.R.layout.activity_discovery;
        }
        break;
      }
      case -283637928: {
        if(tag.equals("layout/setlayout_0")) {
          return com.fenmelin.skyalbum.R.layout.setlayout;
        }
        break;
      }
      case 117212113: {
        if(tag.equals("layout/browse_records_item_0")) {
          return com.fenmelin.skyalbum.R.layout.browse_records_item;
        }
        break;
      }
      case 138790480: {
        if(tag.equals("layout/shareview_0")) {
          return com.fenmelin.skyalbum.R.layout.shareview;
        }
        break;
      }
      case 346797218: {
        if(tag.equals("layout/activity_project_details_0")) {
          return com.fenmelin.skyalbum.R.layout.activity_project_details;
        }
        break;
      }
      case 493481453: {
        if(tag.equals("layout/prject_details_item_0")) {
          return com.fenmelin.skyalbum.R.layout.prject_details_item;
        }
        break;
      }
      case 692982272: {
        if(tag.equals("layout/discovery_activity_item_0")) {
          return com.fenmelin.skyalbum.R.layout.discovery_activity_item;
        }
        break;
      }
      case 793147070: {
        if(tag.equals("layout/feedlayout_0")) {
          return com.fenmelin.skyalbum.R.layout.feedlayout;
        }
        break;
      }
      case 933976259: {
        if(tag.equals("layout/aboutlayout_0")) {
          return com.fenmelin.skyalbum.R.layout.aboutlayout;
        }
        break;
      }
      case 1802005129: {
        if(tag.equals("layout/activity_browse_records_0")) {
          return com.fenmelin.skyalbum.R.layout.activity_browse_records;
        }
        break;
      }
      case 1951819300: {
        if(tag.equals("layout/title_0")) {
          return com.fenmelin.skyalbum.R.layout.title;
        }
        break;
      }
    }
    // 0 is the not-found result for unknown tags and for hash matches that failed equals.
    return 0;
  }

  /**
   * The id is used directly as an index into sKeys. For example, 0 gives "_all", 1 gives
   * "browseRecordsViewModel" and 36 gives "version". A negative id or one of 37 or more returns
   * null instead of throwing.
   */
  String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * A nested holder, so Java initialises the name array only on the first id-to-name lookup.
   */
  private static class InnerBrLookup {
    /**
     * The position of each name is its numeric id, and the names are kept in ascending string
     * order. Inserting or removing an entry shifts the id of every name after it.
     */
    static String[] sKeys = new String[] {
      "_all"
      ,"browseRecordsViewModel"
      ,"browse_volume"
      ,"btnName"
      ,"cacheSize"
      ,"falg"
      ,"image_uri"
      ,"isExitLogin"
      ,"isFalg"
      ,"isNewVersion"
      ,"mAboutModel"
      ,"mAboutViewModel"
      ,"mBaseViewModel"
      ,"mBrowseRecordsModel"
      ,"mDiscoveryActivitysViewModel"
      ,"mDiscoveryProjectBean"
      ,"mFeedBackModel"
      ,"mFeedBackViewModel"
      ,"mMapViewModel"
      ,"mPersonalCenterViewModel"
      ,"mProject"
      ,"mProjectDetailsModel"
      ,"mProjectDetailsViewModel"
      ,"mReplacePassModel"
      ,"mReplacePassViewModel"
      ,"mSecurityModel"
      ,"mSecurityViewModel"
      ,"mSetModel"
      ,"mSetViewModel"
      ,"mShareViewModel"
      ,"mTitleModel"
      ,"number"
      ,"project_details"
      ,"project_name"
      ,"showVideo"
      ,"title"
      ,"version"};
  }
}
