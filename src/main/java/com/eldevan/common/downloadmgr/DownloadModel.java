/*
 * Holds public fields only; the adapter uses id as the row id and icon as the address it loads the
 * image from.
 */
package com.eldevan.common.downloadmgr;

/**
 * One app of the recommended list; icon and url are absolute.
 */
public class DownloadModel {
	public int id;
	public String name;
	public String packageName;
	public long filesize;
	public String icon;
	public String url;
}
