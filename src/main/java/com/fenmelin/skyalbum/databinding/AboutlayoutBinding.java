/*
 * Holds the views of the about screen and pushes values from an AboutModel and an AboutViewModel
 * into them. Setters and observed model changes set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the view
 * groups whose mask matches. The included title layout is a nested binding that receives the model
 * and view model and runs within the same pass. Instances come from the inflate and bind
 * factories, which check the root view's tag before constructing.
 */
package com.fenmelin.skyalbum.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenmelin.skyalbum.model.AboutModel;
import com.fenmelin.skyalbum.viewmodel.AboutViewModel;

public class AboutlayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven views are bound in total, and the root at index 0 includes the title layout,
        // whose binding sits at index 6.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0,
            new String[] {"title"},
            new int[] {6},
            new int[] {com.fenmelin.skyalbum.R.layout.title});
        // Views at indexes 7 to 10 are found only by id and carry no expressions, so the
        // constructor leaves their tags alone.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenmelin.skyalbum.R.id.about_icon, 7);
        sViewsWithIds.put(com.fenmelin.skyalbum.R.id.app_name, 8);
        sViewsWithIds.put(com.fenmelin.skyalbum.R.id.aboutstr, 9);
        sViewsWithIds.put(com.fenmelin.skyalbum.R.id.ll_bot, 10);
    }
    // views
    @NonNull
    public final android.widget.TextView aboutAndroidNumber;
    @NonNull
    public final android.widget.LinearLayout aboutDebug;
    @NonNull
    public final android.widget.TextView aboutHttpurl;
    @NonNull
    public final android.widget.ImageView aboutIcon;
    @NonNull
    public final android.widget.TextView aboutUnityVersion;
    @NonNull
    public final android.widget.TextView aboutVersionCode;
    @NonNull
    public final android.widget.TextView aboutstr;
    @NonNull
    public final android.widget.ImageView appName;
    @Nullable
    public final TitleBinding icTitle;
    @NonNull
    public final android.widget.LinearLayout llBot;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private AboutViewModel mMAboutViewModel;
    @Nullable
    private AboutModel mMAboutModel;
    // dirty flag bits, all set until the first binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AboutlayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 reserves two observed slots: slot 0 for icTitle and slot 1 for the AboutModel,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // mapBindings walks the view tree once and fills an 11-slot array using the index tables
        // from the static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.aboutAndroidNumber = (android.widget.TextView) bindings[5];
        // Tags are cleared on each view that has expressions, so afterwards only the root tag, set
        // by setRootTag, remains.
        this.aboutAndroidNumber.setTag(null);
        this.aboutDebug = (android.widget.LinearLayout) bindings[2];
        this.aboutDebug.setTag(null);
        this.aboutHttpurl = (android.widget.TextView) bindings[3];
        this.aboutHttpurl.setTag(null);
        this.aboutIcon = (android.widget.ImageView) bindings[7];
        this.aboutUnityVersion = (android.widget.TextView) bindings[4];
        this.aboutUnityVersion.setTag(null);
        this.aboutVersionCode = (android.widget.TextView) bindings[1];
        this.aboutVersionCode.setTag(null);
        this.aboutstr = (android.widget.TextView) bindings[9];
        this.appName = (android.widget.ImageView) bindings[8];
        this.icTitle = (TitleBinding) bindings[6];
        // Registers the included binding so its changes reach onFieldChange and it is rebound
        // along with this one.
        setContainedBinding(this.icTitle);
        this.llBot = (android.widget.LinearLayout) bindings[10];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the views show the current variables.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any earlier bits are replaced by 0x8, which
                // both masks in executeBindings include.
                mDirtyFlags = 0x8L;
        }
        // The title binding keeps its own flags, so it has to be invalidated separately.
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
        // Pending work in the included title layout also counts as pending here.
        if (icTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the variable id for the view model and 10 for the model. Any other id returns
        // false, so the caller can tell the variable does not belong to this layout.
        if (11 == variableId) {
            setMAboutViewModel((AboutViewModel) variable);
        }
        else if (10 == variableId) {
            setMAboutModel((AboutModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMAboutViewModel(@Nullable AboutViewModel MAboutViewModel) {
        // The view model is not observed, so only a call to this setter marks bit 0x4 for
        // rebinding.
        this.mMAboutViewModel = MAboutViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Nullable
    public AboutViewModel getMAboutViewModel() {
        return mMAboutViewModel;
    }

    public void setMAboutModel(@Nullable AboutModel MAboutModel) {
        // Moves the observer in slot 1 to the new model, so later property changes on it arrive
        // through onFieldChange.
        updateRegistration(1, MAboutModel);
        this.mMAboutModel = MAboutModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public AboutModel getMAboutModel() {
        return mMAboutModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // An unknown slot returns false, and no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeIcTitle((TitleBinding) object, fieldId);
            case 1 :
                return onChangeMAboutModel((AboutModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIcTitle(TitleBinding IcTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMAboutModel(AboutModel MAboutModel, int fieldId) {
        // Field id 0 means the whole object changed. Any other field id is ignored, so a
        // single-property change only rebinds if the model reports it as a change to everything.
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
        // The flags are read and zeroed in one locked step, so changes that arrive during binding
        // set fresh bits for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean mAboutModelFalg = false;
        java.lang.String mAboutModelAboutUnityVersion = null;
        java.lang.String mAboutModelAboutHttpurl = null;
        AboutViewModel mAboutViewModel = mMAboutViewModel;
        java.lang.String mAboutModelVersion = null;
        java.lang.String mAboutModelAboutAndroidNumber = null;
        AboutModel mAboutModel = mMAboutModel;
        int mAboutModelFalgViewGONEViewVISIBLE = 0;

        // 0xa combines model bit 0x2 and invalidate bit 0x8. After setMAboutModel alone,
        // dirtyFlags is 0x2 and 0x2 & 0xa = 0x2, so the model's texts and flag are read, while 0x2
        // & 0xc = 0 leaves the view model untouched.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null model every text stays null and the flag stays false, so the texts
                // are cleared and the debug row is shown.
                if (mAboutModel != null) {
                    // read mAboutModel.falg
                    mAboutModelFalg = mAboutModel.isFalg();
                    // read mAboutModel.about_unity_version
                    mAboutModelAboutUnityVersion = mAboutModel.getAbout_unity_version();
                    // read mAboutModel.about_httpurl
                    mAboutModelAboutHttpurl = mAboutModel.getAbout_httpurl();
                    // read mAboutModel.version
                    mAboutModelVersion = mAboutModel.getVersion();
                    // read mAboutModel.about_android_number
                    mAboutModelAboutAndroidNumber = mAboutModel.getAbout_android_number();
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(mAboutModelFalg) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read mAboutModel.falg ? View.GONE : View.VISIBLE
                mAboutModelFalgViewGONEViewVISIBLE = ((mAboutModelFalg) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0xaL) != 0) {

            this.aboutDebug.setVisibility(mAboutModelFalgViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.aboutAndroidNumber, mAboutModelAboutAndroidNumber);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.aboutHttpurl, mAboutModelAboutHttpurl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.aboutUnityVersion, mAboutModelAboutUnityVersion);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.aboutVersionCode, mAboutModelVersion);
            // The included title receives the about model as its title model.
            this.icTitle.setMTitleModel(mAboutModel);
        }
        // 0xc combines view-model bit 0x4 and invalidate bit 0x8.
        if ((dirtyFlags & 0xcL) != 0) {

                this.icTitle.setMBaseViewModel(mAboutViewModel);
        }
        // Runs the included binding's pending work in this same pass instead of waiting for its
        // own frame.
        executeBindingsOn(icTitle);



    }
    /**
     * Each inflate overload without a component argument uses the default component from
     * DataBindingUtil.
     */
    public static AboutlayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AboutlayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (AboutlayoutBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.fenmelin.skyalbum.R.layout.aboutlayout, root, attachToRoot, bindingComponent);
    }
    public static AboutlayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AboutlayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(com.fenmelin.skyalbum.R.layout.aboutlayout, null, false), bindingComponent);
    }
    public static AboutlayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AboutlayoutBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view of this layout carries this tag, and any other view is rejected with an
        // exception instead of being bound wrongly.
        if (!"layout/aboutlayout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AboutlayoutBinding(bindingComponent, view);
    }
}
