/*
 * Binds the project-details screen: a root LinearLayout holding three included layouts (title,
 * details item and share view), each with its own child binding. This binding holds two variables,
 * a ProjectDetailsModel and a ProjectDetailsViewModel, and hands them down. On each rebind the
 * model goes to all three children, and the view model goes to all three under each child's own
 * name. The model is observed, so a change it reports marks this binding dirty, while the view
 * model is only picked up when it is set again. Invalidation, pending checks and executeBindings
 * all reach the three children too, so parent and children update in one pass.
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
import android.widget.LinearLayout;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.ProjectDetailsModel;
import com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel;

public class ActivityProjectDetailsBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are four binding slots. Slot 0 is the root, and the layouts it includes, found by
        // their tags, fill slot 1 (title), slot 2 (details item) and slot 3 (share view).
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"title", "prject_details_item", "shareview"},
            new int[] {1, 2, 3},
            new int[] {R.layout.title, R.layout.prject_details_item, R.layout.shareview});
        // Null because every view kept here is either the root or an included layout.
        sViewsWithIds = null;
    }
    // views
    @Nullable
    public final PrjectDetailsItemBinding icPrjectDetails;
    @Nullable
    public final ShareviewBinding icShareview;
    @Nullable
    public final TitleBinding icTitle;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private ProjectDetailsModel mMProjectDetailsModel;
    @Nullable
    private ProjectDetailsViewModel mMProjectDetailsViewModel;
    // dirty flag bits, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ActivityProjectDetailsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 observed fields. As onFieldChange shows, local ids 0 to 2 are the included
        // bindings and 3 is the model.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icPrjectDetails = (PrjectDetailsItemBinding) bindings[2];
        // Each included binding becomes a contained binding of this one, which ties its rebinding
        // to this binding.
        setContainedBinding(this.icPrjectDetails);
        this.icShareview = (ShareviewBinding) bindings[3];
        setContainedBinding(this.icShareview);
        this.icTitle = (TitleBinding) bindings[1];
        setContainedBinding(this.icTitle);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of both masks, 0x28 and 0x30, so both variable blocks in
                // executeBindings run. The children are also invalidated so their own views rebind
                // in the same pass.
                mDirtyFlags = 0x20L;
        }
        icTitle.invalidateAll();
        icPrjectDetails.invalidateAll();
        icShareview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending is true if this binding or any included binding still has work to do. The
        // children are checked in the order title, details, share view.
        if (icTitle.hasPendingBindings()) {
            return true;
        }
        if (icPrjectDetails.hasPendingBindings()) {
            return true;
        }
        if (icShareview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 21 is the model and 22 the view model. Any other id returns false.
        if (21 == variableId) {
            setMProjectDetailsModel((ProjectDetailsModel) variable);
        }
        else if (22 == variableId) {
            setMProjectDetailsViewModel((ProjectDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMProjectDetailsModel(@Nullable ProjectDetailsModel MProjectDetailsModel) {
        // Registering the model as local field 3 stops observing the previous model and starts
        // observing this one, so its later change notices reach onChangeMProjectDetailsModel.
        // Passing null clears the registration.
        updateRegistration(3, MProjectDetailsModel);
        this.mMProjectDetailsModel = MProjectDetailsModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public ProjectDetailsModel getMProjectDetailsModel() {
        return mMProjectDetailsModel;
    }
    public void setMProjectDetailsViewModel(@Nullable ProjectDetailsViewModel MProjectDetailsViewModel) {
        // The view model is not registered, so bit 0x10 is set only when this setter is called
        // again.
        this.mMProjectDetailsViewModel = MProjectDetailsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public ProjectDetailsViewModel getMProjectDetailsViewModel() {
        return mMProjectDetailsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the observed object was registered under: 0 to 2 for the
        // included bindings and 3 for the model.
        switch (localFieldId) {
            case 0 :
                return onChangeIcPrjectDetails((PrjectDetailsItemBinding) object, fieldId);
            case 1 :
                return onChangeIcShareview((ShareviewBinding) object, fieldId);
            case 2 :
                return onChangeIcTitle((TitleBinding) object, fieldId);
            case 3 :
                return onChangeMProjectDetailsModel((ProjectDetailsModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcPrjectDetails(PrjectDetailsItemBinding IcPrjectDetails, int fieldId) {
        // Only fieldId 0 is handled, here and in the three handlers below. Any other field id
        // returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIcShareview(ShareviewBinding IcShareview, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIcTitle(TitleBinding IcTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMProjectDetailsModel(ProjectDetailsModel MProjectDetailsModel, int fieldId) {
        // Bit 0x8 is the same bit the setter sets, so a reported change sends the model to all
        // three children again on the next pass.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProjectDetailsModel mProjectDetailsModel = mMProjectDetailsModel;
        ProjectDetailsViewModel mProjectDetailsViewModel = mMProjectDetailsViewModel;

        // 0x28 is the model bit 0x8 or the full-invalidate bit 0x20. For example, after only
        // setMProjectDetailsModel the flags are 0x8, so this block runs and the 0x30 block below
        // does not.
        if ((dirtyFlags & 0x28L) != 0) {

            this.icPrjectDetails.setMProjectDetailsModel(mProjectDetailsModel);
            this.icShareview.setMProjectDetailsModel(mProjectDetailsModel);
            // The title layout takes the same model as its title model.
            this.icTitle.setMTitleModel(mProjectDetailsModel);
        }
        if ((dirtyFlags & 0x30L) != 0) {

            this.icPrjectDetails.setMProjectDetailsViewModel(mProjectDetailsViewModel);
            this.icShareview.setMShareViewModel(mProjectDetailsViewModel);
            this.icTitle.setMBaseViewModel(mProjectDetailsViewModel);
        }
        // Each child's pending bindings run now, after the new values have been pushed to it, so
        // the whole screen updates within this call.
        executeBindingsOn(icTitle);
        executeBindingsOn(icPrjectDetails);
        executeBindingsOn(icShareview);
    }

    @NonNull
    public static ActivityProjectDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProjectDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityProjectDetailsBinding) DataBindingUtil.<ActivityProjectDetailsBinding>inflate(inflater, R.layout.activity_project_details, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityProjectDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProjectDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_project_details, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityProjectDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityProjectDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. Any other view, including one whose tag is null,
        // causes a RuntimeException that shows the tag it actually had.
        if (!"layout/activity_project_details_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProjectDetailsBinding(bindingComponent, view);
    }
}
/* flag mapping
    flag 0 (0x1L): icPrjectDetails
    flag 1 (0x2L): icShareview
    flag 2 (0x4L): icTitle
    flag 3 (0x8L): mProjectDetailsModel
    flag 4 (0x10L): mProjectDetailsViewModel
    flag 5 (0x20L): null
flag mapping end*/
