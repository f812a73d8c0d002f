/*
 * Represents one custom field read from JSON through Gson key names and passed between Android
 * components as a Parcelable. Its only declared constructor is private and reads a Parcel, so
 * instances come from CREATOR or from reflection-based creation such as Gson. The private
 * constructor and writeToParcel must handle the same six values in the same order: two strings,
 * the two int type codes, the edit flag as an int, then the id.
 */
package com.eldarel.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomField implements Parcelable {

    @SerializedName("ColumnName")
    private String columnName;
    @SerializedName("Value")
    private String value;
    @SerializedName("TypeOfColumn")
    private int typeOfColumn;
    @SerializedName("CustomFieldType")
    private int customFieldType;
    @SerializedName("EditionType")
    private boolean editionType;
    @SerializedName("CustomFieldId")
    private int customFieldId;

    /**
     * Android uses createFromParcel to rebuild an instance through the private constructor, and
     * newArray to build typed arrays.
     */
    public static final Creator<CustomField> CREATOR =
            new Creator<CustomField>() {
                @Override
                public CustomField createFromParcel(Parcel parcel) {
                    return new CustomField(parcel);
                }

                @Override
                public CustomField[] newArray(int size) {
                    return new CustomField[size];
                }
            };

    private CustomField (Parcel parcel) {
        columnName = parcel.readString();
        value = parcel.readString();
        typeOfColumn = parcel.readInt();
        customFieldType = parcel.readInt();
        // Reads the flag as true only when the int is exactly 1. writeToParcel stores 1 or 0, and
        // any other value would read as false.
        editionType = parcel.readInt() == 1 ? true : false;
        customFieldId = parcel.readInt();
    }

    public String getColumnName () {
        return columnName;
    }

    public String getValue () {
        return value;
    }

    public int getTypeOfColumn () {
        return typeOfColumn;
    }

    public boolean isEditionType () {
        return editionType;
    }

    public void setColumnName(String columnName){
        this.columnName = columnName;
    }

    public void setValue(String value){
        this.value = value;
    }

    public void setTypeOfColumn(int typeOfColumn){
        this.typeOfColumn = typeOfColumn;
    }

    public void setCustomFieldType(int customFieldType){ this.customFieldType = customFieldType; }

    public void setEditionType(boolean editionType){
        this.editionType = editionType;
    }

    public void setCustomFieldId(int customFieldId){ this.customFieldId = customFieldId; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(columnName);
        dest.writeString(value);
        dest.writeInt(typeOfColumn);
        dest.writeInt(customFieldType);
        dest.writeInt(editionType ? 1 : 0);
        dest.writeInt(customFieldId);
    }

    public int getCustomFieldType() {
        return customFieldType;
    }
}
