/*
 * Gives typed, non-null references to the views of the rp_who_lives_item layout, so callers can
 * fill in a row's text without looking up view ids. The class is abstract. A concrete subclass
 * finds each view in the inflated tree and hands them all to the protected constructor, which
 * stores them in final fields once. The static inflate methods build the view tree from the layout
 * and return its binding, while the bind methods attach a binding to a tree that already exists.
 * Overloads without a component argument forward to the deprecated ones, passing the default
 * component from DataBindingUtil.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.ir.R;

/**
 * Holds one public final field for each view with an id in the layout: every field is an
 * AppCompatTextView except two LinearLayout containers. Fields are set only in the constructor, so
 * they point at the same views for the life of the binding, and every holder of the binding shares
 * them.
 */
public abstract class RpWhoLivesItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView additionalInfo;

  @NonNull
  public final AppCompatTextView additionalInfoLbl;

  @NonNull
  public final AppCompatTextView age;

  @NonNull
  public final AppCompatTextView ageLbl;

  @NonNull
  public final AppCompatTextView autism;

  @NonNull
  public final AppCompatTextView autismLbl;

  @NonNull
  public final AppCompatTextView bedridden;

  @NonNull
  public final AppCompatTextView bedriddenLbl;

  /**
   * The only Lbl field that heads two value views: bedroomLocationFloor and
   * bedroomLocationLocation.
   */
  @NonNull
  public final AppCompatTextView bedroomLocationFloor;

  @NonNull
  public final AppCompatTextView bedroomLocationLbl;

  @NonNull
  public final AppCompatTextView bedroomLocationLocation;

  @NonNull
  public final AppCompatTextView constantSkilledNurse;

  @NonNull
  public final AppCompatTextView constantSkilledNurseLbl;

  @NonNull
  public final AppCompatTextView dementiaAlzheimers;

  @NonNull
  public final AppCompatTextView dementiaAlzheimersLbl;

  @NonNull
  public final AppCompatTextView dialysis;

  @NonNull
  public final AppCompatTextView dialysisLbl;

  @NonNull
  public final AppCompatTextView foreignLanguage;

  @NonNull
  public final AppCompatTextView foreignLanguageLbl;

  @NonNull
  public final AppCompatTextView gender;

  @NonNull
  public final AppCompatTextView genderLbl;

  @NonNull
  public final AppCompatTextView greaterThan;

  @NonNull
  public final AppCompatTextView greaterThanLbl;

  /**
   * Unlike most text views here, it has no matching Lbl field.
   */
  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView mayNeed;

  @NonNull
  public final AppCompatTextView mayNeedLbl;

  /**
   * Typed as LinearLayout rather than a text view, so code that loops over the fields as text
   * views must skip it.
   */
  @NonNull
  public final LinearLayout medicalEquipmentLayout;

  @NonNull
  public final AppCompatTextView medicalEquipmentNotTransportable;

  @NonNull
  public final AppCompatTextView medicalEquipmentNotTransportableLbl;

  @NonNull
  public final AppCompatTextView medicalOther;

  @NonNull
  public final AppCompatTextView medicalOtherLbl;

  @NonNull
  public final AppCompatTextView medicationsLocated;

  @NonNull
  public final AppCompatTextView medicationsLocatedLbl;

  @NonNull
  public final AppCompatTextView mentallyMemoryImpaired;

  @NonNull
  public final AppCompatTextView mentallyMemoryImpairedLbl;

  @NonNull
  public final AppCompatTextView motorizedWheelchair;

  @NonNull
  public final AppCompatTextView motorizedWheelchairLbl;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView nameLbl;

  @NonNull
  public final AppCompatTextView otherReason;

  @NonNull
  public final AppCompatTextView otherReasonLbl;

  @NonNull
  public final AppCompatTextView oxygen;

  @NonNull
  public final AppCompatTextView oxygenConcentrator;

  @NonNull
  public final AppCompatTextView oxygenConcentratorLbl;

  @NonNull
  public final AppCompatTextView oxygenLbl;

  @NonNull
  public final AppCompatTextView physically;

  @NonNull
  public final AppCompatTextView physicallyLbl;

  /**
   * physicianName and physicianPhone have no Lbl field of their own; primaryCareLbl is the only
   * label near them.
   */
  @NonNull
  public final AppCompatTextView physicianName;

  @NonNull
  public final AppCompatTextView physicianPhone;

  /**
   * No value field named primaryCare exists to pair with this label.
   */
  @NonNull
  public final AppCompatTextView primaryCareLbl;

  @NonNull
  public final AppCompatTextView requiresMedical;

  @NonNull
  public final AppCompatTextView requiresMedicalLbl;

  @NonNull
  public final AppCompatTextView requiresMedication;

  @NonNull
  public final AppCompatTextView requiresMedicationLbl;

  /**
   * Has no matching Lbl field, unlike requiresMedication and requiresMedicationLbl.
   */
  @NonNull
  public final AppCompatTextView requiresMedicationList;

  @NonNull
  public final AppCompatTextView sight;

  @NonNull
  public final AppCompatTextView sightLbl;

  /**
   * The second of the two LinearLayout fields; like medicalEquipmentLayout, it has no text
   * methods.
   */
  @NonNull
  public final LinearLayout specialAssistanceLayout;

  @NonNull
  public final AppCompatTextView speech;

  @NonNull
  public final AppCompatTextView speechLbl;

  @NonNull
  public final AppCompatTextView standardWheelchair;

  @NonNull
  public final AppCompatTextView standardWheelchairLbl;

  @NonNull
  public final AppCompatTextView suctionMachine;

  @NonNull
  public final AppCompatTextView suctionMachineLbl;

  @NonNull
  public final AppCompatTextView takeMedication;

  @NonNull
  public final AppCompatTextView takeMedicationLbl;

  @NonNull
  public final AppCompatTextView ventilator;

  @NonNull
  public final AppCompatTextView ventilatorLbl;

  @NonNull
  public final AppCompatTextView walkerCane;

  @NonNull
  public final AppCompatTextView walkerCaneLbl;

  @NonNull
  public final AppCompatTextView young;

  @NonNull
  public final AppCompatTextView youngLbl;

  /**
   * Parameters come in alphabetical order of field name, the same order as the fields, and each is
   * stored as given. A subclass must pass views in exactly this order: most share the type
   * AppCompatTextView, so a swap still compiles but binds the wrong view. _localFieldCount tells
   * the base class how many observable objects this binding tracks.
   */
  protected RpWhoLivesItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView additionalInfo, AppCompatTextView additionalInfoLbl,
      AppCompatTextView age, AppCompatTextView ageLbl, AppCompatTextView autism,
      AppCompatTextView autismLbl, AppCompatTextView bedridden, AppCompatTextView bedriddenLbl,
      AppCompatTextView bedroomLocationFloor, AppCompatTextView bedroomLocationLbl,
      AppCompatTextView bedroomLocationLocation, AppCompatTextView constantSkilledNurse,
      AppCompatTextView constantSkilledNurseLbl, AppCompatTextView dementiaAlzheimers,
      AppCompatTextView dementiaAlzheimersLbl, AppCompatTextView dialysis,
      AppCompatTextView dialysisLbl, AppCompatTextView foreignLanguage,
      AppCompatTextView foreignLanguageLbl, AppCompatTextView gender, AppCompatTextView genderLbl,
      AppCompatTextView greaterThan, AppCompatTextView greaterThanLbl, AppCompatTextView label,
      AppCompatTextView mayNeed, AppCompatTextView mayNeedLbl,
      LinearLayout medicalEquipmentLayout, AppCompatTextView medicalEquipmentNotTransportable,
      AppCompatTextView medicalEquipmentNotTransportableLbl, AppCompatTextView medicalOther,
      AppCompatTextView medicalOtherLbl, AppCompatTextView medicationsLocated,
      AppCompatTextView medicationsLocatedLbl, AppCompatTextView mentallyMemoryImpaired,
      AppCompatTextView mentallyMemoryImpairedLbl, AppCompatTextView motorizedWheelchair,
      AppCompatTextView motorizedWheelchairLbl, AppCompatTextView name, AppCompatTextView nameLbl,
      AppCompatTextView otherReason, AppCompatTextView otherReasonLbl, AppCompatTextView oxygen,
      AppCompatTextView oxygenConcentrator, AppCompatTextView oxygenConcentratorLbl,
      AppCompatTextView oxygenLbl, AppCompatTextView physically, AppCompatTextView physicallyLbl,
      AppCompatTextView physicianName, AppCompatTextView physicianPhone,
      AppCompatTextView primaryCareLbl, AppCompatTextView requiresMedical,
      AppCompatTextView requiresMedicalLbl, AppCompatTextView requiresMedication,
      AppCompatTextView requiresMedicationLbl, AppCompatTextView requiresMedicationList,
      AppCompatTextView sight, AppCompatTextView sightLbl,
      LinearLayout specialAssistanceLayout, AppCompatTextView speech, AppCompatTextView speechLbl,
      AppCompatTextView standardWheelchair, AppCompatTextView standardWheelchairLbl,
      AppCompatTextView suctionMachine, AppCompatTextView suctionMachineLbl,
      AppCompatTextView takeMedication, AppCompatTextView takeMedicationLbl,
      AppCompatTextView ventilator, AppCompatTextView ventilatorLbl,
      AppCompatTextView walkerCane, AppCompatTextView walkerCaneLbl, AppCompatTextView young,
      AppCompatTextView youngLbl) {
    // Java requires this call first; the library base class keeps the component, the root view and
    // the count of tracked objects.
    super(_bindingComponent, _root, _localFieldCount);
    this.additionalInfo = additionalInfo;
    this.additionalInfoLbl = additionalInfoLbl;
    this.age = age;
    this.ageLbl = ageLbl;
    this.autism = autism;
    this.autismLbl = autismLbl;
    this.bedridden = bedridden;
    this.bedriddenLbl = bedriddenLbl;
    this.bedroomLocationFloor = bedroomLocationFloor;
    this.bedroomLocationLbl = bedroomLocationLbl;
    this.bedroomLocationLocation = bedroomLocationLocation;
    this.constantSkilledNurse = constantSkilledNurse;
    this.constantSkilledNurseLbl = constantSkilledNurseLbl;
    this.dementiaAlzheimers = dementiaAlzheimers;
    this.dementiaAlzheimersLbl = dementiaAlzheimersLbl;
    this.dialysis = dialysis;
    this.dialysisLbl = dialysisLbl;
    this.foreignLanguage = foreignLanguage;
    this.foreignLanguageLbl = foreignLanguageLbl;
    this.gender = gender;
    this.genderLbl = genderLbl;
    this.greaterThan = greaterThan;
    this.greaterThanLbl = greaterThanLbl;
    this.label = label;
    this.mayNeed = mayNeed;
    this.mayNeedLbl = mayNeedLbl;
    this.medicalEquipmentLayout = medicalEquipmentLayout;
    this.medicalEquipmentNotTransportable = medicalEquipmentNotTransportable;
    this.medicalEquipmentNotTransportableLbl = medicalEquipmentNotTransportableLbl;
    this.medicalOther = medicalOther;
    this.medicalOtherLbl = medicalOtherLbl;
    this.medicationsLocated = medicationsLocated;
    this.medicationsLocatedLbl = medicationsLocatedLbl;
    this.mentallyMemoryImpaired = mentallyMemoryImpaired;
    this.mentallyMemoryImpairedLbl = mentallyMemoryImpairedLbl;
    this.motorizedWheelchair = motorizedWheelchair;
    this.motorizedWheelchairLbl = motorizedWheelchairLbl;
    this.name = name;
    this.nameLbl = nameLbl;
    this.otherReason = otherReason;
    this.otherReasonLbl = otherReasonLbl;
    this.oxygen = oxygen;
    this.oxygenConcentrator = oxygenConcentrator;
    this.oxygenConcentratorLbl = oxygenConcentratorLbl;
    this.oxygenLbl = oxygenLbl;
    this.physically = physically;
    this.physicallyLbl = physicallyLbl;
    this.physicianName = physicianName;
    this.physicianPhone = physicianPhone;
    this.primaryCareLbl = primaryCareLbl;
    this.requiresMedical = requiresMedical;
    this.requiresMedicalLbl = requiresMedicalLbl;
    this.requiresMedication = requiresMedication;
    this.requiresMedicationLbl = requiresMedicationLbl;
    this.requiresMedicationList = requiresMedicationList;
    this.sight = sight;
    this.sightLbl = sightLbl;
    this.specialAssistanceLayout = specialAssistanceLayout;
    this.speech = speech;
    this.speechLbl = speechLbl;
    this.standardWheelchair = standardWheelchair;
    this.standardWheelchairLbl = standardWheelchairLbl;
    this.suctionMachine = suctionMachine;
    this.suctionMachineLbl = suctionMachineLbl;
    this.takeMedication = takeMedication;
    this.takeMedicationLbl = takeMedicationLbl;
    this.ventilator = ventilator;
    this.ventilatorLbl = ventilatorLbl;
    this.walkerCane = walkerCane;
    this.walkerCaneLbl = walkerCaneLbl;
    this.young = young;
    this.youngLbl = youngLbl;
  }

  /**
   * The form most callers use. attachToRoot true adds the new tree to root; false uses root only
   * for layout parameters and leaves attaching to the caller.
   */
  @NonNull
  public static RpWhoLivesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RpWhoLivesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.rp_who_lives_item and builds the matching concrete
    // binding. The generic argument only fixes the return type.
    return ViewDataBinding.<RpWhoLivesItemBinding>inflateInternal(inflater, R.layout.rp_who_lives_item, root, attachToRoot, component);
  }

  /**
   * For a tree that will not have a parent at creation, for example when the caller later adds
   * getRoot() to a container.
   */
  @NonNull
  public static RpWhoLivesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RpWhoLivesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so no parent layout parameters are applied and the caller
    // must attach the returned root itself.
    return ViewDataBinding.<RpWhoLivesItemBinding>inflateInternal(inflater, R.layout.rp_who_lives_item, null, false, component);
  }

  /**
   * Builds a binding for a view already inflated from rp_who_lives_item, such as a reused row. The
   * view passed should be that layout's root.
   */
  public static RpWhoLivesItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RpWhoLivesItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base method picks the binding class by layout id and returns it as a general
    // ViewDataBinding, so the cast narrows it to this type.
    return (RpWhoLivesItemBinding)bind(component, view, R.layout.rp_who_lives_item);
  }
}
