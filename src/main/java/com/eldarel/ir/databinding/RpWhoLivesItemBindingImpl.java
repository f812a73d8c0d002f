/*
 * Builds the concrete binding for rp_who_lives_item. A static table maps each view id to a slot in
 * an array, the library fills that array by walking the inflated tree, and the constructor passes
 * the slots to the abstract parent in the parent's parameter order. There are no data variables or
 * observed objects, so the binding only carries view references. One dirty-flag word records
 * whether a rebind is pending: invalidateAll sets it and requests a rebind, and executeBindings
 * clears it without touching any view. Every access to that word holds the instance lock.
 */
package com.eldarel.ir.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

public class RpWhoLivesItemBindingImpl extends RpWhoLivesItemBinding {

    /**
     * Null because the layout includes no other layouts, so mapBindings looks for no nested
     * bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps R.id values to array slots 1 to 72. Slot 0 is kept for the root view, which is why the
     * array has 73 entries. Slot numbers follow this table, not field order. Adding a view
     * therefore needs a new entry here, a larger array size in the public constructor, and the new
     * slot passed at the right position to the parent constructor.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.label, 1);
        viewsWithIds.put(R.id.nameLbl, 2);
        viewsWithIds.put(R.id.name, 3);
        viewsWithIds.put(R.id.ageLbl, 4);
        viewsWithIds.put(R.id.age, 5);
        viewsWithIds.put(R.id.genderLbl, 6);
        viewsWithIds.put(R.id.gender, 7);
        viewsWithIds.put(R.id.bedroomLocationLbl, 8);
        viewsWithIds.put(R.id.bedroomLocationFloor, 9);
        viewsWithIds.put(R.id.bedroomLocationLocation, 10);
        viewsWithIds.put(R.id.specialAssistanceLayout, 11);
        viewsWithIds.put(R.id.mayNeedLbl, 12);
        viewsWithIds.put(R.id.mayNeed, 13);
        viewsWithIds.put(R.id.youngLbl, 14);
        viewsWithIds.put(R.id.young, 15);
        viewsWithIds.put(R.id.sightLbl, 16);
        viewsWithIds.put(R.id.sight, 17);
        viewsWithIds.put(R.id.speechLbl, 18);
        viewsWithIds.put(R.id.speech, 19);
        viewsWithIds.put(R.id.physicallyLbl, 20);
        viewsWithIds.put(R.id.physically, 21);
        viewsWithIds.put(R.id.greaterThanLbl, 22);
        viewsWithIds.put(R.id.greaterThan, 23);
        viewsWithIds.put(R.id.bedriddenLbl, 24);
        viewsWithIds.put(R.id.bedridden, 25);
        viewsWithIds.put(R.id.mentallyMemoryImpairedLbl, 26);
        viewsWithIds.put(R.id.mentallyMemoryImpaired, 27);
        viewsWithIds.put(R.id.dementiaAlzheimersLbl, 28);
        viewsWithIds.put(R.id.dementiaAlzheimers, 29);
        viewsWithIds.put(R.id.dialysisLbl, 30);
        viewsWithIds.put(R.id.dialysis, 31);
        viewsWithIds.put(R.id.oxygenLbl, 32);
        viewsWithIds.put(R.id.oxygen, 33);
        viewsWithIds.put(R.id.constantSkilledNurseLbl, 34);
        viewsWithIds.put(R.id.constantSkilledNurse, 35);
        viewsWithIds.put(R.id.autismLbl, 36);
        viewsWithIds.put(R.id.autism, 37);
        viewsWithIds.put(R.id.foreignLanguageLbl, 38);
        viewsWithIds.put(R.id.foreignLanguage, 39);
        viewsWithIds.put(R.id.medicalEquipmentNotTransportableLbl, 40);
        viewsWithIds.put(R.id.medicalEquipmentNotTransportable, 41);
        viewsWithIds.put(R.id.otherReasonLbl, 42);
        viewsWithIds.put(R.id.otherReason, 43);
        viewsWithIds.put(R.id.medicalEquipmentLayout, 44);
        viewsWithIds.put(R.id.requiresMedicalLbl, 45);
        viewsWithIds.put(R.id.requiresMedical, 46);
        viewsWithIds.put(R.id.walkerCaneLbl, 47);
        viewsWithIds.put(R.id.walkerCane, 48);
        viewsWithIds.put(R.id.standardWheelchairLbl, 49);
        viewsWithIds.put(R.id.standardWheelchair, 50);
        viewsWithIds.put(R.id.motorizedWheelchairLbl, 51);
        viewsWithIds.put(R.id.motorizedWheelchair, 52);
        viewsWithIds.put(R.id.oxygenConcentratorLbl, 53);
        viewsWithIds.put(R.id.oxygenConcentrator, 54);
        viewsWithIds.put(R.id.ventilatorLbl, 55);
        viewsWithIds.put(R.id.ventilator, 56);
        viewsWithIds.put(R.id.suctionMachineLbl, 57);
        viewsWithIds.put(R.id.suctionMachine, 58);
        viewsWithIds.put(R.id.medicalOtherLbl, 59);
        viewsWithIds.put(R.id.medicalOther, 60);
        viewsWithIds.put(R.id.takeMedicationLbl, 61);
        viewsWithIds.put(R.id.takeMedication, 62);
        viewsWithIds.put(R.id.requiresMedicationList, 63);
        viewsWithIds.put(R.id.requiresMedicationLbl, 64);
        viewsWithIds.put(R.id.requiresMedication, 65);
        viewsWithIds.put(R.id.medicationsLocatedLbl, 66);
        viewsWithIds.put(R.id.medicationsLocated, 67);
        viewsWithIds.put(R.id.primaryCareLbl, 68);
        viewsWithIds.put(R.id.physicianName, 69);
        viewsWithIds.put(R.id.physicianPhone, 70);
        viewsWithIds.put(R.id.additionalInfoLbl, 71);
        viewsWithIds.put(R.id.additionalInfo, 72);
    }
    /**
     * The root LinearLayout from slot 0. The parent class has no public field for it, so it is
     * kept here.
     */
    @NonNull
    private final android.widget.LinearLayout boundView0;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to bit 0. A value of 0 means nothing is waiting to rebind.
     */
    private long mDirtyFlags = -1L;

    /**
     * Worked slot: R.id.age maps to 5, so mapBindings stores the age view at bindings[5]. The
     * private constructor passes that slot third among the views, which lines up with the age
     * parameter after additionalInfo and additionalInfoLbl.
     */
    public RpWhoLivesItemBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree under root, puts each view whose id appears in viewsWithIds
        // at its slot, and puts the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 73, includes, viewsWithIds));
    }
    private RpWhoLivesItemBindingImpl(DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // Passes 0 tracked objects, which matches onFieldChange never reporting a change. The
        // casts follow the parent's parameter order, not slot numbers, so slot 72 (additionalInfo)
        // comes first.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[72]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[71]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[37]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[36]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[35]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[34]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[29]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[28]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[31]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[39]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[38]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[23]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (android.widget.LinearLayout) bindings[44]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[41]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[40]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[60]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[59]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[67]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[66]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[27]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[26]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[52]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[51]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[43]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[42]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[33]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[54]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[53]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[32]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[21]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[20]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[69]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[70]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[68]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[46]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[45]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[65]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[64]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[63]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[19]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[50]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[49]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[58]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[57]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[62]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[61]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[56]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[55]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[48]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[47]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears any tag the inflated root carried. setRootTag then records this binding on the
        // root view, so later lookups by that view return this same binding.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass. With no variables, that pass only clears the dirty
        // flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps a write from another thread from interleaving with a rebind running on
        // the UI thread.
        synchronized(this) {
                // Bit 0 is the only flag used; any nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind defers executeBindings rather than running it at once, so repeated
        // invalidations collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock as the writers, so the answer reflects the latest
        // invalidateAll or executeBindings.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so nothing is stored, and the method reports true for
        // any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable objects are registered (the local count is 0), so there is never a change
        // to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending flag. Every view keeps whatever text the caller set, since the
        // binding has no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}
