/*
 * Turns one residential plan detail response into the sections and rows of a collapsible table,
 * then renders those rows on demand. setMainData runs a fixed sequence of fill methods, and each
 * one appends at most one section to the inherited sections list, so the on-screen order follows
 * the call order. Every fill method except the property overview skips its section when its data
 * is missing. Each row carries a type that picks both the view holder and how it is bound: 1 for
 * group headers, 2 for title-and-detail pairs and 0 for plain values. Actionable sections hold a
 * tap lambda that starts another section screen; residents and pets are sent as JSON, while images
 * are passed through the shared Singleton image array.
 */
package com.eldarel.fragments

import android.content.Intent
import android.text.TextUtils
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf

import com.google.gson.Gson
import com.eldarel.activities.BaseSectionActivity
import com.eldarel.beans.Tools
import com.eldarel.beans.rp.ConcerningPrivacy
import com.eldarel.beans.rp.PropertyType
import com.eldarel.beans.rp.ResidentialPlanDetailResponse
import com.eldarel.beans.rp.SeasonalResidence
import com.eldarel.beans.rp.YourRelationshipTypes
import com.eldarel.beans.rp.getDates
import com.eldarel.beans.rp.getLocation
import com.eldarel.datasources.AppTableViewCollapsableDataSourceAndDelegate
import com.eldarel.datasources.AppTableViewCollapsableRow
import com.eldarel.datasources.AppTableViewCollapsableSection
import com.eldarel.enums.SectionFragmentType
import com.eldarel.ir.R
import com.eldarel.manager.Singleton
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.viewholders.SingleRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder

/**
 * Builds and binds a collapsible detail table for a residential plan. It relies on the base class
 * for the sections list, the context and the activity, and passes the table view straight to the
 * base constructor.
 */
class RPTableViewDataSourceAndDelegate(tableView: AppTableView) :
    AppTableViewCollapsableDataSourceAndDelegate(tableView) {
    /**
     * Shared holder for images. The constructor calls cleanImageArray on it, and the images
     * section's tap handler clears and refills imageArray before it starts the images screen.
     */
    private val singleton: Singleton

    init {
        // The instance is fetched once at construction, so every tap handler created below works
        // on this same object.
        singleton = Singleton.getInstance()
        singleton.cleanImageArray()
    }

    /**
     * The holder class depends only on the row type. bindCollapsableData casts to exactly these
     * two classes, so a new row type must be handled in both methods, or the cast throws
     * ClassCastException. Type 2 gets TitleAndDetailRowViewHolder, while types 0, 1 and any other
     * value share SingleRowViewHolder.
     */
    override fun createViewHolderForCollapsableRow(parent: ViewGroup, type: Int): AppTableViewBaseViewHolder {
        return if (type == 2) {
            TitleAndDetailRowViewHolder.newInstance(parent)
        } else {
            SingleRowViewHolder.newInstance(parent)
        }
    }

    // Row type 2 is shown as title and detail, type 1 as a disabled single row, anything else as a single row
    override fun bindCollapsableData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
        // Both casts assume that every entry in sections is an AppTableViewCollapsableSection
        // holding AppTableViewCollapsableRow items. That is true for every section the fill
        // methods below add.
        val collapsableSection = sections[section] as AppTableViewCollapsableSection
        val collapsableRow = collapsableSection.rows[row] as AppTableViewCollapsableRow
        if (collapsableRow.type == 2) {
            val titleAndDetailRowViewHolder = holder as TitleAndDetailRowViewHolder
            // The title!! throws NullPointerException if a type 2 row has no title. Every type 2
            // row built here takes its title from a string resource.
            titleAndDetailRowViewHolder.bindData(collapsableRow.title!!, collapsableRow.subtitle)
        } else {
            // Only the title, the subtitle and the last argument change between rows. The last
            // argument is the disabled background color resource for type 1 header rows and null
            // for all other rows. A type 0 row such as a contact's name therefore keeps the
            // holder's default background.
            val singleRowData = SingleRowViewHolder.SingleRowData(collapsableRow.title, collapsableRow.subtitle, false, null, null,
                null, null, null, false, if (collapsableRow.type == 1) R.color.app_table_view_row_background_color_disabled else null)
            (holder as SingleRowViewHolder).bind(singleRowData, row, null)
        }
    }

    /**
     * Fills every section for one plan in a fixed order: overview, emergency contacts, owners,
     * residents, pets, additional information, building and property, then images last. The method
     * only appends, so a second call on the same instance adds a second full set after the first.
     * If one fill method throws, for example on a missing seasonalResidence, the sections after it
     * are never added.
     */
    fun setMainData(detail: ResidentialPlanDetailResponse) {
        fillPropertyOverview(detail)
        fillEmergencyContacts(detail)
        fillWhoOwnsThisProperty(detail)
        fillWhoLivesHere(detail)
        fillPets(detail)
        fillAditionalInfo(detail)
        fillBuildingAndProperty(detail)
        fillImages(detail)
    }

    /**
     * Always adds its section, even when it ends up holding only the property type row and the
     * privacy row. Enum ids from the response are used directly as ordinal indexes. Each id must
     * therefore fall within its enum's values() range, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private fun fillPropertyOverview(residentialPlan: ResidentialPlanDetailResponse) {
        val rows = ArrayList<AppTableViewCollapsableRow>()
        val relationShipId = residentialPlan.yourRelationShip
        if (relationShipId != null) {
            val relationShip = context.getString(R.string.property_information_provided_by)
            var relationShipText: String?
            if (relationShipId == 6) {
                //other
                relationShipText = residentialPlan.yourRelationShipOther
            } else {
                // Id 6 takes its value from the free-text yourRelationShipOther field, which can
                // be null and then leaves the row without a subtitle. Every other id is read by
                // ordinal; for example, id 2 shows YourRelationshipTypes.values()[2].text.
                relationShipText = YourRelationshipTypes.values()[relationShipId].text
            }
            val relationShipRow = AppTableViewCollapsableRow(relationShip, relationShipText, 0)
            rows.add(relationShipRow)
        }
        // The location row appears only when propertyLocation is present. Its text comes from the
        // getLocation extension on that object.
        if (residentialPlan.propertyLocation != null) {
            val locationRow = AppTableViewCollapsableRow(context.getString(R.string.location),
                residentialPlan.propertyLocation.getLocation(), 0)
            rows.add(locationRow)
        }
        // The property type row is always added, so propertyTypeId must be a valid ordinal of
        // PropertyType in every response.
        val propertyTypeRow = AppTableViewCollapsableRow(context.getString(R.string.property_type),
            PropertyType.values()[residentialPlan.propertyTypeId].text, 0)
        rows.add(propertyTypeRow)
        // Id 2 adds a second row under the multi family label. Its value is read from the same
        // PropertyType entry as the row above.
        if (residentialPlan.propertyTypeId == 2) { //multi family
            val multiFamilyRow = AppTableViewCollapsableRow(
                context.getString(R.string.multi_family_home_property_is), PropertyType.values()[residentialPlan.propertyTypeId].text, 0)
            rows.add(multiFamilyRow)
        }
        // The !! makes seasonalResidence required. A response without it throws
        // NullPointerException here, before this section or any later one is added.
        val seasonalResidence: SeasonalResidence = residentialPlan.seasonalResidence!!
        // The seasonal row is added only when isSeasonal is true, and its text comes from the
        // getDates extension. A non-seasonal home gets no row rather than a "No".
        if (seasonalResidence.isSeasonal) {
            val rowSeasonal = AppTableViewCollapsableRow(context.getString(R.string.seasonal_residence), seasonalResidence.getDates(), 0)
            rows.add(rowSeasonal)
        }
        // The privacy row is always added, and concerningPrivacy must be a valid ordinal of
        // ConcerningPrivacy.
        val privacyRow = AppTableViewCollapsableRow(context.getString(R.string.your_options_concerning_the_privacy_of_this_information),
            ConcerningPrivacy.values()[residentialPlan.concerningPrivacy].text, 0)
        rows.add(privacyRow)
        // The title here is a literal string, while every other section takes its title from a
        // string resource.
        sections.add(AppTableViewCollapsableSection("Property overview", rows, AppTableViewCollapsableSection.Type.COLLAPSABLE, false))
    }

    /**
     * Lists each contact as a type 1 header followed only by the fields it actually has. A null or
     * empty list adds no section at all.
     */
    private fun fillEmergencyContacts(residentialPlan: ResidentialPlanDetailResponse) {
        val emergencyContacts = residentialPlan.emergencyContacts
        if (emergencyContacts != null && emergencyContacts.isNotEmpty()) {
            val rows = ArrayList<AppTableViewCollapsableRow>()
            for (emergencyContact in emergencyContacts) {
                // Headers are numbered from one using indexOf plus one. With two contacts, the
                // headers read "Emergency contact #1" and "Emergency contact #2".
                val number = "Emergency contact #" + (emergencyContacts.indexOf(emergencyContact) + 1)
                val row = AppTableViewCollapsableRow(number, null, 1)
                rows.add(row)
                // isNullOrEmpty skips both null and empty values. A contact that has only a name
                // therefore gets its header and a single name row.
                if (!emergencyContact.name.isNullOrEmpty()) {
                    val nameRow = AppTableViewCollapsableRow(context.getString(R.string.name2), emergencyContact.name, 0)
                    rows.add(nameRow)
                }
                if (!emergencyContact.cellPhoneNumber.isNullOrEmpty()) {
                    val cellPhoneRow = AppTableViewCollapsableRow(context.getString(R.string.cellphone_number), emergencyContact.cellPhoneNumber, 0)
                    rows.add(cellPhoneRow)
                }
                if (!emergencyContact.homePhoneNumber.isNullOrEmpty()) {
                    val homePhoneRow = AppTableViewCollapsableRow(context.getString(R.string.home_phone_number), emergencyContact.homePhoneNumber, 0)
                    rows.add(homePhoneRow)
                }
                if (!emergencyContact.workPhoneNumber.isNullOrEmpty()) {
                    val workPhoneRow = AppTableViewCollapsableRow(context.getString(R.string.work_phone_number), emergencyContact.workPhoneNumber, 0)
                    rows.add(workPhoneRow)
                }
                // livesAtThisLocation is compared with true, so null and false both add nothing.
                // This group never shows a "No" row.
                if (emergencyContact.livesAtThisLocation == true) {
                    val livesAtRow = AppTableViewCollapsableRow(
                        context.getString(R.string.lives_at_this_location), context.getString(R.string.rp_yes), 0)
                    rows.add(livesAtRow)
                }
            }
            sections.add(AppTableViewCollapsableSection(
                context.getString(R.string.rp_emergency_contacts), rows, AppTableViewCollapsableSection.Type.COLLAPSABLE, true))
        }
    }

    /**
     * Builds the owners section the same way as the emergency contacts section: "Owner #n"
     * headers, then the non-empty name and phone rows. Only the flag row differs, using the
     * i_live_here label. The outer null check and the inner check guard the same list, and a null
     * or empty list adds no section.
     */
    private fun fillWhoOwnsThisProperty(residentialPlan: ResidentialPlanDetailResponse) {
        if (residentialPlan.whoOwnsProperty != null) {
            val whoOwnsThisProperty = residentialPlan.whoOwnsProperty
            if (whoOwnsThisProperty != null && whoOwnsThisProperty.isNotEmpty()) {
                val rows = ArrayList<AppTableViewCollapsableRow>()
                for (whoOwnsProperty in whoOwnsThisProperty) {
                    val number = "Owner #" + (whoOwnsThisProperty.indexOf(whoOwnsProperty) + 1)
                    val row = AppTableViewCollapsableRow(number, null, 1)
                    rows.add(row)
                    if (!whoOwnsProperty.name.isNullOrEmpty()) {
                        val nameRow = AppTableViewCollapsableRow(context.getString(R.string.name2), whoOwnsProperty.name, 0)
                        rows.add(nameRow)
                    }
                    if (!whoOwnsProperty.cellPhoneNumber.isNullOrEmpty()) {
                        val cellPhoneRow = AppTableViewCollapsableRow(context.getString(R.string.cellphone_number), whoOwnsProperty.cellPhoneNumber, 0)
                        rows.add(cellPhoneRow)
                    }
                    if (!whoOwnsProperty.homePhoneNumber.isNullOrEmpty()) {
                        val homePhoneRow = AppTableViewCollapsableRow(context.getString(R.string.home_phone_number), whoOwnsProperty.homePhoneNumber, 0)
                        rows.add(homePhoneRow)
                    }
                    if (!whoOwnsProperty.workPhoneNumber.isNullOrEmpty()) {
                        val workPhoneRow = AppTableViewCollapsableRow(context.getString(R.string.work_phone_number), whoOwnsProperty.workPhoneNumber, 0)
                        rows.add(workPhoneRow)
                    }
                    if (whoOwnsProperty.livesAtThisLocation == true) {
                        val livesAtRow = AppTableViewCollapsableRow(
                            context.getString(R.string.i_live_here), context.getString(R.string.rp_yes), 0)
                        rows.add(livesAtRow)
                    }
                }
                sections.add(AppTableViewCollapsableSection(context.getString(R.string.rp_who_owns_this_property),
                    rows, AppTableViewCollapsableSection.Type.COLLAPSABLE, true))
            }
        }
    }

    /**
     * Adds the residents section whenever whoLivesHereIds is present. It holds two type 2 rows
     * with the counts shown as text; for example, 2 adults and 0 children show as "2" and "0". The
     * section is actionable only when the full whoLivesHere data is also present. Otherwise its
     * type is NONE.
     */
    private fun fillWhoLivesHere(residentialPlan: ResidentialPlanDetailResponse) {
        if (residentialPlan.whoLivesHereIds != null) {
            val rows = ArrayList<AppTableViewCollapsableRow>()
            val adults = context.getString(R.string.rp_adults)
            val adultsCount = residentialPlan.whoLivesHereIds.numberOfAdults.toString()
            val adultRow = AppTableViewCollapsableRow(adults, adultsCount, 2)
            rows.add(adultRow)
            val children = context.getString(R.string.rp_children)
            val childrenUnder18 = residentialPlan.whoLivesHereIds.numberOfChildren.toString()
            val childrenRow = AppTableViewCollapsableRow(children, childrenUnder18, 2)
            rows.add(childrenRow)

            sections.add(AppTableViewCollapsableSection(context.getString(R.string.rp_who_lives_here),
                rows, if (residentialPlan.whoLivesHere != null) AppTableViewCollapsableSection.Type.ACTIONABLE else AppTableViewCollapsableSection.Type.NONE) {
                // The lambda is passed for both section types and checks whoLivesHere again. A tap
                // therefore starts the residents screen only when there is data to send.
                if (residentialPlan.whoLivesHere != null) {
                    val i: Intent
                    // The residents are turned into JSON by Tools.getJsonFromObject and passed to
                    // BaseSectionActivity.createIntent in a bundle under the key "whoLives". The
                    // receiving screen must read that same key.
                    i = BaseSectionActivity.createIntent(activity, SectionFragmentType.RESIDENTIAL_WHOLIVES,
                        bundleOf("whoLives" to Tools.getJsonFromObject(residentialPlan.whoLivesHere)))

                    // The screen is started through the base class's context with no launch
                    // options bundle.
                    ContextCompat.startActivity(context, i, null)
                }
            })
        }
    }

    /**
     * Adds the pets section only when petIds is present and anyPets is true. The indoor and
     * outdoor counts become type 2 rows, for example "1" and "3". The section is always
     * actionable.
     */
    private fun fillPets(residentialPlan: ResidentialPlanDetailResponse) {
        if (residentialPlan.petIds != null && residentialPlan.petIds.anyPets) {
            val rows = ArrayList<AppTableViewCollapsableRow>()
            val indoorPets = context.getString(R.string.rp_number_pets_indoor)
            val indoorPetsCount = residentialPlan.petIds.indoorPets.toString()
            val indoorPetsRow = AppTableViewCollapsableRow(indoorPets, indoorPetsCount, 2)
            rows.add(indoorPetsRow)
            val outdoorPets = context.getString(R.string.rp_number_pets_outdoor)
            val outdoorPetsCount = residentialPlan.petIds.outdoorPets.toString()
            val outdoorPetsRow = AppTableViewCollapsableRow(outdoorPets, outdoorPetsCount, 2)
            rows.add(outdoorPetsRow)
            sections.add(AppTableViewCollapsableSection(context.getString(R.string.rp_do_any_pets),
                rows, AppTableViewCollapsableSection.Type.ACTIONABLE) {
                // Unlike the residents section, this intent comes from
                // Tools.createBaseSectionActivityIntent, and the data is sent as a plain string
                // extra instead of a bundle.
                val i = Tools.createBaseSectionActivityIntent(activity, SectionFragmentType.RESIDENTIAL_PETS)
                val gson = Gson()
                // The pets list is turned into JSON at tap time, not when the section is built,
                // and is sent as the "pets" extra. The pets screen must read that key.
                val pets = gson.toJson(residentialPlan.pets)
                i.putExtra("pets", pets)
                ContextCompat.startActivity(context, i, null)
            })
        }
    }

    /**
     * Adds a single-row section only when additionalInformation is present and its
     * hasAdditionalInformation flag is true. The row's value is the information text as given.
     */
    private fun fillAditionalInfo(residentialPlan: ResidentialPlanDetailResponse) {
        if (residentialPlan.additionalInformation != null && residentialPlan.additionalInformation.hasAdditionalInformation) {
            val rows = ArrayList<AppTableViewCollapsableRow>()
            val additionalInfo = context.getString(R.string.rp_additional_information_row)
            val information = residentialPlan.additionalInformation.information
            val additionalInfoRow = AppTableViewCollapsableRow(additionalInfo, information, 0)
            rows.add(additionalInfoRow)
            sections.add(AppTableViewCollapsableSection(context.getString(R.string.rp_additional_information),
                rows, AppTableViewCollapsableSection.Type.COLLAPSABLE, true))
        }
    }

    /**
     * Adds a section with no rows that only serves as a tap target. Nothing is added when images
     * is null or empty.
     */
    private fun fillImages(residentialPlan: ResidentialPlanDetailResponse) {
        if (residentialPlan.images != null && residentialPlan.images.isNotEmpty()) {
            sections.add(AppTableViewCollapsableSection(context.getString(R.string.rp_images),
                ArrayList<AppTableViewCollapsableRow>(), AppTableViewCollapsableSection.Type.ACTIONABLE) {
                // Clearing first stops images from an earlier tap from staying in the array next
                // to this plan's images, which are then added in response order.
                singleton.imageArray.clear()
                for (i in residentialPlan.images.indices) {
                    val img = residentialPlan.images[i]
                    singleton.addImageToArray(img)
                }
                // The intent carries no images. They reach the next screen only through the
                // singleton array filled just above, so the fill must happen before the start.
                val intent = Tools.createBaseSectionActivityIntent(activity, SectionFragmentType.RESIDENTAL_IMAGES)
                ContextCompat.startActivity(context, intent, null)
            })
        }
    }

    /**
     * Builds one section from up to seven groups, in this fixed order: access, alarm, water,
     * building information, utilities, roofing and hazardous materials. All groups except the
     * alarm begin with a type 1 header row.
     */
    private fun fillBuildingAndProperty(residentialPlan: ResidentialPlanDetailResponse) {
        // The section needs at least one of these seven groups to be present. buildingInformation is
        // among them, so building details alone add the section.
        if (residentialPlan.buildingAndProperty != null && (residentialPlan.buildingAndProperty.propertyAccess != null
                        || residentialPlan.buildingAndProperty.hazardousMaterials != null
                        || residentialPlan.buildingAndProperty.roofing != null
                        || residentialPlan.buildingAndProperty.utilities != null
                        || residentialPlan.buildingAndProperty.waterSupply != null
                        || residentialPlan.buildingAndProperty.fireAlarmSystem != null
                        || residentialPlan.buildingAndProperty.buildingInformation != null)
        ) {
            // A single row list is shared by every group, so the order of the blocks below is the
            // order shown on screen.
            val rows = ArrayList<AppTableViewCollapsableRow>()
            if (residentialPlan.buildingAndProperty.propertyAccess != null) {
                // The access header is added as soon as propertyAccess exists, even if none of the
                // fields below add a row.
                val propertyAccessRow = AppTableViewCollapsableRow("Property Access", null, 1)
                rows.add(propertyAccessRow)
                // The gate row needs a non-null code and shows it after "Yes, ". There is no row
                // for a gate without a code.
                if (residentialPlan.buildingAndProperty.propertyAccess.gateDriveway != null
                        && residentialPlan.buildingAndProperty.propertyAccess.gateDriveway.code != null) {
                    val gateRow = AppTableViewCollapsableRow(context.getString(R.string.gate_to_the_driveway), "Yes, ${residentialPlan.buildingAndProperty.propertyAccess.gateDriveway.code}", 0)
                    rows.add(gateRow)
                }
                // Each true flag adds a fixed label, and the labels are joined with a newline
                // followed by a space. For example, steep plus bridge gives "Steep driveway\n
                // Bridge". When accessConcerns exists but nothing is set, the row still appears
                // with an empty value.
                if (residentialPlan.buildingAndProperty.propertyAccess.accessConcerns != null) {
                    val concernsText = ArrayList<String?>()
                    if (residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.steepDriveway) {
                        concernsText.add("Steep driveway")
                    }
                    if (residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.narrowDriveway) {
                        concernsText.add("Narrow driveway")
                    }
                    if (residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.longDriveway) {
                        concernsText.add("Long driveway")
                    }
                    if (residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.bridge) {
                        concernsText.add("Bridge")
                    }
                    // The other concern counts only when isChecked is true. Its description
                    // follows "Other, " when present, and otherwise the entry is just "Other".
                    if (residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.other != null
                            && residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.other.isChecked == true) {
                        if (residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.other.description != null) {
                            concernsText.add("Other, ${residentialPlan.buildingAndProperty.propertyAccess.accessConcerns.other.description}")
                        } else {
                            concernsText.add("Other")
                        }
                    }
                    val concernsRow = AppTableViewCollapsableRow(context.getString(R.string.access_concerns), TextUtils.join("\n ", concernsText), 0)
                    rows.add(concernsRow)
                }
                // The key-holder row needs isChecked true and a name. The optional details follow
                // "Yes, " and are joined with ", ". For example, name, relationship and phone give
                // "Yes, <name>, <relationship>, Phone: <phone>".
                if (residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact != null
                        && residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.isChecked == true
                        && residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.name != null) {
                    val contactDetails = ArrayList<String?>()
                    if (residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.name != null) {
                        contactDetails.add(residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.name)
                    }
                    if (residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.relationship != null) {
                        contactDetails.add(residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.relationship)
                    }
                    if (residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.phone != null) {
                        contactDetails.add("Phone: ${residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.phone}")
                    }
                    if (residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.address != null) {
                        contactDetails.add("Address: ${residentialPlan.buildingAndProperty.propertyAccess.gainAccessContact.address}")
                    }
                    val contactRow = AppTableViewCollapsableRow(context.getString(R.string.contact_with_key), "Yes, ${TextUtils.join(", ", contactDetails)}", 0)
                    rows.add(contactRow)
                }
                // The garage row needs isChecked true. It shows "Yes, " plus the code when there
                // is one, and otherwise the rp_yes string. The garage, remote access and Knox Box
                // labels are literal strings, not resources.
                if (residentialPlan.buildingAndProperty.propertyAccess.garageCodeToLiftDoor != null
                        && residentialPlan.buildingAndProperty.propertyAccess.garageCodeToLiftDoor.isChecked == true) {
                    if (residentialPlan.buildingAndProperty.propertyAccess.garageCodeToLiftDoor.code != null) {
                        val garageCodeRow = AppTableViewCollapsableRow("Garage code:", "Yes, ${residentialPlan.buildingAndProperty.propertyAccess.garageCodeToLiftDoor.code}", 0)
                        rows.add(garageCodeRow)
                    } else {
                        val garageCodeRow = AppTableViewCollapsableRow("Garage code:", context.getString(R.string.rp_yes), 0)
                        rows.add(garageCodeRow)
                    }

                }
                // The remote access row needs isChecked true. If both name and phoneNumber are
                // null, the join yields an empty string and the value is just "Yes, ".
                if (residentialPlan.buildingAndProperty.propertyAccess.doorsRemotely != null
                        && residentialPlan.buildingAndProperty.propertyAccess.doorsRemotely.isChecked == true) {
                    val remoteOpenDetails = ArrayList<String?>()
                    if (residentialPlan.buildingAndProperty.propertyAccess.doorsRemotely.name != null) {
                        remoteOpenDetails.add(residentialPlan.buildingAndProperty.propertyAccess.doorsRemotely.name)
                    }
                    if (residentialPlan.buildingAndProperty.propertyAccess.doorsRemotely.phoneNumber != null) {
                        remoteOpenDetails.add("Phone: ${residentialPlan.buildingAndProperty.propertyAccess.doorsRemotely.phoneNumber}")
                    }
                    val remoteOpenRow = AppTableViewCollapsableRow("Can someone open the property remotely:", "Yes, ${TextUtils.join(", ", remoteOpenDetails)}", 0)
                    rows.add(remoteOpenRow)
                }
                // The Knox Box row is added only when a location is given, and that location
                // follows "Yes, ".
                if (residentialPlan.buildingAndProperty.propertyAccess.knoxBox != null
                        && residentialPlan.buildingAndProperty.propertyAccess.knoxBox.location != null) {
                    val knoxBoxRow = AppTableViewCollapsableRow("Knox Box:", "Yes, ${residentialPlan.buildingAndProperty.propertyAccess.knoxBox.location}", 0)
                    rows.add(knoxBoxRow)
                }
            }
            // The alarm has no header, so its row sits right after the access rows, or at the top
            // of the section when propertyAccess is null. It needs isChecked true, and its
            // location is appended when present.
            if (residentialPlan.buildingAndProperty.fireAlarmSystem != null
                    && residentialPlan.buildingAndProperty.fireAlarmSystem.isChecked == true) {
                if (residentialPlan.buildingAndProperty.fireAlarmSystem.location != null) {
                    val fireAlarmRow = AppTableViewCollapsableRow("Alarm System:", "Yes, ${residentialPlan.buildingAndProperty.fireAlarmSystem.location}", 0)
                    rows.add(fireAlarmRow)
                } else {
                    val fireAlarmRow = AppTableViewCollapsableRow("Alarm System:", context.getString(R.string.rp_yes), 0)
                    rows.add(fireAlarmRow)
                }
            }
            // The water header is added whenever waterSupply exists, even if none of its rows
            // follow.
            if (residentialPlan.buildingAndProperty.waterSupply != null) {
                val waterSupplyRow = AppTableViewCollapsableRow("Water Supply", null, 1)
                rows.add(waterSupplyRow)
                // The sprinkler row is added only when the flag is true, so a false value adds no
                // row rather than "No". The pool row below follows the same rule.
                if (residentialPlan.buildingAndProperty.waterSupply.fireSprinklerSystem) {
                    val fireSprinklerText = if (residentialPlan.buildingAndProperty.waterSupply.fireSprinklerSystem) "Yes" else "No"
                    val fireSprinklerRow = AppTableViewCollapsableRow("Fire sprinkler system:", fireSprinklerText, 0)
                    rows.add(fireSprinklerRow)
                }
                // The hydrant row needs isChecked true. With a location the value is "Yes,
                // <location>"; without one it is the rp_yes string.
                if (residentialPlan.buildingAndProperty.waterSupply.hydrantNearTheProperty != null
                        && residentialPlan.buildingAndProperty.waterSupply.hydrantNearTheProperty.isChecked == true) {
                    if (residentialPlan.buildingAndProperty.waterSupply.hydrantNearTheProperty.location != null) {
                        val hydrantText = if (residentialPlan.buildingAndProperty.waterSupply.hydrantNearTheProperty.isChecked == true)
                            if (residentialPlan.buildingAndProperty.waterSupply.hydrantNearTheProperty.location != null) "Yes, ${residentialPlan.buildingAndProperty.waterSupply.hydrantNearTheProperty.location}" else "Yes"
                        else "No"
                        val hydrantRow = AppTableViewCollapsableRow("Hydrant Near Property:", hydrantText, 0)
                        rows.add(hydrantRow)
                    } else {
                        val hydrantRow = AppTableViewCollapsableRow("Hydrant Near Property:", context.getString(R.string.rp_yes), 0)
                        rows.add(hydrantRow)
                    }
                }

                if (residentialPlan.buildingAndProperty.waterSupply.haveAPool) {
                    val poolText = if (residentialPlan.buildingAndProperty.waterSupply.haveAPool) "Yes" else "No"
                    val poolRow = AppTableViewCollapsableRow("Pool:", poolText, 0)
                    rows.add(poolRow)
                }
                // When the pond is checked, a "Yes" row is added. The dry hydrant row is
                // considered only inside this branch, so an unchecked pond hides it even if the
                // dry hydrant connection is set.
                if (residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty != null
                        && residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty.isChecked == true) {
                    val pondText = if (residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty.isChecked == true) "Yes" else "No"
                    val pondRow = AppTableViewCollapsableRow("Pond, river or stream on:", pondText, 0)
                    rows.add(pondRow)

                    if (residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty.dryHydrantConnection != null
                            && residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty.dryHydrantConnection.isChecked == true) {
                        val hydrantText = if (residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty.dryHydrantConnection.isChecked == true)
                            if (residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty.dryHydrantConnection.location != null) "Yes, ${residentialPlan.buildingAndProperty.waterSupply.pondAdjacentToTheProperty.dryHydrantConnection.location}" else "Yes"
                        else "No"
                        val hydrantRow = AppTableViewCollapsableRow("Dry Hydrant:", hydrantText, 0)
                        rows.add(hydrantRow)
                    }
                }
            }
            // Building information appears whenever it is present.
            if (residentialPlan.buildingAndProperty.buildingInformation != null) {
                val buildingInfoRow = AppTableViewCollapsableRow("Building Information", null, 1)
                rows.add(buildingInfoRow)
                // A value of zero counts as not given, for both square footage and year. For
                // example, 1800 shows as "1800", while 0 adds no row.
                if (residentialPlan.buildingAndProperty.buildingInformation.totalSquareFootage != 0) {
                    val footageCount = residentialPlan.buildingAndProperty.buildingInformation.totalSquareFootage.toString()
                    val footageRow = AppTableViewCollapsableRow("Total Square Footage:", footageCount, 0)
                    rows.add(footageRow)
                }
                if (residentialPlan.buildingAndProperty.buildingInformation.yearOfConstruction != 0) {
                    val year = residentialPlan.buildingAndProperty.buildingInformation.yearOfConstruction.toString()
                    val yearRow = AppTableViewCollapsableRow("Year of construction:", year, 0)
                    rows.add(yearRow)
                }
                if (residentialPlan.buildingAndProperty.buildingInformation.attachedGarage) {
                    val garageText = if (residentialPlan.buildingAndProperty.buildingInformation.attachedGarage) "Yes" else "No"
                    val garageRow = AppTableViewCollapsableRow("Attached Garage:", garageText, 0)
                    rows.add(garageRow)
                }
                // The stories row shows both counts in one value; for example, 2 above and 1 below
                // gives "Above ground: 2, Below ground: 1".
                if (residentialPlan.buildingAndProperty.buildingInformation.numberOfStories != null) {
                    val storiesText = "Above ground: ${residentialPlan.buildingAndProperty.buildingInformation.numberOfStories.aboveGround}, Below ground: ${residentialPlan.buildingAndProperty.buildingInformation.numberOfStories.belowGround}"
                    val storiesRow = AppTableViewCollapsableRow("Number of stories:", storiesText, 0)
                    rows.add(storiesRow)
                }
                // The two basement checks are independent. The Basement row needs isChecked true,
                // but the walkout row needs only a non-null basement with walkoutBasementDoor set,
                // so it can appear without the Basement row.
                if (residentialPlan.buildingAndProperty.buildingInformation.basement != null
                        && residentialPlan.buildingAndProperty.buildingInformation.basement.isChecked == true) {
                    val basementRow = AppTableViewCollapsableRow("Basement:", context.getString(R.string.rp_yes), 0)
                    rows.add(basementRow)
                }
                if (residentialPlan.buildingAndProperty.buildingInformation.basement != null
                        && residentialPlan.buildingAndProperty.buildingInformation.basement.walkoutBasementDoor) {

                    val walkoutText = if (residentialPlan.buildingAndProperty.buildingInformation.basement.walkoutBasementDoor == true) "Yes" else "No"
                    val walkoutRow = AppTableViewCollapsableRow("Walkout basement door:", walkoutText, 0)
                    rows.add(walkoutRow)
                }
                // The business row needs isChecked true, and its location follows "Yes, " when
                // present.
                if (residentialPlan.buildingAndProperty.buildingInformation.businessesLocatedInTheBuilding != null
                        && residentialPlan.buildingAndProperty.buildingInformation.businessesLocatedInTheBuilding.isChecked == true) {
                    val businessText = if (residentialPlan.buildingAndProperty.buildingInformation.businessesLocatedInTheBuilding.isChecked == true)
                        if (residentialPlan.buildingAndProperty.buildingInformation.businessesLocatedInTheBuilding.location != null) "Yes, ${residentialPlan.buildingAndProperty.buildingInformation.businessesLocatedInTheBuilding.location}" else "Yes"
                    else "No"
                    val businessRow = AppTableViewCollapsableRow("Business located in the building:", businessText, 0)
                    rows.add(businessRow)
                }
                // The truss floor and truss roof rows appear only when their flags are true, and
                // each then reads "Yes".
                if (residentialPlan.buildingAndProperty.buildingInformation.trussFloor) {
                    val trussFloorText = if (residentialPlan.buildingAndProperty.buildingInformation.trussFloor == true) "Yes" else "No"
                    val trussFloorRow = AppTableViewCollapsableRow("Truss floor:", trussFloorText, 0)
                    rows.add(trussFloorRow)
                }
                if (residentialPlan.buildingAndProperty.buildingInformation.trussRoof) {
                    val trussRoofText = if (residentialPlan.buildingAndProperty.buildingInformation.trussRoof == true) "Yes" else "No"
                    val trussRoofRow = AppTableViewCollapsableRow("Truss roof:", trussRoofText, 0)
                    rows.add(trussRoofRow)
                }
            }
            // The utilities header is added whenever utilities exists. The electrical, water and
            // main shut-off rows all follow the same shutOff rule.
            if (residentialPlan.buildingAndProperty.utilities != null) {
                val utilitiesRow = AppTableViewCollapsableRow("Utilities", null, 1)
                rows.add(utilitiesRow)
                // shutOff 1 means the shut off is inside
                if (residentialPlan.buildingAndProperty.utilities.electricalShutOffLocation != null) {
                    // Any shutOff value other than 1, such as 0 or 2, gives "Outside" and drops
                    // the location entirely. A value of 1 with the location "basement" gives
                    // "Inside, basement", and 1 with no location gives "Inside".
                    if (residentialPlan.buildingAndProperty.utilities.electricalShutOffLocation.shutOff == 1) {
                        if (residentialPlan.buildingAndProperty.utilities.electricalShutOffLocation.location != null) {
                            val insideText = if (residentialPlan.buildingAndProperty.utilities.electricalShutOffLocation.shutOff == 1) "Inside, " else "Outside, "
                            val electricalRow = AppTableViewCollapsableRow("Electrical shut off location:", "$insideText${residentialPlan.buildingAndProperty.utilities.electricalShutOffLocation.location}", 0)
                            rows.add(electricalRow)
                        } else {
                            rows.add(AppTableViewCollapsableRow("Electrical shut off location:", "Inside", 0))
                        }
                    } else {
                        rows.add(AppTableViewCollapsableRow("Electrical shut off location:", "Outside", 0))
                    }
                }
                // The water shut-off row uses the same rule as the electrical one: only 1 means
                // inside, and only inside shows the location.
                if (residentialPlan.buildingAndProperty.utilities.waterShutOffLocation != null) {
                    if (residentialPlan.buildingAndProperty.utilities.waterShutOffLocation.shutOff == 1) {
                        if (residentialPlan.buildingAndProperty.utilities.waterShutOffLocation.location != null) {
                            val insideText = if (residentialPlan.buildingAndProperty.utilities.waterShutOffLocation.shutOff == 1) "Inside, " else "Outside, "
                            rows.add(AppTableViewCollapsableRow("Water shut off location:", "$insideText${residentialPlan.buildingAndProperty.utilities.waterShutOffLocation.location}", 0))
                        } else {
                            rows.add(AppTableViewCollapsableRow("Water shut off location:", "Inside", 0))
                        }
                    } else {
                        rows.add(AppTableViewCollapsableRow("Water shut off location:", "Outside", 0))
                    }
                }
                // Heat source is a nested type 1 header inside Utilities. The gas and propane rows
                // appear only when their flags are true. The propane location and other text are
                // added whenever they are non-null, independent of the propane flag.
                if (residentialPlan.buildingAndProperty.utilities.heatSource != null) {
                    val heatSourceRow = AppTableViewCollapsableRow("Heat Source", null, 1)
                    rows.add(heatSourceRow)
                    if (residentialPlan.buildingAndProperty.utilities.heatSource.naturalGas) {
                        val gasText = if (residentialPlan.buildingAndProperty.utilities.heatSource.naturalGas == true) "Yes" else "No"
                        val gasRow = AppTableViewCollapsableRow("Natural Gas:", gasText, 0)
                        rows.add(gasRow)
                    }
                    if (residentialPlan.buildingAndProperty.utilities.heatSource.propane) {
                        val propaneText = if (residentialPlan.buildingAndProperty.utilities.heatSource.propane == true) "Yes" else "No"
                        val propaneRow = AppTableViewCollapsableRow("Propane:", propaneText, 0)
                        rows.add(propaneRow)
                    }
                    if (residentialPlan.buildingAndProperty.utilities.heatSource.propaneTankLocation != null) {
                        val propaneLocationRow = AppTableViewCollapsableRow("Propane Location:", residentialPlan.buildingAndProperty.utilities.heatSource.propaneTankLocation, 0)
                        rows.add(propaneLocationRow)
                    }
                    if (residentialPlan.buildingAndProperty.utilities.heatSource.other != null) {
                        val otherRow = AppTableViewCollapsableRow("Other:", residentialPlan.buildingAndProperty.utilities.heatSource.other, 0)
                        rows.add(otherRow)
                    }
                    // The main shut-off row uses the same shutOff rule: 1 gives "Inside" or
                    // "Inside, <location>", and any other value gives "Outside".
                    if (residentialPlan.buildingAndProperty.utilities.heatSource.mainShutOffLocation != null) {
                        if (residentialPlan.buildingAndProperty.utilities.heatSource.mainShutOffLocation.shutOff == 1) {
                            if (residentialPlan.buildingAndProperty.utilities.heatSource.mainShutOffLocation.location != null) {
                                val insideText = if (residentialPlan.buildingAndProperty.utilities.heatSource.mainShutOffLocation.shutOff == 1) "Inside, " else "Outside, "
                                rows.add(AppTableViewCollapsableRow("Main shut off location:", "$insideText${residentialPlan.buildingAndProperty.utilities.heatSource.mainShutOffLocation.location}", 0))
                            } else {
                                rows.add(AppTableViewCollapsableRow("Main shut off location:", "Inside", 0))
                            }
                        } else {
                            rows.add(AppTableViewCollapsableRow("Main shut off location:", "Outside", 0))
                        }
                    }
                }
                // The generator has two separate checks. The Yes row needs isChecked true, but the
                // Location row is added whenever a location exists, even if the generator is not
                // checked.
                if (residentialPlan.buildingAndProperty.utilities.automaticBackupGenerator != null
                        && residentialPlan.buildingAndProperty.utilities.automaticBackupGenerator.isChecked == true) {
                    rows.add(AppTableViewCollapsableRow("Automatic backup generator:", context.getString(R.string.rp_yes), 0))
                }
                if (residentialPlan.buildingAndProperty.utilities.automaticBackupGenerator != null
                        && residentialPlan.buildingAndProperty.utilities.automaticBackupGenerator.location != null) {
                    rows.add(AppTableViewCollapsableRow("Location:", residentialPlan.buildingAndProperty.utilities.automaticBackupGenerator.location, 0))
                }
            }
            // The roofing header is added whenever roofing exists. Solar panel rows appear only
            // when isChecked is true, followed by the optional location and portion rows.
            if (residentialPlan.buildingAndProperty.roofing != null) {
                val roofingRow = AppTableViewCollapsableRow("Roofing", null, 1)
                rows.add(roofingRow)
                if (residentialPlan.buildingAndProperty.roofing.solarPanel != null
                        && residentialPlan.buildingAndProperty.roofing.solarPanel.isChecked == true) {
                    val solarText = if (residentialPlan.buildingAndProperty.roofing.solarPanel.isChecked == true) "Yes" else "No"
                    rows.add(AppTableViewCollapsableRow("Solar panel:", solarText, 0))
                    if (residentialPlan.buildingAndProperty.roofing.solarPanel.location != null) {
                        rows.add(AppTableViewCollapsableRow("Location:", residentialPlan.buildingAndProperty.roofing.solarPanel.location, 0))
                    }
                    if (residentialPlan.buildingAndProperty.roofing.solarPanel.portion != null) {
                        rows.add(AppTableViewCollapsableRow("Portion:", residentialPlan.buildingAndProperty.roofing.solarPanel.portion, 0))
                    }
                }
                // Each true material flag adds a label, and the labels are joined with a plain
                // newline. For example, composite shingles plus metal gives "Composite
                // shingles\nMetal", and other text is added as "Other: <text>". A roof with
                // nothing set still adds the row, with an empty value.
                if (residentialPlan.buildingAndProperty.roofing.roof != null) {
                    val roofTypeRow = ArrayList<String?>()
                    if (residentialPlan.buildingAndProperty.roofing.roof.compositeShingles) {
                        roofTypeRow.add("Composite shingles")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.treatedWoodShingles) {
                        roofTypeRow.add("Treated wood shingles")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.untreatedWoodShingles) {
                        roofTypeRow.add("Untreated wood shingles")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.tileClay) {
                        roofTypeRow.add("Tile-Clay")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.tileCement) {
                        roofTypeRow.add("Tile-Cement")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.tileSlate) {
                        roofTypeRow.add("Tile-Slate")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.tileOther) {
                        roofTypeRow.add("Tile-Other")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.metal) {
                        roofTypeRow.add("Metal")
                    }
                    if (residentialPlan.buildingAndProperty.roofing.roof.other != null) {
                        roofTypeRow.add("Other: ${residentialPlan.buildingAndProperty.roofing.roof.other}")
                    }
                    val roofTypeRowText = TextUtils.join("\n", roofTypeRow)
                    rows.add(AppTableViewCollapsableRow("Your roof is:", roofTypeRowText, 0))
                }
            }
            // The group is entered when at least one of the six entries is non-null, but each row
            // below also needs that entry's isChecked to be true.
            if (residentialPlan.buildingAndProperty.hazardousMaterials != null
                    && (residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial != null
                            || residentialPlan.buildingAndProperty.hazardousMaterials.gasolineTanks != null
                            || residentialPlan.buildingAndProperty.hazardousMaterials.oxygenTanks != null
                            || residentialPlan.buildingAndProperty.hazardousMaterials.chlorineContainers != null
                            || residentialPlan.buildingAndProperty.hazardousMaterials.propaneTanks != null
                            || residentialPlan.buildingAndProperty.hazardousMaterials.ammunition != null)) {

                val hazardousMaterialsRow = AppTableViewCollapsableRow("Hazardous Materials", null, 1)
                rows.add(hazardousMaterialsRow)
                // This flag records whether any material row was added, so that the header can be
                // taken out again at the end.
                var hasHazardousMaterialsPresent = false
                if (residentialPlan.buildingAndProperty.hazardousMaterials.oxygenTanks != null
                        && residentialPlan.buildingAndProperty.hazardousMaterials.oxygenTanks.isChecked == true) {
                    // Each checked material shows "Yes, <location>" when a location is given and
                    // "Yes" otherwise. Gasoline, propane, ammunition and chlorine below use the
                    // same pattern.
                    val oxygenTanksText = if (residentialPlan.buildingAndProperty.hazardousMaterials.oxygenTanks.isChecked == true)
                        if (residentialPlan.buildingAndProperty.hazardousMaterials.oxygenTanks.location != null) "Yes, ${residentialPlan.buildingAndProperty.hazardousMaterials.oxygenTanks.location}" else "Yes"
                    else "No"
                    rows.add(AppTableViewCollapsableRow("Oxygen Tanks:", oxygenTanksText, 0))
                    hasHazardousMaterialsPresent = true
                }
                if (residentialPlan.buildingAndProperty.hazardousMaterials.gasolineTanks != null
                        && residentialPlan.buildingAndProperty.hazardousMaterials.gasolineTanks.isChecked == true) {
                    val gasolineTanksText = if (residentialPlan.buildingAndProperty.hazardousMaterials.gasolineTanks.isChecked == true)
                        if (residentialPlan.buildingAndProperty.hazardousMaterials.gasolineTanks.location != null) "Yes, ${residentialPlan.buildingAndProperty.hazardousMaterials.gasolineTanks.location}" else "Yes"
                    else "No"
                    rows.add(AppTableViewCollapsableRow("Gasoline Tanks:", gasolineTanksText, 0))
                    hasHazardousMaterialsPresent = true
                }
                if (residentialPlan.buildingAndProperty.hazardousMaterials.propaneTanks != null
                        && residentialPlan.buildingAndProperty.hazardousMaterials.propaneTanks.isChecked == true) {
                    val propaneTanksText = if (residentialPlan.buildingAndProperty.hazardousMaterials.propaneTanks.isChecked == true)
                        if (residentialPlan.buildingAndProperty.hazardousMaterials.propaneTanks.location != null) "Yes, ${residentialPlan.buildingAndProperty.hazardousMaterials.propaneTanks.location}" else "Yes"
                    else "No"
                    rows.add(AppTableViewCollapsableRow("Propane Tanks:", propaneTanksText, 0))
                    hasHazardousMaterialsPresent = true
                }
                if (residentialPlan.buildingAndProperty.hazardousMaterials.ammunition != null
                        && residentialPlan.buildingAndProperty.hazardousMaterials.ammunition.isChecked == true) {
                    val ammunitionText = if (residentialPlan.buildingAndProperty.hazardousMaterials.ammunition.isChecked == true)
                        if (residentialPlan.buildingAndProperty.hazardousMaterials.ammunition.location != null) "Yes, ${residentialPlan.buildingAndProperty.hazardousMaterials.ammunition.location}" else "Yes"
                    else "No"
                    rows.add(AppTableViewCollapsableRow("Ammunition:", ammunitionText, 0))
                    hasHazardousMaterialsPresent = true
                }
                if (residentialPlan.buildingAndProperty.hazardousMaterials.chlorineContainers != null
                        && residentialPlan.buildingAndProperty.hazardousMaterials.chlorineContainers.isChecked == true) {
                    val chlorineContainersText: String
                    chlorineContainersText =
                            if (residentialPlan.buildingAndProperty.hazardousMaterials.chlorineContainers.isChecked == true) if (residentialPlan.buildingAndProperty.hazardousMaterials.chlorineContainers.location != null) "Yes, ${residentialPlan.buildingAndProperty.hazardousMaterials.chlorineContainers.location}" else "Yes" else "No"
                    rows.add(AppTableViewCollapsableRow("Chlorine containers:", chlorineContainersText, 0))
                    hasHazardousMaterialsPresent = true
                }
                if (residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial != null
                        && residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial.isChecked == true) {
                    val otherMaterialText = if (residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial.isChecked == true)
                        // The other material value joins description and location with ", " only
                        // when both are set. If either one is missing, the value is an empty
                        // string.
                        if (residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial.description != null
                                && residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial.location != null) "${residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial.description}, ${residentialPlan.buildingAndProperty.hazardousMaterials.otherMaterial.location}" else ""
                    else "No"
                    rows.add(AppTableViewCollapsableRow("Other Material:", otherMaterialText, 0))
                    hasHazardousMaterialsPresent = true
                }

                // When no material was checked, the header is removed so that it does not stand
                // alone at the end of the section.
                if (!hasHazardousMaterialsPresent) {
                    rows.remove(hazardousMaterialsRow)
                }
            }
            // The section is added even when some groups produced only headers. If
            // hazardousMaterials is the only group present and none of its entries is checked, the
            // section is added with no rows at all.
            sections.add(AppTableViewCollapsableSection(context.getString(R.string.rp_building_property),
                rows, AppTableViewCollapsableSection.Type.COLLAPSABLE, true))
        }
    }
}
