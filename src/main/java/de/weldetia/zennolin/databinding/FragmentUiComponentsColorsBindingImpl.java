/*
 * Binds a layout whose tree holds ImageView, GridLayout and MaterialTextView views to typed
 * references in FragmentUiComponentsColorsBinding. A static table gives each view id a slot index.
 * The public constructor then has ViewDataBinding.mapBindings fill a 91-slot array from the
 * inflated tree, and the private constructor casts the slots and hands them to the superclass in
 * its parameter order. The layout has no binding variables or observed fields, so the only shared
 * state is a dirty-flag word guarded by this object's monitor. invalidateAll marks it dirty and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether that clear
 * is still outstanding.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

/**
 * Concrete binding whose view references all live in superclass fields; this class adds only the
 * root ScrollView reference and the dirty flag.
 */
public class FragmentUiComponentsColorsBindingImpl extends FragmentUiComponentsColorsBinding  {

    /**
     * No layouts come in through include tags, so mapBindings gets null here and creates no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its index in the bindings array, and mapBindings puts the view carrying
     * that id at that index. Indices run from 1 to 90 without gaps, which is why the array size
     * passed below is 91. A new view with an id needs an unused index here, a larger size, and a
     * matching cast in the private constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers only have to be unique. The private constructor picks views by these
        // numbers and not by id, so renumbering an entry without changing the matching bindings[n]
        // cast hands the wrong view to a superclass field.
        sViewsWithIds.put(R.id.label_primary_colors, 1);
        sViewsWithIds.put(R.id.grid_primary_colors, 2);
        sViewsWithIds.put(R.id.col_primary_100, 3);
        sViewsWithIds.put(R.id.col_full_black, 4);
        sViewsWithIds.put(R.id.col_full_white, 5);
        sViewsWithIds.put(R.id.col_main_grey, 6);
        sViewsWithIds.put(R.id.label_primary_100, 7);
        sViewsWithIds.put(R.id.label_full_black, 8);
        sViewsWithIds.put(R.id.label_full_white, 9);
        sViewsWithIds.put(R.id.label_main_grey, 10);
        sViewsWithIds.put(R.id.label_primary_shades, 11);
        sViewsWithIds.put(R.id.grid_primary_shades, 12);
        sViewsWithIds.put(R.id.col_primary_120, 13);
        sViewsWithIds.put(R.id.col_primary_140, 14);
        sViewsWithIds.put(R.id.col_primary_160, 15);
        sViewsWithIds.put(R.id.col_primary_180, 16);
        sViewsWithIds.put(R.id.col_primary_200, 17);
        sViewsWithIds.put(R.id.label_primary_120, 18);
        sViewsWithIds.put(R.id.label_primary_140, 19);
        sViewsWithIds.put(R.id.label_primary_160, 20);
        sViewsWithIds.put(R.id.label_primary_180, 21);
        sViewsWithIds.put(R.id.label_primary_200, 22);
        sViewsWithIds.put(R.id.col_primary_80, 23);
        sViewsWithIds.put(R.id.col_primary_60, 24);
        sViewsWithIds.put(R.id.col_primary_40, 25);
        sViewsWithIds.put(R.id.col_primary_20, 26);
        sViewsWithIds.put(R.id.col_primary_0, 27);
        sViewsWithIds.put(R.id.label_primary_80, 28);
        sViewsWithIds.put(R.id.label_primary_60, 29);
        sViewsWithIds.put(R.id.label_primary_40, 30);
        sViewsWithIds.put(R.id.label_primary_20, 31);
        sViewsWithIds.put(R.id.label_primary_0, 32);
        // Entries are grouped heading, grid, then colour views and labels, but nothing depends on
        // that grouping; only the index-to-cast agreement matters.
        sViewsWithIds.put(R.id.label_grey_colors, 33);
        sViewsWithIds.put(R.id.grid_grey_colors, 34);
        sViewsWithIds.put(R.id.col_grey_900, 35);
        sViewsWithIds.put(R.id.col_grey_800, 36);
        sViewsWithIds.put(R.id.col_grey_700, 37);
        sViewsWithIds.put(R.id.label_grey_900, 38);
        sViewsWithIds.put(R.id.label_grey_800, 39);
        sViewsWithIds.put(R.id.label_grey_700, 40);
        sViewsWithIds.put(R.id.col_grey_600, 41);
        sViewsWithIds.put(R.id.col_grey_500, 42);
        sViewsWithIds.put(R.id.col_grey_400, 43);
        sViewsWithIds.put(R.id.label_grey_600, 44);
        sViewsWithIds.put(R.id.label_grey_500, 45);
        sViewsWithIds.put(R.id.label_grey_400, 46);
        sViewsWithIds.put(R.id.col_grey_300, 47);
        sViewsWithIds.put(R.id.col_grey_200, 48);
        sViewsWithIds.put(R.id.col_grey_100, 49);
        sViewsWithIds.put(R.id.label_grey_300, 50);
        sViewsWithIds.put(R.id.label_grey_200, 51);
        sViewsWithIds.put(R.id.label_grey_100, 52);
        sViewsWithIds.put(R.id.label_black_colors, 53);
        sViewsWithIds.put(R.id.grid_black_colors, 54);
        sViewsWithIds.put(R.id.col_black_900, 55);
        sViewsWithIds.put(R.id.col_black_800, 56);
        sViewsWithIds.put(R.id.col_black_700, 57);
        sViewsWithIds.put(R.id.label_black_900, 58);
        sViewsWithIds.put(R.id.label_black_800, 59);
        sViewsWithIds.put(R.id.label_black_700, 60);
        sViewsWithIds.put(R.id.col_black_600, 61);
        sViewsWithIds.put(R.id.col_black_500, 62);
        sViewsWithIds.put(R.id.col_black_400, 63);
        sViewsWithIds.put(R.id.label_black_600, 64);
        sViewsWithIds.put(R.id.label_black_500, 65);
        sViewsWithIds.put(R.id.label_black_400, 66);
        sViewsWithIds.put(R.id.col_black_300, 67);
        sViewsWithIds.put(R.id.col_black_200, 68);
        sViewsWithIds.put(R.id.col_black_100, 69);
        sViewsWithIds.put(R.id.label_black_300, 70);
        sViewsWithIds.put(R.id.label_black_200, 71);
        sViewsWithIds.put(R.id.label_black_100, 72);
        sViewsWithIds.put(R.id.label_secondary_colors, 73);
        sViewsWithIds.put(R.id.grid_secondary_colors, 74);
        sViewsWithIds.put(R.id.col_attention, 75);
        sViewsWithIds.put(R.id.col_danger, 76);
        sViewsWithIds.put(R.id.col_pink, 77);
        sViewsWithIds.put(R.id.col_medium_purple, 78);
        sViewsWithIds.put(R.id.label_attention, 79);
        sViewsWithIds.put(R.id.label_danger, 80);
        sViewsWithIds.put(R.id.label_pink, 81);
        sViewsWithIds.put(R.id.label_medium_purple, 82);
        sViewsWithIds.put(R.id.col_dark_purple, 83);
        sViewsWithIds.put(R.id.col_dark_blue, 84);
        sViewsWithIds.put(R.id.col_medium_blue, 85);
        sViewsWithIds.put(R.id.col_success, 86);
        sViewsWithIds.put(R.id.label_dark_purple, 87);
        sViewsWithIds.put(R.id.label_dark_blue, 88);
        sViewsWithIds.put(R.id.label_medium_blue, 89);
        sViewsWithIds.put(R.id.label_success, 90);
    }
    // views
    @NonNull
    private final ScrollView mRootScrollView;

    public FragmentUiComponentsColorsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the slot array before this() can run: slot 0 for the root and slots 1 to 90 from
        // the table. If an id in the table is absent from the inflated tree, its slot stays null
        // because nothing fills it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 91, sIncludes, sViewsWithIds));
    }
    /**
     * Private, so its only caller is the public constructor, whose mapBindings call fixes the
     * array length and slot layout indexed here.
     */
    private FragmentUiComponentsColorsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which matches onFieldChange below having
        // nothing to react to. The remaining arguments follow the superclass parameter order, not
        // slot order. For example, slot 75, the view with id col_attention, goes first as an
        // ImageView, and slot 90, label_success, goes last as a MaterialTextView. A cast throws
        // ClassCastException if the view under that id has a different type.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[75]
            , (android.widget.ImageView) bindings[69]
            , (android.widget.ImageView) bindings[68]
            , (android.widget.ImageView) bindings[67]
            , (android.widget.ImageView) bindings[63]
            , (android.widget.ImageView) bindings[62]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.ImageView) bindings[57]
            , (android.widget.ImageView) bindings[56]
            , (android.widget.ImageView) bindings[55]
            , (android.widget.ImageView) bindings[76]
            , (android.widget.ImageView) bindings[84]
            , (android.widget.ImageView) bindings[83]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[49]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[47]
            , (android.widget.ImageView) bindings[43]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[85]
            , (android.widget.ImageView) bindings[78]
            , (android.widget.ImageView) bindings[77]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[86]
            , (android.widget.GridLayout) bindings[54]
            , (android.widget.GridLayout) bindings[34]
            , (android.widget.GridLayout) bindings[2]
            , (android.widget.GridLayout) bindings[12]
            , (android.widget.GridLayout) bindings[74]
            , (com.google.android.material.textview.MaterialTextView) bindings[79]
            , (com.google.android.material.textview.MaterialTextView) bindings[72]
            , (com.google.android.material.textview.MaterialTextView) bindings[71]
            , (com.google.android.material.textview.MaterialTextView) bindings[70]
            , (com.google.android.material.textview.MaterialTextView) bindings[66]
            , (com.google.android.material.textview.MaterialTextView) bindings[65]
            , (com.google.android.material.textview.MaterialTextView) bindings[64]
            , (com.google.android.material.textview.MaterialTextView) bindings[60]
            , (com.google.android.material.textview.MaterialTextView) bindings[59]
            , (com.google.android.material.textview.MaterialTextView) bindings[58]
            , (com.google.android.material.textview.MaterialTextView) bindings[53]
            , (com.google.android.material.textview.MaterialTextView) bindings[80]
            , (com.google.android.material.textview.MaterialTextView) bindings[88]
            , (com.google.android.material.textview.MaterialTextView) bindings[87]
            , (com.google.android.material.textview.MaterialTextView) bindings[8]
            , (com.google.android.material.textview.MaterialTextView) bindings[9]
            , (com.google.android.material.textview.MaterialTextView) bindings[52]
            , (com.google.android.material.textview.MaterialTextView) bindings[51]
            , (com.google.android.material.textview.MaterialTextView) bindings[50]
            , (com.google.android.material.textview.MaterialTextView) bindings[46]
            , (com.google.android.material.textview.MaterialTextView) bindings[45]
            , (com.google.android.material.textview.MaterialTextView) bindings[44]
            , (com.google.android.material.textview.MaterialTextView) bindings[40]
            , (com.google.android.material.textview.MaterialTextView) bindings[39]
            , (com.google.android.material.textview.MaterialTextView) bindings[38]
            , (com.google.android.material.textview.MaterialTextView) bindings[33]
            , (com.google.android.material.textview.MaterialTextView) bindings[10]
            , (com.google.android.material.textview.MaterialTextView) bindings[89]
            , (com.google.android.material.textview.MaterialTextView) bindings[82]
            , (com.google.android.material.textview.MaterialTextView) bindings[81]
            , (com.google.android.material.textview.MaterialTextView) bindings[32]
            , (com.google.android.material.textview.MaterialTextView) bindings[7]
            , (com.google.android.material.textview.MaterialTextView) bindings[18]
            , (com.google.android.material.textview.MaterialTextView) bindings[19]
            , (com.google.android.material.textview.MaterialTextView) bindings[20]
            , (com.google.android.material.textview.MaterialTextView) bindings[21]
            , (com.google.android.material.textview.MaterialTextView) bindings[31]
            , (com.google.android.material.textview.MaterialTextView) bindings[22]
            , (com.google.android.material.textview.MaterialTextView) bindings[30]
            , (com.google.android.material.textview.MaterialTextView) bindings[29]
            , (com.google.android.material.textview.MaterialTextView) bindings[28]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            , (com.google.android.material.textview.MaterialTextView) bindings[11]
            , (com.google.android.material.textview.MaterialTextView) bindings[73]
            , (com.google.android.material.textview.MaterialTextView) bindings[90]
            );
        // Slot 0 holds the root. The cast assumes the layout's top element is a ScrollView.
        this.mRootScrollView = (android.widget.ScrollView) bindings[0];
        // mapBindings used the root's view tag to recognise it; clearing the tag means later
        // getTag calls on this view return null instead of that layout marker.
        this.mRootScrollView.setTag(null);
        // Records this binding on the root view, so DataBindingUtil.getBinding on the root returns
        // this instance.
        setRootTag(root);
        // Runs last, once every field is assigned, so the first rebind request sees a complete
        // binding. It also replaces the all-ones value the field initializer left in mDirtyFlags
        // with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags in this class holds the monitor of this, so
        // invalidateAll, hasPendingBindings and executeBindings see a consistent value whichever
        // thread calls them.
        synchronized(this) {
            // Only bit 0 is used, because no variables or observed fields need bits of their own;
            // any nonzero value means a rebind is pending.
            mDirtyFlags = 0x1L;
        }
        // Called after the synchronized block, so the monitor is not held while the base class
        // schedules the rebind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs. Afterwards only another
            // invalidateAll makes it true again, because setVariable and onFieldChange never touch
            // the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts any variable id and returns true without storing the value or setting the dirty
     * flag, since this binding keeps no variable fields.
     */
    @Override
    public boolean setVariable(int localFieldId, @Nullable Object variable) {
        return true;
    }

    /**
     * The local field count is 0, so no observable is ever registered; returning false tells the
     * base class that no rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind: no view takes a value from an expression, so the
        // only effect is ending the pending state that hasPendingBindings reports.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
