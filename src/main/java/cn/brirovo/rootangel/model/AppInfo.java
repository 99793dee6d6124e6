/*
 * Serializable bean for one app entry, as produced by AppUtils.parseAppInfo for the app list. Most
 * fields are written through setters, and only some have getters. The two rating fields are public
 * and are read and written directly.
 */
package cn.brirovo.rootangel.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; changing the
 * fields makes earlier serialized instances unreadable.
 */
public final class AppInfo implements Serializable{
	private int id;
	private String name;
	/**
	 * C-style array syntax; this is the same type as String[].
	 */
	private String bigImagePaths[];
	private String iconUrl;
	private String packageName;
	private String version;
	private int size;
	private String downloadUrl;
	private float score;
	private String author;
	private int recommend;
	private String datetime;
	private int downloadCount;
	private String images[];
	private String description;
	private int versionNumber;
	private int flag;
	
	/**
	 * Public and defaulting to 0.0, so callers read and assign them directly without accessors.
	 */
	public float averageRating = 0.0f;
	public float peakRating = 0.0f;
	/**
	 * Starts at 0; the class puts no limits on its values.
	 */
	private int state = 0;
	
	private long timestamp = 0l;
	
	public void setScore(float score) {
		this.score = score;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The array is stored by reference, so later changes to the caller's array show through here.
	 */
	public void setImages(String[] images) {
		this.images = images;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * The same reference sharing holds for this array.
	 */
	public void setBigImagePaths(String[] bigImagePaths) {
		this.bigImagePaths = bigImagePaths;
	}

	public String getName() {
		return name;
	}

	public void setVersionNumber(int versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setDownloadCount(int downloadCount) {
		this.downloadCount = downloadCount;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescription() {
		return description;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSize() {
		return size;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Sets flag to 1; nothing in this class ever resets it.
	 */
	public void markSelected() {
		flag = 1;
	}

}
