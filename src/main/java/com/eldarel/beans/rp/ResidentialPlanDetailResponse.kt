/*
 * Gathers one residential plan's fields into a single immutable value. Nested parts such as
 * contacts, pets, occupants and owners are lists or objects, and every property typed nullable may
 * be null, so callers must check before use.
 */
package com.eldarel.beans.rp

/**
 * The generated equals and copy cover all twenty-seven properties, so two plans are equal only
 * when every field matches.
 */
data class ResidentialPlanDetailResponse(
    val _id:String,
    val additionalInformation: AdditionalInformation?,
    val approved: Boolean,
    val buildingAndProperty: BuildingAndProperty?,
    val communityMemberId:String,
    val concerningPrivacy: Int,
    val date:String,
    val emergencyContacts: List<EmergencyContact>?,
    val fireDepartmentId: Int,
    val fireDepartmentIdentifier:String,
    val lat: Double,
    val lng: Double,
    val location: Location,
    val markerId:String,
    val petIds: PetIds?,
    val pets: List<Pet>?,
    val propertyLocation: PropertyLocation?,
    val propertyTypeId: Int,
    val propertyTypeOther:String?,
    val seasonalResidence: SeasonalResidence?,
    val updatedDate:String,
    val whoLivesHere: List<WhoLivesHere>?,
    val whoLivesHereIds: WhoLivesHereIds?,
    val whoOwnsProperty: List<WhoOwnsProperty>?,
    val yourRelationShip: Int?,
    val yourRelationShipOther:String?,
    val images: List<Images>?
)
