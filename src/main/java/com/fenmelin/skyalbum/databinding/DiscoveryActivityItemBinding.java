/*
 * Binds one DiscoveryProjectBean to a list-item layout, filling an image, a title and a details
 * text. Rows come from the static inflate methods, or from bind on an existing root whose tag
 * matches; the constructor maps the views into public fields and calls invalidateAll.
 * setMDiscoveryProjectBean, also reached through setVariable with id 15, marks bit 0x1 and
 * schedules a rebind. executeBindings reads and clears the bits under the lock, then copies the
 * bean's three values into the views. The operation tag image and the popularity text are exposed
 * for callers but never written here.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmelin.skyalbum.R;

public class DiscoveryActivityItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView ivBigImg;
    @NonNull
    public final ImageView ivOperTag;
    @NonNull
    public final LinearLayout llOperatelist;
    @NonNull
    public final TextView opercontent;
    @NonNull
    public final TextView opertitle;
    @NonNull
    public final TextView tvPopularity;
    // variables
    @Nullable
    private com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean mMDiscoveryProjectBean;
    // dirty flag
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // iv_oper_tag and tv_popularity carry no binding expression, so they are found by id at
        // slots 4 and 5, after the root at 0 and the three bound views at 1 to 3.
        sViewsWithIds.put(R.id.iv_oper_tag, 4);
        sViewsWithIds.put(R.id.tv_popularity, 5);
    }

    public DiscoveryActivityItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // The 6 slots returned here must agree with the casts below: root LinearLayout at 0, image
        // at 1, title at 2, details at 3.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivBigImg = (ImageView) bindings[1];
        this.ivBigImg.setTag(null);
        this.ivOperTag = (ImageView) bindings[4];
        // The root view itself is the list container, kept as llOperatelist rather than a private
        // root field.
        this.llOperatelist = (LinearLayout) bindings[0];
        this.llOperatelist.setTag(null);
        this.opercontent = (TextView) bindings[3];
        this.opercontent.setTag(null);
        this.opertitle = (TextView) bindings[2];
        this.opertitle.setTag(null);
        // tvPopularity is only looked up; no value from the bean is ever written to it, so callers
        // must fill it themselves.
        this.tvPopularity = (TextView) bindings[5];
        this.setRootTag(root);
        // The first full bind is scheduled here, so a row shows cleared views rather than layout
        // defaults until a bean is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the refresh-everything bit and overwrites the initial -1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Either bit still set means the latest change has not yet reached the views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only id 15 is handled; for other ids the value is dropped and false is returned.
        if (15 == variableId) {
            setMDiscoveryProjectBean((com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null bean is stored as is; bit 0x1 is ORed so a pending full refresh survives, then
     * property 15 listeners are notified and a rebind is requested.
     */
    public void setMDiscoveryProjectBean(@Nullable final com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean MDiscoveryProjectBean) {
        this.mMDiscoveryProjectBean = MDiscoveryProjectBean;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Nullable
    public com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean getMDiscoveryProjectBean() {
        return mMDiscoveryProjectBean;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen together under the lock, so a setter racing this pass leaves
        // its bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mDiscoveryProjectBeanSubImageUrl = null;
        com.fenmelin.skyalbum.bean.project.DiscoveryProjectBean mDiscoveryProjectBean = mMDiscoveryProjectBean;
        java.lang.String mDiscoveryProjectBeanProjectName = null;
        java.lang.String mDiscoveryProjectBeanProjectDetails = null;

        // Mask 0x3 matches a new bean (0x1) or a full refresh (0x2); for example the first pass
        // after construction sees 0x2 and enters.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null bean leaves the image URL, name and details null, and those nulls are
                // still pushed to the views below.
                if (mDiscoveryProjectBean != null) {
                    // read mDiscoveryProjectBean.subImageUrl
                    mDiscoveryProjectBeanSubImageUrl = mDiscoveryProjectBean.getSubImageUrl();
                    // read mDiscoveryProjectBean.projectName
                    mDiscoveryProjectBeanProjectName = mDiscoveryProjectBean.getProjectName();
                    // read mDiscoveryProjectBean.projectDetails
                    mDiscoveryProjectBeanProjectDetails = mDiscoveryProjectBean.getProjectDetails();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // subImageUrl, not any other image field, feeds the big image through
            // ProjectDetailsModel.loadImage.
            com.fenmelin.skyalbum.model.ProjectDetailsModel.loadImage(this.ivBigImg, mDiscoveryProjectBeanSubImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.opercontent, mDiscoveryProjectBeanProjectDetails);
            // projectName goes to opertitle and projectDetails to opercontent; the view names do
            // not follow the bean's field names.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.opertitle, mDiscoveryProjectBeanProjectName);
        }
    }

    // flag mapping
        // flag 0 (0x1L): mDiscoveryProjectBean

    @NonNull
    public static DiscoveryActivityItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscoveryActivityItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil with the given component; root and attachToRoot behave
        // as for LayoutInflater.
        return (DiscoveryActivityItemBinding) DataBindingUtil.<DiscoveryActivityItemBinding>inflate(inflater, R.layout.discovery_activity_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DiscoveryActivityItemBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscoveryActivityItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflation without a parent, then bind validates the root tag and builds the binding.
        return bind(inflater.inflate(R.layout.discovery_activity_item, null, false), bindingComponent);
    }

    @NonNull
    public static DiscoveryActivityItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DiscoveryActivityItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // A root lacking the tag layout/discovery_activity_item_0 fails fast with a
        // RuntimeException naming the tag it did have.
        if (!"layout/discovery_activity_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DiscoveryActivityItemBinding(bindingComponent, view);
    }


}
