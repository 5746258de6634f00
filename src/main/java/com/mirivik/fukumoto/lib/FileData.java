/*
 * Splits a path into folder, base name and optional extension, and records whether the path
 * existed and was a directory at construction time; neither flag is refreshed later. The
 * two-argument constructor derives the extension from the last dot, while the three-argument one
 * takes the parts as given. getIntentFileName turns the path of an Intent's data URI into an
 * instance by splitting it at the last slash.
 */
package com.mirivik.fukumoto.lib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/*
 * ファイル名を扱いやすくしたクラス
 */
public class FileData {
	// フルネーム=mFolderName + File.separator + mFileName + mExtension
	private String mFolderName;
	private String mFileName;
	private String mExtension;
	private boolean mIsFolder;
	private boolean mExist;

	
	public FileData(String folder, String file) {
		mFolderName = folder;
		String name = mFolderName + File.separator + file;
		File file2 = new File(name);
		mExist = file2.exists();
		mIsFolder = file2.isDirectory();
		// A directory keeps its whole name, so a folder named "a.b" has no extension.
		if (mIsFolder == true) {
			// フォルダの場合、拡張子があっても別物扱い
			mFileName = file;
			mExtension = null;
		} else {
			// 拡張子の分割
			int length = file.length();
			int point = file.lastIndexOf('.');
			// The dot must be neither first nor last: "photo.jpg" gives "photo" and ".jpg", while
			// ".profile" and "name." keep the whole name with no extension.
			if ((point > 0) && (point < length - 1)) {
				mFileName = file.substring(0, point);
				mExtension = file.substring(point);
			} else {
				mFileName = file;
				mExtension = null;
			}
		}
	}

	public FileData(String folder, String file, String extension) {
		mFolderName = folder;
		mFileName = file;
		mExtension = extension;

		// Existence is checked on the plain concatenation, so the extension must include its
		// leading dot, in the same form the two-argument constructor stores.
		String name = mFolderName + File.separator + file + extension;
		File file2 = new File(name);
		mExist = file2.exists();
		mIsFolder = file2.isDirectory();
	}
	
	// 全体を表す名前を取得する
	public String getFullName() {
		StringBuilder builder = new StringBuilder();
		builder.append(mFolderName);
		builder.append(File.separator);
		builder.append(mFileName);
		if (mExtension != null) {
			builder.append(mExtension);
		}
		return builder.toString();
	}
	
	// 親フォルダを取得する
	public String getFolderName() {
		return mFolderName;
	}
	
	// ファイル名を取得する
	public String getFileName() {
		return mFileName;
	}
	
	public String getExtension() {
		return mExtension;
	}
	
	public String getFileWithExtention() {
		StringBuilder builder = new StringBuilder();
		builder.append(mFileName);
		if (mExtension != null) {
			builder.append(mExtension);
		}
		return builder.toString();
	}
	
	public boolean isFolder() {
		return mIsFolder;
	}
	
	// ファイルの存在チェック
	public boolean exist() {
		return mExist;
	}
	
	// 同じかどうか
	public boolean isSame(FileData info) {
		boolean isSame = true;
		if (info == null) {
			isSame = false;
		} else if (mFolderName.equals(info.mFolderName) == false) {
			isSame = false;
		} else if (mFileName.equals(info.mFileName) == false) {
			isSame = false;
		} else {
			// Extensions match when both are null or when both are equal strings.
			if (mExtension != null) {
				if (mExtension.equals(info.mExtension) == false) {
					isSame = false;
				}
			} else if (info.mExtension != null) {
				isSame = false;
			}
		}

		return isSame;
	}
	
	// CallによるファイルのDataを返す
	public static final FileData getIntentFileName(
		Context context, Intent intent
	) {
		FileData fileInfo = null;

		String urlName = intent.getDataString();
		if ((urlName != null) && (urlName.length() != 0)) {
			Uri uri = Uri.parse(urlName); 
			String filePath = uri.getPath();
			if ((filePath != null) && (filePath.length() != 0)) {
				// 最後に出てきた'/'で分割
				int point = filePath.lastIndexOf('/');
				if (point < 0) {
					// '/'が無い場合はデータ無し
				} else {
					// "/sdcard/a.txt" gives folder "/sdcard" and file "a.txt"; a path at the root
					// such as "/a.txt" gives an empty folder name.
					String folderName = filePath.substring(0, point);
					String fileName = filePath.substring(point + 1);
					fileInfo = new FileData(folderName, fileName);
				}
			}
		}
		return fileInfo;
	}
	
}
