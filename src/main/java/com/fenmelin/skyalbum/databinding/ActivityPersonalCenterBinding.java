/*
 * Connects the personal-center layout to a PersonalCenterViewModel. The constructor finds twelve
 * views, and on each rebind nine clickable views each get a listener that passes the click to one
 * method of the view model. Setting the view model, or invalidating, sets a bit in mDirtyFlags and
 * asks for a rebind. executeBindings later takes and clears those bits under the lock and attaches
 * the listeners again. The nine listener objects are made once, kept in fields, and pointed at the
 * current view model on each rebind. No field of the view model is observed, so only a new view
 * model or invalidateAll changes what the views do.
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
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.view.BottomToTopFinishLayout;
import com.fenmelin.skyalbum.view.CircleImageView;
import com.fenmelin.skyalbum.viewmodel.PersonalCenterViewModel;

public class ActivityPersonalCenterBinding extends ViewDataBinding {
    /**
     * Null because this layout includes no other layout file.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * These views carry no binding tag and are found by id instead. The number stored for each id
     * is the slot it gets in the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // civ_head goes to slot 10 and tv_name to slot 11, after the tagged views in slots 0 to 9.
        // These two views never get a click listener from this binding.
        sViewsWithIds.put(R.id.civ_head, 10);
        sViewsWithIds.put(R.id.tv_name, 11);
    }
    // views
    @NonNull
    public final CircleImageView civHead;
    @NonNull
    public final BottomToTopFinishLayout layout;
    @NonNull
    public final LinearLayout llHead;
    @NonNull
    public final TextView tvCardPackage;
    @NonNull
    public final TextView tvMessage;
    @NonNull
    public final TextView tvCollect;
    @NonNull
    public final TextView tvBrowseRecords;
    @NonNull
    public final TextView tvFeedBack;
    @NonNull
    public final TextView tvSet;
    @NonNull
    public final TextView tvOpenMySky;
    @NonNull
    public final TextView tvClose;
    @NonNull
    public final TextView tvName;
    // variables
    @Nullable
    private PersonalCenterViewModel mMPersonalCenterViewModel;
    // listeners
    private OnClickListenerImpl mMPersonalCenterViewModelJumpPersonalActivityAndroidViewViewOnClickListener;
    /**
     * Each listener field below starts null and is filled the first time executeBindings runs with
     * a non-null view model. From then on the same object is reused and only its target view model
     * changes.
     */
    private OnClickListenerImpl1 mMPersonalCenterViewModelJumpMyCardPackageActivityAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mMPersonalCenterViewModelJumpMyMessageActivityAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mMPersonalCenterViewModelJumpMyCollectActivityAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mMPersonalCenterViewModelJumpBrowseRecordsActivityAndroidViewViewOnClickListener;
    private OnClickListenerImpl5 mMPersonalCenterViewModelJumpFeedBackActivityAndroidViewViewOnClickListener;
    private OnClickListenerImpl6 mMPersonalCenterViewModelJumpSetActivityAndroidViewViewOnClickListener;
    private OnClickListenerImpl7 mMPersonalCenterViewModelOpenMySkyAppAndroidViewViewOnClickListener;
    private OnClickListenerImpl8 mMPersonalCenterViewModelCloseFinshAndroidViewViewOnClickListener;
    /**
     * Starts with every bit set. The constructor's invalidateAll replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    /**
     * The 0 passed to super is the number of observed fields, which is why onFieldChange has no
     * cases. mapBindings fills 12 slots: the root and the tagged views by their tag index, and
     * civHead and tvName by id.
     */
    public ActivityPersonalCenterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.civHead = (CircleImageView) bindings[10];
        this.layout = (BottomToTopFinishLayout) bindings[0];
        // Once a tagged view is mapped, its tag is reset to null. civHead and tvName were found by
        // id, so their tags are left as they are.
        this.layout.setTag(null);
        this.llHead = (LinearLayout) bindings[1];
        this.llHead.setTag(null);
        this.tvCardPackage = (TextView) bindings[2];
        this.tvCardPackage.setTag(null);
        this.tvMessage = (TextView) bindings[3];
        this.tvMessage.setTag(null);
        this.tvCollect = (TextView) bindings[4];
        this.tvCollect.setTag(null);
        this.tvBrowseRecords = (TextView) bindings[5];
        this.tvBrowseRecords.setTag(null);
        this.tvFeedBack = (TextView) bindings[6];
        this.tvFeedBack.setTag(null);
        this.tvSet = (TextView) bindings[7];
        this.tvSet.setTag(null);
        this.tvOpenMySky = (TextView) bindings[8];
        this.tvOpenMySky.setTag(null);
        this.tvClose = (TextView) bindings[9];
        this.tvClose.setTag(null);
        this.tvName = (TextView) bindings[11];
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Sets bit 0x2 and requests a rebind, so the first executeBindings runs its listener step
        // even before any view model is set. With no view model set, each of the nine views is
        // given a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags rather than ORing into them, because bit 0x2 alone
                // already makes executeBindings redo everything under its mask 0x3.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the bare 0x2 left by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 19 is the only variable id this binding accepts. Any other id changes nothing and
        // returns false, which tells the caller the variable does not belong here. A non-null
        // value of another type makes the cast throw ClassCastException.
        if (19 == variableId) {
            setMPersonalCenterViewModel((PersonalCenterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMPersonalCenterViewModel(@Nullable PersonalCenterViewModel MPersonalCenterViewModel) {
        this.mMPersonalCenterViewModel = MPersonalCenterViewModel;
        // Bit 0x1 marks a new view model. The view model is never registered for change events, so
        // changes inside it do not set this bit.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the change of this binding's own property 19 before scheduling the rebind.
        notifyPropertyChanged(19);
        super.requestRebind();
    }
    @Nullable
    public PersonalCenterViewModel getMPersonalCenterViewModel() {
        return mMPersonalCenterViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is observed, so every call returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter call that lands during
        // this pass sets new bits and schedules another rebind, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The view model is read once into a local, so all nine listeners in this pass point at
        // the same object.
        PersonalCenterViewModel mPersonalCenterViewModel = mMPersonalCenterViewModel;
        android.view.View.OnClickListener mPersonalCenterViewModelJumpPersonalActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelJumpMyCardPackageActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelJumpMyMessageActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelJumpMyCollectActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelJumpBrowseRecordsActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelJumpFeedBackActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelJumpSetActivityAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelOpenMySkyAppAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mPersonalCenterViewModelCloseFinshAndroidViewViewOnClickListener = null;

        // 0x3 covers a new view model (0x1) and a full invalidation (0x2). For example, after only
        // invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2, so this block runs.
        if ((dirtyFlags & 0x3L) != 0) {

                // When the view model is null, the nine locals stay null, and the block below then
                // removes every click listener instead of keeping ones aimed at the old view
                // model.
                if (mPersonalCenterViewModel != null) {
                    // read mPersonalCenterViewModel::jumpPersonalActivity
                    mPersonalCenterViewModelJumpPersonalActivityAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelJumpPersonalActivityAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelJumpPersonalActivityAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMPersonalCenterViewModelJumpPersonalActivityAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::jumpMyCardPackageActivity
                    mPersonalCenterViewModelJumpMyCardPackageActivityAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelJumpMyCardPackageActivityAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelJumpMyCardPackageActivityAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMPersonalCenterViewModelJumpMyCardPackageActivityAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::jumpMyMessageActivity
                    mPersonalCenterViewModelJumpMyMessageActivityAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelJumpMyMessageActivityAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelJumpMyMessageActivityAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mMPersonalCenterViewModelJumpMyMessageActivityAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::jumpMyCollectActivity
                    mPersonalCenterViewModelJumpMyCollectActivityAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelJumpMyCollectActivityAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelJumpMyCollectActivityAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mMPersonalCenterViewModelJumpMyCollectActivityAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::jumpBrowseRecordsActivity
                    mPersonalCenterViewModelJumpBrowseRecordsActivityAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelJumpBrowseRecordsActivityAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelJumpBrowseRecordsActivityAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mMPersonalCenterViewModelJumpBrowseRecordsActivityAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::jumpFeedBackActivity
                    mPersonalCenterViewModelJumpFeedBackActivityAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelJumpFeedBackActivityAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelJumpFeedBackActivityAndroidViewViewOnClickListener = new OnClickListenerImpl5()) : mMPersonalCenterViewModelJumpFeedBackActivityAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::jumpSetActivity
                    mPersonalCenterViewModelJumpSetActivityAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelJumpSetActivityAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelJumpSetActivityAndroidViewViewOnClickListener = new OnClickListenerImpl6()) : mMPersonalCenterViewModelJumpSetActivityAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::openMySkyApp
                    mPersonalCenterViewModelOpenMySkyAppAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelOpenMySkyAppAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelOpenMySkyAppAndroidViewViewOnClickListener = new OnClickListenerImpl7()) : mMPersonalCenterViewModelOpenMySkyAppAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                    // read mPersonalCenterViewModel::closeFinsh
                    mPersonalCenterViewModelCloseFinshAndroidViewViewOnClickListener = (((mMPersonalCenterViewModelCloseFinshAndroidViewViewOnClickListener == null) ? (mMPersonalCenterViewModelCloseFinshAndroidViewViewOnClickListener = new OnClickListenerImpl8()) : mMPersonalCenterViewModelCloseFinshAndroidViewViewOnClickListener).setValue(mPersonalCenterViewModel));
                }
        }
        // Uses the same mask as the block above. llHead gets jumpPersonalActivity, each text view
        // gets the view-model method with the matching name, tvClose gets closeFinsh and
        // tvOpenMySky gets openMySkyApp.
        if ((dirtyFlags & 0x3L) != 0) {

            this.llHead.setOnClickListener(mPersonalCenterViewModelJumpPersonalActivityAndroidViewViewOnClickListener);
            this.tvBrowseRecords.setOnClickListener(mPersonalCenterViewModelJumpBrowseRecordsActivityAndroidViewViewOnClickListener);
            this.tvCardPackage.setOnClickListener(mPersonalCenterViewModelJumpMyCardPackageActivityAndroidViewViewOnClickListener);
            this.tvClose.setOnClickListener(mPersonalCenterViewModelCloseFinshAndroidViewViewOnClickListener);
            this.tvCollect.setOnClickListener(mPersonalCenterViewModelJumpMyCollectActivityAndroidViewViewOnClickListener);
            this.tvFeedBack.setOnClickListener(mPersonalCenterViewModelJumpFeedBackActivityAndroidViewViewOnClickListener);
            this.tvMessage.setOnClickListener(mPersonalCenterViewModelJumpMyMessageActivityAndroidViewViewOnClickListener);
            this.tvOpenMySky.setOnClickListener(mPersonalCenterViewModelOpenMySkyAppAndroidViewViewOnClickListener);
            this.tvSet.setOnClickListener(mPersonalCenterViewModelJumpSetActivityAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        /**
         * Returns null for a null value, so the caller attaches no listener. Otherwise it returns
         * this same object, now pointing at the new view model.
         */
        public OnClickListenerImpl setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Passes the clicked view straight to the view model. executeBindings only attaches
            // this listener after setValue has given it a non-null view model.
            this.value.jumpPersonalActivity(arg0); 
        }
    }
    /**
     * This class and the seven after it follow the same pattern, each passing onClick to a
     * different view-model method.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl1 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.jumpMyCardPackageActivity(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl2 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.jumpMyMessageActivity(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl3 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.jumpMyCollectActivity(arg0); 
        }
    }
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl4 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.jumpBrowseRecordsActivity(arg0); 
        }
    }
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl5 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.jumpFeedBackActivity(arg0); 
        }
    }
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl6 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.jumpSetActivity(arg0); 
        }
    }
    public static class OnClickListenerImpl7 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl7 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMySkyApp(arg0); 
        }
    }
    public static class OnClickListenerImpl8 implements android.view.View.OnClickListener{
        private PersonalCenterViewModel value;
        public OnClickListenerImpl8 setValue(PersonalCenterViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.closeFinsh(arg0); 
        }
    }

    /**
     * Inflates into an optional parent using the default binding component.
     */
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout, applying root and attachToRoot as a normal inflate
        // would, and returns the binding for it.
        return (ActivityPersonalCenterBinding) DataBindingUtil.<ActivityPersonalCenterBinding>inflate(inflater, R.layout.activity_personal_center, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the new root to bind, which
        // checks its tag.
        return bind(inflater.inflate(R.layout.activity_personal_center, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityPersonalCenterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityPersonalCenterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The layout's root carries this tag. Any other view, including one whose tag is null,
        // causes a RuntimeException that shows the tag it actually had.
        if (!"layout/activity_personal_center_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonalCenterBinding(bindingComponent, view);
    }
}
/* flag mapping
    flag 0 (0x1L): mPersonalCenterViewModel
    flag 1 (0x2L): null
flag mapping end*/
