/*
 * Binds the security_layout views to a SecurityModel and a SecurityViewModel, and passes both on
 * to the included title binding. Setters and model callbacks set bits in mDirtyFlags and request a
 * rebind. executeBindings then reads and clears the bits, writes the model's getSafePhone value
 * into anquanPhone, and wires anquanPhoneBtn and anquanPassupBtn to the view model's bindingPhone
 * and updataPassword handlers. Only the model is observed, so the phone text follows its changes,
 * while the view model takes effect only when its setter is called.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;
import com.fenmelin.skyalbum.model.SecurityModel;
import com.fenmelin.skyalbum.viewmodel.SecurityViewModel;

public class SecurityLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout anquanPassupBtn;
    @NonNull
    public final TextView anquanPhone;
    @NonNull
    public final RelativeLayout anquanPhoneBtn;
    @Nullable
    public final TitleBinding icTitle;
    /**
     * Pending-change bits: 1 model replaced or its field 0 changed, 2 title binding changed, 4
     * view model replaced, 8 full invalidation. invalidateAll in the constructor replaces the
     * initial -1 with 8.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;
    @Nullable
    private SecurityModel mMSecurityModel;
    @Nullable
    private SecurityViewModel mMSecurityViewModel;
    /**
     * Cached listener objects are reused across passes; a new view model reaches them through
     * setValue.
     */
    private OnClickListenerImpl1 mMSecurityViewModelBindingPhoneAndroidViewViewOnClickListener;
    private OnClickListenerImpl mMSecurityViewModelUpdataPasswordAndroidViewViewOnClickListener;

    public SecurityLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves two local field ids, here 0 for the model and 1 for the title binding.
        // mapBindings fills five slots: 0 root, 1 anquanPhoneBtn, 2 anquanPhone, 3
        // anquanPassupBtn, 4 included title.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.anquanPassupBtn = (RelativeLayout) bindings[3];
        this.anquanPassupBtn.setTag(null);
        this.anquanPhone = (TextView) bindings[2];
        this.anquanPhone.setTag(null);
        this.anquanPhoneBtn = (RelativeLayout) bindings[1];
        this.anquanPhoneBtn.setTag(null);
        this.icTitle = (TitleBinding) bindings[4];
        setContainedBinding(this.icTitle);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        sIncludes.setIncludes(0, new String[]{"title"}, new int[]{4}, new int[]{R.layout.title});
        // Every bound view carries a binding tag, so no view-id map is needed.
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 8 lies in both masks used by executeBindings (9 and 12), so the next pass refreshes
            // every view.
            this.mDirtyFlags = 8;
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
        if (this.icTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Ids 25 and 26 go to the model and view-model setters; any other id returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (25 == variableId) {
            setMSecurityModel((SecurityModel) variable);
        } else if (26 == variableId) {
            setMSecurityViewModel((SecurityViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setMSecurityModel(@Nullable SecurityModel MSecurityModel) {
        // Registers the model as local field 0, so its notifications reach onChangeMSecurityModel.
        updateRegistration(0, MSecurityModel);
        this.mMSecurityModel = MSecurityModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Nullable
    public SecurityModel getMSecurityModel() {
        return this.mMSecurityModel;
    }

    public void setMSecurityViewModel(@Nullable SecurityViewModel MSecurityViewModel) {
        // The view model is not registered for notifications; only this setter's bit 4 rebinds the
        // click listeners and the title's view model.
        this.mMSecurityViewModel = MSecurityViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Nullable
    public SecurityViewModel getMSecurityViewModel() {
        return this.mMSecurityViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMSecurityModel((SecurityModel) object, fieldId);
            case 1:
                return onChangeIcTitle((TitleBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 marks the model dirty (bit 1); other field ids return false and schedule
     * nothing.
     */
    private boolean onChangeMSecurityModel(SecurityModel MSecurityModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeIcTitle(TitleBinding IcTitle, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        OnClickListenerImpl onClickListenerImpl;
        OnClickListenerImpl1 onClickListenerImpl1;
        long dirtyFlags;
        String safePhone;
        // Read and reset under the lock, so changes raised during this pass set new bits for a
        // later pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        SecurityModel securityModel = this.mMSecurityModel;
        SecurityViewModel securityViewModel = this.mMSecurityViewModel;
        // 9 covers bits 1 and 8. safePhone is computed under the same mask that later applies it,
        // so the null default never reaches the view when neither bit is set. A null model with
        // bit 1 set does write null.
        if ((dirtyFlags & 9) == 0 || securityModel == null) {
            safePhone = null;
        } else {
            safePhone = securityModel.getSafePhone();
        }
        // 12 covers bits 4 and 8. Example: setting only the view model gives 4, so 4 & 12 rebinds
        // the listeners while 4 & 9 is zero and the phone text stays as it was. A null view model
        // leaves both listeners null, which clears the handlers on both rows.
        if ((dirtyFlags & 12) == 0 || securityViewModel == null) {
            onClickListenerImpl = null;
            onClickListenerImpl1 = null;
        } else {
            OnClickListenerImpl updataPasswordImpl;
            if (this.mMSecurityViewModelUpdataPasswordAndroidViewViewOnClickListener == null) {
                updataPasswordImpl = new OnClickListenerImpl();
                this.mMSecurityViewModelUpdataPasswordAndroidViewViewOnClickListener = updataPasswordImpl;
            } else {
                updataPasswordImpl = this.mMSecurityViewModelUpdataPasswordAndroidViewViewOnClickListener;
            }
            onClickListenerImpl = updataPasswordImpl.setValue(securityViewModel);
            OnClickListenerImpl1 bindingPhoneImpl;
            if (this.mMSecurityViewModelBindingPhoneAndroidViewViewOnClickListener == null) {
                bindingPhoneImpl = new OnClickListenerImpl1();
                this.mMSecurityViewModelBindingPhoneAndroidViewViewOnClickListener = bindingPhoneImpl;
            } else {
                bindingPhoneImpl = this.mMSecurityViewModelBindingPhoneAndroidViewViewOnClickListener;
            }
            onClickListenerImpl1 = bindingPhoneImpl.setValue(securityViewModel);
        }
        if ((12 & dirtyFlags) != 0) {
            this.anquanPassupBtn.setOnClickListener(onClickListenerImpl);
            this.anquanPhoneBtn.setOnClickListener(onClickListenerImpl1);
            this.icTitle.setMBaseViewModel(securityViewModel);
        }
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setText(this.anquanPhone, safePhone);
            // The title model follows the security model, so a change of model field 0 also
            // refreshes the title.
            this.icTitle.setMTitleModel(securityModel);
        }
        // Lets the included title binding run its own pending work after its variables are
        // updated.
        executeBindingsOn(this.icTitle);
    }

    public static SecurityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SecurityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (SecurityLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.security_layout, root, attachToRoot, bindingComponent);
    }

    public static SecurityLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static SecurityLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind to check the root tag.
        return bind(inflater.inflate(R.layout.security_layout, null, false), bindingComponent);
    }

    public static SecurityLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Throws RuntimeException unless the view's tag is this layout's marker, so a root from
     * another layout is rejected.
     */
    public static SecurityLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if ("layout/security_layout_0".equals(view.getTag())) {
            return new SecurityLayoutBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * Backs anquanPhoneBtn and forwards clicks to bindingPhone on the view model from the latest
     * setValue.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private SecurityViewModel value;

        /**
         * Returns null for a null view model, so the row gets no listener.
         */
        public OnClickListenerImpl1 setValue(SecurityViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.bindingPhone(arg0);
        }
    }

    /**
     * Backs anquanPassupBtn and forwards clicks to updataPassword, with the same null handling in
     * setValue.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private SecurityViewModel value;

        public OnClickListenerImpl setValue(SecurityViewModel value) {
            this.value = value;
            if (value == null) {
                return null;
            }
            return this;
        }

        public void onClick(View arg0) {
            this.value.updataPassword(arg0);
        }
    }
}
