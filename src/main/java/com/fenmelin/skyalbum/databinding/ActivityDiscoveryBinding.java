/*
 * Binds the activity_discovery layout: it finds the root RelativeLayout, an included title layout,
 * a plain view and an XRecyclerView, and passes two variables, a title model and a discovery view
 * model, on to the included title binding. Each setter marks its variable as a bit in mDirtyFlags
 * and asks for a rebind. executeBindings later takes and clears those bits under the object lock
 * and pushes only the changed values into icTitle. Instances come from the static inflate and bind
 * methods, and bind first checks the root view's tag.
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
import android.widget.RelativeLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.TitleModel;
import com.fenmelin.skyalbum.viewmodel.DiscoveryActivitysViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActivityDiscoveryBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Four binding slots: slot 0 is the root, which holds the "title" include at slot 1, built
    // from R.layout.title.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, 
        new String[] {"title"},
        new int[] {1},
        new int[] {R.layout.title});
    sViewsWithIds = new SparseIntArray();
    // These two ids put vw and xRecyclerView into slots 2 and 3 of the array that mapBindings
    // returns.
    sViewsWithIds.put(R.id.vw, 2);
    sViewsWithIds.put(R.id.xRecyclerView, 3);
  }
  // views
  @Nullable
  public final TitleBinding icTitle;
  @NonNull
  public final View vw;
  @NonNull
  public final XRecyclerView xRecyclerView;
  @NonNull
  private final RelativeLayout mboundView0;
  // variables
  @Nullable
  private TitleModel mMTitleModel;
  @Nullable
  private DiscoveryActivitysViewModel mMDiscoveryActivitysViewModel;

  public ActivityDiscoveryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // The 2 is the number of local observable field ids, 0 and 1, that onFieldChange handles.
    super(bindingComponent, root, 2);
    final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
    this.icTitle = (TitleBinding) bindings[1];
    setContainedBinding(this.icTitle);
    this.mboundView0 = (RelativeLayout) bindings[0];
    // The root's layout tag, which bind checked, is cleared, and setRootTag then stores this
    // binding on the root.
    this.mboundView0.setTag(null);
    this.vw = (View) bindings[2];
    this.xRecyclerView = (XRecyclerView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 belongs to neither variable, yet it falls inside both masks in executeBindings
        // (0xc and 0xa), so a full invalidate pushes both values again.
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
    // Pending work in the included title binding also counts as pending here.
    if (icTitle.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (30 == variableId) {
      setMTitleModel((TitleModel) variable);
    }
    else if (14 == variableId) {
      setMDiscoveryActivitysViewModel((DiscoveryActivitysViewModel) variable);
    }
    else {
      // An id this layout does not declare returns false, so the caller can tell the variable was
      // not taken.
      variableSet = false;
    }
      return variableSet;
  }

  public void setMTitleModel(@Nullable TitleModel MTitleModel) {
    // Registering under local id 1 sends the model's own change events to onChangeMTitleModel,
    // which sets the same 0x2 bit.
    updateRegistration(1, MTitleModel);
    this.mMTitleModel = MTitleModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(30);
    super.requestRebind();
  }
  @Nullable
  public TitleModel getMTitleModel() {
    return mMTitleModel;
  }
  public void setMDiscoveryActivitysViewModel(@Nullable DiscoveryActivitysViewModel MDiscoveryActivitysViewModel) {
    // The view model is never registered, so only this setter marks it dirty.
    this.mMDiscoveryActivitysViewModel = MDiscoveryActivitysViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }
  @Nullable
  public DiscoveryActivitysViewModel getMDiscoveryActivitysViewModel() {
    return mMDiscoveryActivitysViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeIcTitle((TitleBinding) object, fieldId);
      case 1 :
        return onChangeMTitleModel((TitleModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIcTitle(TitleBinding IcTitle, int fieldId) {
    // Only field id 0 sets a dirty bit and returns true. Any other id is ignored and returns
    // false.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeMTitleModel(TitleModel MTitleModel, int fieldId) {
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
      // The flags are copied and cleared inside the lock, so a change made while bindings run sets
      // a new bit for the next pass and is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TitleModel mTitleModel = mMTitleModel;
    DiscoveryActivitysViewModel mDiscoveryActivitysViewModel = mMDiscoveryActivitysViewModel;
    // Worked case: after setting only the view model, the flags are 0x4. 0x4 & 0xc is non-zero and
    // 0x4 & 0xa is zero, so only setMBaseViewModel runs. Bit 0x1 from onChangeIcTitle matches
    // neither mask.
    if ((dirtyFlags & 0xcL) != 0) {
      icTitle.setMBaseViewModel(mDiscoveryActivitysViewModel);
    }
    if ((dirtyFlags & 0xaL) != 0) {
      icTitle.setMTitleModel(mTitleModel);
    }
    // Runs the include's pending bindings now instead of waiting for its own frame.
    executeBindingsOn(icTitle);
  }

  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    return (ActivityDiscoveryBinding) DataBindingUtil.inflate(inflater, R.layout.activity_discovery, root,
        attachToRoot, bindingComponent);
  }
  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through the tag check in bind.
    return bind(inflater.inflate(R.layout.activity_discovery, null, false), bindingComponent);
  }
  @NonNull
  public static ActivityDiscoveryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ActivityDiscoveryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Any view not inflated from this layout fails here with a RuntimeException.
    if (!"layout/activity_discovery_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ActivityDiscoveryBinding(bindingComponent, view);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): ic_title
      flag 1 (0x2L): mTitleModel
      flag 2 (0x4L): mDiscoveryActivitysViewModel
      flag 3 (0x8L): null
    flag mapping end*/
}
