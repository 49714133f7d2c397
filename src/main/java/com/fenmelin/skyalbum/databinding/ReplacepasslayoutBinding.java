/*
 * Binds the replacepasslayout views to a ReplacePassModel and a ReplacePassViewModel, and passes
 * both on to the included title binding. Setters and model change callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later reads and clears those bits and updates
 * only the views whose mask overlaps them. The model's falg picks the submit button background,
 * while the view model supplies the replaceBtn and wangji click handlers and the text watcher on
 * replacePassword. Instances come from the inflate and bind factories, which require the layout's
 * root tag.
 */
package com.fenmelin.skyalbum.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.ReplacePassModel;
import com.fenmelin.skyalbum.viewmodel.ReplacePassViewModel;

public class ReplacepasslayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final TitleBinding icTitle;
    /**
     * Pending-change bits: 1 title binding changed, 2 model replaced or its field 0 changed, 4
     * view model replaced, 8 model field 5 changed, 16 full invalidation. The constructor's
     * invalidateAll call overwrites the initial -1 with 16.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private ReplacePassModel mMReplacePassModel;
    @Nullable
    private ReplacePassViewModel mMReplacePassViewModel;
    /**
     * Listener objects are cached across passes, so a new view model only re-targets them through
     * setValue instead of allocating new ones.
     */
    private OnClickListenerImpl mMReplacePassViewModelForgetAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mMReplacePassViewModelSubmitAndroidViewViewOnClickListener;
    /**
     * Watcher currently attached to replacePassword, kept so the next pass can remove it before
     * attaching a replacement; null when none is attached.
     */
    private TextWatcher mBoundTextWatcher;
    @NonNull
    public final TextView replaceBtn;
    @NonNull
    public final EditText replacePassword;
    @NonNull
    public final EditText replacePasswordTwo;
    @NonNull
    public final TextView wangji;

    /**
     * Two local field ids are reserved for observed objects: 0 is routed to the title binding and
     * 1 to the model. mapBindings fills six slots: 0 root, 1 replacePassword, 2 wangji, 3
     * replaceBtn, 4 included title, 5 replacePasswordTwo.
     */
    public ReplacepasslayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.icTitle = (TitleBinding) bindings[4];
        setContainedBinding(this.icTitle);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.replaceBtn = (TextView) bindings[3];
        this.replaceBtn.setTag(null);
        this.replacePassword = (EditText) bindings[1];
        this.replacePassword.setTag(null);
        // This field is found through sViewsWithIds rather than a binding tag and has no bound
        // expression, so its tag is left as is.
        this.replacePasswordTwo = (EditText) bindings[5];
        this.wangji = (TextView) bindings[2];
        this.wangji.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Declares the title layout as an include at slot 4 inside the root at slot 0, and maps
        // replace_password_two's view id to slot 5.
        sIncludes.setIncludes(0, new String[]{"title"}, new int[]{4}, new int[]{R.layout.title});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.replace_password_two, 5);
    }

    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of every mask tested in executeBindings (26, 20 and 18), so the next pass
            // rebinds all views.
            this.mDirtyFlags = 16;
        }
        this.icTitle.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included title binding also counts, because this binding runs it
        // through executeBindingsOn.
        if (this.icTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false for any id other than 23 or 24, so the caller can tell the variable does not
     * belong here; a value of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (23 == variableId) {
            setMReplacePassModel((ReplacePassModel) variable);
        } else if (24 == variableId) {
            setMReplacePassViewModel((ReplacePassViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMReplacePassModel(@Nullable ReplacePassModel MReplacePassModel) {
        // Registers the new model as local field 1, so its property notifications reach
        // onChangeMReplacePassModel through onFieldChange.
        updateRegistration(1, MReplacePassModel);
        this.mMReplacePassModel = MReplacePassModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Nullable
    public ReplacePassModel getMReplacePassModel() {
        return this.mMReplacePassModel;
    }

    public void setMReplacePassViewModel(@Nullable ReplacePassViewModel MReplacePassViewModel) {
        // The view model is not registered for notifications, so changes inside it are not picked
        // up; only this setter's bit 4 rebinds the listeners, the watcher and the title's view
        // model.
        this.mMReplacePassViewModel = MReplacePassViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Nullable
    public ReplacePassViewModel getMReplacePassViewModel() {
        return this.mMReplacePassViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeIcTitle((TitleBinding) object, fieldId);
            case 1:
                return onChangeMReplacePassModel((ReplacePassModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeIcTitle(TitleBinding IcTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Field id 0 sets bit 2, which rebinds both the title model and the button background. Field 5
     * sets bit 8, which only refreshes the background. Any other field id is ignored and returns
     * false.
     */
    private boolean onChangeMReplacePassModel(ReplacePassModel MReplacePassModel, int fieldId) {
        if (fieldId != 0) {
            if (fieldId != 5) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        OnClickListenerImpl forgetListener = null;
        OnClickListenerImpl1 submitListener = null;
        TextWatcher mTextWatcher = null;
        // Snapshot and clear the bits under the lock, so a change that arrives during this pass
        // sets fresh bits and is handled by a later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean falg = false;
        Drawable replaceBtnAndroidDrawableSelectUserConfirmReplaceBtnAndroidDrawableUserConfirmUoclick = null;
        ReplacePassModel replacePassModel = this.mMReplacePassModel;
        ReplacePassViewModel replacePassViewModel = this.mMReplacePassViewModel;
        // 26 covers bits 2, 8 and 16. Example: a change of model field 5 sets only bit 8, so 8 &
        // 26 is nonzero and the background is recomputed, while 8 & 18 is zero and the title model
        // is left alone.
        if ((dirtyFlags & 26) != 0) {
            if (replacePassModel != null) {
                falg = replacePassModel.getFalg();
            }
            if ((dirtyFlags & 26) != 0) {
                if (falg) {
                    dirtyFlags |= 64;
                } else {
                    dirtyFlags |= 32;
                }
            }
            // A null model leaves falg false, so the button then gets the user_confirm_uoclick
            // drawable.
            if (falg) {
                replaceBtnAndroidDrawableSelectUserConfirmReplaceBtnAndroidDrawableUserConfirmUoclick = getDrawableFromResource(this.replaceBtn, R.drawable.select_user_confirm);
            } else {
                replaceBtnAndroidDrawableSelectUserConfirmReplaceBtnAndroidDrawableUserConfirmUoclick = getDrawableFromResource(this.replaceBtn, R.drawable.user_confirm_uoclick);
            }
        }
        // Listener objects are created once and reused. With a null view model, the click
        // listeners and the watcher stay null, so the views below get null listeners and no watcher.
        if ((20 & dirtyFlags) != 0 && replacePassViewModel != null) {
            OnClickListenerImpl forgetImpl;
            if (this.mMReplacePassViewModelForgetAndroidViewViewOnClickListener == null) {
                forgetImpl = new OnClickListenerImpl();
                this.mMReplacePassViewModelForgetAndroidViewViewOnClickListener = forgetImpl;
            } else {
                forgetImpl = this.mMReplacePassViewModelForgetAndroidViewViewOnClickListener;
            }
            forgetListener = forgetImpl.setValue(replacePassViewModel);
            mTextWatcher = replacePassViewModel.mTextWatcher;
            OnClickListenerImpl1 submitImpl;
            if (this.mMReplacePassViewModelSubmitAndroidViewViewOnClickListener == null) {
                submitImpl = new OnClickListenerImpl1();
                this.mMReplacePassViewModelSubmitAndroidViewViewOnClickListener = submitImpl;
            } else {
                submitImpl = this.mMReplacePassViewModelSubmitAndroidViewViewOnClickListener;
            }
            submitListener = submitImpl.setValue(replacePassViewModel);
        }
        // 20 covers bits 4 and 16. Setting only the view model gives 4: 4 & 20 is nonzero, while 4
        // & 26 and 4 & 18 are zero, so the background and title model stay untouched.
        if ((20 & dirtyFlags) != 0) {
            this.icTitle.setMBaseViewModel(replacePassViewModel);
            this.replaceBtn.setOnClickListener(submitListener);
            // Removing the previous watcher first keeps a replaced view model from leaving two
            // watchers on the field.
            if (this.mBoundTextWatcher != null) {
                this.replacePassword.removeTextChangedListener(this.mBoundTextWatcher);
            }
            this.mBoundTextWatcher = mTextWatcher;
            if (mTextWatcher != null) {
                this.replacePassword.addTextChangedListener(mTextWatcher);
            }
            this.wangji.setOnClickListener(forgetListener);
        }
        // 18 covers bits 2 and 16, so the title model follows a replaced or changed model but not
        // a field 5 change.
        if ((18 & dirtyFlags) != 0) {
            this.icTitle.setMTitleModel(replacePassModel);
        }
        if ((26 & dirtyFlags) != 0) {
            ViewBindingAdapter.setBackground(this.replaceBtn, replaceBtnAndroidDrawableSelectUserConfirmReplaceBtnAndroidDrawableUserConfirmUoclick);
        }
        // Runs the title binding's own pending work after its variables have been set in this
        // pass.
        executeBindingsOn(this.icTitle);
    }

    public static ReplacepasslayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ReplacepasslayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ReplacepasslayoutBinding) DataBindingUtil.inflate(inflater, R.layout.replacepasslayout, root, attachToRoot, bindingComponent);
    }

    public static ReplacepasslayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent, then validates the root tag through bind.
     */
    public static ReplacepasslayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.replacepasslayout, null, false), bindingComponent);
    }

    public static ReplacepasslayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Accepts only a root whose tag is the layout's marker string; any other view throws
     * RuntimeException naming the tag found.
     */
    public static ReplacepasslayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/replacepasslayout_0".equals(view.getTag())) {
            return new ReplacepasslayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public static class OnClickListenerImpl implements View.OnClickListener {
        private ReplacePassViewModel value;

        /**
         * Returns null for a null view model, so the view gets no listener rather than one whose
         * onClick would dereference null.
         */
        public OnClickListenerImpl setValue(ReplacePassViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        /**
         * Delegates to forget on the view model passed by the latest setValue call.
         */
        public void onClick(View arg0) {
            this.value.forget(arg0);
        }
    }

    /**
     * Same pattern as OnClickListenerImpl, but forwards clicks to submit and backs replaceBtn.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private ReplacePassViewModel value;

        public OnClickListenerImpl1 setValue(ReplacePassViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.submit(arg0);
        }
    }
}
