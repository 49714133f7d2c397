/*
 * Builds the app's storage paths and scans external storage for images. The path helpers append
 * the slash-led folder constants to the external storage root plus rootDir, or to the app's
 * internal files directory when storage is not mounted, and create folders as needed. The scanners
 * fill a caller-owned map from a directory path to the png and jpg file paths directly inside that
 * directory. They either recurse from the storage root, or collect root-level images and split the
 * root's subfolders into groups that the caller can scan one by one with getAllFiles.
 */
package com.fenmelin.skyalbum.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SDcardUtils {

	/**
	 * 根目录
	 */
	public static final String rootDir = "/ChildCloudParent";
	/**
	 * 视频缓存
	 */
	public static final String videoCache = "/VideoCaches";
	/**
	 * 照片目录
	 */
	public static final String photoCache = "/photos";
	/**
	 * 其它图片缓存
	 */
	public static final String imageCache = "/Cache_img";
	/**
	 * 音乐缓存
	 */
	public static final String audioCache = "/Cache_music";
	/**
	 * 文档缓存目录(包括APK)
	 */
	public static final String fileCache = "/Cache_file";

	/**
	 * 查全部图片的方法-----递归方法，磁盘扫描全部的图片
	 * <p>
	 * 查询基于数据库的图片见 {@link SystemDAO#queryImageFromLocal(Context, List)}
	 */
	public static void listAllImageFromLocal(Map<String, ArrayList<String>> data)
	{
		// When external storage is not mounted, data is left unchanged.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File sdcardRootFile = Environment.getExternalStorageDirectory();
			
			getAllFiles(data, sdcardRootFile);
		}
	}

	/**
	 * 把SD卡根目录下的文件夹分组，根目录下的图片直接放入data
	 * 
	 * @param data
	 * @return
	 */
	public static List<List<File>> listAllImageFromLocal(Map<String, ArrayList<String>> data, int minGroupSize)
	{
		// The returned groups are subList views of rootFilesList, not copies, and folder order
		// follows listFiles, which promises no order. An empty list comes back when storage is
		// unmounted, when the root cannot be listed, or when it has no subfolders.
		List<List<File>> allFileList = new ArrayList<List<File>>();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File sdcardRootFile = Environment.getExternalStorageDirectory();
			String rootPath = sdcardRootFile.getAbsolutePath();
			File[] rootFilesArr = sdcardRootFile.listFiles();
			
			if (rootFilesArr != null && rootFilesArr.length > 0)
			{
				System.out.println("根目录rootFilesArr===>" + rootFilesArr.length);
				List<File> rootFilesList = new ArrayList<File>();

				for (File file : rootFilesArr)
				{
					//文件夹
					if (file.isDirectory())
					{
						rootFilesList.add(file);
					} else
					{
						String filePath = file.getAbsolutePath();
						// Only lowercase .png and .jpg endings match, since endsWith is
						// case-sensitive. Images found here are keyed by the root path, while
						// folders are kept for grouping.
						if (filePath.endsWith(".png") || filePath.endsWith(".jpg"))
						{
							if (data.get(rootPath) == null)
							{
								data.put(rootPath, new ArrayList<String>());
							}
							data.get(rootPath).add(file.getAbsolutePath());
						}
					}
				}

				if (rootFilesList.size() == 0)
				{//根目录下没有文件夹
					return allFileList;
				}
				//分组条件
				if (rootFilesList.size() > minGroupSize)
				{//大于最小分组条件
					
					int residue = rootFilesList.size() % minGroupSize;// 余数
					System.out.println("余数residueCount===>" + residue);
					if (residue == 0)
					{//余数为0，等份分组即可
						// Example: 8 folders and minGroupSize 4 give four groups of 2: [0,2),
						// [2,4), [4,6), [6,8).
						int eachGroupCount = rootFilesList.size() / minGroupSize;
						int indexFrom = 0;
						int indexTo = 0;
						for (int i = 0; i < minGroupSize; i++)
						{
							indexTo += eachGroupCount;
							allFileList.add(rootFilesList.subList(indexFrom, indexTo));
							System.out.println(indexFrom + "===" + indexTo + "==" + i);
							indexFrom += eachGroupCount;

						}
					} else
					{//余数不为0，需要进行补长度综合考虑
						int indexFrom = 0;
						int indexTo = 0;
						int complementCount = minGroupSize - residue;// 补数
						System.out.println("补数complementCount===>" + complementCount);
						if (complementCount > residue)
						{//补数大于余数，余数全部放进最后一组


							// Example: 9 folders, minGroupSize 4: residue 1, complement 3,
							// eachGroupCount (9-1)/4 = 2, so the groups are [0,2), [2,4), [4,6)
							// and a last group [6,9) that takes the extra folder.
							int eachGroupCount = (rootFilesList.size() - residue) / minGroupSize;
							System.out.println("每个分组eachGroupCount===>" + eachGroupCount);
							for (int i = 0; i < minGroupSize; i++)
							{

								if (i == (minGroupSize - 1))
								{
									indexTo += (eachGroupCount + residue);
								} else
								{
									indexTo += eachGroupCount;
								}
								allFileList.add(rootFilesList.subList(indexFrom, indexTo));

								System.out.println(indexFrom + "===" + indexTo + "==" + i);
								indexFrom += eachGroupCount;

							}
						} else
						{//补数不大于余数，最后一组减补数


							// Example: 10 folders, minGroupSize 4: residue 2, complement 2 (not
							// greater, so this branch), eachGroupCount (10+2)/4 = 3, so the groups
							// are [0,3), [3,6), [6,9) and a shorter last group [9,10).
							int eachGroupCount = (rootFilesList.size() + complementCount) / minGroupSize;
							System.out.println("每个分组eachGroupCount===>" + eachGroupCount);
							for (int i = 0; i < minGroupSize; i++)
							{
								if (i == (minGroupSize - 1))
								{
									indexTo += (eachGroupCount - complementCount);
	
								} else
								{
									indexTo += eachGroupCount;
								}
								allFileList.add(rootFilesList.subList(indexFrom, indexTo));

								System.out.println(indexFrom + "===" + indexTo + "==" + i);
								indexFrom += eachGroupCount;

							}
						}

					}

				} else
				{//小于最小分组条件，全部单独分组即可
					for (File file : rootFilesList)
					{
						List<File> temp = new ArrayList<File>();
						temp.add(file);
						allFileList.add(temp);

					}

				}
			}
		}
		
		return allFileList;

	}

	/**
	 * 递归查询目录下的图片
	 * <p>
	 * 排除名称包含drawable的文件夹,把分布在不同目录下的图片按所在目录归类
	 */
	public static void getAllFiles(Map<String, ArrayList<String>> data, File root)
	{

		// A root that is not a directory adds nothing, and a directory whose listFiles returns
		// null is skipped.
		if (root.isDirectory())
		{
			File[] files = root.listFiles();
			if (files != null)
			{

				for (File f : files)
				{
					// 如果 f 是文件夹，那么排除名称包含drawable的文件夹
					if (f.isDirectory())
					{
						// Any folder whose name contains drawable, at any depth, is skipped with
						// all of its contents.
						if (!f.getName().contains("drawable"))
						{
							getAllFiles(data, f);
						}

					} else
					{
						// 只收集png和jpg图片
						String path = f.getAbsolutePath();
						if (path.endsWith(".png") || path.endsWith(".jpg"))
						{
							// Images are keyed by their parent folder's absolute path. The list is
							// created on the first image, so folders without images get no key.
							if (data.get(root.getAbsolutePath()) == null)
							{
								data.put(root.getAbsolutePath(), new ArrayList<String>());
							}
							data.get(root.getAbsolutePath()).add(f.getAbsolutePath());
						}
					}
				}
			}
		}
	}

	// ==========================系统路径相关-----------------start==========

	/**
	 * 获取系统图片路径/sdcard/DCIM/Camera
	 */
	public static String getSystemPhotoPath(Context mContext)
	{
		String path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			// Returns null when storage is not mounted. The path ends with a slash so a file name
			// can be appended directly, and the folder is not created here.
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "DCIM" + File.separator + "Camera" + "/";
		}
		return path;
	}

	/**
	 * 获取APK路径
	 */
	public static String getApkCachePath(Context mContext)
	{
		File f = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			String path = Environment.getExternalStorageDirectory().getAbsolutePath() + rootDir;
			f = new File(path + fileCache);
			// Falls back to the internal files directory when storage is unmounted or when the
			// cache folder cannot be created.
			if (!f.exists())
			{
				if (!f.mkdirs())
				{
					f = mContext.getFilesDir();
				}

			}
		} else
		{
			f = mContext.getFilesDir();
		}
		
		return f.getAbsolutePath();
	}

	/**
	 * 检查SD卡状态是否可用并获取路径
	 */
	public static String checkSDcardAndGetCachePath(Context mContext, String childPath)
	{
		String path = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + rootDir;
			
			File file = new File(path + childPath);

			// Returns null when storage is not mounted. Otherwise the path is returned even if
			// mkdirs fails, with no internal fallback, unlike getCachePath.
			if (!file.exists())
			{
				file.mkdirs();
			}
			path = file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * 获取缓存路径，SD卡不可用时使用APP内部文件路径
	 * 
	 */
	public static String getCachePath(Context mContext, String childPath)
	{
		String path;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + rootDir;
		} else
		{
			path = mContext.getFilesDir().getAbsolutePath();
		}

		// childPath is appended without a separator, so it should start with a slash, like the
		// constants above. When storage is unmounted, the base is the internal files directory
		// with no rootDir level.
		File file = new File(path + childPath);
		if (!file.exists())
		{
			file.mkdirs();
		}

		return file.getAbsolutePath();
	}

	/**
	 * 初始化创建缓存目录
	 * 
	 * @param mContext
	 */
	public static void initialize(Context mContext)
	{
		String path;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + rootDir;

		} else
		{
			path = mContext.getFilesDir().getAbsolutePath();
			
		}
		// The internal fallback puts the folders directly under the files directory without
		// rootDir, matching getCachePath.
		createCacheDir(path);
	}

	/**
	 * Creates the five cache folders under path. Existing folders are left alone, and mkdirs
	 * results are not checked.
	 */
	private static void createCacheDir(String path)
	{
		File videoFile = new File(path + videoCache);
		File photoFile = new File(path + photoCache);
		File imgFile = new File(path + imageCache);
		File audioFile = new File(path + audioCache);
		File baseFile = new File(path + fileCache);
		if (!videoFile.exists())
		{
			videoFile.mkdirs();
		}
		if (!photoFile.exists())
		{
			photoFile.mkdirs();
		}
		if (!imgFile.exists())
		{
			imgFile.mkdirs();
		}

		if (!audioFile.exists())
		{
			audioFile.mkdirs();
		}

		if (!baseFile.exists())
		{
			baseFile.mkdirs();
		}

	}

	public static void clearCache(Context context)
	{
	}

	// ==========================系统路径相关-----------------end==========

}
