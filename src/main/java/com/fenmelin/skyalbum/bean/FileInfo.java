package com.fenmelin.skyalbum.bean;

/**
 * A picture file found in a folder: name, path and last modification time (ms).
 */
public class FileInfo {
	private String name;
	private String path;
	private long lastModified;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
}
