/*
 * Gson-mapped record of one apparatus, filled from capitalised JSON keys such as Id, Name and
 * StatusId. Every field, counts and IDs included, is a non-null String, so numeric values such as
 * CrewMembersNumber stay text and must be parsed before any arithmetic.
 */
package com.eldarel.beans

import com.google.gson.annotations.SerializedName

data class ApparatusInformation(

    @SerializedName("Id")
    val apparatusId: String,

    @SerializedName("Name")
    val apparatusName: String,

    @SerializedName("Abbreviation")
    val apparatusNameAbbreviation: String,

    @SerializedName("Status")
    val apparatusServiceStatus: String,

    @SerializedName("StatusId")
    val apparatusServiceStatusId: String,

    @SerializedName("Type")
    val apparatusType: String,

    @SerializedName("TypeId")
    val apparatusTypeId: String,

    @SerializedName("MakeAndModel")
    val apparatusMakeAndModel: String,

    @SerializedName("CrewMembersNumber")
    val apparatusCrewMembersNumber: String
)
