/*
 * Binds one project-details list item layout to a ProjectDetailsModel and a
 * ProjectDetailsViewModel. The constructor finds the layout's ten views and marks everything
 * dirty. After that, setters and model change callbacks OR bits into mDirtyFlags and request a
 * rebind, and executeBindings uses those bits to refresh only the views they affect. The model is
 * observed through local field slot 0, so its per-property notifications reach
 * onChangeMProjectDetailsModel; the view model is only picked up when its setter runs. Two
 * reusable click listener classes forward taps on the start button and the text button to the
 * current view model.
 */
package com.fenmelin.skyalbum.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fenmelin.skyalbum.R;

public class PrjectDetailsItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // operate_1 and rl_videoView are found by resource id at binding slots 9 and 8. They have
        // no bound expressions, so their tags are never cleared and executeBindings never touches
        // them.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_videoView, 8);
        sViewsWithIds.put(R.id.operate_1, 9);
    }
    // views
    @NonNull
    public final android.widget.TextView operate1;
    @NonNull
    public final android.widget.TextView operateCotent;
    @NonNull
    public final android.widget.TextView operateTitle;
    @NonNull
    public final android.widget.TextView operaterenqi;
    @NonNull
    public final android.widget.RelativeLayout rlSubItem;
    @NonNull
    public final android.widget.RelativeLayout rlVideoView;
    @NonNull
    public final android.widget.ImageView startvideo;
    @NonNull
    public final android.widget.TextView tvBtn;
    @NonNull
    public final com.fenmelin.skyalbum.view.CustomerVideoView vvVideo;
    @NonNull
    public final android.widget.ImageView ivImg;
    // variables
    @Nullable
    private com.fenmelin.skyalbum.model.ProjectDetailsModel mMProjectDetailsModel;
    @Nullable
    private com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel mMProjectDetailsViewModel;
    // listeners
    private OnClickListenerImpl mMProjectDetailsViewModelOpenMySkyAppAndroidViewViewOnClickListener;
    /**
     * One instance of each listener is kept for the binding's lifetime and re-pointed at the
     * current view model on each rebind, instead of allocating a new listener every pass.
     */
    private OnClickListenerImpl1 mMProjectDetailsViewModelStartVideoAndroidViewViewOnClickListener;
    // dirty flags
    private long mDirtyFlags = -1L;

    public PrjectDetailsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable local field slots; slot 0 is the model registered in
        // setMProjectDetailsModel.
        super(bindingComponent, root, 1);
        // Returns ten views indexed by slot. Slot 0 is the root RelativeLayout, slots 1 to 7 are
        // views with bound values, and slots 8 and 9 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.ivImg = (android.widget.ImageView) bindings[2];
        this.ivImg.setTag(null);
        this.operate1 = (android.widget.TextView) bindings[9];
        this.operateCotent = (android.widget.TextView) bindings[7];
        this.operateCotent.setTag(null);
        this.operateTitle = (android.widget.TextView) bindings[4];
        this.operateTitle.setTag(null);
        this.operaterenqi = (android.widget.TextView) bindings[5];
        this.operaterenqi.setTag(null);
        this.rlSubItem = (android.widget.RelativeLayout) bindings[0];
        this.rlSubItem.setTag(null);
        this.rlVideoView = (android.widget.RelativeLayout) bindings[8];
        this.startvideo = (android.widget.ImageView) bindings[3];
        this.startvideo.setTag(null);
        this.tvBtn = (android.widget.TextView) bindings[6];
        this.tvBtn.setTag(null);
        this.vvVideo = (com.fenmelin.skyalbum.view.CustomerVideoView) bindings[1];
        this.vvVideo.setTag(null);
        setRootTag(root);
        // Starting with every bit set guarantees the first executeBindings pass fills all views,
        // even if no variable is ever set. With a null model, that pass shows the image and start
        // button and hides the video.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the catch-all bit: every mask in executeBindings includes it, so one bit
                // forces both the model reads and the listener setup.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining dirty bit means executeBindings has not yet consumed a change. It
            // resets the flags to 0, so this becomes false after each pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 21 routes to the model setter and 22 to the view model setter. Any other id
        // is reported as not handled by returning false, and the variable is ignored.
        if (21 == variableId) {
            setMProjectDetailsModel((com.fenmelin.skyalbum.model.ProjectDetailsModel) variable);
        }
        else if (22 == variableId) {
            setMProjectDetailsViewModel((com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setMProjectDetailsModel(@Nullable com.fenmelin.skyalbum.model.ProjectDetailsModel MProjectDetailsModel) {
        // Registering in slot 0 moves the property-change observer from the previous model to the
        // new one. A null model only removes the old registration.
        updateRegistration(0, MProjectDetailsModel);
        this.mMProjectDetailsModel = MProjectDetailsModel;
        synchronized(this) {
            // Bit 0x1 is in every model mask in executeBindings, so replacing the model re-reads
            // all its properties rather than just one.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }
    @Nullable
    public com.fenmelin.skyalbum.model.ProjectDetailsModel getMProjectDetailsModel() {
        return mMProjectDetailsModel;
    }

    public void setMProjectDetailsViewModel(@Nullable com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel MProjectDetailsViewModel) {
        // There is no updateRegistration here, so later changes inside the view model do not
        // trigger a rebind. Only calling this setter again sets bit 0x2 and rewires the click
        // listeners.
        this.mMProjectDetailsViewModel = MProjectDetailsViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }
    @Nullable
    public com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel getMProjectDetailsViewModel() {
        return mMProjectDetailsViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only slot registered, so changes from any other slot return false
                // and cause no rebind.
                return onChangeMProjectDetailsModel((com.fenmelin.skyalbum.model.ProjectDetailsModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMProjectDetailsModel(com.fenmelin.skyalbum.model.ProjectDetailsModel MProjectDetailsModel, int fieldId) {
        // Field id 0 signals a change to the whole model, so it dirties every model-driven view
        // like a new model would. Each specific id sets one narrower bit instead: 34 to 0x4
        // (showVideo), 33 to 0x8 (project name), 2 to 0x10 (browse volume), 3 to 0x20 (button
        // name), and 32 to 0x40 (project details).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 32) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        // Returning false for unknown field ids tells the base class that no rebind is needed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and cleared together under the lock. A change arriving while views
            // are being updated then sets fresh bits and requests another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mMProjectDetailsModelImageUrl = null;
        java.lang.CharSequence mMProjectDetailsModelProjectDetails = null;
        int mMProjectDetailsModelShowVideoVvVideoVisibleVvVideoVisibleGone = 0;
        java.lang.String mMProjectDetailsModelBrowseVolume = null;
        // Both variables are copied to locals once, so a setter running mid-pass cannot mix two
        // models into one update.
        com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel mMProjectDetailsViewModel = this.mMProjectDetailsViewModel;
        boolean mMProjectDetailsModelShowVideo = false;
        int mMProjectDetailsModelShowVideoVvVideoVisibleGoneRlVideoViewOperate1Operate1VisibleImgVisibleStartvideoImgVisibleGone = 0;
        java.lang.String mMProjectDetailsModelBtnName = null;
        com.fenmelin.skyalbum.model.ProjectDetailsModel mMProjectDetailsModel = this.mMProjectDetailsModel;
        java.lang.String mMProjectDetailsModelProjectName = null;

        // 0xfd is every bit except the view model bit 0x2. A pass triggered only by a new view
        // model therefore skips all model reads.
        if ((dirtyFlags & 0xfdL) != 0) {

                // Each mask pairs one property bit with 0x1 and 0x80. For example, dirtyFlags 0x8
                // passes the 0x89 check, so only project_name is read and operateTitle updated,
                // while 0xc1 & 0x8 is 0 and project_details is left alone.
                if ((dirtyFlags & 0xc1L) != 0 && mMProjectDetailsModel != null) {
                    // read mMProjectDetailsModel.project_details
                    mMProjectDetailsModelProjectDetails = mMProjectDetailsModel.getProject_details();
                }
                if ((dirtyFlags & 0x81L) != 0 && mMProjectDetailsModel != null) {
                    // read mMProjectDetailsModel.imageUrl
                    mMProjectDetailsModelImageUrl = mMProjectDetailsModel.getImageUrl();
                }
                if ((dirtyFlags & 0xa1L) != 0 && mMProjectDetailsModel != null) {
                    // read mMProjectDetailsModel.btnName
                    mMProjectDetailsModelBtnName = mMProjectDetailsModel.getBtnName();
                }
                if ((dirtyFlags & 0x89L) != 0 && mMProjectDetailsModel != null) {
                    // read mMProjectDetailsModel.project_name
                    mMProjectDetailsModelProjectName = mMProjectDetailsModel.getProject_name();
                }
                if ((dirtyFlags & 0x91L) != 0 && mMProjectDetailsModel != null) {
                    // read mMProjectDetailsModel.browse_volume
                    mMProjectDetailsModelBrowseVolume = mMProjectDetailsModel.getBrowse_volume();
                }
                if ((dirtyFlags & 0x85L) != 0) {
                    if (mMProjectDetailsModel != null) {
                        // read mMProjectDetailsModel.showVideo
                        mMProjectDetailsModelShowVideo = mMProjectDetailsModel.isShowVideo();
                    }
                    // These extra bits are set only on the local copy of the flags.
                    if (mMProjectDetailsModelShowVideo) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }

                    // read mMProjectDetailsModel.showVideo ? View.GONE : View.VISIBLE
                    mMProjectDetailsModelShowVideoVvVideoVisibleGoneRlVideoViewOperate1Operate1VisibleImgVisibleStartvideoImgVisibleGone = ((mMProjectDetailsModelShowVideo) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read mMProjectDetailsModel.showVideo ? View.VISIBLE : View.GONE
                    mMProjectDetailsModelShowVideoVvVideoVisibleVvVideoVisibleGone = ((mMProjectDetailsModelShowVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
        }
        if ((dirtyFlags & 0x82L) != 0) {
                // read mMProjectDetailsViewModel::openMySkyApp
                android.view.View.OnClickListener mMProjectDetailsViewModelOpenMySkyAppAndroidViewViewOnClickListener = null;
                // With a null view model both listeners stay null, so the two views get their
                // click listeners removed rather than keeping ones bound to an old view model.
                if (mMProjectDetailsViewModel != null) {

                        if (this.mMProjectDetailsViewModelOpenMySkyAppAndroidViewViewOnClickListener == null) {
                            this.mMProjectDetailsViewModelOpenMySkyAppAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        mMProjectDetailsViewModelOpenMySkyAppAndroidViewViewOnClickListener = this.mMProjectDetailsViewModelOpenMySkyAppAndroidViewViewOnClickListener.setValue(mMProjectDetailsViewModel);
                }
                // read mMProjectDetailsViewModel::startVideo
                android.view.View.OnClickListener mMProjectDetailsViewModelStartVideoAndroidViewViewOnClickListener = null;
                if (mMProjectDetailsViewModel != null) {

                        if (this.mMProjectDetailsViewModelStartVideoAndroidViewViewOnClickListener == null) {
                            this.mMProjectDetailsViewModelStartVideoAndroidViewViewOnClickListener = new OnClickListenerImpl1();
                        }
                        mMProjectDetailsViewModelStartVideoAndroidViewViewOnClickListener = this.mMProjectDetailsViewModelStartVideoAndroidViewViewOnClickListener.setValue(mMProjectDetailsViewModel);
                }

                // The start button calls the view model's startVideo, and the text button calls
                // openMySkyApp.
                this.startvideo.setOnClickListener(mMProjectDetailsViewModelStartVideoAndroidViewViewOnClickListener);
                this.tvBtn.setOnClickListener(mMProjectDetailsViewModelOpenMySkyAppAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x81L) != 0) {
            // This runs when bit 0x1 or 0x80 is set, even with a null model, in which case the URL
            // passed is null.
            com.fenmelin.skyalbum.model.ProjectDetailsModel.loadImage(this.ivImg, mMProjectDetailsModelImageUrl);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // The image and start button share one visibility value, and the video takes the
            // opposite, so exactly one of the two is shown.
            this.ivImg.setVisibility(mMProjectDetailsModelShowVideoVvVideoVisibleGoneRlVideoViewOperate1Operate1VisibleImgVisibleStartvideoImgVisibleGone);
            this.startvideo.setVisibility(mMProjectDetailsModelShowVideoVvVideoVisibleGoneRlVideoViewOperate1Operate1VisibleImgVisibleStartvideoImgVisibleGone);
            this.vvVideo.setVisibility(mMProjectDetailsModelShowVideoVvVideoVisibleVvVideoVisibleGone);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.operateCotent, mMProjectDetailsModelProjectDetails);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.operateTitle, mMProjectDetailsModelProjectName);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.operaterenqi, mMProjectDetailsModelBrowseVolume);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBtn, mMProjectDetailsModelBtnName);
        }
    }
    @NonNull
    public static PrjectDetailsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the overloads below let callers supply their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PrjectDetailsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (PrjectDetailsItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.prject_details_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PrjectDetailsItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PrjectDetailsItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check below also
        // applies to this path.
        return bind(inflater.inflate(R.layout.prject_details_item, null, false), bindingComponent);
    }
    @NonNull
    public static PrjectDetailsItemBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PrjectDetailsItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag identifies the layout the view came from. A view from any other layout, or one
        // with no tag, fails the equals check and throws before any fields are cast.
        if (!"layout/prject_details_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PrjectDetailsItemBinding(bindingComponent, view);
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel value;
        public OnClickListenerImpl1 setValue(com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings clear the click listener
            // in the same assignment. This means onClick only runs when value is non-null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.startVideo(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel value;
        public OnClickListenerImpl setValue(com.fenmelin.skyalbum.viewmodel.ProjectDetailsViewModel value) {
            this.value = value;
            // Same null convention as OnClickListenerImpl1: a null view model yields a null
            // listener, so the text button gets no click handler.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openMySkyApp(arg0); 
        }
    }
}
