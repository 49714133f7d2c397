/*
 * Binds a screen layout to a SetModel and a SetViewModel, keeping five clickable views, a
 * cache-size label, a version label and an included title layout in step with them. Setters and
 * observable-field callbacks OR bits into mDirtyFlags and request a rebind. executeBindings later
 * snapshots and clears those bits and updates only the views whose masks match. The model is
 * observed through a registration, so a change to one of its properties rewrites only the matching
 * view, while the view model is reread only when it is replaced. Click listeners are small
 * reusable objects that forward each click to a view-model method.
 */
package com.fenmelin.skyalbum.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.SetModel;
import com.fenmelin.skyalbum.viewmodel.SetViewModel;

/**
 * One instance owns the views of one inflated layout; obtain it through inflate or bind, which
 * produce or check the expected root tag.
 */
public class SetlayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    public final TextView closeApp;
    /**
     * Binding of the included title layout, registered as a contained binding so executeBindings
     * can run its pending work.
     */
    @Nullable
    public final TitleBinding icTitle;
    @Nullable
    private SetModel mMSetModel;
    @Nullable
    private SetViewModel mMSetViewModel;
    @NonNull
    public final RelativeLayout setAboutBtn;
    @NonNull
    public final RelativeLayout setAnquanBtn;
    @NonNull
    public final TextView setClear;
    @NonNull
    public final RelativeLayout setClearBtn;
    @NonNull
    public final TextView setVersion;
    @NonNull
    public final RelativeLayout setVersionBtn;

    /**
     * Cached listener objects, created on the first bind with a non-null view model and afterwards
     * only retargeted through setValue.
     */
    private OnClickListenerImpl2 mMSetViewModelAboutOursAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMSetViewModelClearSacheAndroidViewViewOnClickListener;
    private OnClickListenerImpl mMSetViewModelExitLoginAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mMSetViewModelSetSecurityAndroidViewViewOnClickListener;
    private OnClickListenerImpl4 mMSetViewModelUpdateVersionAndroidViewViewOnClickListener;
    /**
     * Bits of pending work: 0x1 title, 0x2 model replaced or changed as a whole, 0x4 view model
     * replaced, 0x8 cacheSize, 0x10 isNewVersion, 0x20 version, 0x40 isExitLogin, 0x80 everything;
     * guarded by synchronized(this). It starts at -1, so every bit is set until the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;
    public SetlayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observable local field slots; onFieldChange routes slot 0 to the
        // title and slot 1 to the model.
        super(bindingComponent, root, 2);
        // Looks up 9 views by binding index; index 0 is the root LinearLayout and index 8 is the
        // included title declared in the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.closeApp = (TextView) bindings[7];
        // The tags that mapBindings used to find each view are cleared once the view has been
        // captured.
        this.closeApp.setTag(null);
        this.icTitle = (TitleBinding) bindings[8];
        this.setContainedBinding(this.icTitle);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.setAboutBtn = (RelativeLayout) bindings[6];
        this.setAboutBtn.setTag(null);
        this.setAnquanBtn = (RelativeLayout) bindings[1];
        this.setAnquanBtn.setTag(null);
        this.setClear = (TextView) bindings[3];
        this.setClear.setTag(null);
        this.setClearBtn = (RelativeLayout) bindings[2];
        this.setClearBtn.setTag(null);
        this.setVersion = (TextView) bindings[5];
        this.setVersion.setTag(null);
        this.setVersionBtn = (RelativeLayout) bindings[4];
        this.setVersionBtn.setTag(null);
        // Tags the root with this binding, so looking up the binding from the root view returns
        // this instance.
        setRootTag(root);
        // Schedules the first full pass; no view shows model data until executeBindings runs.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough, because every mask tested in executeBindings
                // includes 0x80, so the next pass rereads both variables and rewrites all views.
                mDirtyFlags = 0x80L;
        }
        // The title keeps its own flags, so it is invalidated separately.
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
        if (icTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            if (27 == variableId) {
                setMSetModel((SetModel) variable);
            }
            else if (28 == variableId) {
                setMSetViewModel((SetViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setMSetModel(@Nullable SetModel MSetModel) {
        // Registers the model in local slot 1, so its property notifications reach onFieldChange
        // case 1.
        updateRegistration(1, MSetModel);
        this.mMSetModel = MSetModel;
        synchronized(this) {
            // 0x2 is part of every model mask, so replacing the model rereads all four of its
            // values.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Nullable
    public SetModel getMSetModel() {
        return mMSetModel;
    }
    public void setMSetViewModel(@Nullable SetViewModel MSetViewModel) {
        // There is no registration here: changes inside the view model are not observed, and its
        // listeners are rebound only when this setter runs again or everything is invalidated.
        this.mMSetViewModel = MSetViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    @Nullable
    public SetViewModel getMSetViewModel() {
        return mMSetViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIcTitle((TitleBinding) object, fieldId);
            case 1 :
                return onChangeMSetModel((SetModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcTitle(TitleBinding icTitle, int fieldId) {
        // Only property id 0, the all-properties notification, sets 0x1; that bit is in no mask
        // below, so it only marks work pending and triggers the pass that ends in
        // executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMSetModel(SetModel MSetModel, int fieldId) {
        // Each model property id sets one bit that selects one view update: 4 gives 0x8 for the
        // cache text, 9 gives 0x10 for the version color, 36 gives 0x20 for the version text, 7
        // gives 0x40 for the exit view, and 0 gives 0x2 for all of them.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and zeroed under the lock, so a change that arrives during the pass
        // sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean isExitLoginInt1 = false;
        java.lang.String cacheSize = null;
        com.fenmelin.skyalbum.model.SetModel mSetModel = mMSetModel;
        java.lang.String version = null;
        int isExitLogin = 0;
        com.fenmelin.skyalbum.viewmodel.SetViewModel mSetViewModel = mMSetViewModel;
        boolean isNewVersionInt1 = false;
        int isNewVersion = 0;
        android.view.View.OnClickListener mSetViewModelExitLoginAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mSetViewModelClearSacheAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mSetViewModelAboutOursAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener mSetViewModelSetSecurityAndroidViewViewOnClickListener = null;
        int setVersionAndroidColorOrangeTextSetVersionAndroidColorBlack96 = 0;
        android.view.View.OnClickListener mSetViewModelUpdateVersionAndroidViewViewOnClickListener = null;

        // 0xfa is any model bit or a full invalidate; when only the view model changed (0x4) none
        // of the model getters run.
        if ((dirtyFlags & 0xfaL) != 0) {


                // Example: a change to property 36 sets only 0x20, which matches 0xa2 but not
                // 0x8a, 0x92 or 0xc2, so only version is read and only setVersion's text is
                // rewritten.
                if (((dirtyFlags & 0xa2L) != 0) && (mSetModel != null)) {
                    // read mSetModel.version
                    version = mSetModel.getVersion();
                }
                if (((dirtyFlags & 0xc2L) != 0)) {

                        // With a null model isExitLogin stays 0, which later hides closeApp.
                        if (mSetModel != null) {
                            // read mSetModel.isExitLogin
                            isExitLogin = mSetModel.getIsExitLogin();
                        }


                        // read (mSetModel.isExitLogin) == (1)
                        isExitLoginInt1 = (isExitLogin) == (1);
                    if((dirtyFlags & 0xc2L) != 0) {
                        if(isExitLoginInt1) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                }
                if (((dirtyFlags & 0x8aL) != 0) && (mSetModel != null)) {
                    // read mSetModel.cacheSize
                    cacheSize = mSetModel.getCacheSize();
                }
                if (((dirtyFlags & 0x92L) != 0)) {

                        // With a null model isNewVersion stays 0, which selects the black_96
                        // color.
                        if (mSetModel != null) {
                            // read mSetModel.isNewVersion
                            isNewVersion = mSetModel.getIsNewVersion();
                        }


                        // read (mSetModel.isNewVersion) == (1)
                        isNewVersionInt1 = (isNewVersion) == (1);
                    if((dirtyFlags & 0x92L) != 0) {
                        if(isNewVersionInt1) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }


                    // read (mSetModel.isNewVersion) == (1) ? @color/orange_text : @color/black_96
                    setVersionAndroidColorOrangeTextSetVersionAndroidColorBlack96 = ((isNewVersionInt1) ? (getColorFromResource(setVersion, R.color.orange_text)) : (getColorFromResource(setVersion, R.color.black_96)));
                }
        }
        // 0x84 means the view model was replaced or everything was invalidated.
        if ((dirtyFlags & 0x84L) != 0) {

                // Each listener object is created once and then retargeted; with a null view model
                // these branches are skipped, so the locals stay null and the views below lose
                // their click listeners.
                if (mSetViewModel != null) {
                    // read mSetViewModel::exitLogin
                    mSetViewModelExitLoginAndroidViewViewOnClickListener = (((mMSetViewModelExitLoginAndroidViewViewOnClickListener == null) ? (mMSetViewModelExitLoginAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mMSetViewModelExitLoginAndroidViewViewOnClickListener).setValue(mSetViewModel));
                }
                if (mSetViewModel != null) {
                    // read mSetViewModel::clearSache
                    mSetViewModelClearSacheAndroidViewViewOnClickListener = (((mMSetViewModelClearSacheAndroidViewViewOnClickListener == null) ? (mMSetViewModelClearSacheAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mMSetViewModelClearSacheAndroidViewViewOnClickListener).setValue(mSetViewModel));
                }
                if (mSetViewModel != null) {
                    // read mSetViewModel::aboutOurs
                    mSetViewModelAboutOursAndroidViewViewOnClickListener = (((mMSetViewModelAboutOursAndroidViewViewOnClickListener == null) ? (mMSetViewModelAboutOursAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mMSetViewModelAboutOursAndroidViewViewOnClickListener).setValue(mSetViewModel));
                }
                if (mSetViewModel != null) {
                    // read mSetViewModel::setSecurity
                    mSetViewModelSetSecurityAndroidViewViewOnClickListener = (((mMSetViewModelSetSecurityAndroidViewViewOnClickListener == null) ? (mMSetViewModelSetSecurityAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mMSetViewModelSetSecurityAndroidViewViewOnClickListener).setValue(mSetViewModel));
                }
                if (mSetViewModel != null) {
                    // read mSetViewModel::updateVersion
                    mSetViewModelUpdateVersionAndroidViewViewOnClickListener = (((mMSetViewModelUpdateVersionAndroidViewViewOnClickListener == null) ? (mMSetViewModelUpdateVersionAndroidViewViewOnClickListener = new OnClickListenerImpl4()) : mMSetViewModelUpdateVersionAndroidViewViewOnClickListener).setValue(mSetViewModel));
                }
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            // Shown only when isExitLogin is exactly 1; any other value, including 0 from a null
            // model, hides it with GONE so it takes no space.
            this.closeApp.setVisibility(((isExitLoginInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE)));
        }
        if ((dirtyFlags & 0x84L) != 0) {

            this.closeApp.setOnClickListener(mSetViewModelExitLoginAndroidViewViewOnClickListener);
            // The title receives the same view model here and the model itself below, so both
            // layouts read shared objects.
            this.icTitle.setMBaseViewModel(mSetViewModel);
            this.setAboutBtn.setOnClickListener(mSetViewModelAboutOursAndroidViewViewOnClickListener);
            this.setAnquanBtn.setOnClickListener(mSetViewModelSetSecurityAndroidViewViewOnClickListener);
            this.setClearBtn.setOnClickListener(mSetViewModelClearSacheAndroidViewViewOnClickListener);
            this.setVersionBtn.setOnClickListener(mSetViewModelUpdateVersionAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {

            this.icTitle.setMTitleModel(mSetModel);
        }
        if ((dirtyFlags & 0x8aL) != 0) {

            // TextViewBindingAdapter.setText skips the update when the text is unchanged; a null
            // cacheSize empties the label.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.setClear, cacheSize);
        }
        if ((dirtyFlags & 0x92L) != 0) {

            this.setVersion.setTextColor(setVersionAndroidColorOrangeTextSetVersionAndroidColorBlack96);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.setVersion, version);
        }
        // Runs the title's own pending bindings after its variables were set above, so it shows
        // the new values in this same pass.
        executeBindingsOn(icTitle);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * onClick dereferences this target, so the listener is attached only after setValue
         * received a non-null view model, which executeBindings checks first.
         */
        private SetViewModel value;
        /**
         * Returns this so the call can feed setOnClickListener directly, or null for a null view
         * model so the view gets no listener.
         */
        public OnClickListenerImpl setValue(SetViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.exitLogin(arg0); 
        }
    }
    /**
     * Same pattern, forwarding each click to clearSache.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private SetViewModel value;
        public OnClickListenerImpl1 setValue(SetViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.clearSache(arg0); 
        }
    }
    /**
     * Same pattern, forwarding each click to aboutOurs.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private SetViewModel value;
        public OnClickListenerImpl2 setValue(SetViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.aboutOurs(arg0); 
        }
    }
    /**
     * Same pattern, forwarding each click to setSecurity.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private SetViewModel value;
        public OnClickListenerImpl3 setValue(SetViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.setSecurity(arg0); 
        }
    }
    /**
     * Same pattern, forwarding each click to updateVersion.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private SetViewModel value;
        public OnClickListenerImpl4 setValue(SetViewModel value) {
            this.value = value;
            return value == null ? null : this;        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.updateVersion(arg0); 
        }
    }
    @NonNull
    public static SetlayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SetlayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (SetlayoutBinding)android.databinding.DataBindingUtil.<SetlayoutBinding>inflate(inflater, com.fenmelin.skyalbum.R.layout.setlayout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SetlayoutBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SetlayoutBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.fenmelin.skyalbum.R.layout.setlayout, null, false), bindingComponent);
    }
    @NonNull
    public static SetlayoutBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SetlayoutBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not "layout/setlayout_0", the tag carried by this layout's
        // root.
        if (!"layout/setlayout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SetlayoutBinding(bindingComponent, view);
    }
    static {
        // Declares that the root at index 0 holds one include of layout title, whose binding fills
        // slot 8 of the 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"title"},
            new int[] {8},
            new int[] {com.fenmelin.skyalbum.R.layout.title});
        // No views are looked up by plain id; every captured view comes from a binding index.
        sViewsWithIds = null;
    }
}
