/* Stand-in for the plug-in SDK's libmerge (no registry serves it): the files of one merge (old package + patch -> new package) and their md5s. */
package com.zenlavia.libmerge.data;

public class MergeInfo {
	private String oldFilePath;
	private String patchFilePath;
	private String patchFileVerifyMd5;
	private String newFilePath;
	private String newFileVerifyMd5;

	public String getOldFilePath() {
		return oldFilePath;
	}

	public void setOldFilePath(String oldFilePath) {
		this.oldFilePath = oldFilePath;
	}

	public String getPatchFilePath() {
		return patchFilePath;
	}

	public void setPatchFilePath(String patchFilePath) {
		this.patchFilePath = patchFilePath;
	}

	public String getPatchFileVerifyMd5() {
		return patchFileVerifyMd5;
	}

	public void setPatchFileVerifyMd5(String patchFileVerifyMd5) {
		this.patchFileVerifyMd5 = patchFileVerifyMd5;
	}

	public String getNewFilePath() {
		return newFilePath;
	}

	public void setNewFilePath(String newFilePath) {
		this.newFilePath = newFilePath;
	}

	public String getNewFileVerifyMd5() {
		return newFileVerifyMd5;
	}

	public void setNewFileVerifyMd5(String newFileVerifyMd5) {
		this.newFileVerifyMd5 = newFileVerifyMd5;
	}
}
