/*
 * Binds a feedback screen made of a content EditText, a counter text, a thanks text and an
 * included title layout, driven by a FeedBackViewModel and an observable FeedBackModel. The view
 * model supplies the text watcher attached to the content field and is handed to the title as its
 * base view model; the model supplies the thanks text, the number text and the title's model.
 * Setters and observer callbacks OR bits into mDirtyFlags under the lock, and executeBindings
 * consumes them, updating only views whose mask matches, then runs the title binding. The title is
 * invalidated, checked for pending work and executed together with this binding.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.FeedBackModel;
import com.fenmelin.skyalbum.viewmodel.FeedBackViewModel;

public class FeedlayoutBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final EditText feedContentEdit;
    @NonNull
    public final EditText feedPhoneEdit;
    @Nullable
    public final TitleBinding icTitle;
    @NonNull
    public final TextView textnum;
    @NonNull
    public final TextView tvThanks;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private FeedBackViewModel mMFeedBackViewModel;
    @Nullable
    private FeedBackModel mMFeedBackModel;
    private android.text.TextWatcher mBoundTextWatcher;
    // dirty flag
    private long mDirtyFlags = -1;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        // The title layout is included inside the view at index 0, the root, and its binding takes
        // slot 4 of the bindings array.
        sIncludes.setIncludes(0, new String[] {"title"}, new int[] {4}, new int[] {R.layout.title});
        sViewsWithIds = new SparseIntArray();
        // feed_phone_edit has no binding expression, so it is found by id at slot 5 and its text
        // is never read or written here.
        sViewsWithIds.put(R.id.feed_phone_edit, 5);
    }

    public FeedlayoutBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // Two observed slots: 0 for the title binding and 1 for the feedback model, matching the
        // cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.feedContentEdit = (EditText) bindings[1];
        this.feedContentEdit.setTag(null);
        this.feedPhoneEdit = (EditText) bindings[5];
        this.icTitle = (TitleBinding) bindings[4];
        // Makes this binding the container of the title binding, whose pending bindings are run
        // from executeBindings through executeBindingsOn.
        this.setContainedBinding(this.icTitle);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textnum = (TextView) bindings[2];
        this.textnum.setTag(null);
        this.tvThanks = (TextView) bindings[3];
        this.tvThanks.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is the refresh-everything bit and appears in all three masks used in
            // executeBindings.
            mDirtyFlags = 0x10L;
        }
        // A full refresh here must also refresh the title's own views, so the included binding is
        // invalidated too.
        icTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the title counts as pending here, because its views are refreshed
        // through this binding's pass.
        if (icTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Id 17 selects the view model and id 16 the model; any other id is ignored and reported
        // with false.
        if (17 == variableId) {
            setMFeedBackViewModel((com.fenmelin.skyalbum.viewmodel.FeedBackViewModel) variable);
        } else if (16 == variableId) {
            setMFeedBackModel((com.fenmelin.skyalbum.model.FeedBackModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMFeedBackViewModel(@Nullable final FeedBackViewModel MFeedBackViewModel) {
        this.mMFeedBackViewModel = MFeedBackViewModel;
        synchronized (this) {
            // Bit 0x4 is the view model bit; it is the only way a view model change reaches the
            // views, since the view model is not observed.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Nullable
    public FeedBackViewModel getMFeedBackViewModel() {
        return mMFeedBackViewModel;
    }

    public void setMFeedBackModel(@Nullable final FeedBackModel MFeedBackModel) {
        // Moves the observer in slot 1 from the previous model to the new one, so the model's
        // property changes arrive in onFieldChange as localFieldId 1.
        updateRegistration(1, MFeedBackModel);
        this.mMFeedBackModel = MFeedBackModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Nullable
    public FeedBackModel getMFeedBackModel() {
        return mMFeedBackModel;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // localFieldId is the slot number given when the object was registered; an unknown slot is
        // ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeIcTitle((TitleBinding) object, fieldId);
            case 1 :
                return onChangeMFeedBackModel((FeedBackModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcTitle(final TitleBinding IcTitle, final int fieldId) {
        // Field id 0 marks the title changed as a whole with bit 0x1, which appears in none of the
        // masks in executeBindings, so no view of this layout is updated for it directly.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMFeedBackModel(final FeedBackModel MFeedBackModel, final int fieldId) {
        // Field id 0 marks the whole model dirty (0x2) and redoes every model-driven view; field
        // id 31 sets only 0x8, which sits in mask 0x1a alone, so only textnum is refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Other model fields return false, so no rebind is requested for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are taken and cleared in one locked step so changes arriving during this pass
            // are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both variables are read into locals once so the whole pass works on one consistent pair.
        com.fenmelin.skyalbum.viewmodel.FeedBackViewModel mFeedBackViewModel = mMFeedBackViewModel;
        com.fenmelin.skyalbum.model.FeedBackModel mFeedBackModel = mMFeedBackModel;
        java.lang.CharSequence mFeedBackModelText = null;
        android.text.TextWatcher mFeedBackViewModelMTextWatcher = null;
        java.lang.String mFeedBackModelNumber = null;

        // 0x14 is the view model bit 0x4 plus the full refresh bit 0x10.
        if ((dirtyFlags & 0x14L) != 0) {


                if (mFeedBackViewModel != null) {
                    // read mFeedBackViewModel.mTextWatcher
                    mFeedBackViewModelMTextWatcher = mFeedBackViewModel.mTextWatcher;
                }
        }
        // 0x1a is model 0x2, number field 0x8 and full refresh 0x10; with flags 0x8 alone, 0x8 &
        // 0x1a is nonzero but 0x8 & 0x12 is zero, so just the number is read.
        if ((dirtyFlags & 0x1aL) != 0) {


                if (mFeedBackModel != null) {
                    // read mFeedBackModel.number
                    mFeedBackModelNumber = mFeedBackModel.getNumber();
                }
        }
        // 0x12 is model or full refresh, so a number-only change skips reading the text.
        if ((dirtyFlags & 0x12L) != 0) {


                if (mFeedBackModel != null) {
                    // read mFeedBackModel.text
                    mFeedBackModelText = mFeedBackModel.getText();
                }
        }
        if ((dirtyFlags & 0x14L) != 0) {

            // The old watcher is removed before the new one is added, so replacing the view model
            // never leaves two watchers on the field; a null watcher just detaches the old one.
            if (this.mBoundTextWatcher != null) {
                this.feedContentEdit.removeTextChangedListener(this.mBoundTextWatcher);
            }
            // mBoundTextWatcher remembers which watcher to remove on the next view model change.
            this.mBoundTextWatcher = mFeedBackViewModelMTextWatcher;
            if (mFeedBackViewModelMTextWatcher != null) {
                this.feedContentEdit.addTextChangedListener(mFeedBackViewModelMTextWatcher);
            }
            // The title receives the same view model under the same mask as the watcher.
            this.icTitle.setMBaseViewModel(mFeedBackViewModel);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The feedback model is also the title's model, so the title follows the same object
            // as the thanks text.
            this.icTitle.setMTitleModel(mFeedBackModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvThanks, mFeedBackModelText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // textnum is refreshed on a model change, a number-field change or a full refresh.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textnum, mFeedBackModelNumber);
        }
        // The title runs last, after its variables were set above, so it picks up the new model
        // and view model in this same pass.
        executeBindingsOn(icTitle);
    }

    // flag mapping
        // flag 0 (0x1L): icTitle
        // flag 1 (0x2L): mFeedBackModel
        // flag 2 (0x4L): mFeedBackViewModel
        // flag 3 (0x8L): mFeedBackModel.number
        // flag 4 (0x10L): invalidate all

    @NonNull
    public static FeedlayoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeedlayoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with an optional parent and component.
        return (FeedlayoutBinding) DataBindingUtil.<FeedlayoutBinding>inflate(inflater, R.layout.feedlayout, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FeedlayoutBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeedlayoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates without a parent, then bind checks the root tag.
        return bind(inflater.inflate(R.layout.feedlayout, null, false), bindingComponent);
    }

    @NonNull
    public static FeedlayoutBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FeedlayoutBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Only a root tagged layout/feedlayout_0 is accepted; any other view gets a
        // RuntimeException.
        if (!"layout/feedlayout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeedlayoutBinding(bindingComponent, view);
    }


}
