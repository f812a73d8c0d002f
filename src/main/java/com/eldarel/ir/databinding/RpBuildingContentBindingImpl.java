/*
 * Binds a building-details layout to a PropertyAccess value. Only the gate text view receives
 * data: "Yes " followed by the gate driveway code. The static table maps view ids to slots in the
 * array that mapBindings fills from the inflated hierarchy, and the private constructor casts
 * those slots into the superclass fields. Setting the variable or invalidating sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * instance lock and writes the gate text only when either known bit is set.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.eldarel.beans.rp.GateDriveway;
import com.eldarel.beans.rp.PropertyAccess;
import com.eldarel.ir.R;

public class RpBuildingContentBindingImpl extends RpBuildingContentBinding {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings has nothing to bind
     * from includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to the slot in the bindings array where mapBindings stores that view; ids not
     * listed here are not placed in a slot through this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slots run from 2 to 93 without gaps, and slots 0 and 1 have no id entry here. The count
        // 94 passed to mapBindings must stay one above the largest slot, so adding a view means
        // adding an entry here and raising that count.
        sViewsWithIds = new SparseIntArray();
        // Section containers and their header labels take slots along with the label and value
        // views, e.g. PropertyAccessLayout gets slot 2 and propertyAccessLbl slot 3.
        sViewsWithIds.put(R.id.PropertyAccessLayout, 2);
        sViewsWithIds.put(R.id.propertyAccessLbl, 3);
        sViewsWithIds.put(R.id.gateLbl, 4);
        sViewsWithIds.put(R.id.accessConcernsLbl, 5);
        sViewsWithIds.put(R.id.accessConcerns, 6);
        sViewsWithIds.put(R.id.contactKeyLbl, 7);
        sViewsWithIds.put(R.id.contactKey, 8);
        sViewsWithIds.put(R.id.garageLbl, 9);
        sViewsWithIds.put(R.id.garage, 10);
        sViewsWithIds.put(R.id.contactOpenLbl, 11);
        sViewsWithIds.put(R.id.contactOpen, 12);
        sViewsWithIds.put(R.id.knoxLbl, 13);
        sViewsWithIds.put(R.id.knox, 14);
        sViewsWithIds.put(R.id.AlarmSystemLbl, 15);
        sViewsWithIds.put(R.id.alarm, 16);
        sViewsWithIds.put(R.id.WaterSupplyLayout, 17);
        sViewsWithIds.put(R.id.WaterSupplyLbl, 18);
        sViewsWithIds.put(R.id.fireSprinklerLbl, 19);
        sViewsWithIds.put(R.id.fireSprinkler, 20);
        sViewsWithIds.put(R.id.hydrantLbl, 21);
        sViewsWithIds.put(R.id.hydrant, 22);
        sViewsWithIds.put(R.id.poolLbl, 23);
        sViewsWithIds.put(R.id.pool, 24);
        sViewsWithIds.put(R.id.pondLbl, 25);
        sViewsWithIds.put(R.id.pond, 26);
        sViewsWithIds.put(R.id.dryHydrantLbl, 27);
        sViewsWithIds.put(R.id.dryHydrant, 28);
        sViewsWithIds.put(R.id.BuildingInfoLayout, 29);
        sViewsWithIds.put(R.id.BuildingInfoLbl, 30);
        sViewsWithIds.put(R.id.totalSquareLbl, 31);
        sViewsWithIds.put(R.id.totalSquare, 32);
        sViewsWithIds.put(R.id.yearof_constructionLbl, 33);
        sViewsWithIds.put(R.id.yearof_construction, 34);
        sViewsWithIds.put(R.id.attachedGarageLbl, 35);
        sViewsWithIds.put(R.id.attachedGarage, 36);
        sViewsWithIds.put(R.id.numberofStoriesLbl, 37);
        sViewsWithIds.put(R.id.numberOfStories, 38);
        sViewsWithIds.put(R.id.BasementLbl, 39);
        sViewsWithIds.put(R.id.Basement, 40);
        sViewsWithIds.put(R.id.walkoutBasementLbl, 41);
        sViewsWithIds.put(R.id.walkoutBasement, 42);
        sViewsWithIds.put(R.id.businessLocatedLbl, 43);
        sViewsWithIds.put(R.id.businessLocated, 44);
        sViewsWithIds.put(R.id.trussFloorLbl, 45);
        sViewsWithIds.put(R.id.trussFloor, 46);
        sViewsWithIds.put(R.id.trussRoofLbl, 47);
        sViewsWithIds.put(R.id.trussRoof, 48);
        sViewsWithIds.put(R.id.UtilitiesLayout, 49);
        sViewsWithIds.put(R.id.UtilitiesLbl, 50);
        sViewsWithIds.put(R.id.electricalSutoffLbl, 51);
        sViewsWithIds.put(R.id.electricalSutoff, 52);
        sViewsWithIds.put(R.id.waterSutoffLbl, 53);
        sViewsWithIds.put(R.id.waterSutoff, 54);
        sViewsWithIds.put(R.id.heatSourceLbl, 55);
        sViewsWithIds.put(R.id.naturalGasLbl, 56);
        sViewsWithIds.put(R.id.naturalGas, 57);
        sViewsWithIds.put(R.id.propaneLbl, 58);
        sViewsWithIds.put(R.id.propane, 59);
        sViewsWithIds.put(R.id.propaneLocationLbl, 60);
        sViewsWithIds.put(R.id.propaneLocation, 61);
        sViewsWithIds.put(R.id.heatOtherLbl, 62);
        sViewsWithIds.put(R.id.heatOther, 63);
        sViewsWithIds.put(R.id.mainShutOffLbl, 64);
        sViewsWithIds.put(R.id.mainShutOff, 65);
        sViewsWithIds.put(R.id.autoBackupLbl, 66);
        sViewsWithIds.put(R.id.autoBackup, 67);
        sViewsWithIds.put(R.id.autoBackupLocationLbl, 68);
        sViewsWithIds.put(R.id.autoBackupLocation, 69);
        sViewsWithIds.put(R.id.RoofingLayout, 70);
        sViewsWithIds.put(R.id.roofingLbl, 71);
        sViewsWithIds.put(R.id.solarPanelLbl, 72);
        sViewsWithIds.put(R.id.solarPanel, 73);
        sViewsWithIds.put(R.id.solarPaneLocationlLbl, 74);
        sViewsWithIds.put(R.id.solarPanelLocation, 75);
        sViewsWithIds.put(R.id.solarPanelPortionLbl, 76);
        sViewsWithIds.put(R.id.solarPanelPortion, 77);
        sViewsWithIds.put(R.id.youRoofIsLbl, 78);
        sViewsWithIds.put(R.id.youRoofIs, 79);
        sViewsWithIds.put(R.id.HazardousMaterialsLayout, 80);
        sViewsWithIds.put(R.id.HazardousMaterialsLbl, 81);
        sViewsWithIds.put(R.id.oxygenTanksLbl, 82);
        sViewsWithIds.put(R.id.oxygenTanks, 83);
        sViewsWithIds.put(R.id.gasolineTanksLbl, 84);
        sViewsWithIds.put(R.id.gasolineTanks, 85);
        sViewsWithIds.put(R.id.propaneTanksLbl, 86);
        sViewsWithIds.put(R.id.propaneTanks, 87);
        sViewsWithIds.put(R.id.ammunitionLbl, 88);
        sViewsWithIds.put(R.id.ammunition, 89);
        sViewsWithIds.put(R.id.chlorineContainersLbl, 90);
        sViewsWithIds.put(R.id.chlorineContainers, 91);
        sViewsWithIds.put(R.id.otherMaterialLbl, 92);
        sViewsWithIds.put(R.id.otherMaterial, 93);
    }

    /**
     * mapBindings walks the root hierarchy once and returns a 94-element Object array indexed by
     * the slots above. The private constructor then consumes that array.
     */
    public RpBuildingContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 94, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the superclass constructor's parameter order, not slot order; the first one
     * is slot 15 (AlarmSystemLbl). Most are cast to AppCompatTextView, so two swapped slots still
     * compile but wire the wrong views. A slot whose view has another type fails the cast at
     * construction. The local field count of 0 means no observable fields are watched.
     */
    private RpBuildingContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (android.widget.LinearLayout) bindings[80]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[81]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[70]
            , (android.widget.LinearLayout) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (android.widget.LinearLayout) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[89]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[88]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[67]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[69]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (com.eldarel.ui.CustomScrollView) bindings[0]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[91]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[90]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[85]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[84]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[93]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[92]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[83]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[82]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[59]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[87]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[86]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[74]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[73]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[75]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[77]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[76]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[79]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[78]
            );
        // Slot 0 is the only CustomScrollView in the array. This view and the gate view have their
        // tags cleared after mapping, so neither keeps the tag value it had when inflated.
        this.buildingScrollview.setTag(null);
        this.gate.setTag(null);
        // Stores this binding on the root view's tag, so looking up the binding from the root view
        // returns this instance.
        setRootTag(root);
        // Forces the first executeBindings to write the gate text even if setPropertyAccess is
        // never called; with no PropertyAccess that text is "Yes null".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped. executeBindings tests
                // the mask 0x3, so bit 0x2 alone still triggers the full rebind.
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations before the
        // next pass cost one bind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the all-ones starting value set
            // before the constructor's invalidateAll replaces it with 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is recognised. Its value is cast to PropertyAccess, so a different
        // object type with id 1 throws ClassCastException. Any other id returns false and leaves
        // the state untouched.
        if (1 == variableId) {
            setPropertyAccess((com.eldarel.beans.rp.PropertyAccess) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPropertyAccess(@Nullable com.eldarel.beans.rp.PropertyAccess PropertyAccess) {
        // The reference is written outside the lock and only the flag update is synchronized.
        // executeBindings reads the field after taking the flags.
        this.mPropertyAccess = PropertyAccess;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners registered for property id 1, the same id setVariable accepts.
        notifyPropertyChanged(1);
        // Queues a rebind; the gate text updates on the next executeBindings pass, not here.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since the constructor registered zero local fields and so no observed
        // field can report a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshotting and zeroing the flags under the lock means a setter call that lands during
        // this pass sets a fresh bit. That bit triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        PropertyAccess propertyAccess = mPropertyAccess;
        // Stays null when neither bit 0x1 nor 0x2 is set, but the write below is skipped in that
        // case.
        java.lang.String propertyAccessGateText = null;
        // rebind when propertyAccess changed or everything was invalidated
        if ((dirtyFlags & 0x3L) != 0) {
            // Holds the gate driveway code; stays null when either link in the chain is missing.
            java.lang.String propertyAccessGatedrivewa = null;
            GateDriveway gateDriveway = null;

            // Null-guarded so a missing PropertyAccess yields a null code instead of a
            // NullPointerException.
            if (propertyAccess != null) {
                // read propertyAccess.gateDriveway
                gateDriveway = propertyAccess.getGateDriveway();
            }
            // A PropertyAccess without a GateDriveway also leaves the code null.
            if (gateDriveway != null) {
                // read propertyAccess.gateDriveway.code
                propertyAccessGatedrivewa = gateDriveway.getCode();
            }

            // read ("Yes ") + (propertyAccess.gateDriveway.code)
            propertyAccessGateText = "Yes " + propertyAccessGatedrivewa;
        }
        // Same mask as above, so the text view is written exactly when the text was computed.
        // Example: code "A12" gives "Yes A12"; a null code gives "Yes null" through Java string
        // concatenation.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.gate, propertyAccessGateText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): propertyAccess
        flag 1 (0x2L): null
    flag mapping end*/
}
