package com.fenmelin.skyalbum.bean;

/**
 * Result of v1/sys/upload_resource_file.json: the stored file's uri.
 */
public class upVideoData {
	private String fileUri;

	public String getFileUri() {
		return fileUri;
	}
}
