/*
 * Binds the share panel layout to a ShareViewModel so that tapping each of its five rows calls a
 * matching show method on that model. The constructor captures the six views, clears their tags
 * and marks the binding dirty. Setters and field-change callbacks OR bits into mDirtyFlags and
 * schedule a rebind. executeBindings later reads and clears those bits under the object lock, and
 * it reattaches the click listeners when the view model changed or a full invalidation is pending.
 * Each button keeps one cached listener object whose model reference is swapped, and the static
 * inflate and bind methods produce instances.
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
import com.fenmelin.skyalbum.viewmodel.ShareViewModel;

public class ShareviewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final LinearLayout shareQQBtn;
    @NonNull
    public final LinearLayout shareQzoneBtn;
    @NonNull
    public final LinearLayout shareSinaweiboBtn;
    @NonNull
    public final LinearLayout shareWechatBtn;
    @NonNull
    public final LinearLayout shareWechatmomentsBtn;
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private ProjectDetailsModel mMProjectDetailsModel;
    @Nullable
    private ShareViewModel mMShareViewModel;
    // listeners
    private OnClickListenerImpl mMShareViewModelShowQQAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMShareViewModelShowWechatmomentsAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mMShareViewModelShowSinaweiboAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mMShareViewModelShowWechatAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mMShareViewModelShowQzoneAndroidViewViewOnClickListener;
    /**
     * The flag mapping after the class gives the bit meanings: 0x1 is the project model, 0x2 the
     * share view model and 0x4 a full invalidation. The initial -1 is overwritten with 0x4 by the
     * constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public ShareviewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 given to the superclass is the number of observable slots this binding may
        // register; slot 0 is the one onFieldChange handles.
        super(bindingComponent, root, 1);
        // mapBindings walks the root and returns 6 view slots. Slot 0 is the root and slots 1 to 5
        // are the share rows, in the order assigned below.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.shareQQBtn = (LinearLayout) bindings[4];
        this.shareQQBtn.setTag(null);
        this.shareQzoneBtn = (LinearLayout) bindings[5];
        this.shareQzoneBtn.setTag(null);
        this.shareSinaweiboBtn = (LinearLayout) bindings[3];
        this.shareSinaweiboBtn.setTag(null);
        this.shareWechatBtn = (LinearLayout) bindings[2];
        this.shareWechatBtn.setTag(null);
        this.shareWechatmomentsBtn = (LinearLayout) bindings[1];
        this.shareWechatmomentsBtn.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets only bit 0x4 and schedules a first executeBindings, so the listeners are applied
        // before any view model arrives; with no model they are set to null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bits are replaced by 0x4. That
                // still passes the 0x6 test in executeBindings, so one full pass covers them.
                mDirtyFlags = 0x4L;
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
        if (21 == variableId) {
            setMProjectDetailsModel((ProjectDetailsModel) variable);
        }
        else if (29 == variableId) {
            setMShareViewModel((ShareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference: it sets no dirty bit and schedules no rebind, and executeBindings
     * never reads this field, so no view changes as a result.
     */
    public void setMProjectDetailsModel(@Nullable ProjectDetailsModel MProjectDetailsModel) {
        this.mMProjectDetailsModel = MProjectDetailsModel;
    }
    @Nullable
    public ProjectDetailsModel getMProjectDetailsModel() {
        return mMProjectDetailsModel;
    }
    /**
     * Bit 0x2 is set before the rebind request so the next executeBindings sees the new model.
     * notifyPropertyChanged(29) informs observers of this binding that variable 29 changed.
     */
    public void setMShareViewModel(@Nullable ShareViewModel MShareViewModel) {
        this.mMShareViewModel = MShareViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }
    @Nullable
    public ShareViewModel getMShareViewModel() {
        return mMShareViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeMProjectDetailsModel((ProjectDetailsModel) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 stands for a change of the whole object and sets bit 0x1; other field ids are
     * ignored. Bit 0x1 alone fails the 0x6 mask in executeBindings, so the listeners are left
     * untouched.
     */
    private boolean onChangeMProjectDetailsModel(ProjectDetailsModel MProjectDetailsModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock. A setter running at the same
        // time therefore either lands in this pass or leaves its bit for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // mMShareViewModel
        ShareViewModel mShareViewModel = mMShareViewModel;
        // mMShareViewModel.showWechatmoments(android.view.View)
        android.view.View.OnClickListener mShareViewModelShowWechatmomentsAndroidViewViewOnClickListener = null;
        // mMShareViewModel != null
        boolean mShareViewModelJavaLangObjectNull = false;
        // mMShareViewModel.showSinaweibo(android.view.View)
        android.view.View.OnClickListener mShareViewModelShowSinaweiboAndroidViewViewOnClickListener = null;
        // mMShareViewModel.showQzone(android.view.View)
        android.view.View.OnClickListener mShareViewModelShowQzoneAndroidViewViewOnClickListener = null;
        // mMShareViewModel.showQQ(android.view.View)
        android.view.View.OnClickListener mShareViewModelShowQQAndroidViewViewOnClickListener = null;
        // mMShareViewModel.showWechat(android.view.View)
        android.view.View.OnClickListener mShareViewModelShowWechatAndroidViewViewOnClickListener = null;

        mShareViewModelJavaLangObjectNull = (mShareViewModel) != (null);
        // 0x6 combines bit 0x2 (view model set) with bit 0x4 (full invalidation). Example: after
        // setMShareViewModel the flags are 0x2, and 0x2 & 0x6 = 0x2, so the listeners are
        // refreshed. After only a project model change the flags are 0x1, which gives 0, so this
        // block is skipped. With a null view model the listener locals stay null.
        if ((dirtyFlags & 0x6L) != 0 && mShareViewModelJavaLangObjectNull) {
            // reuse the cached listener objects, only rebinding the view model
            mShareViewModelShowQQAndroidViewViewOnClickListener = (((mMShareViewModelShowQQAndroidViewViewOnClickListener == null) ? (mMShareViewModelShowQQAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMShareViewModelShowQQAndroidViewViewOnClickListener).setValue(mShareViewModel));
            mShareViewModelShowWechatmomentsAndroidViewViewOnClickListener = (((mMShareViewModelShowWechatmomentsAndroidViewViewOnClickListener == null) ? (mMShareViewModelShowWechatmomentsAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMShareViewModelShowWechatmomentsAndroidViewViewOnClickListener).setValue(mShareViewModel));
            mShareViewModelShowSinaweiboAndroidViewViewOnClickListener = (((mMShareViewModelShowSinaweiboAndroidViewViewOnClickListener == null) ? (mMShareViewModelShowSinaweiboAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mMShareViewModelShowSinaweiboAndroidViewViewOnClickListener).setValue(mShareViewModel));
            mShareViewModelShowWechatAndroidViewViewOnClickListener = (((mMShareViewModelShowWechatAndroidViewViewOnClickListener == null) ? (mMShareViewModelShowWechatAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mMShareViewModelShowWechatAndroidViewViewOnClickListener).setValue(mShareViewModel));
            mShareViewModelShowQzoneAndroidViewViewOnClickListener = (((mMShareViewModelShowQzoneAndroidViewViewOnClickListener == null) ? (mMShareViewModelShowQzoneAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mMShareViewModelShowQzoneAndroidViewViewOnClickListener).setValue(mShareViewModel));
        }
        // This runs whenever the mask matches, even with a null view model. In that case
        // setOnClickListener(null) drops the listeners that still point at a previous model.
        if ((dirtyFlags & 0x6L) != 0) {
            this.shareQQBtn.setOnClickListener(mShareViewModelShowQQAndroidViewViewOnClickListener);
            this.shareQzoneBtn.setOnClickListener(mShareViewModelShowQzoneAndroidViewViewOnClickListener);
            this.shareSinaweiboBtn.setOnClickListener(mShareViewModelShowSinaweiboAndroidViewViewOnClickListener);
            this.shareWechatBtn.setOnClickListener(mShareViewModelShowWechatAndroidViewViewOnClickListener);
            this.shareWechatmomentsBtn.setOnClickListener(mShareViewModelShowWechatmomentsAndroidViewViewOnClickListener);
        }
    }

    @NonNull
    public static ShareviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ShareviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil.inflate picks the binding class from the layout id, and the cast depends
        // on that layout resolving to this class.
        return (ShareviewBinding) DataBindingUtil.inflate(inflater, R.layout.shareview, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ShareviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ShareviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and without attaching, then goes through bind, so the tag
        // check applies here too.
        return bind(inflater.inflate(R.layout.shareview, null, false), bindingComponent);
    }
    @NonNull
    public static ShareviewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ShareviewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged exactly layout/shareview_0 is accepted. A null tag or another
        // layout's tag throws RuntimeException before any view is cast.
        if (!"layout/shareview_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShareviewBinding(bindingComponent, view);
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ShareViewModel value;
        /**
         * Returns null for a null model so executeBindings can pass the result straight to
         * setOnClickListener and clear it. The field still keeps the null.
         */
        public OnClickListenerImpl setValue(ShareViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the tapped view to showQQ on the model stored by the last setValue call.
            this.value.showQQ(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ShareViewModel value;
        public OnClickListenerImpl1 setValue(ShareViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same pattern as OnClickListenerImpl, forwarding to showWechatmoments; it is attached
            // to the row in slot 1.
            this.value.showWechatmoments(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ShareViewModel value;
        public OnClickListenerImpl2 setValue(ShareViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to showSinaweibo; it is attached to the row in slot 3.
            this.value.showSinaweibo(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private ShareViewModel value;
        public OnClickListenerImpl3 setValue(ShareViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to showWechat; it is attached to the row in slot 2.
            this.value.showWechat(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private ShareViewModel value;
        public OnClickListenerImpl4 setValue(ShareViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to showQzone; it is attached to the row in slot 5.
            this.value.showQzone(arg0); 
        }
    }
}
/* flag mapping
    flag 0 (0x1L): mMProjectDetailsModel
    flag 1 (0x2L): mMShareViewModel
    flag 2 (0x4L): null
flag mapping end*/
