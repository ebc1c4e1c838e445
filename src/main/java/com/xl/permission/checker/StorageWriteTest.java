/*
 * Tests storage write access by creating or deleting a marker file in the external storage root.
 */
package com.xl.permission.checker;

import android.os.Environment;

import java.io.File;

/**
 * 存储权限写入测试
 */
class StorageWriteTest implements PermissionTest 
{

    @Override
    public boolean test() throws Throwable 
    {
        boolean hasPermission = false;
        File dir = Environment.getExternalStorageDirectory(); // 获取SDCard的目录
        // A missing or unwritable storage root leaves the result false without touching any file.
        if (dir.exists() && dir.canWrite()) /*判断文件目录是否存在且可以写入*/
        {  
            File file = new File(dir, "ANDROID.PERMISSION.TEST"); //建立一个文件
            // Alternates between runs: the first call creates the file and returns true; the next
            // finds it, deletes it and returns the delete result.
            hasPermission = file.exists() ? file.delete() : file.createNewFile();  
        }
        return hasPermission;
    }
}
