/*
 * Gives typed access to the views of the rp_building_content layout together with one bindable
 * PropertyAccess value. Callers obtain an instance through the static inflate or bind methods,
 * which pass that layout id to ViewDataBinding and cast the result to this type. The protected
 * constructor only stores the views it is handed. setPropertyAccess is left to a concrete
 * subclass, and getPropertyAccess returns whatever is held in mPropertyAccess, the one piece of
 * state the two share.
 */
package com.eldarel.ir.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.eldarel.beans.rp.PropertyAccess;
import com.eldarel.ir.R;
import com.eldarel.ui.CustomScrollView;

/**
 * Abstract because setPropertyAccess has no body here; the superclass ViewDataBinding receives the
 * root view and binding component and provides the inflateInternal and bind helpers used below.
 */
public abstract class RpBuildingContentBinding extends ViewDataBinding {
  /**
   * Most text views come in pairs, a value view and a caption whose name adds Lbl, such as
   * Basement and BasementLbl; some captions, like this one and heatSourceLbl, have no value view
   * with the same stem, so search the list by exact spelling.
   */
  public final AppCompatTextView AlarmSystemLbl;

  public final AppCompatTextView Basement;

  public final AppCompatTextView BasementLbl;

  @NonNull
  public final LinearLayout BuildingInfoLayout;

  public final AppCompatTextView BuildingInfoLbl;

  public final LinearLayout HazardousMaterialsLayout;

  public final AppCompatTextView HazardousMaterialsLbl;

  public final LinearLayout PropertyAccessLayout;

  public final LinearLayout RoofingLayout;

  public final LinearLayout UtilitiesLayout;

  public final AppCompatTextView UtilitiesLbl;

  public final LinearLayout WaterSupplyLayout;

  public final AppCompatTextView WaterSupplyLbl;

  public final AppCompatTextView accessConcerns;

  public final AppCompatTextView accessConcernsLbl;

  public final AppCompatTextView alarm;

  public final AppCompatTextView ammunition;

  public final AppCompatTextView ammunitionLbl;

  public final AppCompatTextView attachedGarage;

  public final AppCompatTextView attachedGarageLbl;

  public final AppCompatTextView autoBackup;

  public final AppCompatTextView autoBackupLbl;

  public final AppCompatTextView autoBackupLocation;

  public final AppCompatTextView autoBackupLocationLbl;

  /**
   * Typed as the app's own CustomScrollView rather than a platform scroll view, so callers reach
   * its methods through this field without a cast.
   */
  @NonNull
  public final CustomScrollView buildingScrollview;

  public final AppCompatTextView businessLocated;

  public final AppCompatTextView businessLocatedLbl;

  public final AppCompatTextView chlorineContainers;

  public final AppCompatTextView chlorineContainersLbl;

  public final AppCompatTextView contactKey;

  public final AppCompatTextView contactKeyLbl;

  public final AppCompatTextView contactOpen;

  public final AppCompatTextView contactOpenLbl;

  public final AppCompatTextView dryHydrant;

  public final AppCompatTextView dryHydrantLbl;

  /**
   * Field names must be written exactly as declared, including electricalSutoff, waterSutoff,
   * solarPaneLocationlLbl and the lower-case o of numberofStoriesLbl beside numberOfStories.
   */
  public final AppCompatTextView electricalSutoff;

  public final AppCompatTextView electricalSutoffLbl;

  public final AppCompatTextView fireSprinkler;

  public final AppCompatTextView fireSprinklerLbl;

  public final AppCompatTextView garage;

  public final AppCompatTextView garageLbl;

  public final AppCompatTextView gasolineTanks;

  public final AppCompatTextView gasolineTanksLbl;

  public final AppCompatTextView gate;

  public final AppCompatTextView gateLbl;

  public final AppCompatTextView heatOther;

  public final AppCompatTextView heatOtherLbl;

  public final AppCompatTextView heatSourceLbl;

  public final AppCompatTextView hydrant;

  public final AppCompatTextView hydrantLbl;

  public final AppCompatTextView knox;

  public final AppCompatTextView knoxLbl;

  public final AppCompatTextView mainShutOff;

  public final AppCompatTextView mainShutOffLbl;

  public final AppCompatTextView naturalGas;

  public final AppCompatTextView naturalGasLbl;

  public final AppCompatTextView numberOfStories;

  public final AppCompatTextView numberofStoriesLbl;

  public final AppCompatTextView otherMaterial;

  public final AppCompatTextView otherMaterialLbl;

  public final AppCompatTextView oxygenTanks;

  public final AppCompatTextView oxygenTanksLbl;

  public final AppCompatTextView pond;

  public final AppCompatTextView pondLbl;

  public final AppCompatTextView pool;

  public final AppCompatTextView poolLbl;

  public final AppCompatTextView propane;

  public final AppCompatTextView propaneLbl;

  public final AppCompatTextView propaneLocation;

  public final AppCompatTextView propaneLocationLbl;

  public final AppCompatTextView propaneTanks;

  public final AppCompatTextView propaneTanksLbl;

  public final AppCompatTextView propertyAccessLbl;

  public final AppCompatTextView roofingLbl;

  public final AppCompatTextView solarPaneLocationlLbl;

  public final AppCompatTextView solarPanel;

  public final AppCompatTextView solarPanelLbl;

  public final AppCompatTextView solarPanelLocation;

  public final AppCompatTextView solarPanelPortion;

  public final AppCompatTextView solarPanelPortionLbl;

  public final AppCompatTextView totalSquare;

  public final AppCompatTextView totalSquareLbl;

  public final AppCompatTextView trussFloor;

  public final AppCompatTextView trussFloorLbl;

  public final AppCompatTextView trussRoof;

  public final AppCompatTextView trussRoofLbl;

  public final AppCompatTextView walkoutBasement;

  public final AppCompatTextView walkoutBasementLbl;

  public final AppCompatTextView waterSutoff;

  public final AppCompatTextView waterSutoffLbl;

  public final AppCompatTextView yearofConstruction;

  public final AppCompatTextView yearofConstructionLbl;

  public final AppCompatTextView youRoofIs;

  public final AppCompatTextView youRoofIsLbl;

  @Bindable
  protected PropertyAccess mPropertyAccess;

  /**
   * Every argument is positional and most share the type AppCompatTextView, so swapping two would
   * still compile yet wire the wrong views. Fields, parameters and assignments all follow one
   * character order, capitalised names first, a value view before its Lbl caption, and
   * numberOfStories before numberofStoriesLbl; a new view must be inserted at the same spot in all
   * three lists and in every call to this constructor.
   */
  protected RpBuildingContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView AlarmSystemLbl, AppCompatTextView Basement, AppCompatTextView BasementLbl,
      LinearLayout BuildingInfoLayout, AppCompatTextView BuildingInfoLbl,
      LinearLayout HazardousMaterialsLayout, AppCompatTextView HazardousMaterialsLbl,
      LinearLayout PropertyAccessLayout, LinearLayout RoofingLayout, LinearLayout UtilitiesLayout,
      AppCompatTextView UtilitiesLbl, LinearLayout WaterSupplyLayout,
      AppCompatTextView WaterSupplyLbl, AppCompatTextView accessConcerns,
      AppCompatTextView accessConcernsLbl, AppCompatTextView alarm, AppCompatTextView ammunition,
      AppCompatTextView ammunitionLbl, AppCompatTextView attachedGarage,
      AppCompatTextView attachedGarageLbl, AppCompatTextView autoBackup,
      AppCompatTextView autoBackupLbl, AppCompatTextView autoBackupLocation,
      AppCompatTextView autoBackupLocationLbl, CustomScrollView buildingScrollview,
      AppCompatTextView businessLocated, AppCompatTextView businessLocatedLbl,
      AppCompatTextView chlorineContainers, AppCompatTextView chlorineContainersLbl,
      AppCompatTextView contactKey, AppCompatTextView contactKeyLbl,
      AppCompatTextView contactOpen, AppCompatTextView contactOpenLbl,
      AppCompatTextView dryHydrant, AppCompatTextView dryHydrantLbl,
      AppCompatTextView electricalSutoff, AppCompatTextView electricalSutoffLbl,
      AppCompatTextView fireSprinkler, AppCompatTextView fireSprinklerLbl,
      AppCompatTextView garage, AppCompatTextView garageLbl, AppCompatTextView gasolineTanks,
      AppCompatTextView gasolineTanksLbl, AppCompatTextView gate, AppCompatTextView gateLbl,
      AppCompatTextView heatOther, AppCompatTextView heatOtherLbl,
      AppCompatTextView heatSourceLbl, AppCompatTextView hydrant, AppCompatTextView hydrantLbl,
      AppCompatTextView knox, AppCompatTextView knoxLbl, AppCompatTextView mainShutOff,
      AppCompatTextView mainShutOffLbl, AppCompatTextView naturalGas,
      AppCompatTextView naturalGasLbl, AppCompatTextView numberOfStories,
      AppCompatTextView numberofStoriesLbl, AppCompatTextView otherMaterial,
      AppCompatTextView otherMaterialLbl, AppCompatTextView oxygenTanks,
      AppCompatTextView oxygenTanksLbl, AppCompatTextView pond, AppCompatTextView pondLbl,
      AppCompatTextView pool, AppCompatTextView poolLbl, AppCompatTextView propane,
      AppCompatTextView propaneLbl, AppCompatTextView propaneLocation,
      AppCompatTextView propaneLocationLbl, AppCompatTextView propaneTanks,
      AppCompatTextView propaneTanksLbl, AppCompatTextView propertyAccessLbl,
      AppCompatTextView roofingLbl, AppCompatTextView solarPaneLocationlLbl,
      AppCompatTextView solarPanel, AppCompatTextView solarPanelLbl,
      AppCompatTextView solarPanelLocation, AppCompatTextView solarPanelPortion,
      AppCompatTextView solarPanelPortionLbl, AppCompatTextView totalSquare,
      AppCompatTextView totalSquareLbl, AppCompatTextView trussFloor,
      AppCompatTextView trussFloorLbl, AppCompatTextView trussRoof,
      AppCompatTextView trussRoofLbl, AppCompatTextView walkoutBasement,
      AppCompatTextView walkoutBasementLbl, AppCompatTextView waterSutoff,
      AppCompatTextView waterSutoffLbl, AppCompatTextView yearofConstruction,
      AppCompatTextView yearofConstructionLbl, AppCompatTextView youRoofIs,
      AppCompatTextView youRoofIsLbl) {
    // Java requires the superclass call first; the binding component, root view and local field
    // count go to ViewDataBinding unchanged before any view field is set.
    super(_bindingComponent, _root, _localFieldCount);

    // Each line copies one argument into its same-named final field, so these references are fixed
    // for the life of the binding; a view put into the hierarchy later is not reachable through
    // these fields.
    this.AlarmSystemLbl = AlarmSystemLbl;
    this.Basement = Basement;
    this.BasementLbl = BasementLbl;
    this.BuildingInfoLayout = BuildingInfoLayout;
    this.BuildingInfoLbl = BuildingInfoLbl;
    this.HazardousMaterialsLayout = HazardousMaterialsLayout;
    this.HazardousMaterialsLbl = HazardousMaterialsLbl;
    this.PropertyAccessLayout = PropertyAccessLayout;
    this.RoofingLayout = RoofingLayout;
    this.UtilitiesLayout = UtilitiesLayout;
    this.UtilitiesLbl = UtilitiesLbl;
    this.WaterSupplyLayout = WaterSupplyLayout;
    this.WaterSupplyLbl = WaterSupplyLbl;
    this.accessConcerns = accessConcerns;
    this.accessConcernsLbl = accessConcernsLbl;
    this.alarm = alarm;
    this.ammunition = ammunition;
    this.ammunitionLbl = ammunitionLbl;
    this.attachedGarage = attachedGarage;
    this.attachedGarageLbl = attachedGarageLbl;
    this.autoBackup = autoBackup;
    this.autoBackupLbl = autoBackupLbl;
    this.autoBackupLocation = autoBackupLocation;
    this.autoBackupLocationLbl = autoBackupLocationLbl;
    this.buildingScrollview = buildingScrollview;
    this.businessLocated = businessLocated;
    this.businessLocatedLbl = businessLocatedLbl;
    this.chlorineContainers = chlorineContainers;
    this.chlorineContainersLbl = chlorineContainersLbl;
    this.contactKey = contactKey;
    this.contactKeyLbl = contactKeyLbl;
    this.contactOpen = contactOpen;
    this.contactOpenLbl = contactOpenLbl;
    this.dryHydrant = dryHydrant;
    this.dryHydrantLbl = dryHydrantLbl;
    this.electricalSutoff = electricalSutoff;
    this.electricalSutoffLbl = electricalSutoffLbl;
    this.fireSprinkler = fireSprinkler;
    this.fireSprinklerLbl = fireSprinklerLbl;
    this.garage = garage;
    this.garageLbl = garageLbl;
    this.gasolineTanks = gasolineTanks;
    this.gasolineTanksLbl = gasolineTanksLbl;
    this.gate = gate;
    this.gateLbl = gateLbl;
    this.heatOther = heatOther;
    this.heatOtherLbl = heatOtherLbl;
    this.heatSourceLbl = heatSourceLbl;
    this.hydrant = hydrant;
    this.hydrantLbl = hydrantLbl;
    this.knox = knox;
    this.knoxLbl = knoxLbl;
    this.mainShutOff = mainShutOff;
    this.mainShutOffLbl = mainShutOffLbl;
    this.naturalGas = naturalGas;
    this.naturalGasLbl = naturalGasLbl;
    this.numberOfStories = numberOfStories;
    this.numberofStoriesLbl = numberofStoriesLbl;
    this.otherMaterial = otherMaterial;
    this.otherMaterialLbl = otherMaterialLbl;
    this.oxygenTanks = oxygenTanks;
    this.oxygenTanksLbl = oxygenTanksLbl;
    this.pond = pond;
    this.pondLbl = pondLbl;
    this.pool = pool;
    this.poolLbl = poolLbl;
    this.propane = propane;
    this.propaneLbl = propaneLbl;
    this.propaneLocation = propaneLocation;
    this.propaneLocationLbl = propaneLocationLbl;
    this.propaneTanks = propaneTanks;
    this.propaneTanksLbl = propaneTanksLbl;
    this.propertyAccessLbl = propertyAccessLbl;
    this.roofingLbl = roofingLbl;
    this.solarPaneLocationlLbl = solarPaneLocationlLbl;
    this.solarPanel = solarPanel;
    this.solarPanelLbl = solarPanelLbl;
    this.solarPanelLocation = solarPanelLocation;
    this.solarPanelPortion = solarPanelPortion;
    this.solarPanelPortionLbl = solarPanelPortionLbl;
    this.totalSquare = totalSquare;
    this.totalSquareLbl = totalSquareLbl;
    this.trussFloor = trussFloor;
    this.trussFloorLbl = trussFloorLbl;
    this.trussRoof = trussRoof;
    this.trussRoofLbl = trussRoofLbl;
    this.walkoutBasement = walkoutBasement;
    this.walkoutBasementLbl = walkoutBasementLbl;
    this.waterSutoff = waterSutoff;
    this.waterSutoffLbl = waterSutoffLbl;
    this.yearofConstruction = yearofConstruction;
    this.yearofConstructionLbl = yearofConstructionLbl;
    this.youRoofIs = youRoofIs;
    this.youRoofIsLbl = youRoofIsLbl;
  }

  /**
   * No body here, so what happens to the value depends on the concrete subclass; getPropertyAccess
   * only returns mPropertyAccess, so it shows the new value only if that implementation stores it
   * there. The annotation allows null.
   */
  public abstract void setPropertyAccess(@Nullable PropertyAccess propertyAccess);

  /**
   * Returns the stored field directly, so it yields null before any value has been stored.
   */
  @Nullable
  public PropertyAccess getPropertyAccess() {
    return mPropertyAccess;
  }

  /**
   * The overloads without a component argument delegate to the deprecated ones, passing
   * DataBindingUtil.getDefaultComponent(), so one code path serves both. With attachToRoot true
   * the inflated views are added to root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static RpBuildingContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RpBuildingContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // R.layout.rp_building_content is what ties this class to its layout; inflateInternal inflates
    // it with the given parent and attach flag, and the explicit type argument types the returned
    // binding as this class.
    return ViewDataBinding.<RpBuildingContentBinding>inflateInternal(inflater, R.layout.rp_building_content, root, attachToRoot, component);
  }

  @NonNull
  public static RpBuildingContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RpBuildingContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent LayoutInflater has nothing to derive layout parameters from, so the root
    // element's own width and height attributes are ignored until the view is added somewhere.
    return ViewDataBinding.<RpBuildingContentBinding>inflateInternal(inflater, R.layout.rp_building_content, null, false, component);
  }

  /**
   * Wraps a view already inflated from rp_building_content, for example by setContentView, instead
   * of inflating a new one.
   */
  public static RpBuildingContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RpBuildingContentBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind returns a ViewDataBinding for the given layout id, and the
    // cast narrows it to this type so callers reach the view fields directly.
    return (RpBuildingContentBinding)bind(component, view, R.layout.rp_building_content);
  }
}
