/*
 * Binds the title bar layout: the middle TextView shows the title from a TitleModel, and the back
 * and action TextViews pass taps to onClickLiftBack and onClickRightView on a BaseViewModel. The
 * TitleModel is registered for observation in slot 0, so a change to its title property arrives
 * through onFieldChange and sets its own dirty bit. The view model is only stored and flagged.
 * executeBindings takes and clears the bits under the object lock and uses two masks to decide
 * separately whether to refresh the title text and the click listeners.
 */
package com.fenmelin.skyalbum.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.basenew.BaseViewModel;
import com.fenmelin.skyalbum.model.TitleModel;

public class TitleBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final TextView action;
    @NonNull
    public final TextView back;
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    public final TextView title;
    // variables
    @Nullable
    private TitleModel mMTitleModel;
    @Nullable
    private BaseViewModel mMBaseViewModel;
    // listeners
    private OnClickListenerImpl mMBaseViewModelOnClickRightViewAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMBaseViewModelOnClickLiftBackAndroidViewViewOnClickListener;
    /**
     * The mapping after the class gives the bits: 0x1 title model replaced, 0x2 view model
     * replaced, 0x4 title property changed, 0x8 full invalidation.
     */
    private long mDirtyFlags = -1L;

    public TitleBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable slot, which setMTitleModel uses for the TitleModel.
        super(bindingComponent, root, 1);
        // 4 view slots: 0 is the root frame, 1 back, 2 title and 3 action, as assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.action = (TextView) bindings[3];
        this.action.setTag(null);
        this.back = (TextView) bindings[1];
        this.back.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x8. Both masks in executeBindings include 0x8,
                // so one pass rewrites the text and the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setMTitleModel((TitleModel) variable);
        }
        else if (12 == variableId) {
            setMBaseViewModel((BaseViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMTitleModel(@Nullable TitleModel MTitleModel) {
        // Registering before storing makes this binding observe the new TitleModel in slot 0
        // instead of the previous one, so later title changes reach onChangeMTitleModel. Passing
        // null only unregisters.
        updateRegistration(0, MTitleModel);
        this.mMTitleModel = MTitleModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Nullable
    public TitleModel getMTitleModel() {
        return mMTitleModel;
    }
    public void setMBaseViewModel(@Nullable BaseViewModel MBaseViewModel) {
        // Unlike the title model, the view model is not observed. Only replacing it through this
        // setter (bit 0x2) refreshes the listeners.
        this.mMBaseViewModel = MBaseViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public BaseViewModel getMBaseViewModel() {
        return mMBaseViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMTitleModel((TitleModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMTitleModel(TitleModel MTitleModel, int fieldId) {
        // fieldId 0 means the whole object changed (bit 0x1). fieldId 35 is tied by the flag
        // mapping to the title property (bit 0x4). Any other field returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock ensures a bit set at the same time is handled either
        // in this pass or in the next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mMTitleModelTitle
        java.lang.String mTitleModelTitle = null;
        // mMTitleModel != null
        boolean mTitleModelJavaLangObjectNull = false;
        // mMBaseViewModel
        BaseViewModel mBaseViewModel = mMBaseViewModel;
        // mMTitleModel
        TitleModel mTitleModel = mMTitleModel;
        // mMBaseViewModel.onClickRightView(android.view.View)
        android.view.View.OnClickListener mBaseViewModelOnClickRightViewAndroidViewViewOnClickListener = null;
        // mMBaseViewModel.onClickLiftBack(android.view.View)
        android.view.View.OnClickListener mBaseViewModelOnClickLiftBackAndroidViewViewOnClickListener = null;
        // mMBaseViewModel != null
        boolean mBaseViewModelJavaLangObjectNull = false;

        mTitleModelJavaLangObjectNull = (mTitleModel) != (null);
        // 0xd = 0x1 | 0x4 | 0x8. Example: a title change alone leaves flags of 0x4, and 0x4 & 0xd
        // = 0x4, so getTitle is read again. With a null model the text stays null.
        if ((dirtyFlags & 0xdL) != 0 && mTitleModelJavaLangObjectNull) {
            mTitleModelTitle = mTitleModel.getTitle();
        }
        mBaseViewModelJavaLangObjectNull = (mBaseViewModel) != (null);
        // 0xa = 0x2 | 0x8, so a title change or a model swap leaves the listeners alone: for
        // example 0x4 & 0xa = 0.
        if ((dirtyFlags & 0xaL) != 0 && mBaseViewModelJavaLangObjectNull) {
            // reuse the cached listener objects, only rebinding the view model
            mBaseViewModelOnClickRightViewAndroidViewViewOnClickListener = (((mMBaseViewModelOnClickRightViewAndroidViewViewOnClickListener == null) ? (mMBaseViewModelOnClickRightViewAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMBaseViewModelOnClickRightViewAndroidViewViewOnClickListener).setValue(mBaseViewModel));
            mBaseViewModelOnClickLiftBackAndroidViewViewOnClickListener = (((mMBaseViewModelOnClickLiftBackAndroidViewViewOnClickListener == null) ? (mMBaseViewModelOnClickLiftBackAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMBaseViewModelOnClickLiftBackAndroidViewViewOnClickListener).setValue(mBaseViewModel));
        }
        // Applied even when the view model is null, which then clears both listeners.
        if ((dirtyFlags & 0xaL) != 0) {
            this.action.setOnClickListener(mBaseViewModelOnClickRightViewAndroidViewViewOnClickListener);
            this.back.setOnClickListener(mBaseViewModelOnClickLiftBackAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs whenever the mask matches, even if the model is null, in which case the title
            // text is set to null.
            TextViewBindingAdapter.setText(this.title, mTitleModelTitle);
        }
    }

    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (TitleBinding) DataBindingUtil.inflate(inflater, R.layout.title, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.title, null, false), bindingComponent);
    }
    @NonNull
    public static TitleBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TitleBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a view tagged layout/title_0; anything else, including a null tag, throws
        // before any view is cast.
        if (!"layout/title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TitleBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BaseViewModel value;
        /**
         * Returns null for a null model so executeBindings can clear the listener using the result
         * directly.
         */
        public OnClickListenerImpl setValue(BaseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onClickRightView on the model from the last setValue call; this listener is
            // attached to the action view.
            this.value.onClickRightView(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BaseViewModel value;
        public OnClickListenerImpl1 setValue(BaseViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Calls onClickLiftBack on the stored model; this listener is attached to the back
            // view.
            this.value.onClickLiftBack(arg0); 
        }
    }
}
/* flag mapping
    flag 0 (0x1L): mMTitleModel
    flag 1 (0x2L): mMBaseViewModel
    flag 2 (0x4L): mMTitleModel.title
    flag 3 (0x8L): null
flag mapping end*/
