/*
 * Binds the browse-records layout: a root LinearLayout holding an included title bar, an
 * XRecyclerView and a no-data image. It forwards two variables, the view model and the records
 * model, into the title binding. Setters set dirty bits in mDirtyFlags and request a rebind.
 * executeBindings later copies and clears those bits under the same lock and pushes only the
 * changed values to the title. The records model is also observed, so its notifications mark it
 * dirty again.
 */
package com.fenmelin.skyalbum.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.BrowseRecordsModel;
import com.fenmelin.skyalbum.viewmodel.BrowseRecordsViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActivityBrowseRecordsBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four slots match the four views mapped below. The title layout is included under the root at
    // index 0 and bound into slot 1.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"title"},
        new int[] {1},
        new int[] {R.layout.title});
    // The recycler and the no-data image have ids but no expressions; they get slots 2 and 3 so
    // the constructor can expose them as fields.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.xRecyclerView, 2);
    sViewsWithIds.put(R.id.iv_nodata, 3);
  }
  // views
  @Nullable
  public final TitleBinding icTitle;
  @NonNull
  public final ImageView ivNodata;
  @NonNull
  public final XRecyclerView xRecyclerView;
  @NonNull
  private final LinearLayout mboundView0;
  // variables
  @Nullable
  private BrowseRecordsViewModel mBrowseRecordsViewModel;
  @Nullable
  private BrowseRecordsModel mMBrowseRecordsModel;

  public ActivityBrowseRecordsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the number of observed local fields: 0 for the included title and 1 for the records
    // model, matching the cases in onFieldChange.
    super(bindingComponent, root, 2);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.icTitle = (TitleBinding) bindings[1];
    // Links the included binding to this one so it is rebound along with it.
    setContainedBinding(this.icTitle);
    this.ivNodata = (ImageView) bindings[3];
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.xRecyclerView = (XRecyclerView) bindings[2];
    setRootTag(root);
    // Sets flag 0x8, so the first executeBindings pushes both variables to the title.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is inside both masks tested in executeBindings (0xc and 0xa), so a full invalidation
        // re-pushes both variables.
        mDirtyFlags = 0x8L;
    }
    icTitle.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the included title also counts, since executeBindings runs it too.
    if (icTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
      setBrowseRecordsViewModel((BrowseRecordsViewModel) variable);
    }
    else if (13 == variableId) {
      setMBrowseRecordsModel((BrowseRecordsModel) variable);
    }
    else {
      // Unknown ids return false, so a caller can tell that this layout has no such variable.
      variableSet = false;
    }
      return variableSet;
  }

  public void setBrowseRecordsViewModel(@Nullable BrowseRecordsViewModel BrowseRecordsViewModel) {
    this.mBrowseRecordsViewModel = BrowseRecordsViewModel;
    synchronized(this) {
      // Bit 0x4 later selects the view-model push through mask 0xc.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Nullable
  public BrowseRecordsViewModel getBrowseRecordsViewModel() {
    return mBrowseRecordsViewModel;
  }
  public void setMBrowseRecordsModel(@Nullable BrowseRecordsModel MBrowseRecordsModel) {
    // Registers the new model as local field 1 and replaces the earlier registration, so later
    // notifications reach onChangeMBrowseRecordsModel.
    updateRegistration(1, MBrowseRecordsModel);
    this.mMBrowseRecordsModel = MBrowseRecordsModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Nullable
  public BrowseRecordsModel getMBrowseRecordsModel() {
    return mMBrowseRecordsModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIcTitle((TitleBinding) object, fieldId);
      case 1 :
        return onChangeMBrowseRecordsModel((BrowseRecordsModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIcTitle(TitleBinding IcTitle, int fieldId) {
    // Sets 0x1, which neither mask in executeBindings tests, so a title change alone only leads to
    // executeBindingsOn(icTitle).
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMBrowseRecordsModel(BrowseRecordsModel MBrowseRecordsModel, int fieldId) {
    // Only fieldId 0 marks the model dirty; other field ids return false and trigger no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a bit set by a setter during this pass is either
      // seen now or left for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BrowseRecordsModel mBrowseRecordsModel = mMBrowseRecordsModel;
    BrowseRecordsViewModel browseRecordsViewModel = mBrowseRecordsViewModel;
    // For example, after setBrowseRecordsViewModel only 0x4 is set: 0x4 & 0xc is nonzero, so the
    // view model is pushed, while 0x4 & 0xa is zero, so the title model is left alone.
    if ((dirtyFlags & 0xcL) != 0) {
      icTitle.setMBaseViewModel(browseRecordsViewModel);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      icTitle.setMTitleModel(mBrowseRecordsModel);
    }
    // Runs the title binding's pending work right away, after its variables have been updated
    // above.
    executeBindingsOn(icTitle);
  }

  @NonNull
  public static ActivityBrowseRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityBrowseRecordsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityBrowseRecordsBinding) DataBindingUtil.inflate(inflater, R.layout.activity_browse_records, root,
        attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityBrowseRecordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityBrowseRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent and then goes through bind, so the tag check also applies here.
    return bind(inflater.inflate(R.layout.activity_browse_records, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityBrowseRecordsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityBrowseRecordsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Views inflated from this layout carry this tag on the root; any other view is rejected with
    // a RuntimeException.
    if (!"layout/activity_browse_records_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityBrowseRecordsBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): ic_title
      flag 1 (0x2L): mBrowseRecordsModel
      flag 2 (0x4L): browseRecordsViewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
