package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * A document attached to a marker. Its wire names are those of DocumentFilePost. fileData is the
 * local file picked for upload; it is never sent as such (DocumentFilePost sends it in base64).
 */
public class DocumentFile {

	@SerializedName("documentId")
	private long fileId;
	@SerializedName("Name")
	private String name;
	@SerializedName("FileName")
	private String fileName;
	@SerializedName("Notes")
	private String notes;
	@SerializedName("Location")
	private String fileUrl;
	@SerializedName("PermissionType")
	private String permissionType;
	private transient File fileData;

	public long getFileId() {
		return fileId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public String getPermissionType() {
		return permissionType;
	}

	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}

	public File getFileData() {
		return fileData;
	}

	public void setFileData(File fileData) {
		this.fileData = fileData;
	}
}
