/*
 * Binds one Project to a list-item layout showing a big image, a title, a description and a
 * popularity text. The static inflate methods either inflate browse_records_item and bind it, or
 * wrap an already inflated root through bind after checking its tag. The constructor maps the
 * views and calls invalidateAll. Setting the project, through setMProject or setVariable with id
 * 20, records a dirty bit and schedules a rebind. executeBindings then takes and clears the bits
 * under the lock and pushes the project's values into the views; mDirtyFlags is the state shared
 * by both sides, so every access to it is synchronized.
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

public class BrowseRecordsItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView bigIMG;
    @NonNull
    public final ImageView operTag;
    @NonNull
    public final TextView opercontent;
    @NonNull
    public final TextView operrenqi;
    @NonNull
    public final TextView opertitle;
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // variables
    @Nullable
    private com.fenmelin.skyalbum.bean.project.Project mMProject;
    // dirty flag
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // Views with no binding expression are found by id instead of by tag; operTag has none, so
        // it takes index 5, after the root at 0 and the four bound views at 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.operTag, 5);
    }

    public BrowseRecordsItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree once and fills 6 slots; the casts below rely on this
        // numbering matching the layout's tags and the id map above.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.bigIMG = (ImageView) bindings[1];
        // Only views located by binding tag have that tag cleared; operTag was found by id, so its
        // tag is left as it was.
        this.bigIMG.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.operTag = (ImageView) bindings[5];
        this.opercontent = (TextView) bindings[3];
        this.opercontent.setTag(null);
        this.operrenqi = (TextView) bindings[4];
        this.operrenqi.setTag(null);
        this.opertitle = (TextView) bindings[2];
        this.opertitle.setTag(null);
        // The root tag lets this binding be found again from the root view, and invalidateAll
        // schedules the first full bind so the views are filled even before any project is set.
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 means refresh everything; assigning it also replaces the -1 the field starts
            // with.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only variable id 20 is accepted; any other id is ignored and false tells the caller the
        // variable does not belong to this layout.
        if (20 == variableId) {
            setMProject((com.fenmelin.skyalbum.bean.project.Project) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Null is accepted and leads executeBindings to pass null values to the views; the bit is ORed
     * in so a pending full refresh is kept.
     */
    public void setMProject(@Nullable final com.fenmelin.skyalbum.bean.project.Project MProject) {
        this.mMProject = MProject;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Nullable
    public com.fenmelin.skyalbum.bean.project.Project getMProject() {
        return mMProject;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setter that runs during this pass
        // sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mProjectProjectName = null;
        java.lang.String mProjectPopularity = null;
        java.lang.String mProjectProjectDesc = null;
        java.lang.String mProjectImageUrl = null;
        // The project is read into a local once, so all four views in this pass come from the same
        // object even if the setter replaces it meanwhile.
        com.fenmelin.skyalbum.bean.project.Project mProject = mMProject;
        java.lang.String stringValueOfMProjectPopularity = null;

        // Mask 0x3 covers both bits, so the first bind after construction (flags 0x2) and every
        // later setMProject (0x1) reach this block.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null project all four values stay null and are still passed on, so the
                // views do not keep an earlier item's data.
                if (mProject != null) {
                    // read mProject.projectName
                    mProjectProjectName = mProject.getProjectName();
                    // read mProject.popularity
                    mProjectPopularity = mProject.getPopularity();
                    // read mProject.projectDesc
                    mProjectProjectDesc = mProject.getProjectDesc();
                    // read mProject.imageUrl
                    mProjectImageUrl = mProject.getImageUrl();
                }


                // read String.valueOf(mProject.popularity)
                stringValueOfMProjectPopularity = java.lang.String.valueOf(mProjectPopularity);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The image is filled by the static ProjectDetailsModel.loadImage, given the view and
            // the URL read above.
            com.fenmelin.skyalbum.model.ProjectDetailsModel.loadImage(this.bigIMG, mProjectImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.opercontent, mProjectProjectDesc);
            // Popularity goes through String.valueOf, so a null popularity or a null project shows
            // the text "null" rather than an empty view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.operrenqi, stringValueOfMProjectPopularity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.opertitle, mProjectProjectName);
        }
    }

    // flag mapping
        // flag 0 (0x1L): mProject

    @NonNull
    public static BrowseRecordsItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BrowseRecordsItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        // Inflation through DataBindingUtil with an optional parent; attachToRoot decides whether
        // the inflated row is added to root.
        return (BrowseRecordsItemBinding) DataBindingUtil.<BrowseRecordsItemBinding>inflate(inflater, R.layout.browse_records_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static BrowseRecordsItemBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BrowseRecordsItemBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root tag is checked before the
        // binding is built.
        return bind(inflater.inflate(R.layout.browse_records_item, null, false), bindingComponent);
    }

    @NonNull
    public static BrowseRecordsItemBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BrowseRecordsItemBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/browse_records_item_0; a view from any other layout
        // is rejected with a RuntimeException before any cast is attempted.
        if (!"layout/browse_records_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrowseRecordsItemBinding(bindingComponent, view);
    }


}
