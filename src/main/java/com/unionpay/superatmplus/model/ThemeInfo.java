package com.unionpay.superatmplus.model;

/**
 * A skin theme offered in the left menu: built in (a zip asset) or downloaded from downloadUrl,
 * applied under its theme key.
 */
public final class ThemeInfo {

	/**
	 * Only current, downloaded and localPath change after construction; the other fields are
	 * fixed.
	 */
	private final String themeKey;
	private final String themeName;
	private final String assetName;
	private final String downloadUrl;
	private final String size;
	private final boolean builtIn;
	/**
	 * A new theme is neither current nor downloaded until a setter says so, even when it is built
	 * in.
	 */
	private boolean current = false;
	private boolean downloaded = false;
	private String localPath;

	/**
	 * size is the package size in KB.
	 */
	public ThemeInfo(String themeKey, String themeName, String assetName, String downloadUrl,
			String size, boolean builtIn) {
		this.themeKey = themeKey;
		this.themeName = themeName;
		this.assetName = assetName;
		this.downloadUrl = downloadUrl;
		// The size is stored as the text given; it is not parsed or checked to be a number.
		this.size = size;
		this.builtIn = builtIn;
	}

	public String getThemeKey() {
		return themeKey;
	}

	public String getThemeName() {
		return themeName;
	}

	public String getAssetName() {
		return assetName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getSize() {
		return size;
	}

	public boolean isBuiltIn() {
		return builtIn;
	}

	public boolean isCurrent() {
		return current;
	}

	public void setCurrent(boolean current) {
		this.current = current;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
